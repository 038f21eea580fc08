package com.brivonix.ibibler3

import android.content.DialogInterface

// Called with the chosen format; next asks whether the shared text should be split.
internal class BibleChronosShareFormatListener(val activity: BibleChronosActivity) : (DialogInterface, Int) -> Unit {
    /**
     * The chosen format index is passed to the split step, which formats and shares with it.
     */
    override fun invoke(dialog: DialogInterface, formatOptionIndex: Int) {
        Formatting.showContentSplitOptionDialog(activity, BibleChronosShareSplitListener(this, formatOptionIndex))
    }
}
