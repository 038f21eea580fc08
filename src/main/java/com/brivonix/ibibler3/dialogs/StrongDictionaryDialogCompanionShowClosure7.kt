package com.brivonix.ibibler3.dialogs

import android.view.View

internal class StrongDictionaryDialogCompanionShowClosure7(private val doSearch: () -> Unit) : View.OnClickListener {
    override fun onClick(p0: View?) {
        doSearch()
    }
}
