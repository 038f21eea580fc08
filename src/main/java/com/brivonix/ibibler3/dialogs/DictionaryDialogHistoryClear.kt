/*
 * Empties the shared dictionary history, sets the index to -1 (no entry), then refreshes
 * navigation.
 */
package com.brivonix.ibibler3.dialogs

class DictionaryDialogHistoryClear(private val refreshBackForward: RefreshBackForward) : Function0<Unit> {
    override fun invoke() {
        DictionaryDialog.history!!.clear()
        DictionaryDialog.historyIndex = -1
        refreshBackForward()
    }
}
