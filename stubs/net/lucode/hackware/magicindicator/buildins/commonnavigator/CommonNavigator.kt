/*
 * Stand-in for MagicIndicator's CommonNavigator: a scrollable row of the adapter's titles with its
 * indicator under them; it keeps the current title at scrollPivotX of its width.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context) : FrameLayout(context), IPagerNavigator {
    var scrollPivotX = 0.5f
    /**
     * Read only when attached to a MagicIndicator; a later adapter is not picked up here, unlike
     * the library, which rebuilds the tabs.
     */
    var adapter: CommonNavigatorAdapter? = null

    private val scrollView = HorizontalScrollView(context)
    private val titleContainer = LinearLayout(context)
    private var indicator: IPagerIndicator? = null
    private var titles = emptyList<IPagerTitleView>()
    private var position = 0
    private var offset = 0f

    override fun onAttachToMagicIndicator() {
        val adapter = adapter ?: return
        val box = FrameLayout(context)
        indicator = adapter.getIndicator(context).also { box.addView(it as View, LayoutParams(MATCH_PARENT, MATCH_PARENT)) }
        titles = (0 until adapter.getCount()).map { adapter.getTitleView(context, it) }
        titles.forEach { titleContainer.addView(it as View, LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT)) }
        box.addView(titleContainer, LayoutParams(WRAP_CONTENT, MATCH_PARENT))
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.addView(box, LayoutParams(WRAP_CONTENT, MATCH_PARENT))
        removeAllViews()
        addView(scrollView, LayoutParams(MATCH_PARENT, MATCH_PARENT))
        onPageSelected(0)
        onPageScrolled(0, 0f, 0)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        indicator?.onPositionDataProvide(titles.map { (it as View).run { Rect(this.left, this.top, this.right, this.bottom) } })
        onPageScrolled(position, offset, 0)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        // The title being left fades out as the next one comes in; the others stay left.
        titles.forEachIndexed { i, title ->
            when (i) {
                // leftToRight is always true here; the library works it out from which way the
                // pager is moving.
                position -> title.onLeave(i, titles.size, positionOffset, true)
                position + 1 -> title.onEnter(i, titles.size, positionOffset, true)
                else -> title.onLeave(i, titles.size, 1f, true)
            }
        }
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        val current = titles.getOrNull(position) as View? ?: return
        val next = titles.getOrNull(position + 1) as View? ?: current
        val center = (current.left + current.right) / 2f + ((next.left + next.right) / 2f - (current.left + current.right) / 2f) * positionOffset
        scrollView.scrollTo((center - width * scrollPivotX).toInt(), 0)
    }

    override fun onPageSelected(position: Int) {
        titles.forEachIndexed { i, title ->
            if (i == position) title.onSelected(i, titles.size) else title.onDeselected(i, titles.size)
        }
    }
}
