/*
 * Links a topic id to an xRef string, with optional details, an orderIndex and its own
 * BibleTopicRefItem options object.
 */
package com.brivonix.ibibler3.db.descriptors

import com.brivonix.ibibler3.adapter.descriptors.BibleTopicRefItem

class BibleTopicRef(val idBibleTopicRef: Int,
                    val idBibleTopic: Int,
                    val xRef: String,
                    val details: String? = null,
                    val orderIndex: Int
) {

    val options = BibleTopicRefItem()

}
