package com.brivonix.ibibler3.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton

/** Stand-in art: the app's icons are not in this repository, so an icon button shows its plain
 *  shape (android:src) with its word (android:text) written on it, outlined to read on any colour.
 */
class IconView(context: Context, attrs: AttributeSet?) : AppCompatImageButton(context, attrs, 0) {

    private val word: String

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }

    init {
        // Reads android:text from the layout. A missing attribute leaves the word empty.
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        word = a.getString(0) ?: ""
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        //a quarter of the height, smaller where the word is wider than the icon
        paint.textSize = height / 4f
        // Scales the size by width over measured width so a wide word just fits. For example,
        // 120px wide and 160px measured at 25px gives 18.75px.
        paint.textSize = minOf(paint.textSize, paint.textSize * width / paint.measureText(word))
        // Ascent is negative, so this baseline puts the middle of the glyph box at the middle of
        // the view.
        val y = (height - paint.ascent() - paint.descent()) / 2

        // The black outline is drawn first and the white fill over it, so the stroke shows only as
        // a rim.
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = paint.textSize / 5
        paint.color = Color.BLACK
        canvas.drawText(word, width / 2f, y, paint)

        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        canvas.drawText(word, width / 2f, y, paint)
    }
}
