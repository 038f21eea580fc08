/*
 * Supplies list rows that show a verse title next to its chapter and verse reference. Rows are
 * inflated from bible_title_item and recycled through a tag-stored ViewHolder, and on every bind
 * both labels are looked up again and filled from the item.
 */
package com.brivonix.ibibler3.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.Utils
import com.brivonix.ibibler3.db.descriptors.BibleScripture

/**
 * The nullable context and items are forced with !!, so null for either throws when the adapter is
 * built.
 */
class BibleTitleItemAdapter(
    context: Context?,
    resource: Int,
    items: ArrayList<BibleScripture>?,
) : ArrayAdapter<BibleScripture>(context!!, resource, items!!) {


    var items: ArrayList<BibleScripture>? = items

    class ViewHolder {
        var position = 0

    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val bibleResultItem = getItem(position)
        var convertView = convertView
        val holder: ViewHolder?
        if (convertView == null) {
            convertView =
                LayoutInflater.from(parent.context).inflate(R.layout.bible_title_item, parent, false)!!
            holder = ViewHolder()
            convertView.tag = holder
        } else
            holder = convertView.tag as ViewHolder

        holder.position = position
        // The holder caches no views, so each label is found again on every bind, and a layout
        // that lacks one is skipped.
        val lblVerseText = convertView.findViewById<TextView>(R.id.lblVerseText)
        if (lblVerseText != null) {
            val verse = Utils.getSpannedHtmlString(
                bibleResultItem?.title.toString()
            )
            lblVerseText.text = verse
        }

        val lblChapterAndVerse = convertView.findViewById<TextView>(R.id.lblChapterAndVerse)
        if (lblChapterAndVerse != null) {
            // A verse with chapterIndex 3 and verse 16 is shown as "3:16".
            lblChapterAndVerse.text = "${bibleResultItem?.chapterIndex}:${bibleResultItem?.verse}"
        }

        return convertView
    }

}
