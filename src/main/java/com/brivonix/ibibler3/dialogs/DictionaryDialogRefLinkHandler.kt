/*
 * Handles link taps in the dictionary dialog's text. A link matching the dictionary-word pattern
 * becomes a new lookup inside the dialog, and any other link goes to the app's general link
 * processing.
 */
package com.brivonix.ibibler3.dialogs

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.components.TextViewLinkHandler
import com.brivonix.ibibler3.components.VerseView

class DictionaryDialogRefLinkHandler(
    private val txtWord: EditText?,
    private val historySet: HistorySet,
    private val btnSearch: ImageView,
    private val ctx: Context
) : TextViewLinkHandler() {

    override fun onLinkClick(url: String) {

        // the site prefix is stripped before testing for a dictionary link
        val strURL = url.replace("https://bible-app.example/", "")

        val dictionaryLink = VerseView.DICTIONARY_WORD_LINK_REGEX.matches(strURL)
        if (dictionaryLink) {
            // Replaces the whole link with its first capture group, so the input shows only the
            // captured word.
            txtWord?.setText(strURL.replace(VerseView.DICTIONARY_WORD_LINK_REGEX, "$1"))

            // Lowercased and trimmed before it is recorded in history; the click then runs
            // whatever the search button is wired to.
            val searchTerm=txtWord?.text.toString().toLowerCase()
            historySet(searchTerm.trim())
            btnSearch.performClick()

        } else {
            // Passes the original url, prefix included.
            Utils.processLink(ctx, url)
        }
    }

}
