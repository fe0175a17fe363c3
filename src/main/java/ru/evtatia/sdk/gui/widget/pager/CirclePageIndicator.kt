/*
 * Draws one dot per page of a ViewPager2 and fills the current page's dot. setViewPager reads the
 * page count and current item and registers a callback; the callback only updates the current page
 * and redraws, so the count stays what it was when the pager was attached. onMeasure and onDraw
 * use the same diameter, gap and padding, so the drawn dots fit the measured size.
 */
package ru.evtatia.sdk.gui.widget.pager

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import ru.evtatia.sdk.gui.gui.R

/**
 * A row of dots, one per page of a ViewPager2, the current page's filled.
 */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * The dot diameter is twice the space dimension, and the gap between dots is set equal to it.
     */
    private val diameter = resources.getDimensionPixelSize(R.dimen.ym_space2XS) * 2
    private val gap = diameter
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var pageCount = 0
    private var currentPage = 0
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPage = position
            invalidate()
        }
    }
    private var viewPager: ViewPager2? = null

    fun setViewPager(pager: ViewPager2) {
        // Takes the callback off any earlier pager first, so that pager's page changes no longer
        // move the dots.
        viewPager?.unregisterOnPageChangeCallback(callback)
        viewPager = pager
        pageCount = pager.adapter?.itemCount ?: 0
        currentPage = pager.currentItem
        pager.registerOnPageChangeCallback(callback)
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 3 pages with an 8 px diameter give 3*8 + 2*8 = 40 px plus horizontal padding;
        // with no pages the width is zero, but the height still fits one dot.
        val width = if (pageCount == 0) 0 else pageCount * diameter + (pageCount - 1) * gap
        setMeasuredDimension(resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(diameter + paddingTop + paddingBottom, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val radius = diameter / 2f
        for (page in 0 until pageCount) {
            paint.color = ContextCompat.getColor(context, if (page == currentPage) R.color.color_type_inverse else R.color.color_indicator_inactive)
            // Each dot's centre steps by diameter + gap; with an 8 px diameter the centres sit at
            // paddingLeft + 4, + 20 and + 36.
            canvas.drawCircle(paddingLeft + radius + page * (diameter + gap), paddingTop + radius, radius, paint)
        }
    }
}
