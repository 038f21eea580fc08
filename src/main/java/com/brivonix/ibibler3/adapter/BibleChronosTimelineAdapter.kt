/*
 * Binds each BibleDate to a timeline row showing its label, its biblical references and its
 * colour-coded historical references, and lets the user mark rows as selected. A row is inflated
 * and wired only when no view is recycled, while text, visibility and selection are refilled on
 * every call. Each row's tag holds a ViewHolder whose position is reset on each bind, so the
 * switch listener made once per view acts on the item now shown. Selection is kept in the item's
 * options, not in the view.
 */
package com.brivonix.ibibler3.adapter

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Switch
import android.widget.TextView
import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.components.TextViewLinkHandler
import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.descriptors.BibleDate

class BibleChronosTimelineAdapter(context: Context?, resource: Int, items: ArrayList<BibleDate>?) : ArrayAdapter<BibleDate>(context!!, resource, items!!) {
    /**
     * One handler instance serves both reference labels of every row, and a tapped link's URL is
     * passed to Utils.processLink with the adapter's context.
     */
    private val xRefLinkHandler = object: TextViewLinkHandler() {
        override fun onLinkClick(url: String) {
            Utils.processLink(context!!, url)
        }
    }

    /**
     * Type codes compared against each historical ref's ref field to choose its theme colour; any
     * other code leaves the colour unchanged.
     */
    companion object {
        const val TIMELINE_TYPE_HISTORY = "H"
        const val TIMELINE_TYPE_RELIGION = "REL"
        const val TIMELINE_TYPE_SCIENCE = "SCI"
        const val TIMELINE_TYPE_FALSE_CHRISTS = "FC"
        const val TIMELINE_TYPE_SIGNALS = "SIG"
    }

    class ViewHolder {
        var position = 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get the data item for this position
        val item = getItem(position)
        var resultView: View

