/*
 * Click handler that puts the verse view in dictionary mode, then redraws its scripture.
 */
package com.brivonix.ibibler3.components

import android.view.View

internal class VerseViewDictionaryModeListener(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.mode = VerseView.MODE_DICTIONARY
        verseView.showScripture()
    }
}
