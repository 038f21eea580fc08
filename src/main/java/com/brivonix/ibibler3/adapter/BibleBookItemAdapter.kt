/*
 * Fills one row per BibleBook, inflating bible_book_item only when no recycled row is offered and
 * writing the book's shortName2 into lblBookname. A ViewHolder stored as the view tag travels with
 * each row, though it only records the row's current position.
 */
package com.brivonix.ibibler3.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.brivonix.ibibler3.R
import com.brivonix.ibibler3.db.descriptors.BibleBook

class BibleBookItemAdapter(ctx: Context?, resource: Int, items: java.util.ArrayList<BibleBook>?)
    : ArrayAdapter<BibleBook>(ctx!!, resource, items!!) {

    var items : java.util.ArrayList<BibleBook>? = items

    internal class ViewHolder {
        var position: Int = 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val rowItem : BibleBook? = getItem(position)
        var holder: ViewHolder
        val retval: View

        if (null == convertView)
        {
            val inflater = LayoutInflater.from(parent.context);
            retval = inflater.inflate(R.layout.bible_book_item, parent, false);

            holder = ViewHolder()

            retval.tag = holder
        }
        else {
            // Rows this adapter inflated always carry the ViewHolder tag set above, so the cast
            // holds for them.
            holder = convertView.tag as  ViewHolder
            retval = convertView
        }
        holder.position = position


        val lblBookname = retval.findViewById<TextView>(R.id.lblBookname)
        // Skips layouts without lblBookname; a null item sets the label text to null, which shows
        // as empty.
        if (null != lblBookname) {

            lblBookname.text = rowItem?.shortName2
        }

        return retval

    }
}
