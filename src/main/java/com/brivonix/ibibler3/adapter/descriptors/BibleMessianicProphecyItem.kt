/*
 * Holds one selection flag for a prophecy item, false by default.
 */
package com.brivonix.ibibler3.adapter.descriptors

class BibleMessianicProphecyItem(var isSelected: Boolean = false)
