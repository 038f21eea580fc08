/*
 * Runs the search function it was given whenever the view is clicked.
 */
package com.brivonix.ibibler3.dialogs

import android.view.View

internal class StrongDictionaryDialogSearchListener(private val doSearch: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        doSearch()
    }
}
