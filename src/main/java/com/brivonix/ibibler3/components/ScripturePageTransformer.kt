package com.brivonix.ibibler3.components

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Scale of a page one full position away from the centre.
 */
private const val MIN_SCALE = 0.75f
/**
 * Screen Slide Page Transformer, used by ViewPager
 *
 */
class ScripturePageTransformer: ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        view.apply {
            val pageWidth = width
            val pageHeight = height
            when {
                position < -1 -> { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    alpha = 0f
                }
                position <= 0 -> { // [-1,0]
                    // Use the default slide transition when moving to the left page
                    translationX = (pageWidth * -position) / 2
                    // Scale runs from 1 at position 0 to MIN_SCALE at -1. For example, -0.5 gives
                    // 0.875.
                    val scaleFactor = (MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position)))
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                    // This replaces the translationX set above. For example, width 1000, height
                    // 2000 and scale 0.875 give margins 62.5 and 125, so translationX = 62.5 -
                    // 62.5 = 0.
                    val horzMargin = pageWidth * (1 - scaleFactor) / 2
                    val vertMargin = pageHeight * (1 - scaleFactor) / 2
                    translationX = if (position < 0) {
                        horzMargin - vertMargin / 2
                    } else {
                        horzMargin + vertMargin / 2
                    }
                    alpha = 1f
                }
                // For example, position 0.25 gives alpha 0.75, translationX of -width/8 and scale
                // 0.9375.
                position <= 1 -> { // (0,1]
                    // Fade the page out.
                    alpha = 1 - position
                    // Counteract the default slide transition
                    translationX = (pageWidth * -position) / 2
                    // Scale the page down (between MIN_SCALE and 1)
                    val scaleFactor = (MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position)))
                    scaleX = scaleFactor
                    scaleY = scaleFactor
                }
                else -> { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    alpha = 0f
                }
            }
        }
    }
}
