package com.example.qiyu.comp_cardswipe.manager

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MotionEvent
import android.view.ViewGroup

/**
 * Lays the cards out as a stack: adapter position 0 is the top card and the last child. A card L
 * levels below the top rests at scale 1 - 0.15L, shifted L/10 of its width and L/140 of its
 * height (the poses CardItemTouchHelperCallback moves them through); the deepest card shares the
 * level above it. Only the top card starts a swipe, when swipeItem allows it.
 */
class CardLayoutManager(private val recyclerView: RecyclerView, private val itemTouchHelper: ItemTouchHelper) : RecyclerView.LayoutManager() {

    var swipeItem: SwipeItem? = null

    interface SwipeItem {
        fun canSwipe(): Boolean
    }

    override fun generateDefaultLayoutParams() =
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        for (position in minOf(itemCount, MAX_SHOWN) - 1 downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view)
            val h = getDecoratedMeasuredHeight(view)
            val left = (width - w) / 2
            val top = (height - h) / 2
            layoutDecorated(view, left, top, left + w, top + h)
            // A card left faded by a finished like or unlike animation is shown again when laid out
            // anew; one still running ends by itself (clearing it would end it inside this layout).
            if (view.animation?.hasEnded() == true) view.clearAnimation()
            val level = minOf(position, MAX_LEVEL)
            view.scaleX = 1 - SCALE * level
            view.scaleY = 1 - SCALE * level
            view.translationX = level * view.measuredWidth / 10f
            view.translationY = level * view.measuredHeight / 140f
            if (position == 0) {
                view.setOnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN && swipeItem?.canSwipe() != false) {
                        itemTouchHelper.startSwipe(recyclerView.getChildViewHolder(v))
                    }
                    false
                }
            } else {
                view.setOnTouchListener(null)
            }
        }
    }

    companion object {
        private const val MAX_SHOWN = 4
        private const val MAX_LEVEL = 2
        private const val SCALE = 0.15f
    }
}
