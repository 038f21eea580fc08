/*
 * Flips the verse view's isShowingReferences flag on each click, so two clicks restore it.
 */
package com.brivonix.ibibler3.components

import android.view.View

internal class VerseViewReferencesToggleListener(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.isShowingReferences = !verseView.isShowingReferences
    }
}
