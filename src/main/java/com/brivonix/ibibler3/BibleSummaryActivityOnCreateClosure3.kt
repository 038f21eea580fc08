package com.brivonix.ibibler3

import android.view.View

import com.brivonix.ibibler3.dialogs.ChooseBookDialog

class BibleSummaryActivityOnCreateClosure3(val activity: BibleSummaryActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        ChooseBookDialog.show(activity, activity.currentBookIndex+1, BibleSummaryActivityOnCreateClosure3x1(this))
    }

}
