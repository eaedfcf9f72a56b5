package com.galmeto.moudule.user.adapter

import com.galmeto.base.bean.PhotoOrVideoBeen

// A user's videos, shown by their covers.
class VideoAdapter : PhotoAdapter() {

    override fun imageOf(item: PhotoOrVideoBeen): String? = item.cover
}
