package com.brivonix.ibibler3.dialogs

// Function types handed from DictionaryDialog.show to its history steps and link handler
typealias RefreshBackForward = () -> Unit
typealias DoSearch = () -> Unit
/**
 * Receives the search term to record in the history.
 */
typealias HistorySet = (String) -> Unit
