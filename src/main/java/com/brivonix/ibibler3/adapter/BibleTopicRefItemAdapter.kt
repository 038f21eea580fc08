/*
 * Supplies list rows for topic cross-references. Each row is a TopicXRefView that is reused
 * through a tag-held ViewHolder, given the reference at its position and redrawn with
 * showTopicXRef.
 */
package com.brivonix.ibibler3.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.brivonix.ibibler3.components.TopicXRefView
import com.brivonix.ibibler3.db.descriptors.BibleTopicRef

/**
 * The context and list are unwrapped with !!, so a null for either fails at construction.
 */
class BibleTopicRefItemAdapter(
    context: Context?,
    resource: Int,
    items: ArrayList<BibleTopicRef?>?,
) : ArrayAdapter<BibleTopicRef?>(context!!, resource, items!!) {


    var items: ArrayList<BibleTopicRef?>? = items

    class ViewHolder(var topicXRefItem: TopicXRefView) {
        var position = 0
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val bibleTopicRefItem = getItem(position)
        var convertView = convertView
        val holder: ViewHolder?
        if (convertView == null) {
            convertView = TopicXRefView(context)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else
            holder = convertView.tag as ViewHolder
        holder.position = position
        // The reference is assigned on every call so that a recycled view never keeps the
        // reference of the position it showed before.
        holder.topicXRefItem.topicXRefRow = bibleTopicRefItem
        holder.topicXRefItem.showTopicXRef()

        return convertView
    }

}
