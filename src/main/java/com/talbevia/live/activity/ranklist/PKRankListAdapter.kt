/*
 * Binds each PK rank entry into the shared row layout. The name line carries the place and
 * nickname, and the info line carries the score. The avatar loads cropped to a circle, with a
 * fallback drawable for both loading and error.
 */
package com.talbevia.live.activity.ranklist

import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.PKRankModel
import com.pince.imageloader.ImageLoader
import com.talbevia.live.R

/** One row per ranked user: place, avatar, name and PK score. */
class PKRankListAdapter : BaseQuickAdapter<PKRankModel.ListBean, BaseViewHolder>(R.layout.item_talbevia_row, null) {

    override fun convert(helper: BaseViewHolder, item: PKRankModel.ListBean) {
        // The place is the entry's index in the adapter data plus one, so the first entry reads
        // "1. name". indexOf compares with equals and scans the list each time a row is bound.
        helper.getView<TextView>(R.id.tvRowName).text =
                "${data.indexOf(item) + 1}. ${item.nickname}"
        helper.getView<TextView>(R.id.tvRowInfo).text = item.num.toString()
        ImageLoader.with(mContext).url(item.avatar).placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small).transform(CircleCrop()).into(helper.getView(R.id.ivRowAvatar))
    }
}
