/*
 * A chat entry with content, an anchor image and a send time. Its whichItem value doubles as the
 * MultiItemEntity item type, so a multi-type adapter chooses each row's layout from it.
 */
package com.example.qiyu.comp_cardswipe.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SendMessageBean implements MultiItemEntity {
    private String anchorImg;
    private String content;
    private int whichItem;
    private String sendTime;

    public SendMessageBean(int whichItem, String content, String anchorImg) {
        this.whichItem = whichItem;
        this.content = content;
        this.anchorImg = anchorImg;
    }

    public String getAnchorImg() {
        return anchorImg;
    }

    public String getContent() {
        return content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getWhichItem() {
        return whichItem;
    }

    public void setAnchorImg(String anchorImg) {
        this.anchorImg = anchorImg;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setWhichItem(int whichItem) {
        this.whichItem = whichItem;
    }

    /**
     * Returns the same value as getWhichItem, so calling setWhichItem changes the layout chosen on
     * the row's next bind.
     */
    @Override
    public int getItemType() {
        return whichItem;
    }
}
