/*
 * Callback for a chosen scripture position, given as book, chapter and verse indexes.
 */
package com.brivonix.ibibler3.dialogs

interface IReferenceDialogAnswer {
    fun onGotoScripture(bkIndex: Int, chapterIndex: Int, verseIndex: Int)

}
