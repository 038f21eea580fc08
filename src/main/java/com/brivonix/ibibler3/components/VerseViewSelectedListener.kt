/*
 * Copies the swSelected switch state into the verse row's options and into the view's selection,
 * then redraws the background. scriptureRow must be set first, or the !! throws.
 */
package com.brivonix.ibibler3.components

import android.view.View
import android.widget.Switch
import com.brivonix.ibibler3.R

internal class VerseViewSelectedListener(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {
        verseView.scriptureRow!!.options.isSelected = verseView.findViewById<Switch>(R.id.swSelected).isChecked
        verseView.isSelected = verseView.findViewById<Switch>(R.id.swSelected).isChecked
        verseView.setBackground()
    }
}
