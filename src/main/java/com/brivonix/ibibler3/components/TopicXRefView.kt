/*
 * Shows one topic cross-reference row with a selection switch. The caller sets topicXRefRow and
 * then calls showTopicXRef, which fills the labels and copies the row's stored selection into the
 * switch and the view. A click on the switch writes the new state back into the row's options, so
 * a later showTopicXRef on the same row restores it. setBackground draws the highlight from the
 * view's isSelected, so both places set that flag before calling it.
 */
package com.brivonix.ibibler3.components

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.db.descriptors.BibleTopicRef

class TopicXRefView(context: Context) : LinearLayout(context) {

    /** Bible verse Xrefs link handler
     *
     */
    private val xRefLinkHandler = object : TextViewLinkHandler() {
        // Links in the cross-reference text go to Utils.processLink rather than to a browser.
        override fun onLinkClick(url: String) {
            Utils.processLink(context, url)
        }
    }

    /** Topic reference row
     *
     */
    var topicXRefRow: BibleTopicRef? = null

    internal val swSelected: Switch

    init {
        LayoutInflater.from(context).inflate(R.layout.bible_topic_xref_item, this, true)

        orientation = VERTICAL

        findViewById<TextView>(R.id.lblTopicXRef).movementMethod = xRefLinkHandler

        swSelected = findViewById(R.id.swSelectTopicXRef)

        swSelected.setOnClickListener {
            // The !! throws if the switch is tapped before topicXRefRow has been set.
            topicXRefRow!!.options.isSelected = swSelected.isChecked
            isSelected = swSelected.isChecked

            setBackground()
        }
    }

    /**
     * Displays the topic reference row
     *
     */
    fun showTopicXRef() {
        // The stored reference is rewritten with VerseView's full cross-reference regex before
        // HTML parsing, and the label uses xRefLinkHandler, so links produced here are handled in
        // the app.
        findViewById<TextView>(R.id.lblTopicXRef).text = Utils.getSpannedHtmlString(
            VerseView.XREF_FULL_REGEX.replace(topicXRefRow?.xRef.toString(), VerseView.XREF_FULL_REPLACEMENT))

        findViewById<TextView>(R.id.lblTopicXRefDetails).run {
            text = Utils.getSpannedHtmlString(topicXRefRow?.details)
            visibility = if (topicXRefRow?.details == null) View.GONE else View.VISIBLE
        }

        swSelected.isChecked = topicXRefRow!!.options.isSelected
        isSelected = topicXRefRow!!.options.isSelected

        setBackground()
    }

    internal fun setBackground() {
        if (isSelected) {
            setBackgroundResource(R.drawable.bible_scripture_item_selected_bg)
        } else {
            setBackgroundColor(Color.TRANSPARENT)
        }
    }
}
