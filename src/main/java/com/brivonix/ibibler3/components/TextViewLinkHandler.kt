/*
 * Reports a tapped URLSpan through onLinkClick when the finger lifts, instead of letting the span
 * act itself; every other touch action keeps the default LinkMovementMethod handling.
 */
package com.brivonix.ibibler3.components

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Movement method that hands a tapped link's URL to onLinkClick instead of opening it
 */
abstract class TextViewLinkHandler : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)

        // Touch coordinates are relative to the view, so removing padding and adding scroll gives
        // layout coordinates, e.g. y 50 with top padding 10 and scrollY 100 becomes 140.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout ?: return false
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val links = buffer.getSpans(offset, offset, URLSpan::class.java)
        if (links.isNotEmpty()) onLinkClick(links[0].url)
        // Returns true even when no link was hit, so the superclass never handles the finger lift,
        // and the span's own onClick is not run from here.
        return true
    }

    abstract fun onLinkClick(url: String)
}
