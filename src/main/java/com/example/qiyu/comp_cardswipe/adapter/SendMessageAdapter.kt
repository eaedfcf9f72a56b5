/*
 * Binds chat rows of three kinds to three layouts: each bean's item type selects message_top,
 * message_left or message_right through the mapping registered in the constructor, and convert
 * then fills that layout. Top rows show only the send time; left and right rows show the message
 * text and run the same image chain on anchorImg into img_anchor.
 */
package com.example.qiyu.comp_cardswipe.adapter

import android.content.Context
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.qiyu.comp_cardswipe.R
import com.example.qiyu.comp_cardswipe.bean.SendMessageBean
import com.pince.imageloader.ImageLoader

class SendMessageAdapter : BaseMultiItemQuickAdapter<SendMessageBean,BaseViewHolder>{
    var context: Context?=null
    constructor(data: List<SendMessageBean>?, conText: Context) : super(data) {
        context = conText
        addItemType(TYPE_TOP,R.layout.message_top);
        addItemType(TYPE_LEFT,R.layout.message_left);
        addItemType(TYPE_RIGHT,R.layout.message_right);
    }

    /**
     * A null item does not stop binding: the safe calls pass null text and a null image source.
     */
    override fun convert(helper: BaseViewHolder?, item: SendMessageBean?) {
        if (helper == null) return
        when(helper.itemViewType){
            TYPE_TOP->{
                (helper.getView(R.id.tv_sendtime) as TextView)?.text=item?.sendTime
            }
            TYPE_LEFT->{
                (helper.getView(R.id.tv_leftmessage) as TextView)?.setText(item?.content);
                ImageLoader.with(context).url(item?.anchorImg).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(helper.getView(R.id.img_anchor))
            }
            TYPE_RIGHT->{
                (helper.getView(R.id.tv_rightmessage) as TextView)?.setText(item?.content);
                ImageLoader.with(context).url(item?.anchorImg).placeholder(R.drawable.default_circle_small).error(R.drawable.default_circle_small).into(helper.getView(R.id.img_anchor))
            }
        }
    }
    companion object {
        const val TYPE_TOP=0
        const val TYPE_LEFT=1
        const val TYPE_RIGHT=2
    }
}
