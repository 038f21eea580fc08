package com.brivonix.ibibler3

import android.content.DialogInterface

// Called with the chosen format; next asks whether the shared text should be split.
internal class BibleScriptureShareFormatListener(val activity: BibleScriptureActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, formatOptionIndex: Int) {
        // Passes itself and the chosen format on, so the split step still knows which format to
        // use.
        Formatting.showContentSplitOptionDialog(activity, BibleScriptureShareSplitListener(this, formatOptionIndex))
    }
}
