/*
 * Runs the history-back function it was built with on each click.
 */
package com.brivonix.ibibler3.dialogs

import android.view.View

internal class StrongDictionaryDialogGoBackListener(val historyGoBack: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        historyGoBack()
    }
}
