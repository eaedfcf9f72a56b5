/*
 * Hosts a vertically paged video list that plays one item at a time through one shared
 * LifecycleVideoView. initView adds an optional cover, calls loadData, connects the RecyclerView
 * to a PagerLayoutManager, then calls onAfterInit. When the layout manager reports a new page,
 * selectPage unbinds the previous row's SmallVideoCtroller, binds the new row's controller to the
 * shared player, and starts that item's playUrl. Subclasses supply the adapter, its data and the
 * starting position.
 */
package com.galmeto.imglist.video.common

import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fenrinor.player.video.LifecycleVideoView
import com.galmeto.base.SimpleBaseActivity
import com.galmeto.imglist.R
import com.galmeto.imglist.video.SmallVideoCtroller

abstract class AbsVideoListActivity : SimpleBaseActivity() {


    private val videoPlayerLazy = lazy {
        // Inflated against flCoverContent only for layout parameters. Because attachToRoot is
        // false, the view is not added to it here.
        val videoView = this.layoutInflater.inflate(R.layout.video_view, findViewCached(R.id.flCoverContent) as FrameLayout?, false) as LifecycleVideoView
        this.lifecycle.addObserver(videoView)
        return@lazy videoView
    }

    private val layoutManagerLazy = lazy {
        val layoutManager = PagerLayoutManager(this, OrientationHelper.VERTICAL)
        // Building the layout manager reads videoPlayer, so it also creates the shared player.
        layoutManager.setReloadInterface(videoPlayer, object : PagerLayoutManager.IreloadInterface {
            // A selection of the page that is already current is ignored, so settling back on the
            // same page does not restart playback.
            override fun onPageSelected(position: Int, isBottom: Boolean, itemView: View?) {
                // -1000 asks to reload the page that is already selected
                if (position == -1000 ){
                    selectPage(currentPosition,itemView)
                }else if (position != currentPosition) {
                    selectPage(position, itemView);
                }
            }

            override fun onPageRelease(isNext: Boolean, position: Int, itemView: View?) {

            }
        })
        return@lazy layoutManager
    }
    protected val videoPlayer
        get() = videoPlayerLazy.value
    protected val pagerLayoutManager
        get() = layoutManagerLazy.value
    private var viewCache: HashMap<Int, View>? = null
    /**
     * 初始化完成后调用
     */
    open fun onAfterInit() {

    }

    /**
     * Final, so the order holds: data loads before the adapter is attached, and onAfterInit sees a
     * fully set-up list.
     */
    final override fun initView(contentView: View?) {
        super.initView(contentView)
        createCoverView(findViewCached(R.id.flCoverContent) as FrameLayout?)?.let {
            (findViewCached(R.id.flCoverContent) as FrameLayout).addView(it)
            (findViewCached(R.id.flCoverContent) as FrameLayout).visibility = View.VISIBLE
        }
        loadData()
        setupRecyclerView()
        onAfterInit()
    }

    private fun setupRecyclerView() {
        (findViewCached(R.id.rvVideoList) as RecyclerView).run {
            layoutManager = pagerLayoutManager
            animation = null
            adapter = getVideoAdapter()
        }
        (findViewCached(R.id.rvVideoList) as RecyclerView).scrollToPosition(getInitialPosition())
        pagerLayoutManager.scrollToPositionWithOffset(getInitialPosition(), 0)
        // onPageSelected skips the current position, so a later selection event for the initial
        // page starts playback only when it arrives as -1000.
        currentPosition = getInitialPosition()
    }

    abstract fun getVideoAdapter(): CommonVideoAdapter<*>

    abstract fun getInitialPosition(): Int

    abstract fun loadData()

    override fun setViewData(savedInstanceState: Bundle?) {
    }


    open fun createCoverView(parent: ViewGroup?): View? {
        return null
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_common_list
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }


    /**
     * Only non-null results are cached, so a missing id is searched again on every call. Call
     * clearViewCache if views are replaced.
     */
    open fun findViewCached(id: Int): View? {
        val vc = viewCache ?: HashMap()
        viewCache = vc

        val rv = vc[id]
        if (rv != null) {
            return rv
        }
        val nv = findViewById<View>(id)
        if (nv != null) {
            vc[id] = nv
        }

        return nv
    }


    open fun clearViewCache() {
        viewCache?.clear()
    }

    private var currentController: SmallVideoCtroller? = null

    private var currentPosition = 0


    /**
     * For example, moving to page 3 detaches and unbinds the old controller, binds the controller
     * found in the new itemView, and plays getItem(3).playUrl. If itemView is null or has no
     * controller, currentController becomes null and nothing plays.
     */
    open fun selectPage(position: Int, itemView: View?) {
        currentPosition = position
        currentController?.detach()
        currentController?.let {
            videoPlayer.bindController(it, false)
        }
        currentController = itemView?.findViewById<SmallVideoCtroller>(R.id.smallVideoCtroller)
        currentController?.let {
            videoPlayer.bindController(it, true)
            it.bindPlayer(videoPlayer)
            val playUrl: Uri = getVideoAdapter().getItem(position)!!.playUrl
            videoPlayer.setUp(playUrl, null, false)
            videoPlayer.startPlay()
        }
    }

}
