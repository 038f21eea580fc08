/*
 * Holds a dated entry from a source with a type, nullable links, and defaults for date and label.
 */
package com.brivonix.ibibler3.db.descriptors

import com.brivonix.ibibler3.adapter.descriptors.BibleTimelineItem

class BibleDate(var source: String, var date: Long = 0, var label: String = "", var dateType: String, var links: String?)
{

    /**
     * Both reference lists stay null until a caller assigns them, so readers must handle null.
     */
    var biblicalRefs : ArrayList<BibleDateBiblicalRef>? = null
    var historicalRefs : ArrayList<BibleDateHistoricalRef>? = null

    /**
     * Each BibleDate creates its own BibleTimelineItem when constructed.
     */
    val options = BibleTimelineItem()


}
