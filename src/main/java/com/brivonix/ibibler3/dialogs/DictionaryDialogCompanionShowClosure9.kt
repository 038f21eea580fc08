package com.brivonix.ibibler3.dialogs

import android.view.View

class DictionaryDialogCompanionShowClosure9(private val share: DictionaryDialogCompanionShowClosure8) : View.OnClickListener {
    override fun onClick(v: View?) {
        share()
    }

}
