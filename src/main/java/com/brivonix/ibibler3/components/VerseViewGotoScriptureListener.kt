/*
 * Starts the scripture activity at the book index, chapter index and verse of the view's current
 * scripture row.
 */
package com.brivonix.ibibler3.components

import android.view.View
import com.brivonix.ibibler3.BibleScriptureActivity

internal class VerseViewGotoScriptureListener(private val verseView: VerseView) : View.OnClickListener {

    /**
     * Throws if scriptureRow is null when clicked, since each read uses !!.
     */
    override fun onClick(v: View) {

        // Open the scripture screen at this verse
        val intent = BibleScriptureActivity.newNavigateToIntent(
            verseView.context,
            verseView.scriptureRow!!.bkIndex,
            verseView.scriptureRow!!.chapterIndex,
            verseView.scriptureRow!!.verse
        )

        verseView.context.startActivity(intent)
    }
}
