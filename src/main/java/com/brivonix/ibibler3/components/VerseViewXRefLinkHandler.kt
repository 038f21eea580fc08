package com.brivonix.ibibler3.components

import com.brivonix.ibibler3.Utils

/**
 * Handles clicking on a hyperlink
 */
class VerseViewXRefLinkHandler internal constructor(private val verseView: VerseView) : TextViewLinkHandler() {

    // process the hyperlink
    public override fun onLinkClick(url: String) {
        // Links are resolved with the verse view's context.
        Utils.processLink(verseView.context, url)
    }
}
