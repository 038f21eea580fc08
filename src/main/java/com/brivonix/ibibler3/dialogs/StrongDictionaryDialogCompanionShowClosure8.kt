package com.brivonix.ibibler3.dialogs

import android.view.View

internal object StrongDictionaryDialogCompanionShowClosure8 : View.OnClickListener {
    override fun onClick(p0: View?) {
        StrongDictionaryDialog.dlg?.dismiss()
    }

}
