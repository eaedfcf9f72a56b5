package com.galmeto.imglist.video.common

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import com.fenrinor.player.video.LifecycleVideoView

/**
 * Pages a list one full item at a time. When a scroll settles, the snapped page is reported to
 * onPageSelected; a page leaving the list goes to onPageRelease. The first page attached to an
 * empty list is reported as position -1000, so the host plays its current page.
 */
class PagerLayoutManager(context: Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {

    private val snapHelper = PagerSnapHelper()
    private var reloadInterface: IreloadInterface? = null
    // sign of the last scroll step: > 0 towards the next page
    private var drift = 0

    private val childListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (childCount == 1) reloadInterface?.onPageSelected(-1000, false, view)
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            reloadInterface?.onPageRelease(drift >= 0, getPosition(view), view)
        }
    }

    fun setReloadInterface(player: LifecycleVideoView, l: IreloadInterface) {
        reloadInterface = l
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(childListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeOnChildAttachStateChangeListener(childListener)
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val view = snapHelper.findSnapView(this) ?: return
            val position = getPosition(view)
            reloadInterface?.onPageSelected(position, position == itemCount - 1, view)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    interface IreloadInterface {
        fun onPageSelected(position: Int, isBottom: Boolean, itemView: View?)
        fun onPageRelease(isNext: Boolean, position: Int, itemView: View?)
    }
}
