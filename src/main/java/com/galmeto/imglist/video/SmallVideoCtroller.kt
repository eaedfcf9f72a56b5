package com.galmeto.imglist.video

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.fenrinor.player.PlayerStatusListener
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.bean.PlayAble
import com.galmeto.imglist.R

/**
 * A row's overlay: the item's cover until its video plays, and a pause mark while it is paused.
 * Follows the shared player's state between bindPlayer and detach.
 */
class SmallVideoCtroller(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), PlayerStatusListener {

    private val cover = ImageView(context)
    private val pauseMark = ImageView(context)
    private var player: LifecycleVideoView? = null

    init {
        cover.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pauseMark.setImageResource(R.drawable.video_pause_mark)
        pauseMark.visibility = View.GONE
        addView(pauseMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun bindData(item: PlayAble) {
        Glide.with(this).load(item.videoCover).into(cover)
    }

    fun bindPlayer(player: LifecycleVideoView) {
        this.player = player
        player.setStatusListener(this, true)
    }

    fun detach() {
        player?.setStatusListener(this, false)
        player = null
        onPlayStateChanged(-1)
    }

    override fun onPlayStateChanged(state: Int) {
        cover.visibility = if (state == 4 || state == 3 || state == 8) View.INVISIBLE else View.VISIBLE
        pauseMark.visibility = if (state == 3) View.VISIBLE else View.GONE
    }

    override fun onPlayerEvent(event: Int) {}
}
