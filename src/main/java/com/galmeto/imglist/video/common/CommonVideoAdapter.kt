/*
 * Binds PlayAble items to item_album_video rows that all drive one shared LifecycleVideoView from
 * the constructor. Each row's SmallVideoCtroller receives its item. Touches on the row go to a
 * GestureDetector: a single tap toggles pause and resume, and a double tap goes to
 * onItemDoubleTap. createCoverView runs once per created ViewHolder, not on every bind.
 */
package com.galmeto.imglist.video.common

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.bean.PlayAble
import com.galmeto.imglist.R
import com.galmeto.imglist.video.SmallVideoCtroller

open class CommonVideoAdapter<T : PlayAble>(private val videoPlayer: LifecycleVideoView) : VerticalAdapter<T>(R.layout.item_album_video) {

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return super.onCreateDefViewHolder(parent, viewType).apply {
            createCoverView(parent)?.let {
                itemView.findViewById<FrameLayout>(R.id.flCoverContent).addView(it)
                itemView.findViewById<FrameLayout>(R.id.flCoverContent).visibility = View.VISIBLE
            }
        }

    }

    override fun convert(helper: BaseViewHolder, item: T) {
        // indexOf returns the first match, so duplicate items log the same position.
        Log.d("SmallVideoCtroller", "position${data.indexOf(item)}")
        helper.itemView.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller).bindData(item)
        // A new detector and listener are created on each bind, so gestures always refer to the
        // row's current item. Returning true consumes every touch on the row.
        val gestureDetector = GestureDetector(this.mContext
                , MyOnGestureListener(helper, item))
        helper.itemView.setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            return@setOnTouchListener true
        }
    }

    open fun createCoverView(parent: ViewGroup?): View? {
        return null
    }

    inner class MyOnGestureListener(val holder: BaseViewHolder, val item: T) : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            return this@CommonVideoAdapter.onItemDoubleTap(holder, item)
        }

        /**
         * Fires only after the double-tap window passes, so a double tap does not also toggle
         * playback. When the player is neither playing nor paused, nothing happens.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if (videoPlayer.isPlaying) {
                videoPlayer.pause()
            } else {
                if (videoPlayer.isPaused) {
                    videoPlayer.resume()
                }
            }
            return true
        }
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public open fun onItemDoubleTap(holder: BaseViewHolder, item: T): Boolean {
        return false
    }
}
