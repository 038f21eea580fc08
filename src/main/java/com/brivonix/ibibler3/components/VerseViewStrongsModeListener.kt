/*
 * Click handler that switches the verse view to Strong's mode and redraws it.
 */
package com.brivonix.ibibler3.components

import android.view.View

internal class VerseViewStrongsModeListener(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.mode = VerseView.MODE_STRONGS
        verseView.showScripture()
    }
}
