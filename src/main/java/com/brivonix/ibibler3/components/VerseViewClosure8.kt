package com.brivonix.ibibler3.components

import android.view.View

internal class VerseViewClosure8(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.mode = 1
        verseView.showScripture()
    }
}
