package com.brivonix.ibibler3

import android.content.DialogInterface

// Handles a share choice by asking how the content should be split
internal class BibleSearchActivityShareClosure(val activity: BibleSearchActivity) : (DialogInterface, Int) -> Unit{
    override fun invoke(dialog: DialogInterface, i: Int) {
        Formatting.showContentSplitOptionDialog(activity, BibleSearchActivityShareClosure1x1(this, i))
    }
}
