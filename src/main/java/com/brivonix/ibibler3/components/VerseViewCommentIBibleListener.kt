/*
 * Opens the comments dialog with the source codes stored as the tag of the verse's
 * imgCommentIBible image.
 */
package com.brivonix.ibibler3.components

import android.view.View
import android.widget.ImageView
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.dialogs.CommentsDialog

internal class VerseViewCommentIBibleListener(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {

        val context = verseView.context
        val image = verseView.findViewById<ImageView>(R.id.imgCommentIBible)

        // Element types go unchecked; a null or non-list tag throws here.
        @Suppress("UNCHECKED_CAST")
        val chapterCommentSourceCodes = image.tag as ArrayList<String>

        CommentsDialog.show(context, 1, chapterCommentSourceCodes)
    }
}
