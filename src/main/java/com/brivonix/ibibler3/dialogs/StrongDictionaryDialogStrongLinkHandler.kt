/*
 * Turns a tap on a Strong's link in the dictionary dialog into a lookup: the captured number goes
 * into the reference field, is saved to history, and the search button is clicked.
 */
package com.brivonix.ibibler3.dialogs

import android.widget.EditText
import android.widget.ImageView
import com.brivonix.ibibler3.components.TextViewLinkHandler
import com.brivonix.ibibler3.components.VerseView
import java.util.Locale

class StrongDictionaryDialogStrongLinkHandler internal constructor(private val txtRef: EditText?,
                         private val historySet: (key: String) -> Unit,
                         private val btnSearch: ImageView
) : TextViewLinkHandler() {

    override fun onLinkClick(url: String) {
        // Only the part after the host is checked against the Strong's link pattern
        val targetUrl = url.replace("https://publisher.example/", "")
        if (targetUrl.matches(VerseView.STRONG_LINK_REGEX)){

            // The link is replaced by its first capture group, so only the number is kept.
            txtRef?.setText(targetUrl.replace(VerseView.STRONG_LINK_REGEX, "$1"))
            // Uppercased and trimmed so the history key has one form.
            val strongNumber = txtRef?.text.toString().toUpperCase(Locale.getDefault()).trim()
            historySet(strongNumber)
            // Clicking runs the search button's listener, so this must come after setText.
            btnSearch.performClick()
        }
    }
}
