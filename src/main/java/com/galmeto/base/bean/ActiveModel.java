/*
 * An event popup: title, picture and page address.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class ActiveModel implements Serializable {
    private String title;
    private String image;
    private String href;
    public String getTitle() { return title; }
    public String getImage() { return image; }
    public String getHref() { return href; }
}
