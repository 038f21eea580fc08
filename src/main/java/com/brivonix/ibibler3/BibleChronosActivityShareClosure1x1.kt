package com.brivonix.ibibler3

import android.content.DialogInterface

internal class BibleChronosActivityShareClosure1x1(private val shareClosure: BibleChronosActivityShareClosure,
								   private val iFormatOptionIndex : Int) : (DialogInterface, Int) -> Unit
{

	override fun invoke(di: DialogInterface, i: Int) {
		val activity = shareClosure.activity
		val s = Formatting.formatChronosItems(activity.timeline, iFormatOptionIndex)
		if (i == 0) // first option: choose a part of the split content to share
		{
			Formatting.showContentSplitPartsDialog(activity,s) { _: DialogInterface, part: Int ->
				val chunk = Formatting.getChunkIndex(s, part)
				ContentSharing.share(activity,chunk, iFormatOptionIndex)
			}
		} else {
			ContentSharing.share(activity,s, iFormatOptionIndex)
		}
	}
}
