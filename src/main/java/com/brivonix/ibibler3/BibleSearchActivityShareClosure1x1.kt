package com.brivonix.ibibler3

import android.content.DialogInterface

internal class BibleSearchActivityShareClosure1x1(private val shareClosure: BibleSearchActivityShareClosure, private val iFormatOptionIndex: Int): Function2<DialogInterface, Int, Unit> {
	override fun invoke(di: DialogInterface, i: Int) {
		val activity = shareClosure.activity
		val s = Formatting.formatScripture(activity.scripture, iFormatOptionIndex)

		if (i == 0) {
			Formatting.showContentSplitPartsDialog(activity, s, object: Function2<DialogInterface, Int, Unit> {
				override fun invoke(di: DialogInterface, i: Int) {
					ContentSharing.share(activity, Formatting.getChunkIndex(s, i), iFormatOptionIndex)
				}
			})

		} else {
			ContentSharing.share(activity, s, iFormatOptionIndex)
		}
	}
}
