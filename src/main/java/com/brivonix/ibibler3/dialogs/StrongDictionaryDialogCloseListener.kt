/*
 * Dismisses the dialog held in StrongDictionaryDialog.dlg, and does nothing when no dialog is
 * held.
 */
package com.brivonix.ibibler3.dialogs

import android.view.View

internal object StrongDictionaryDialogCloseListener : View.OnClickListener {
    override fun onClick(view: View?) {
        StrongDictionaryDialog.dlg?.dismiss()
    }

}
