package com.brivonix.ibibler3

import android.content.DialogInterface

// Handles a share choice by asking how the content should be split
internal class BibleSearchShareFormatListener(val activity: BibleSearchActivity) : (DialogInterface, Int) -> Unit{
    /**
     * Only the format index is kept here. Nothing is formatted until the split choice is made.
     */
    override fun invoke(dialog: DialogInterface, formatOptionIndex: Int) {
        Formatting.showContentSplitOptionDialog(activity, BibleSearchShareSplitListener(this, formatOptionIndex))
    }
}
