/*
 * Launch-screen picture and the page it links to.
 */
package com.galmeto.base.bean;

public class BootImg {
    private String image = "";
    private String last_referer;
    private String href = "";
    private String title = "";
    public String getImage() { return image; }
    public String getLast_referer() { return last_referer; }
    public String getHref() { return href; }
    public String getTitle() { return title; }
}
