/*
 * Shows a dialog that loads the saved scripture search options into its widgets, lets the user
 * edit them, and writes them back when Save is tapped. Each widget is filled from
 * BibleScriptureSearchOptions when show runs. The book range labels are looked up through
 * BibleBookDB, and the chosen book indices are kept in local variables that the click lambdas
 * capture. Save checks the page size first, then stores every option and dismisses the dialog held
 * in the companion's dlg field. The close icon dismisses without saving.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.db.BibleBookDB
import com.brivonix.ibibler3.db.descriptors.BibleScriptureSearchOptions

class SearchOptionsDialog {

    companion object {
        /**
         * Holds the dialog most recently built by show so the Save and close handlers can dismiss
         * it. It is assigned only after the listeners are registered, but those listeners cannot
         * fire until the dialog is shown. Each call to show replaces the previous value.
         */
        var dlg: Dialog? = null
        fun show(ctx: Context) {

            val promptsView: View
            val alertDialogBuilder = AlertDialog.Builder(ctx)
            promptsView = (ctx as AppCompatActivity).layoutInflater.inflate(R.layout.bible_search_options_dialog, null)
            // These hold the book indices currently shown in the From and To labels, and Save
            // writes them back. The starting 0 is overwritten by the refresh calls near the end of
            // show, before the dialog appears.
            var currentBookFrom = 0;
            var currentBookTo = 0;


            val rgrpType = promptsView.findViewById<RadioGroup>(R.id.rgrpType)

            if (BibleScriptureSearchOptions.getIsFullMatch(ctx)) {
                rgrpType.check(R.id.rbtnTypeFullMatch)
            } else {
                rgrpType.check(R.id.rbtnTypePartialMatch)
            }

            val swCaseSensitive = promptsView.findViewById<Switch>(R.id.swCaseSensititve)
            swCaseSensitive.isChecked = BibleScriptureSearchOptions.getIsCaseSensitive(ctx)

            val swPhrase = promptsView.findViewById<Switch>(R.id.swMatchPhrase)
            swPhrase.isChecked = BibleScriptureSearchOptions.getIsPhrase(ctx)

            val swFilterBooks = promptsView.findViewById<Switch>(R.id.swFilterBooks)
            swFilterBooks.isChecked = BibleScriptureSearchOptions.getIsFilteredByBooks(ctx)

            // Sets the starting visibility of the book filter row from the saved switch state. The
            // click listener below keeps the row in step when the switch is toggled.
            promptsView.findViewById<LinearLayout>(R.id.lyFilterBooks).visibility = if (swFilterBooks.isChecked) View.VISIBLE else View.GONE

            swFilterBooks.setOnClickListener {
                if (swFilterBooks.isChecked) {
                    promptsView.findViewById<LinearLayout>(R.id.lyFilterBooks).visibility = View.VISIBLE
                } else {
                    promptsView.findViewById<LinearLayout>(R.id.lyFilterBooks).visibility = View.GONE
                }
            }


            // Fetches the single book with index e and shows its shortName2. It reads books[0], so
            // it expects the query to return at least one row for that index. It also records e so
            // Save can store it.
            val refreshBookFromName = {e: Int ->  val books = BibleBookDB.getBooks(ctx, BibleBookDB.FILTER_BOOK_ONE, e)
                promptsView.findViewById<TextView>(R.id.lblBookFrom).text =  books[0].shortName2
                currentBookFrom = e
            }

            val refreshBookToName = {e: Int ->  val books = BibleBookDB.getBooks(ctx, BibleBookDB.FILTER_BOOK_ONE, e)
                promptsView.findViewById<TextView>(R.id.lblBookTo).text =  books[0].shortName2
                currentBookTo = e
            }

            promptsView.findViewById<ImageView>(R.id.imgFromBook).setOnClickListener {
                // Opens the picker at the saved index rather than at currentBookFrom. The choice
                // is stored at once in the callback, so it stays saved even if the dialog is then
                // closed with the close icon. The chapter and verse arguments are ignored.
                ChooseBookDialog.show(ctx,  BibleScriptureSearchOptions.getFilteredBookFrom(ctx), object : IReferenceDialogAnswer {
                    override fun onGotoScripture(bkIndex: Int, chapterIndex: Int, verseIndex: Int) {
                        BibleScriptureSearchOptions.setFilteredBookFrom(ctx, bkIndex)
                        refreshBookFromName(bkIndex)
                    }
                })
            }

            promptsView.findViewById<ImageView>(R.id.imgToBook).setOnClickListener {
                ChooseBookDialog.show(ctx,  BibleScriptureSearchOptions.getFilteredBookTo(ctx), object : IReferenceDialogAnswer {
                    override fun onGotoScripture(bkIndex: Int, chapterIndex: Int, verseIndex: Int) {
                        BibleScriptureSearchOptions.setFilteredBookTo(ctx, bkIndex)
                        refreshBookToName(bkIndex)
                    }
                })
            }


            val txtPageSize = promptsView.findViewById<EditText>(R.id.txtPageSize)

            txtPageSize.setText(BibleScriptureSearchOptions.getPageSize(ctx).toString())

            // Page size must be a number between 10 and 50
            fun validate(): Boolean{
                // Accepts 10 to 50 inclusive. For example, "30" returns true and "5" returns false
                // with a toast. Empty or non-numeric text, such as "", makes toInt throw, and the
                // catch shows the same toast and returns false.
                try {
                    if (txtPageSize.text.toString().toInt() >= 10 &&
                        txtPageSize.text.toString().toInt() <= 50) {
                        return true
                    } else {
                        Toast.makeText(ctx, "El tamaño de página debe ser un número entre 10 y 50", Toast.LENGTH_SHORT).show()
                        return false
                    }
                } catch (ex: Exception) {
                    Toast.makeText(ctx, "El tamaño de página debe ser un número entre 10 y 50", Toast.LENGTH_SHORT).show()
                    return false
                }

            }

            val rgrpSearchIn = promptsView.findViewById<RadioGroup>(R.id.rgrpSearchIn)

            // There is no else branch, so a saved value outside the three constants leaves no
            // search-in button checked.
            when (BibleScriptureSearchOptions.getSearchIn(ctx)) {
                BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_NORMAL -> rgrpSearchIn.check(R.id.rbtnSearchInNormal)
                BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_STRONG -> rgrpSearchIn.check(R.id.rbtnSearchInStrong)
                BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_TITLES -> rgrpSearchIn.check(R.id.rbtnSearchInTitles)
            }

            promptsView.findViewById<Button>(R.id.btnSave).setOnClickListener {
                // Validation runs before anything is stored. With an invalid page size, no option
                // is saved and the dialog stays open.
                if (validate()) {
                    val rbtnTypeFullMatch = promptsView.findViewById<RadioButton>(R.id.rbtnTypeFullMatch)
                    BibleScriptureSearchOptions.setIsFullMatch(ctx, rbtnTypeFullMatch.isChecked)
                    BibleScriptureSearchOptions.setIsCaseSensitive(ctx, swCaseSensitive.isChecked)
                    BibleScriptureSearchOptions.setIsFilteredByBooks(ctx, swFilterBooks.isChecked)
                    BibleScriptureSearchOptions.setFilteredBookFrom(ctx, currentBookFrom)
                    BibleScriptureSearchOptions.setFilteredBookTo(ctx, currentBookTo)
                    BibleScriptureSearchOptions.setIsPhrase(ctx, swPhrase.isChecked)

                    val rbtnSearchInNormal = promptsView.findViewById<RadioButton>(R.id.rbtnSearchInNormal)
                    val rbtnSearchInStrong = promptsView.findViewById<RadioButton>(R.id.rbtnSearchInStrong)
                    val rbtnSearchInTitles = promptsView.findViewById<RadioButton>(R.id.rbtnSearchInTitles)

                    // If no search-in button is checked, setSearchIn is not called and the
                    // previously stored value is kept.
                    if (rbtnSearchInNormal.isChecked) {
                        BibleScriptureSearchOptions.setSearchIn(ctx, BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_NORMAL)
                    } else if (rbtnSearchInStrong.isChecked) {
                        BibleScriptureSearchOptions.setSearchIn(ctx, BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_STRONG)
                    } else if (rbtnSearchInTitles.isChecked) {
                        BibleScriptureSearchOptions.setSearchIn(ctx, BibleScriptureSearchOptions.OPTION_SCRIPTURE_TYPE_TITLES)
                    }

                    // toInt cannot throw here, because validate has just parsed the same text
                    // successfully.
                    BibleScriptureSearchOptions.setPageSize(ctx, txtPageSize.text.toString().toInt())
                    dlg?.dismiss()
                }
            }

            promptsView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
                dlg?.dismiss()
            }



            // These calls must run before the dialog is shown so that the labels and
            // currentBookFrom and currentBookTo hold the saved values. Without them, Save would
            // store index 0 for both books.
            refreshBookFromName(BibleScriptureSearchOptions.getFilteredBookFrom(ctx))
            refreshBookToName(BibleScriptureSearchOptions.getFilteredBookTo(ctx))

            alertDialogBuilder.setView(promptsView)
            dlg = alertDialogBuilder.create()

            // The dialog is shown only through this helper, with 1.0f passed for both the width
            // and the height percentages.
            Utils.setDialogWidthHeightPercentageAndShow(ctx, dlg, 1.0f, 1.0f)

        }
    }
}
