/*
 * Split step for sharing from the search screen: formats the activity's scripture in the chosen
 * format, then shares one picked chunk when option 0 is chosen and the whole text for any other
 * option.
 */
package com.brivonix.ibibler3

import android.content.DialogInterface

internal class BibleSearchShareSplitListener(private val formatListener: BibleSearchShareFormatListener, private val formatOptionIndex: Int): Function2<DialogInterface, Int, Unit> {
	override fun invoke(dialog: DialogInterface, optionIndex: Int) {
		val activity = formatListener.activity
		val content = Formatting.formatScripture(activity.scripture, formatOptionIndex)

		if (optionIndex == 0) {
			Formatting.showContentSplitPartsDialog(activity, content) { _, partIndex ->
				ContentSharing.share(activity, Formatting.getChunk(content, partIndex), formatOptionIndex)
			}

		} else {
			ContentSharing.share(activity, content, formatOptionIndex)
		}
	}
}
