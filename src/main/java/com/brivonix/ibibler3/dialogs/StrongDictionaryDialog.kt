/*
 * Shows a dialog that looks up Strong's dictionary entries, either by reference or by word,
 * renders the results as HTML, and keeps a back/forward history of searched terms. Everything runs
 * inside show, which inflates the layout, defines search and history lambdas that capture the
 * views, and wires them to the search, back, forward and close buttons and to the content label's
 * movement method. The history list, its cursor and the created dialog live in the companion
 * object, so all calls share them, and each call to show resets the history. The first search runs
 * through a programmatic click on the search button once the dialog is displayed.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.util.TypedValue
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.BibleStrongMeaningDB
import java.util.Locale

class StrongDictionaryDialog {

    companion object {
        /**
         * Cursor into history, where -1 means empty; back is possible when it is above 0 and
         * forward when it is below the last index.
         */
        var historyIndex = -1
        var history: ArrayList<String>? = null

        /**
         * Kept in the companion, so it refers to the most recently created dialog even after show
         * returns.
         */
        var dlg: Dialog? = null

        fun show(ctx: Context, searchText: String) {
            val dlgBuilder = AlertDialog.Builder(ctx)

            // The context must be an AppCompatActivity, otherwise this cast throws
            // ClassCastException.
            val inflater = (ctx as AppCompatActivity).layoutInflater
            val dlgLayout = inflater.inflate(R.layout.strongs_dialog, null)

            val edtToSearch = dlgLayout.findViewById<EditText>(R.id.txtReferenceSearch)
            edtToSearch?.setText(searchText)

            val lblContent = dlgLayout.findViewById<TextView>(R.id.lblContent)
            val imgBtn = dlgLayout.findViewById<ImageView>(R.id.imgSearch)

            // Runs a lookup for the current text of the search field and writes the result into
            // lblContent; it never changes the history.
            val doSearch : () -> Unit = {
                var result = ""
                if(edtToSearch?.text.toString() != "") {
                    // Text matching the direct Strong pattern is looked up as a reference;
                    // anything else is treated as a word to search in the meanings.
                    if(VerseView.STRONG_REGEX_DIRECT.matches(edtToSearch?.text.toString())) {
                        val meanings = BibleStrongMeaningDB.getMeaningByReference(ctx, edtToSearch?.text.toString())
                        if (meanings.size > 0) {
                            for (value in meanings) {
                                // Each match adds an uppercased reference heading followed by its
                                // meaning, so several matches are concatenated into one HTML
                                // string.
                                result += "<h3>${value.ref!!.toUpperCase(Locale.getDefault())}</h3>${value.meaning}"
                            }
                            val typedValue = TypedValue()
                            val theme = ctx.theme
                            val replace = VerseView.STRONG_REGEX_DIRECT.replace(result, VerseView.STRONG_REGEX_DIRECT_REPLACEMENT)
                            // The link color follows the first letter of the query: a leading "H"
                            // gets the Hebrew color, and any other prefix gets the Greek color.
                            if(edtToSearch!!.text.startsWith("H")) {
                                theme.resolveAttribute(R.attr.SpanStrongHebrew, typedValue, true)
                                val hebrewColor = typedValue.data
                                lblContent.setLinkTextColor(hebrewColor)
                            } else {
                                theme.resolveAttribute(R.attr.SpanStrongGreek, typedValue, true)
                                val greekColor = typedValue.data
                                lblContent.setLinkTextColor(greekColor)
                            }

                            lblContent.text = Utils.getSpannedHtmlString(replace)
                        } else {
                            lblContent.text = ctx.getString(R.string.msg_no_results_found)
                        }
                    } else {
                        val meanings = BibleStrongMeaningDB.getMeaningByWord(ctx, edtToSearch?.text.toString())
                        if (meanings.size > 0) {
                            for (value in meanings) {
                                // Word search lists only the matching references, separated by two
                                // spaces; the regex replacement below then rewrites each reference
                                // in the string.
                                result += "${value.ref!!.toUpperCase(Locale.getDefault())}  "
                            }
                            val typedValue = TypedValue()
                            val theme = ctx.theme
                            // Word results always use the Hebrew link color, whatever language the
                            // listed references belong to.
                            theme.resolveAttribute(R.attr.SpanStrongHebrew, typedValue, true)
                            val hebrewColor = typedValue.data
                            lblContent.setLinkTextColor(hebrewColor)

                            val replace = VerseView.STRONG_REGEX_DIRECT.replace(result, VerseView.STRONG_REGEX_DIRECT_REPLACEMENT)
                            lblContent.text = Utils.getSpannedHtmlString(replace)
                        } else {
                            lblContent.text = ctx.getString(R.string.msg_no_results_found)
                        }
                    }
                } else {
                    Toast.makeText(ctx, "Debe colocar la referencia Strong o palabra a buscar", Toast.LENGTH_SHORT).show()
                }
            }

            //draw back forward
            val refreshBackForward : () -> Unit = {
                val imgBack = dlgLayout.findViewById<ImageButton>(R.id.imgStrongBack)
                imgBack.isEnabled = historyIndex > 0
                val imgForward = dlgLayout.findViewById<ImageButton>(R.id.imgStrongForward)
                imgForward.isEnabled = historyIndex < history!!.size-1
            }

            // Appends a term and moves the cursor onto it, ignoring empty strings and immediate
            // repeats. Example: history [A, B, C] with cursor 0, adding D truncates to [A] and
            // gives [A, D] with cursor 1.
            val addToHistory : (String)-> Unit = {toHistory ->
                if(historyIndex == history!!.size-1) {
                    // At the end of the list, the new term is added only if it differs from the
                    // last entry; an empty list accepts any non-empty term.
                    if(history!!.size>0) {
                        if (history!![historyIndex] != toHistory && toHistory != ""){
                            history!!.add(toHistory)
                            historyIndex += 1
                        }
                    } else {
                        if (toHistory != ""){
                            history!!.add(toHistory)
                            historyIndex += 1
                        }
                    }
                } else {
                    if (toHistory != "") {
                        // Browsing back and then adding a term drops every forward entry after the
                        // cursor, as a browser does.
                        while (history!!.size != historyIndex+1) {
                            history!!.removeAt(history!!.size-1)
                        }
                        if (history!![historyIndex] != toHistory) {
                            history!!.add(toHistory)
                            historyIndex += 1
                        }
                    }

                }
                refreshBackForward()
            }

            val clearHistory : () -> Unit = {
                history!!.clear()
                historyIndex = -1
                refreshBackForward()
            }

            // Moving through history reruns the search directly, so the visited term is not added
            // again.
            val goBackInHistory : () -> Unit = {
                if(historyIndex > 0) {
                    historyIndex--
                    edtToSearch?.setText(history!![historyIndex])
                    doSearch()
                }
                refreshBackForward()
            }

            val goForwardInHistory : () -> Unit = {
                if(historyIndex < history!!.size-1) {
                    historyIndex++
                    edtToSearch?.setText(history?.get(historyIndex))
                    doSearch()
                }
                refreshBackForward()
            }

            //start history
            historyIndex = -1
            // A fresh list replaces any history left in the companion by an earlier dialog.
            history = ArrayList()
            if(searchText.length>0) addToHistory(searchText)

            //movement listener
            lblContent.movementMethod =
                StrongDictionaryDialogStrongLinkHandler(edtToSearch, addToHistory, imgBtn)

            //on Click Listener
            imgBtn.setOnClickListener(StrongDictionaryDialogSearchListener(doSearch))

            dlgBuilder.setView(dlgLayout)
            dlg = dlgBuilder.create()

            dlgLayout.findViewById<ImageView>(R.id.imgClose).setOnClickListener(StrongDictionaryDialogCloseListener)
            dlgLayout.findViewById<ImageButton>(R.id.imgStrongBack).setOnClickListener(StrongDictionaryDialogGoBackListener(goBackInHistory))
            dlgLayout.findViewById<ImageButton>(R.id.imgStrongForward).setOnClickListener { goForwardInHistory() }

            // Pressing Done on the keyboard goes through the same search button click; returning
            // false lets the default editor action still run.
            edtToSearch!!.setOnEditorActionListener { _, actionId, _ -> if (actionId == EditorInfo.IME_ACTION_DONE){ imgBtn.performClick() } ; false }
            Utils.setDialogWidthHeightPercentageAndShow(ctx, dlg, 1F, 1F)
            // This click runs the initial search for searchText after the dialog has been shown.
            imgBtn.performClick()

        }
    }
}
