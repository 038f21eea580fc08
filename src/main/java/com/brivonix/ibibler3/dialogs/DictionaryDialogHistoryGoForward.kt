/*
 * Steps the shared dictionary history one entry forward, loads that word into the input, reruns
 * the search, then refreshes the back and forward state.
 */
package com.brivonix.ibibler3.dialogs

import android.widget.EditText

class DictionaryDialogHistoryGoForward(private val txtWord: EditText?, private val doSearch:DoSearch,private val refreshBackForward: RefreshBackForward) :
    Function0<Unit> {
    override fun invoke() {
        // With 3 entries the last index is 2, so at 2 nothing moves; an empty history gives -1 <
        // -1, also false.
        if (DictionaryDialog.historyIndex < DictionaryDialog.history!!.size - 1) {
            DictionaryDialog.historyIndex += 1
            txtWord?.setText(DictionaryDialog.history?.get(DictionaryDialog.historyIndex))
            doSearch()
        }
        refreshBackForward()
    }
}