        // Listeners are attached only here, so a recycled row keeps the ones it got when first
        // inflated.
        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            resultView = LayoutInflater.from(parent.context).inflate(R.layout.bible_timeline_item, parent, false)
            resultView.findViewById<TextView>(R.id.lblBiblicalRefs).movementMethod = xRefLinkHandler
            resultView.findViewById<TextView>(R.id.lblHistoricalRefs).movementMethod = xRefLinkHandler
            val viewHolder = ViewHolder()
            resultView.findViewById<Switch>(R.id.swSelectDate).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The position is read from the tag at click time rather than captured,
                    // because the row may since have been rebound to another item.
                    val vH = resultView.tag as ViewHolder
                    val item = getItem(vH.position)
                    // The switch has already toggled when onClick runs, so isChecked is the new
                    // state written back to the model.
                    item!!.options.isSelected = resultView.findViewById<Switch>(R.id.swSelectDate).isChecked
                    if (item.options.isSelected) {
                        resultView.setBackgroundResource(R.drawable.bible_scripture_item_selected_bg)
                    } else {
                        resultView.setBackgroundColor(Color.TRANSPARENT)
                    }
                }
            })
            resultView.tag = viewHolder
        } else {
            resultView = convertView
        }
        val viewHolder = resultView.tag as ViewHolder
        viewHolder.position = position

        // Populate the data into the template view using the data object
        resultView.findViewById<TextView>(R.id.lblDate)?.text = item?.label
        if (item!!.biblicalRefs!!.count() > 0) {
            val lblBiblicalRefs = resultView.findViewById<TextView>(R.id.lblBiblicalRefs)
            var refsText = ""
            item.biblicalRefs!!.forEach {
                // For example, title Creation with ref Gen 1:1/Gen 2:4 becomes " - Creation (Gen
                // 1:1; Gen 2:4)<br/>".
                refsText += " - ${it.title} (${it.ref.replace("/", "; ")})<br/>"
                // An extra break leaves a blank line between entries but not after the last one.
                if (item.biblicalRefs!!.indexOf(it) != item.biblicalRefs!!.lastIndex) refsText += "<br/>"
            }
            // The pattern replacement runs on the whole assembled string, before it is parsed as
            // HTML.
            refsText = VerseView.XREF_FULL_REGEX.replace(refsText, VerseView.XREF_FULL_REPLACEMENT)
            lblBiblicalRefs?.text = Utils.getSpannedHtmlString(refsText)
            resultView.findViewById<TextView>(R.id.lblBiblicalRefs)?.visibility = View.VISIBLE
        } else {
            resultView.findViewById<TextView>(R.id.lblBiblicalRefs)?.visibility = View.GONE
        }
        if (item.historicalRefs!!.count() > 0) {
            val lblHistoricalRefs = resultView.findViewById<TextView>(R.id.lblHistoricalRefs)
            var refsText = ""
            // One TypedValue is reused, so each colour's data is copied into its own value before
            // the next resolve overwrites it.
            val colorHistory = TypedValue()
            context.theme.resolveAttribute(R.attr.bibleChronosRefH, colorHistory, true)
            val hColor = colorHistory.data
            context.theme.resolveAttribute(R.attr.bibleChronosRefREL, colorHistory, true)
            val relColor = colorHistory.data
            context.theme.resolveAttribute(R.attr.bibleChronosRefSCI, colorHistory, true)
            val sciColor = colorHistory.data
            context.theme.resolveAttribute(R.attr.bibleChronosRefFC, colorHistory, true)
            val fcColor = colorHistory.data
            context.theme.resolveAttribute(R.attr.bibleChronosRefSIG, colorHistory, true)
            val sigColor = colorHistory.data
            // Unknown types keep the color of the previous entry
            var timelineColor = ""
            item.historicalRefs!!.forEach {
                when (it.ref) {
                    TIMELINE_TYPE_HISTORY -> timelineColor = Utils.getColorAsHex(hColor)
                    TIMELINE_TYPE_RELIGION -> timelineColor = Utils.getColorAsHex(relColor)
                    TIMELINE_TYPE_SCIENCE -> timelineColor = Utils.getColorAsHex(sciColor)
                    TIMELINE_TYPE_FALSE_CHRISTS -> timelineColor = Utils.getColorAsHex(fcColor)
                    TIMELINE_TYPE_SIGNALS -> timelineColor = Utils.getColorAsHex(sigColor)
                }
                // Entries with links render as anchors and drop the type colour; the others become
                // coloured text prefixed with a dash.
                if (it.links == null) {
                    refsText += "<font color='$timelineColor'> - ${it.title}</font><br/>"
                } else {
                    refsText += "<a href='${it.links}'>${it.title}</a><br/>"
                }
                if (item.historicalRefs!!.indexOf(it) != item.historicalRefs!!.lastIndex) refsText += "<br/>"
            }
            lblHistoricalRefs?.text = Utils.getSpannedHtmlString(refsText)
            resultView.findViewById<TextView>(R.id.lblHistoricalRefs)?.visibility = View.VISIBLE
        } else {
            resultView.findViewById<TextView>(R.id.lblHistoricalRefs)?.visibility = View.GONE
        }

        val div = resultView.findViewById<View>(R.id.div)
        // The divider is shown only when both reference lists are non-empty.
        if (item.biblicalRefs!!.count() > 0 && item.historicalRefs!!.count() > 0) {
            div?.visibility = View.VISIBLE
        } else {
            div?.visibility = View.GONE
        }

        // Reset from the model on every bind, since a recycled row still shows its previous item's
        // state; setting isChecked does not fire the click listener.
        resultView.findViewById<Switch>(R.id.swSelectDate).isChecked = item.options.isSelected
        if (item.options.isSelected) {
            resultView.setBackgroundResource(R.drawable.bible_scripture_item_selected_bg)
        } else {
            resultView.setBackgroundColor(Color.TRANSPARENT)
        }

        // Return the completed view to render on screen
        return resultView
    }
}
