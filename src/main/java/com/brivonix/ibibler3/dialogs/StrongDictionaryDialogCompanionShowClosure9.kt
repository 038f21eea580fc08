package com.brivonix.ibibler3.dialogs

import android.view.View

internal class StrongDictionaryDialogCompanionShowClosure9(val historyGoBack: () -> Unit) : View.OnClickListener {
    override fun onClick(p0: View?) {
        historyGoBack()
    }
}
