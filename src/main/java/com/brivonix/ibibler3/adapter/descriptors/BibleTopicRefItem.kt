/*
 * Holds one selection flag for a topic reference item, false by default.
 */
package com.brivonix.ibibler3.adapter.descriptors

class BibleTopicRefItem(var isSelected: Boolean = false)
