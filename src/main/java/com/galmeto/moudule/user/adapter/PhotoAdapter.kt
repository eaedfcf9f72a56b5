/*
 * A user's photos in a horizontal list; an item under review (status "1") carries the review mark.
 * VideoAdapter shows video covers the same way.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.PhotoOrVideoBeen
import com.galmeto.moudule.user.R
import com.pince.imageloader.ImageLoader

open class PhotoAdapter : BaseQuickAdapter<PhotoOrVideoBeen, BaseViewHolder>(R.layout.item_user_media, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: PhotoOrVideoBeen) {
        ImageLoader.with(helper.itemView.context).url(imageOf(item)).into(helper.itemView.findViewById<ImageView>(R.id.ivMedia))
        helper.itemView.findViewById<View>(R.id.tvMediaAuditing).visibility = if (item.status == "1") View.VISIBLE else View.GONE
    }

    protected open fun imageOf(item: PhotoOrVideoBeen): String? = item.url
}
