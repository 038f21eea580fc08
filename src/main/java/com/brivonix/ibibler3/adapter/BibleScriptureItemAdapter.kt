/*
 * Supplies list rows for scripture verses. Each row is a VerseView that is recycled through a
 * tag-held ViewHolder, handed the verse at its position and redrawn with showScripture.
 */
package com.brivonix.ibibler3.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.brivonix.ibibler3.components.VerseView
import com.brivonix.ibibler3.db.descriptors.BibleScripture

/**
 * Both nullable arguments are unwrapped with !!, so a null context or list throws at construction.
 */
class BibleScriptureItemAdapter(
    context: Context?,
    resource: Int,
    items: ArrayList<BibleScripture>?,
) :
    ArrayAdapter<BibleScripture>(context!!, resource, items!!) {

    class ViewHolder(var verseItem: VerseView) {
        var position = 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val bibleScripture = getItem(position)
        var convertView = convertView
        val holder: ViewHolder?

        if (convertView == null) {
            convertView = VerseView(context)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else
            holder = convertView.tag as ViewHolder
        holder.position = position
        // The verse is set on every call, including reuse, so recycled rows show this position's
        // verse and not the last one bound to them.
        holder.verseItem.scriptureRow = bibleScripture
        holder.verseItem.showScripture()

        return convertView
    }

}
