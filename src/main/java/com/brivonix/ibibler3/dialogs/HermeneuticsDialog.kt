/*
 * Shows a full-screen dialog with the combined text of the hermeneutics entries loaded for one id.
 * The entries' content strings are joined in list order, cross-references and then years are
 * rewritten by regex replacement, and the result is rendered as HTML whose links go to the general
 * link handler. The dialog is kept in the companion's dlg so the close icon can dismiss it, and
 * each call replaces it.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivonix.ibibler3.BibleChronosActivity
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.components.TextViewLinkHandler
import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.BibleHermeneuticsDB

class HermeneuticsDialog {

    companion object {
        var dlg: Dialog? = null

        fun show(ctx: Context, idHermeneutics: Int) {
            val builder = AlertDialog.Builder(ctx)

            // ctx must be an AppCompatActivity; any other Context throws ClassCastException here.
            val inflater = (ctx as AppCompatActivity).layoutInflater
            val dialogLayout = inflater.inflate(R.layout.hermeneutics_dialog, null)

            val imgClose = dialogLayout.findViewById<ImageView>(R.id.imgClose)


            imgClose.setOnClickListener {
                if (dlg != null) {
                    dlg?.dismiss()
                }
            }

            val hermeneutics = BibleHermeneuticsDB.getHermeneutics(ctx, idHermeneutics)

            var content = ""
            // A null result from the lookup throws here; an empty list leaves content as an empty
            // string.
            hermeneutics!!.forEach {
                content += it.content
            }

            val str =
                VerseView.XREF_FULL_REGEX.replace(
                    content,
                    VerseView.XREF_FULL_REPLACEMENT
                )

            // Runs on the already rewritten text, so the year pattern also sees any markup the
            // cross-reference replacement added.
            val str2 =
                BibleChronosActivity.YEAR_REGEX.replace(str, BibleChronosActivity.YEAR_REPLACEMENT)




            val lblContent = dialogLayout.findViewById<TextView>(R.id.lblContent)
            lblContent.text = Utils.getSpannedHtmlString(str2)


            lblContent.movementMethod = object : TextViewLinkHandler() {
                override fun onLinkClick(url: String) {
                    Utils.processLink(ctx, url)
                }
            }


            builder.setView(dialogLayout)
            dlg = builder.create()
            // 1F and 1F ask the helper for the full width and height.
            Utils.setDialogWidthHeightPercentageAndShow(ctx, dlg, 1F, 1F)

        }
    }
}
