package com.brivonix.ibibler3.components

import android.view.View

internal class VerseViewClosure5(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.mode = 2
        verseView.showScripture()
    }
}
