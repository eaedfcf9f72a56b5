/*
 * A picture handed to the photo viewer.
 */
package com.galmeto.base.bean;

public class ImgWatchWrap {
    private String thumbnail;
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
}
