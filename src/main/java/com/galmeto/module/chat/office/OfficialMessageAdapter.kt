/*
 * Fills each official notice row with its time, title and body, and makes the card a clickable
 * child of the row.
 */
package com.galmeto.module.chat.office

import android.text.format.DateFormat
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.OfficialMsgBean
import com.galmeto.module.chat.R

/** Official notice rows: time above a card (contentView) that reports taps to the list. */
class OfficialMessageAdapter : BaseQuickAdapter<OfficialMsgBean, BaseViewHolder>(R.layout.chat_official_message_item, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: OfficialMsgBean) {
        // Minute precision on a 24-hour clock; no seconds are shown.
        helper.getView<TextView>(R.id.officialTime).text = DateFormat.format("yyyy-MM-dd HH:mm", item.time)
        helper.getView<TextView>(R.id.officialTitle).text = item.title
        helper.getView<TextView>(R.id.officialContent).text = item.content
        // Taps on the card arrive through the adapter's item-child click listener with the row
        // position, not through the row's item click.
        helper.addOnClickListener(R.id.contentView)
    }
}
