/*
 * Shows a dictionary dialog that looks up a word, renders its meaning as HTML after two regex
 * rewrites, and lists up to three images in a pager. The companion holds the dialog and a browsing
 * history as shared static state, and each show() call resets that history. The local functions
 * doSearch, historySet and refreshBackForward are passed as function references to helper objects
 * for back/forward navigation and reference links. A search click records the typed text in the
 * history and then runs the lookup. show() ends by clicking search once, so the initial word is
 * displayed right away.
 */
package com.brivonix.ibibler3.dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.brivonix.ibibler3.BibleChronosActivity
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.adapter.BibleImagePagerAdapter
import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.BibleDictionaryDB
import com.brivonix.ibibler3.db.descriptors.BibleDictionaryMeaning
import com.brivonix.ibibler3.db.descriptors.BibleImage

import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class DictionaryDialog {

    companion object {

        /**
         * Holds the most recently created dialog; the close button dismisses whatever this holds,
         * so a later show() call replaces it.
         */
        var dlg : Dialog? = null
        /**
         * Search history shared by all dialogs, with historyIndex pointing at the current entry;
         * -1 means the history is empty.
         */
        var history: ArrayList<String>? = null
        var historyIndex = -1

        /**
         * ctx must be an AppCompatActivity because it is cast to one to get the layout inflater;
         * any other context throws ClassCastException.
         */
        fun show(ctx: Context, word: String) {
            val builder = AlertDialog.Builder(ctx)
            val dictionaryDialogView =
                (ctx as AppCompatActivity).layoutInflater.inflate(R.layout.dictionary_dialog, null)
            val txtWordSearch = dictionaryDialogView.findViewById<EditText>(R.id.txtWordSearch)
            txtWordSearch?.setText(word)
            val lblContent = dictionaryDialogView.findViewById<TextView>(R.id.lblContent)
            val imgSearch   = dictionaryDialogView.findViewById<ImageView>(R.id.imgSearch)
            val pager  = dictionaryDialogView.findViewById<ViewPager>(R.id.viewPagerDialog)

            // The adapter is given this same list, so doSearch clears and refills it in place
            // rather than creating a new list.
            val images = ArrayList<BibleImage>()

            val pagerAdapter = BibleImagePagerAdapter(
                ctx,
                images,
                DictionaryDialogImageClickListener,
                false
            )

            // Kept in a reference so the share helper reads whichever entry the latest search
            // produced, or null after a search with no results.
            val meaning = AtomicReference<BibleDictionaryMeaning?>(null)

            pager.adapter = pagerAdapter

            fun doSearch() {

                // The text is lowercased with the default locale and trimmed before the lookup,
                // and only the first returned entry is used.
                val searchText = txtWordSearch?.text.toString().lowercase(Locale.getDefault())
                val entries = BibleDictionaryDB.getMeaning(ctx, searchText.trim())

                if (entries.size > 0) {
                    meaning.set(entries[0])

                    //We first convert the xref and years

                    var mean = VerseView.XREF_FULL_REGEX.replace(meaning.get()!!.meaning, VerseView.XREF_FULL_REPLACEMENT)
                    mean = BibleChronosActivity.YEAR_REGEX.replace(mean, BibleChronosActivity.YEAR_REPLACEMENT)


                    // Then we set the meaning.
                    lblContent.text = Utils.getSpannedHtmlString(mean)

                    // The images from the previous search are dropped before this entry's images
                    // are added.
                    images.clear()

                    // Whether the pager is shown depends only on the first image path; the second
                    // and third paths only add pages.
                    if (meaning.get()!!.imagePath1 != null) {
                        pager.visibility = View.VISIBLE
                        images.add(
                            BibleImage(
                                "https://vendor.example/resources/dictionary_images/" + meaning.get()!!.imagePath1,
                                meaning.get()!!.imageText1!!,
                                1
                            )
                        )
                    } else {
                        pager.visibility = View.GONE
                    }
                    if (meaning.get()!!.imagePath2 != null)
                        images.add(
                            BibleImage(
                                "https://vendor.example/resources/dictionary_images/" + meaning.get()!!.imagePath2,
                                meaning.get()!!.imageText2!!,
                                1
                            )
                        )
                    if (meaning.get()!!.imagePath3 != null)
                        images.add(
                            BibleImage(
                                "https://vendor.example/resources/dictionary_images/" + meaning.get()!!.imagePath3,
                                meaning.get()!!.imageText3!!,
                                1
                            )
                        )

                    // The adapter is reassigned after the shared list changes so the pager
                    // rebuilds its pages from the new contents.
                    pager.adapter = pagerAdapter

                    // Make sure the scrollview goes to the top.
                    val sv = dictionaryDialogView.findViewById<ScrollView>(R.id.svDictionary)
                    // Without this reset, a new entry would open at the scroll offset left by the
                    // previous one.
                    sv.scrollY = 0

                } else {
                    // With no results, meaning is cleared so sharing does not reuse the previous
                    // entry.
                    pager.visibility = View.GONE
                    lblContent.text = ctx.getString(R.string.msg_no_results_found)
                    meaning.set(null)
                }
            }

            // Back is enabled when historyIndex > 0 and forward when it is below size - 1; for
            // example, size 3 with index 1 enables both buttons.
            fun refreshBackForward() {

                val imgBack = dictionaryDialogView.findViewById<ImageButton>(R.id.imgDictBack)
                imgBack.isEnabled = historyIndex > 0

                val imgForward = dictionaryDialogView.findViewById<ImageButton>(R.id.imgDictForward)
                imgForward.isEnabled = historyIndex < (history!!.size - 1)

            }

            // Empty words and a repeat of the current entry are never recorded. When the index is
            // not at the end, the forward entries are removed first. For example, with [a, b, c]
            // at index 0, setting "d" removes c and b and then appends d, giving [a, d] at index
            // 1.
            fun historySet(word: String) {

                // The user is set at the last element in the history, so we add a new one.
                if (historyIndex == history!!.size - 1) {

                    if (history!!.size > 0) {
                        // Don't add next element if it is the same as the current one.
                        if (history!![historyIndex] != word && word != "") {
                            history!!.add(word)
                            historyIndex++
                        }
                    } else {
                        // If this is the first word of the history, but it is empty, don't even counts it.
                        if (word != "") {
                            history!!.add(word)
                            historyIndex++
                        }
                    }
                }
                // The user was in the middle of the history, so we need to discard the elements after the current.
                else {
                    if (word != "") {
                        // We remove from the last element to the current element where the user is + 1 to discard the forward elements.
                        while (history!!.size != historyIndex + 1) {
                            history!!.removeAt(history!!.size - 1)
                        }

                        // We add the new word after the element we are at, unless it is the same.
                        if (history!![historyIndex] != word) {
                            history!!.add(word)
                            historyIndex++
                        }
                    }
                }

                // Render the navigation buttons in the correctly state.
                refreshBackForward()
            }

            // Receives refreshBackForward so it can update the button states.
            DictionaryDialogHistoryClear(::refreshBackForward)

            // Configure and show the dialog
            val historyGoBackLambda = DictionaryDialogHistoryGoBack(txtWordSearch, ::doSearch, ::refreshBackForward)
            val historyGoForwardLambda = DictionaryDialogHistoryGoForward(txtWordSearch, ::doSearch, ::refreshBackForward)

            // The history is reset on every show() and must exist before historySet runs, because
            // historySet dereferences it with !!.
            historyIndex = -1
            history = ArrayList<String>()

            // An empty initial word leaves the history empty, so both navigation buttons start
            // disabled.
            if (word.isNotEmpty()) {
                historySet(word)
            }

            val imgSearchInBible = dictionaryDialogView.findViewById<ImageView>(R.id.imgSearchInBible)
            imgSearchInBible.setOnClickListener(DictionaryDialogSearchInBibleListener(txtWordSearch, ctx))

            // We may need the current state of the meaning for the sharing link function.
            val shareMeaning = DictionaryDialogShareMeaning(meaning, ctx, txtWordSearch)

            val imgShare = dictionaryDialogView.findViewById<ImageView>(R.id.imgShare)
            imgShare.setOnClickListener(DictionaryDialogShareListener(shareMeaning))

            val refLink = DictionaryDialogRefLinkHandler(txtWordSearch, ::historySet, imgSearch, ctx)

            // For the scripture reference to be clicked.
            lblContent.movementMethod = refLink

            // The typed text is recorded before the lookup runs, so the history already holds the
            // word that is being shown.
            imgSearch.setOnClickListener {
                historySet(txtWordSearch?.text.toString())
                doSearch()
            }

            dictionaryDialogView.findViewById<ImageButton>(R.id.imgDictBack).setOnClickListener {
                historyGoBackLambda()
            }
            dictionaryDialogView.findViewById<ImageButton>(R.id.imgDictForward).setOnClickListener {
                historyGoForwardLambda()
            }

            dictionaryDialogView.findViewById<ImageView>(R.id.imgClose)
                .setOnClickListener { dlg?.dismiss() }

            // Pressing the keyboard's Done action runs the same path as the search button.
            // Returning false leaves the event to the default handling.
            txtWordSearch!!.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    imgSearch.performClick()
                }
                false
            }

            builder.setView(dictionaryDialogView)
            // dlg is assigned before the dialog is shown so that the close button can reach it.
            dlg = builder.create()
            Utils.setDialogWidthHeightPercentageAndShow(ctx, dlg, 1f, 1f)


            // This first search displays the initial word. Its historySet call adds nothing,
            // because that word is already the last and current entry.
            imgSearch.performClick()



        }
    }

}
