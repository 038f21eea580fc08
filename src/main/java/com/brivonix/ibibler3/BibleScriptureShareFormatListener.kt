package com.brivonix.ibibler3

import android.content.DialogInterface

internal class BibleScriptureShareFormatListener(private val optionListener: BibleScriptureActivityShareClosure, private val formatOptionIndex: Int) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, optionIndex: Int) {
        val str = Formatting.formatScripture(optionListener.activity.scripture, formatOptionIndex)
        if (optionIndex == 0) {
            Formatting.showContentSplitPartsDialog(optionListener.activity, str) { _, partIndex ->
                ContentSharing.share(optionListener.activity, Formatting.getChunkIndex(str, partIndex), formatOptionIndex)
            }
        } else {
            ContentSharing.share(optionListener.activity, str, formatOptionIndex)
        }
    }
}
