package com.brivonix.ibibler3.components

import android.view.View

internal class VerseViewClosure4(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.isShowingCommentSources = !verseView.isShowingCommentSources
    }
}
