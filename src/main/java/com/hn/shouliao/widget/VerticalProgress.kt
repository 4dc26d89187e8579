/*
 * Draws a vertical progress bar: a rounded background with a rounded fill rising from its bottom
 * in proportion to progress, plus the percentage in white. The constructor reads styled attributes
 * and builds one Paint and two rectangles. onMeasure reports the background's size, and onDraw
 * recolours the shared Paint before each shape, so draw order decides each colour.
 */
package com.hn.shouliao.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.hn.shouliao.R

class VerticalProgress : View {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Attributes are read by position in the styleable array, with the given defaults;
        // dimension defaults are raw pixels.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerticalProgress)
        progressHeight = typedArray.getDimension(3, 100f)
        progressWidth = typedArray.getDimension(4, 10f)
        rounded = typedArray.getDimension(5, 10f)
        textSize = typedArray.getDimension(7, 16f)
        colorInt = typedArray.getColor(1, resources.getColor(R.color.black))
        backgroundColor =
            typedArray.getColor(0, resources.getColor(R.color.black))
        progress = typedArray.getInt(2, 0)
        textLocation = typedArray.getInt(6, 1)
        paint = Paint()
        paint!!.color = colorInt
        // Both rectangles are sized once here; the background is 2 px larger than the fill, which
        // is inset by 2.5.
        rectBac = RectF(0f, 0f, progressWidth + 2, progressHeight + 2)
        rect = RectF(2.5f, 2.5f, progressWidth, progressHeight)
    }

    /**
     * Property initializers run before the secondary constructor body, so the values assigned
     * there are kept.
     */
    var progressHeight = 0f
    var progressWidth = 0f
    var rounded = 0f
    var textSize = 0f
    var colorInt = 0
    private var backgroundColor = 0
    var progress = 0
    var textLocation = 1
    var paint: Paint? = null
    var rectBac: RectF? = null
    var rect: RectF? = null

    fun getBackground_2(): Int {
        return backgroundColor
    }

    fun setBackground(background: Int) {
        backgroundColor = background
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored; with default attributes the view is 12 by 102 px.
        setMeasuredDimension(rectBac!!.right.toInt(), rectBac!!.bottom.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint!!.textSize = textSize
        val fontMetricsInt = paint!!.fontMetricsInt
        val target = Rect()
        paint!!.getTextBounds(progress.toString() + "%", 0, (progress.toString() + "%").length, target)
        val view_text_hight = fontMetricsInt.bottom - fontMetricsInt.top
        val view_text_width = target.right - target.left
        // With bottom 100 and progress 40, the top is 100 - 1 * 40 = 60, then 63 after the shift;
        // the bottom stays fixed, so the fill grows upward.
        val top_progress: Float = rect!!.bottom - rect!!.bottom / 100f * progress
        rect!!.top = top_progress + 3
        paint!!.color = backgroundColor
        canvas.drawRoundRect(rectBac!!, rounded, rounded, paint!!)
        paint!!.color = colorInt
        canvas.drawRoundRect(rect!!, rounded, rounded, paint!!)
        // Text is centred horizontally by its measured width; a textLocation other than 1, 2 or 3
        // draws no text.
        paint!!.color = resources.getColor(R.color.white)
        // 1: text at the top, 2: centred, 3: near the bottom
        when (textLocation) {
            3 -> canvas.drawText(
                "$progress%",
                width / 2f - view_text_width / 2,
                rect!!.bottom - 10f - view_text_hight,
                paint!!
            )
            1 -> canvas.drawText("$progress%", width / 2f - view_text_width / 2, 10f + view_text_hight, paint!!)
            2 -> canvas.drawText(
                "$progress%",
                width / 2f - view_text_width / 2,
                rect!!.bottom / 2f + view_text_hight / 2,
                paint!!
            )
        }
    }
}
