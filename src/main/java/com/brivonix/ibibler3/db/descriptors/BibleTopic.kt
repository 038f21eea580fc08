/*
 * Holds a topic's integer id and name, both fixed at construction.
 */
package com.brivonix.ibibler3.db.descriptors

class BibleTopic(val idBibleTopic: Int,
                 val name: String
)
