package com.brivonix.ibibler3.components

import android.view.View

internal class VerseViewClosure6(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.mode = 0
        verseView.showScripture()
    }
}
