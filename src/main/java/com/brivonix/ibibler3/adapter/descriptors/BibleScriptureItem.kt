/*
 * Holds per-row display flags, all false by default, and an integer mode that starts at zero.
 */
package com.brivonix.ibibler3.adapter.descriptors

class BibleScriptureItem(var isShowingOptions: Boolean = false, var mode: Int = 0, var isShowingReferences: Boolean = false, var isShowingCommentSources: Boolean = false, var isSelected: Boolean = false, var isShowingSearchHeader: Boolean = false)
