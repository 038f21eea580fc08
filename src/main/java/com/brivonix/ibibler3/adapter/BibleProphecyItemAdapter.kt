/*
 * Supplies list rows for messianic prophecy entries. Each row is a ProphecyView that is reused
 * through a ViewHolder kept in the view's tag, given the item at its position and then told to
 * redraw with showProphecy.
 */
package com.brivonix.ibibler3.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import com.brivonix.ibibler3.components.ProphecyView
import com.brivonix.ibibler3.db.descriptors.BibleMessianicProphecy

/**
 * The nullable context and items are forced non-null with !!, so passing null for either throws
 * when the adapter is constructed.
 */
class BibleProphecyItemAdapter(
    context: Context?,
    resource: Int,
    items: ArrayList<BibleMessianicProphecy?>?,
) : ArrayAdapter<BibleMessianicProphecy?>(context!!, resource, items!!) {


    var items: ArrayList<BibleMessianicProphecy?>? = items

    class ViewHolder(var prophecyItem: ProphecyView) {
        var position = 0
    }
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val bibleProphecyItem = getItem(position)
        var convertView = convertView
        val holder: ViewHolder?
        if (convertView == null) {
            convertView = ProphecyView(context)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else
            holder = convertView.tag as ViewHolder
        holder.position = position
        // The row is assigned on every call, not only when the view is created, so a recycled view
        // does not keep an earlier position's prophecy.
        holder.prophecyItem.prophecyRow = bibleProphecyItem
        holder.prophecyItem.showProphecy()

        return convertView
    }

}
