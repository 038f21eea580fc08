/*
 * Shows a full-screen dialog with a grid of Bible books, filtered by a group of radio buttons, and
 * reports the tapped book through an optional callback. The grid starts with the Old Testament
 * list. The radio group listener then reloads the grid for whichever filter is checked and saves
 * that button's child index in shared preferences. Before the dialog is shown, checking the saved
 * index restores the last filter. The built dialog is kept in the companion object so the click
 * handlers can dismiss it.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivonix.ibibler3.Prefs
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.adapter.BibleBookItemAdapter
import com.brivonix.ibibler3.db.BibleBookDB

class ChooseBookDialog {

    companion object{
        /**
         * Shared across all calls because it lives in the companion object, so each call to show
         * replaces it and the dismiss handlers act on the most recent dialog.
         */
        var dlg : Dialog? = null

        fun show(
            ctx: Context, currentBookId: Int,
            gotoScriptureCallback: IReferenceDialogAnswer? = null
        ) {

            val builder = AlertDialog.Builder(ctx)
            // ctx must be an AppCompatActivity, since any other Context makes this cast throw.
            val inflater = (ctx as AppCompatActivity).layoutInflater
            val view = inflater.inflate(R.layout.books_dialog, null)
            val grdvBooks = view.findViewById<GridView>(R.id.grdvBooks)
            // Filter 1 = Antiguo Testamento
            var myBooks = BibleBookDB.getBooks(ctx, BibleBookDB.FILTER_BOOK_AT)
            // myBooks and adapter are vars because the radio listener replaces both, and the item
            // click reads myBooks so that positions match what the grid currently shows.
            var adapter = BibleBookItemAdapter(ctx, R.layout.bible_book_item, myBooks)
            grdvBooks.adapter = adapter
            val lblFilterName = view.findViewById<TextView>(R.id.lblFilterName)

            val rbtnGroupBooks = view.findViewById<RadioGroup>(R.id.rbtnGroupBooks)

            val prefs =
                ctx.getSharedPreferences(Prefs.PREF_ROOT, Context.MODE_PRIVATE)

            // Captured by the listener; -1 means no filter matched and the grid is left as it was.
            var option = -1
            val savePrefs : (filterId : Int) -> Unit = { filterId ->
                val editor = prefs.edit()
                editor.putInt(Prefs.PREF_BOOK_CHOOSER_LAST_FILTER, filterId)
                editor.apply()
            }

            rbtnGroupBooks.setOnCheckedChangeListener { group, checkedId ->

                // Fall back to the New Testament filter when the id doesn't belong to a radio button
                var cId = checkedId
                // For example, when the group is cleared checkedId is -1, no RadioButton matches,
                // and the New Testament button is used instead.
                if (group.findViewById<View>(cId) !is RadioButton) {
                    cId = R.id.rbtnNT
                }
                val rb = group.findViewById<RadioButton>(cId)
                // Acts only when the resolved button is really checked, so the fallback above does
                // nothing unless New Testament is the checked button.
                if (rb.isChecked && cId != -1) {
                    option = -1
                    if (cId == R.id.rbtnAT) {
                        option = BibleBookDB.FILTER_BOOK_AT
                        lblFilterName.text = "Antiguo Testamento"
                    } else if (cId == R.id.rbtnLey) {
                        option = BibleBookDB.FILTER_BOOK_LAW
                        lblFilterName.text = "La Ley - Torah";
                    } else if (cId == R.id.rbtnHist) {
                        option = BibleBookDB.FILTER_BOOK_HIST
                        lblFilterName.text = "Libros Históricos";
                    } else if (cId == R.id.rbtnPoet) {
                        option = BibleBookDB.FILTER_BOOK_POET
                        lblFilterName.text = "Poéticos y sapienciales";
                    } else if (cId == R.id.rbtnPMen) {
                        option = BibleBookDB.FILTER_BOOK_PMEN
                        lblFilterName.text = "Profetas Menores";
                    } else if (cId == R.id.rbtnPMay) {
                        option = BibleBookDB.FILTER_BOOK_PMAY
                        lblFilterName.text = "Profetas Mayores";
                    } else if (cId == R.id.rbtnNT) {
                        option = BibleBookDB.FILTER_BOOK_NT
                        lblFilterName.text = "Nuevo Testamento";
                    } else if (cId == R.id.rbtnEv) {
                        option = BibleBookDB.FILTER_BOOK_GOSPEL
                        lblFilterName.text = "Evangelios";
                    } else if (cId == R.id.rbtnPablo) {
                        option = BibleBookDB.FILTER_BOOK_PAUL
                        lblFilterName.text = "Escritos de Pablo";
                    } else if (cId == R.id.rbtnPedro) {
                        option = BibleBookDB.FILTER_BOOK_PETER
                        lblFilterName.text = "Escritos de Pedro";
                    } else if (cId == R.id.rbtnJuan) {
                        option = BibleBookDB.FILTER_BOOK_JOHN
                        lblFilterName.text = "Escritos de Juan";
                    }
                    // Stores the button's position in the group, not its id, so restoring works by
                    // index; it is saved even when option stayed -1.
                    savePrefs(group.indexOfChild(rb))
                    // A new adapter is built for every filter change instead of updating the old
                    // one.
                    if (option != -1) {
                        myBooks = BibleBookDB.getBooks(ctx, option)
                        adapter = BibleBookItemAdapter(ctx, R.layout.bible_book_item, myBooks)
                        grdvBooks.adapter = adapter
                    }
                }
            }

            grdvBooks.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                gotoScriptureCallback?.onGotoScripture(myBooks[position].idBook, 1, 1)
                dlg?.dismiss()
            }

            view.findViewById<ImageView>(R.id.imgClose).setOnClickListener{
                dlg?.dismiss()
            }

            builder.setView(view)
            // dlg is assigned before the filter is restored and before showing, so every handler
            // sees this dialog.
            dlg = builder.create()

            val savedRadioIndex = prefs.getInt(Prefs.PREF_BOOK_CHOOSER_LAST_FILTER, -1)
            // getChildAt returns null for the default -1 or for an out-of-range saved index, so
            // New Testament is checked instead; checking fires the listener, which loads that
            // filter and saves the index again.
            rbtnGroupBooks.check(rbtnGroupBooks.getChildAt(savedRadioIndex)?.id ?: R.id.rbtnNT)

            // Full width and height, given as 1.0f fractions.
            Utils.setDialogWidthHeightPercentageAndShow(ctx, dlg, 1.0f, 1.0f)
        }
    }
}
