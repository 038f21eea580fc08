package com.brivonix.ibibler3.dialogs

import android.view.View

object DictionaryDialogCompanionShowAdapterClosure : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
