/*
 * Holds one selection flag for a timeline item, false until set.
 */
package com.brivonix.ibibler3.adapter.descriptors

class BibleTimelineItem(var isSelected: Boolean = false)
