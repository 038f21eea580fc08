/*
 * Shared singleton click listener; its onClick takes no action.
 */
package com.brivonix.ibibler3.dialogs

import android.view.View

object DictionaryDialogImageClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
