/*
 * Stand-in for MagicIndicator's LinePagerIndicator: a line at the bottom that slides between the
 * titles with the pager; MODE_EXACTLY gives it lineWidth, otherwise it spans the title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mode = MODE_MATCH_EDGE
    private var lineWidth = 0f
    private var lineHeight = 3 * resources.displayMetrics.density
    private var colors = listOf<Int>()
    private var titles = listOf<Rect>()
    private var position = 0
    private var offset = 0f

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun setLineWidth(lineWidth: Float) {
        this.lineWidth = lineWidth
    }

    fun setLineHeight(lineHeight: Float) {
        this.lineHeight = lineHeight
    }

    /** One colour per title, repeated when fewer. */
    fun setColors(vararg colors: Int) {
        this.colors = colors.toList()
    }

    override fun onPositionDataProvide(titles: List<Rect>) {
        this.titles = titles
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val current = titles.getOrNull(position) ?: return
        val next = titles.getOrNull(position + 1) ?: current
        val left = current.left + (next.left - current.left) * offset
        val right = current.right + (next.right - current.right) * offset
        val half = if (mode == MODE_EXACTLY) lineWidth / 2 else (right - left) / 2
        val center = (left + right) / 2
        // The colour jumps from one to the next when the page changes; the library blends the two
        // colours with the scroll offset.
        if (colors.isNotEmpty()) paint.color = colors[position % colors.size]
        canvas.drawRect(center - half, height - lineHeight, center + half, height.toFloat(), paint)
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_EXACTLY = 2
    }
}
