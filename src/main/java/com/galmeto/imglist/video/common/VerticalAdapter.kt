/*
 * Makes the list appear endless: the item count is Int.MAX_VALUE, and each position wraps onto
 * data by modulo. With 3 items, position 7 shows item 1; with none there are no rows.
 */
package com.galmeto.imglist.video.common

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class VerticalAdapter<T>(res: Int) : BaseQuickAdapter<T, BaseViewHolder>(res, ArrayList<T>()) {

    public override fun getItem(position: Int): T? {
        return data.get(position % data.size)
    }

    public override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position % data.size)
    }

    override fun getItemCount(): Int {
        return if (data.isEmpty()) 0 else Int.MAX_VALUE
    }
}
