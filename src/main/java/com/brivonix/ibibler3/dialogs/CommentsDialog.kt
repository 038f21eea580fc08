/*
 * Builds and shows a dialog with the commentary entries for the given ids, labelled by the
 * numbered commentary source. The entries come from BibleCommentDB and are joined into one HTML
 * string. That string is rewritten so verse references and years become links, and link clicks go
 * to Utils.processLink. The share button reuses the same rewritten text, passing it through format
 * and split-choice dialogs before ContentSharing. The dialog is kept in the companion's dlg so the
 * close icon can dismiss it.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.BibleChronosActivity
import com.brivonix.ibibler3.ContentSharing
import com.brivonix.ibibler3.Formatting
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.components.TextViewLinkHandler
import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.BibleCommentDB

import java.util.ArrayList

class CommentsDialog {

    companion object {
        var dlg: Dialog? = null

        /**
         * ctx must be an AppCompatActivity, because its layout inflater is taken through a cast;
         * every call replaces dlg with a newly created dialog.
         */
        fun show(ctx: Context, idCommentSource: Int, idComments: ArrayList<String>) {

            val builder = AlertDialog.Builder(ctx)
            val inflater = (ctx as AppCompatActivity).layoutInflater
            val commentView = inflater.inflate(R.layout.comment_dialog, null)
            // The listener reads dlg only when clicked, so it reaches the dialog assigned further
            // down even though dlg still holds the previous value here.
            commentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener { dlg?.dismiss() }
            val refLinkHandler: TextViewLinkHandler = object : TextViewLinkHandler() {
                override fun onLinkClick(url: String) {
                    Utils.processLink(ctx, url)
                }
            }

            // Ids 1, 2 and 3 have their own names; any other id, including 0 or a negative value,
            // is labelled William Barclay.
            val sourceName = when (idCommentSource) {
                1 ->
                    "iBible"
                2 -> {
                    "Biblia Plenitud"
                }
                3 -> {
                    "Mathew Henry"
                }
                else -> {
                    "William Barclay"
                }
            }
            commentView.findViewById<TextView>(R.id.lblCommentSource).text = sourceName
            // Entries are concatenated in the order the database returns them, with no separator
            // between them.
            var comment = BibleCommentDB.getComment(ctx, idComments)
            var txtComment = ""
            comment!!.forEach {
                txtComment += it.content
            }

            //Hacer los pasajes clicables
            txtComment = VerseView.XREF_FULL_REGEX.replace(txtComment, VerseView.XREF_FULL_REPLACEMENT)

            //Hacer los años clickeables
            txtComment = BibleChronosActivity.YEAR_REGEX.replace(txtComment, BibleChronosActivity.YEAR_REPLACEMENT)

            commentView.findViewById<TextView>(R.id.lblContent).text =
                    Utils.getSpannedHtmlString(txtComment)
            commentView.findViewById<TextView>(R.id.lblContent).movementMethod = refLinkHandler

            fun shareComments() {
                // An empty result shows a short toast instead of opening the share dialogs.
                if (comment.size > 0)
                    Formatting.showFormatDialog(ctx) { _, format ->
                        Formatting.showContentSplitOptionDialog(ctx) { _, position ->
                            val content = Formatting.formatComment(sourceName, txtComment, format)
                            // Split option 0 lets the user pick one chunk of the formatted content
                            // to share; any other option shares the whole content at once.
                            if (position == 0) {
                                Formatting.showContentSplitPartsDialog(ctx, content) { _, partIndex -> ContentSharing.share(ctx, Formatting.getChunk(content, partIndex), format) }
                            } else {
                                ContentSharing.share(ctx, content, format)
                            }
                        }
                    }
                else {
                    val toast = Toast.makeText(ctx, "No hay resultados para compartir", Toast.LENGTH_SHORT)
                    toast.show()
                }
            }
            commentView.findViewById<ImageView>(R.id.imgShare).setOnClickListener{shareComments()}
            builder.setView(commentView)
            dlg = builder.create()
            Utils.setDialogWidthHeightPercentageAndShow(ctx, dlg, 1f, 1f)
        }
    }
}
