/*
 * Opens the book chooser with currentBookIndex+1 (index 42 becomes 43) and hands the chosen book
 * to BibleSummaryBookChosenListener.
 */
package com.brivonix.ibibler3

import android.view.View

import com.brivonix.ibibler3.dialogs.ChooseBookDialog

class BibleSummaryBookButtonListener(val activity: BibleSummaryActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        ChooseBookDialog.show(activity, activity.currentBookIndex+1, BibleSummaryBookChosenListener(this))
    }

}
