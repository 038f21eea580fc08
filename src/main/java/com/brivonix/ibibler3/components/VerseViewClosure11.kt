package com.brivonix.ibibler3.components

import android.view.View
import android.widget.ImageView
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.dialogs.CommentsDialog

internal class VerseViewClosure11(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {

        val context = verseView.context
        val image = verseView.findViewById<View>(R.id.imgCommentBP) as ImageView

        @Suppress("UNCHECKED_CAST")
        val chapterCommentSourceCodes = image.tag as ArrayList<String>

        CommentsDialog.show(context, 2, chapterCommentSourceCodes)
    }
}
