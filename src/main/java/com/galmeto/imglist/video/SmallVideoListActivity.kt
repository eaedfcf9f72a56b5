package com.galmeto.imglist.video

import com.alibaba.android.arouter.facade.annotation.Route
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.imglist.video.common.AbsVideoListActivity
import com.galmeto.imglist.video.common.CommonVideoAdapter

/**
 * The videos handed over as "video_lists", shown from "position" on.
 */
@Route(path = "/VideoWatch/SmallVideoList")
class SmallVideoListActivity : AbsVideoListActivity() {

    private val adapter by lazy { CommonVideoAdapter<PhotoOrVideoBeen>(videoPlayer) }

    override fun getVideoAdapter(): CommonVideoAdapter<*> = adapter

    override fun getInitialPosition(): Int = intent.getIntExtra("position", 0)

    override fun loadData() {
        adapter.addData(intent.getParcelableArrayListExtra<PhotoOrVideoBeen>("video_lists")!!)
    }
}
