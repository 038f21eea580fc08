/*
 * Steps the shared dictionary history one entry back, loads that word into the input, reruns the
 * search, then refreshes the back and forward state.
 */
package com.brivonix.ibibler3.dialogs

import android.widget.EditText

class DictionaryDialogHistoryGoBack(private val txtWord: EditText?, private val doSearch:DoSearch,private val refreshBackForward: RefreshBackForward) :
    Function0<Unit> {
    override fun invoke() {
        // At index 0, or -1 for an empty history, there is nothing earlier, so only the refresh
        // runs.
        if (DictionaryDialog.historyIndex > 0) {
            DictionaryDialog.historyIndex -= 1
            txtWord?.setText(DictionaryDialog.history!![DictionaryDialog.historyIndex])
            doSearch()
        }
        refreshBackForward()
    }

}
