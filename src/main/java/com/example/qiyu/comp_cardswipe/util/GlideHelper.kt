package com.example.qiyu.comp_cardswipe.util

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object GlideHelper {
    /**
     * Loads url into iv, centre-cropped with corners rounded by radius dp.
     */
    @JvmStatic
    fun a(iv: ImageView, url: String?, radius: Int) {
        val px = (radius * iv.resources.displayMetrics.density).toInt()
        Glide.with(iv).load(url).transform(CenterCrop(), RoundedCorners(px)).into(iv)
    }
}
