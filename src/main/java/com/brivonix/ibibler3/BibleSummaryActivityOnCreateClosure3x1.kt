package com.brivonix.ibibler3

import com.brivonix.ibibler3.dialogs.IReferenceDialogAnswer

class BibleSummaryActivityOnCreateClosure3x1 (private val listener: BibleSummaryActivityOnCreateClosure3) : IReferenceDialogAnswer {

    override fun onGotoScripture(bkIndex: Int, chapterIndex: Int, verseIndex: Int) {
        listener.activity.currentBookIndex = bkIndex - 1
        listener.activity.currentSectionIndex = 0
        listener.activity.loadContent()
    }
}
