package com.brivonix.ibibler3.dialogs

// Function types handed from DictionaryDialog.show to its closures
typealias RefreshBackForward = () -> Unit
typealias DoSearch = () -> Unit
typealias HistorySet = (String) -> Unit
