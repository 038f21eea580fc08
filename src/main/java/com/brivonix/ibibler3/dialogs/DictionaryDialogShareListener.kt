/*
 * Click listener that just runs the given share action, whichever view was clicked.
 */
package com.brivonix.ibibler3.dialogs

import android.view.View

class DictionaryDialogShareListener(private val share: DictionaryDialogShareMeaning) : View.OnClickListener {
    override fun onClick(v: View?) {
        share()
    }

}
