/*
 * Split step for sharing scripture: the format listener's activity scripture is formatted once
 * with the chosen format, then option 0 opens the parts dialog and shares the picked chunk, and
 * any other option shares the whole text.
 */
package com.brivonix.ibibler3

import android.content.DialogInterface

internal class BibleScriptureShareSplitListener(private val formatListener: BibleScriptureShareFormatListener, private val formatOptionIndex: Int) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, optionIndex: Int) {
        val str = Formatting.formatScripture(formatListener.activity.scripture, formatOptionIndex)
        if (optionIndex == 0) {
            Formatting.showContentSplitPartsDialog(formatListener.activity, str) { _, partIndex ->
                ContentSharing.share(formatListener.activity, Formatting.getChunk(str, partIndex), formatOptionIndex)
            }
        } else {
            ContentSharing.share(formatListener.activity, str, formatOptionIndex)
        }
    }
}
