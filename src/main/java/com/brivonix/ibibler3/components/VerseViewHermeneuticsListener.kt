/*
 * Opens the hermeneutics dialog with the Int value stored as the tag of the verse's
 * imgHermeneutics image.
 */
package com.brivonix.ibibler3.components

import android.view.View
import android.widget.ImageView
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.dialogs.HermeneuticsDialog

internal class VerseViewHermeneuticsListener(private val verseView: VerseView) : View.OnClickListener {

    override fun onClick(v: View) {

        val context = verseView.context
        val image = verseView.findViewById<ImageView>(R.id.imgHermeneutics)
        // A null or non-Int tag throws here.
        val keys = image.tag as Int

        HermeneuticsDialog.show(context, keys)
    }
}
