/*
 * Shows a full-screen dialog that looks up a typed scripture reference, renders the matching
 * verses as HTML and can open the reading activity at the result. show() inflates the view, wires
 * the listeners and runs one search at once; chapter-link clicks, the Done key and the search icon
 * all end in doSearch. doSearch stores the first result's book, chapter and verse in companion
 * fields that the go-to button reads later. The dialog is also kept in the companion so the close
 * and go-to handlers can dismiss it.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivonix.ibibler3.BibleScriptureActivity
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.components.TextViewLinkHandler
import com.brivonix.ibibler3.db.BibleScriptureDB

class ReferencesDialog {

    companion object {
        /**
         * Each call to show() replaces this, so the close and go-to handlers dismiss the most
         * recently created dialog.
         */
        var dlg: Dialog? = null
        /**
         * These indices are -1 when the last search found nothing; only doSearch assigns them.
         */
        var bookIndex = -1
        var chapterIndex = -1
        private var verseIndex = -1
        fun show(ctx: Context, reference: String) {
            val builder = AlertDialog.Builder(ctx)
            val inflater = (ctx as AppCompatActivity).layoutInflater
            val dialogView = inflater.inflate(R.layout.reference_dialog, null)
            val txtRef = dialogView.findViewById<EditText>(R.id.txtReferenceSearch)
            // References arrive with underscores between words and are shown with spaces; the
            // search click turns the spaces back into underscores.
            txtRef.setText(reference.replace("_", " "))

            // The link URLs are the book_chapter hrefs built in the search handler, so a click
            // loads that chapter without changing the text field.
            val refLinkHandler = object: TextViewLinkHandler() {
                override fun onLinkClick(url: String) {
                    doSearch(ctx, dialogView, url);
                }
            }

            val lblChapterRefs = dialogView.findViewById<TextView>(R.id.lblChapterRefs)

            lblChapterRefs.movementMethod = refLinkHandler

            val imgSearch = dialogView.findViewById<ImageView>(R.id.imgSearch);
            imgSearch.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var search = txtRef.text.toString().replace(" ", "_")
                    // The two chapter-range patterns are tested in order, and a plain reference
                    // falls through to a direct search.
                    if(BibleScriptureDB.FULL_CHAPTERRANGE2_REGEX.matches(search)) {
                        val results = BibleScriptureDB.FULL_CHAPTERRANGE2_REGEX.matchEntire(search)!!
                        val book = results.groups.get(1)?.value
                        val chapterStart = results.groups.get(2)!!.value.toInt()
                        val chapterEnd =  results.groups.get(3)!!.value.toInt()
                        var refHtml = "<b>$book</b>:"
                        // For chapterStart 3 and chapterEnd 5 this adds links 3, 4 and 5; if the
                        // start is greater than the end no links are added, but the first-chapter
                        // search still runs.
                        for(i in chapterStart..chapterEnd) {
                            refHtml += "<a href='${book}_$i'>$i</a>&nbsp;&nbsp;"
                        }
                        lblChapterRefs.setText(Utils.getSpannedHtmlString(refHtml))
                        lblChapterRefs.visibility = View.VISIBLE
                        //show first chapter by default..
                        doSearch(ctx, dialogView, "${book}_${chapterStart}")
                    }
                    else if(BibleScriptureDB.FULL_CHAPTERRANGE1_REGEX.matches(search)) {

                        val results = BibleScriptureDB.FULL_CHAPTERRANGE1_REGEX.matchEntire(search)!!
                        val book = results.groups.get(1)?.value
                        val chapterStart = results.groups.get(2)?.value?.toInt()
                        // Group 0 is the whole match, split on commas; the piece that starts with
                        // the book text is skipped because its chapter link is already added
                        // explicitly just below.
                        val total =  results.groups.get(0)!!.value
                        val chapters = total.split(",")
                        var refHtml = "<b>$book</b>: <a href='${book}_${chapterStart}'>$chapterStart</a>&nbsp;&nbsp;"
                        for(chapter in chapters) {
                            if(chapter != "" && !chapter.startsWith(book!!)) {
                                refHtml += "<a href='${book}_$chapter'>$chapter</a>&nbsp;&nbsp;"
                            }
                        }
                        lblChapterRefs.setText(Utils.getSpannedHtmlString(refHtml))
                        lblChapterRefs.visibility = View.VISIBLE
                        //show first chapter by default..
                        doSearch(ctx, dialogView, "${book}_${chapterStart}")
                    }
                    else {
                        // Links from an earlier range search are hidden so they don't stay beside
                        // unrelated results.
                        lblChapterRefs.visibility = View.GONE
                        doSearch(ctx, dialogView, search)
                    }

                }
            })

            val imgClose = dialogView.findViewById<ImageView>(R.id.imgClose)
            imgClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    dlg?.dismiss()
                }
            })

            txtRef.setOnEditorActionListener(object : TextView.OnEditorActionListener{
                override fun onEditorAction(view: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                    // The Done key reuses the search icon's handler, and returning false leaves
                    // the editor's default handling in place.
                    if(i == EditorInfo.IME_ACTION_DONE) {
                        imgSearch.performClick()
                    }
                    return false
                }
            })

            val imgGotoScripture = dialogView.findViewById<ImageView>(R.id.imgGotoScripture);
            imgGotoScripture.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // This uses the position from the most recent doSearch, which is -1 for all
                    // three if that search found nothing.
                    val intent = BibleScriptureActivity.newNavigateToIntent(ctx, bookIndex, chapterIndex, verseIndex)
                    ctx.startActivity(intent)
                    dlg?.dismiss()
                }

            })


            builder.setView(dialogView)
            dlg = builder.create()
            // The dialog must be created first so the shared helper can size it to the full screen
            // before showing it.
            Utils.setDialogWidthHeightPercentageAndShow(ctx, dlg, 1.0f, 1.0f)

            //Automatically search..
            imgSearch.performClick()
        }

        fun doSearch(ctx: Context, dialogView:View, ref: String) {
            // Link URLs and typed text may contain spaces, while lookups use underscores.
            val ref = ref.replace(" ", "_")
            val scriptureList = BibleScriptureDB.getScriptureFromReference(ctx, ref)
            if(scriptureList.size > 0) {
                // Only the first verse's position is kept, so the go-to button opens at the start
                // of the shown passage.
                bookIndex = scriptureList.get(0).bkIndex
                chapterIndex = scriptureList.get(0).chapterIndex
                verseIndex = scriptureList.get(0).verse
                var contents = "<h3>${ref.replace("_", " ")}</h3>"
                for (scripture in scriptureList) {
                    // Each verse becomes its own paragraph with its number in bold superscript.
                    contents += "<p><sup><b>${scripture.verse}</b></sup>&nbsp;<span>${scripture.scripture}<span></p>"
                }
                val lblContent = dialogView.findViewById<TextView>(R.id.lblContent)
                lblContent.setText(Utils.getSpannedHtmlString(contents))
            }
            else {
                // Resetting to -1 keeps the go-to button from using a position left over from an
                // earlier successful search.
                bookIndex = -1
                chapterIndex = -1
                verseIndex = -1
                val lblContent = dialogView.findViewById<TextView>(R.id.lblContent)
                lblContent.setText(ctx.getString(R.string.msg_no_results_found))
            }
        }
    }
}
