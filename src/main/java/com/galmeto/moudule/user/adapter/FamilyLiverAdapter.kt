/*
 * The anchors of an agent's family on the home page: avatar, with the living mark on those live.
 */
package com.galmeto.moudule.user.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.FamilyBean
import com.galmeto.moudule.user.R
import com.pince.imageloader.ImageLoader

class FamilyLiverAdapter : BaseQuickAdapter<FamilyBean, BaseViewHolder>(R.layout.item_family_liver, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: FamilyBean) {
        ImageLoader.with(helper.itemView.context).url(item.avatar).placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small).into(helper.itemView.findViewById<ImageView>(R.id.ivLiverAvatar))
        helper.itemView.findViewById<View>(R.id.tvLiverLiving).visibility = if (item.isIs_live) View.VISIBLE else View.GONE
    }
}
