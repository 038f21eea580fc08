/*
 * Shows the scripture entries of one book that carry titles in a list dialog; tapping a row sends
 * that row's book index, chapter and verse to the callback and closes the dialog. The dialog is
 * stored in the companion field dlg so both the row and close listeners can dismiss it.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.adapter.BibleTitleItemAdapter
import com.brivonix.ibibler3.db.BibleScriptureDB

class ChooseTitlesDialog {

    companion object {
        var dlg: Dialog? = null
        fun show(ctx: Context, bookIndex: Int, gotoScriptureCallback: IReferenceDialogAnswer? = null) {
            val builder = AlertDialog.Builder(ctx)
            val inflater: LayoutInflater = (ctx as AppCompatActivity).layoutInflater
            val v: View = inflater.inflate(R.layout.titles_dialog, null)
            val lstview = v.findViewById<ListView>(R.id.lstvTitles)
            // Loaded once; the click listener indexes this same list, so row positions match the
            // adapter's items.
            val items = BibleScriptureDB.getScriptureByBookWithTitles(ctx, bookIndex)
            lstview.adapter = BibleTitleItemAdapter(
                ctx,
                R.layout.bible_title_item,
                items
            )

            lstview.setOnItemClickListener { _, _, i, _ ->
                if (gotoScriptureCallback != null) {
                    gotoScriptureCallback.onGotoScripture(
                        items[i].bkIndex, items[i].chapterIndex, items[i].verse
                    )
                }
                // Dismisses even when no callback was given, so a tap always closes the list.
                dlg?.dismiss()
            }

            v.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                dlg?.dismiss()
            }
            builder.setView(v)
            dlg = builder.create()
            // Nothing here calls show on dlg; showing is left to this helper, called with 1.0f for
            // width and height.
            Utils.setDialogWidthHeightPercentageAndShow(ctx, dlg, 1.0f, 1.0f)
        }
    }

}
