/*
 * Holds a prophecy entry within a category: title, reference, date text, fulfillment and nullable
 * details, all read-only. Each instance also creates its own BibleMessianicProphecyItem in
 * options.
 */
package com.brivonix.ibibler3.db.descriptors

import com.brivonix.ibibler3.adapter.descriptors.BibleMessianicProphecyItem

class BibleMessianicProphecy(val idCategory: Int, val title : String,
                             val ref : String, val date : String,
                             val fulfillment : String, val details : String?
)
{
    val options = BibleMessianicProphecyItem()
}
