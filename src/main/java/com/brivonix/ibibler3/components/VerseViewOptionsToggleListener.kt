/*
 * Flips the verse view's isShowingOptions flag on each click, so two clicks restore it.
 */
package com.brivonix.ibibler3.components

import android.view.View

internal class VerseViewOptionsToggleListener(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.isShowingOptions = !verseView.isShowingOptions
    }
}
