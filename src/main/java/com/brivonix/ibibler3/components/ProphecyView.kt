/*
 * Renders one messianic prophecy record as a selectable list item. showProphecy fills the title,
 * prophecy reference, approximate date and fulfillment labels from prophecyRow, rewriting
 * references and years with regex replacements into HTML that is shown as spans. Link clicks in
 * the three HTML labels go through one shared handler to Utils.processLink. The switch and the
 * view's selected state both mirror prophecyRow.options.isSelected, and setBackground picks the
 * highlight drawable or a transparent background from that state. prophecyRow must be assigned
 * before showProphecy or the first switch tap.
 */
package com.brivonix.ibibler3.components

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.brivonix.ibibler3.BibleChronosActivity
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.db.descriptors.BibleMessianicProphecy

class ProphecyView : LinearLayout {


    /** Bible verse Xrefs link handler
     *
     */
    private val xRefLinkHandler = object: TextViewLinkHandler() {
        // Shared by the three HTML labels; each URL clicked in them is handed to
        // Utils.processLink.
        override fun onLinkClick(url: String) {
            Utils.processLink (context, url)

        }

    }



    /** Prophecy row
     *
     */
    var prophecyRow: BibleMessianicProphecy? = null


    /**
     * A tap writes its checked state back into the record and updates the view's own selected
     * state and background.
     */
    internal val swSelected : Switch

    /**
     * Both constructors inflate the same layout and wire the same handlers, so changes must be
     * made in both.
     */
    @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.bible_prophecy_item, this, true)

        orientation = VERTICAL




        // With ?.run, a layout that lacks this label is skipped instead of throwing.
        findViewById<TextView>(R.id.lblProphecyRefs)?.run {
            movementMethod = xRefLinkHandler
        }

        findViewById<TextView>(R.id.lblProphecyDate)?.run {
            movementMethod = xRefLinkHandler
        }

        findViewById<TextView>(R.id.lblProphecyRefFulfillment)?.run {
            movementMethod = xRefLinkHandler
        }



        swSelected = findViewById<Switch>(R.id.swSelectProphecyItem)

        swSelected.setOnClickListener{
            // The !! throws if the switch is tapped before prophecyRow is assigned.
            prophecyRow!!.options.isSelected = swSelected.isChecked
            isSelected = swSelected.isChecked

            setBackground()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {

        LayoutInflater.from(context).inflate(R.layout.bible_prophecy_item, this, true)

        orientation = VERTICAL

        findViewById<TextView>(R.id.lblProphecyRefs)?.run {
            movementMethod = xRefLinkHandler
        }

        findViewById<TextView>(R.id.lblProphecyDate)?.run {
            movementMethod = xRefLinkHandler
        }

        findViewById<TextView>(R.id.lblProphecyRefFulfillment)?.run {
            movementMethod = xRefLinkHandler
        }



        swSelected = findViewById<Switch>(R.id.swSelectProphecyItem)

        swSelected.setOnClickListener{
            prophecyRow!!.options.isSelected = swSelected.isChecked
            isSelected = swSelected.isChecked

            setBackground()
        }
    }

    /**
     * Displays the messianic prophecy row
     *
     */
    fun showProphecy() {
        findViewById<TextView>(R.id.lblTitle)?.run {
            text = prophecyRow?.title.toString()
        }

        // Bold heading from resources, then the reference text rewritten with VerseView's
        // cross-reference regex and replacement before the whole string is parsed as HTML.
        val address = "<b>${context.getString(R.string.label_prophecy)}: </b>${
        VerseView.XREF_FULL_REGEX.replace(
                prophecyRow?.ref.toString(),
                VerseView.XREF_FULL_REPLACEMENT
            ) }"

        findViewById<TextView>(R.id.lblProphecyRefs)?.run {
            text = Utils.getSpannedHtmlString(address)
        }

        // Same pattern as the reference label, but years in the date text are rewritten with
        // BibleChronosActivity's year regex.
        val aproxDate = "<b>${context.getString(R.string.label_aprox_date)
        }: </b>${BibleChronosActivity.YEAR_REGEX.replace(prophecyRow?.date.toString(), BibleChronosActivity.YEAR_REPLACEMENT)}"



        findViewById<TextView>(R.id.lblProphecyDate)?.run {
            text = Utils.getSpannedHtmlString(aproxDate)
        }



        val fullfilment = "<b>${context.getString(R.string.label_fulfillment)}: </b>${
            VerseView.XREF_FULL_REGEX.replace(
                prophecyRow?.fulfillment.toString(),
                VerseView.XREF_FULL_REPLACEMENT)
        }"

        findViewById<TextView>(R.id.lblProphecyRefFulfillment)?.run {
            text =  Utils.getSpannedHtmlString(fullfilment )
        }



        // Switch, view selection and background are all set from the record's flag, so the item
        // reflects this record rather than one shown in it earlier.
        swSelected.isChecked = prophecyRow!!.options.isSelected

        isSelected = prophecyRow!!.options.isSelected
        if (prophecyRow?.options!!.isSelected) {

            setBackgroundResource(R.drawable.bible_scripture_item_selected_bg)

        }
        else {

            setBackgroundColor(Color.TRANSPARENT)
        }

    }


    /**
     * Reads the view's isSelected, which the switch handler sets just before calling this.
     */
    internal fun setBackground() {
        if (isSelected) {

            setBackgroundResource(R.drawable.bible_scripture_item_selected_bg)

        }
        else {



            setBackgroundColor(Color.TRANSPARENT)
        }
    }

}
