package com.brivonix.ibibler3.components

import android.view.View
import android.widget.Switch
import com.brivonix.ibibler3.R

internal class VerseViewClosure14(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.scriptureRow!!.options.isSelected = (verseView.findViewById<View>(R.id.swSelected) as Switch).isChecked
        verseView.isSelected = (verseView.findViewById<View>(R.id.swSelected) as Switch).isChecked
        verseView.setBackground()
    }
}
