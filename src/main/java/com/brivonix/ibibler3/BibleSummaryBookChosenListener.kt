/*
 * Moves the summary screen to the book chosen in the reference dialog, turning its one-based index
 * into a zero-based one and starting at section 0.
 */
package com.brivonix.ibibler3

import com.brivonix.ibibler3.dialogs.IReferenceDialogAnswer

class BibleSummaryBookChosenListener (private val listener: BibleSummaryBookButtonListener) : IReferenceDialogAnswer {

    override fun onGotoScripture(bkIndex: Int, chapterIndex: Int, verseIndex: Int) {
        listener.activity.currentBookIndex = bkIndex - 1
        listener.activity.currentSectionIndex = 0
        listener.activity.loadContent()
    }
}
