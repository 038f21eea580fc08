/*
 * Second step of sharing timeline entries: takes the format picked earlier and the split answer,
 * then shares either the whole formatted timeline or one chunk the user picks from it.
 */
package com.brivonix.ibibler3

import android.content.DialogInterface

internal class BibleChronosShareSplitListener(private val formatListener: BibleChronosShareFormatListener,
								   private val formatOptionIndex : Int) : (DialogInterface, Int) -> Unit
{

	override fun invoke(dialog: DialogInterface, optionIndex: Int) {
		val activity = formatListener.activity
		val content = Formatting.formatChronosItems(activity.timeline, formatOptionIndex)
		if (optionIndex == 0) // first option: choose a part of the split content to share
		{
			Formatting.showContentSplitPartsDialog(activity,content) { _: DialogInterface, part: Int ->
				val chunk = Formatting.getChunk(content, part)
				// The chunk is shared with the same format index the whole text would have used.
				ContentSharing.share(activity,chunk, formatOptionIndex)
			}
		} else {
			ContentSharing.share(activity,content, formatOptionIndex)
		}
	}
}
