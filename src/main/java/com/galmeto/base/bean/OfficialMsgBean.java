/*
 * One official notice.
 */
package com.galmeto.base.bean;

/**
 * Gson fills one of these for each item of the page that official/list returns for a uid and page
 * number; nothing here changes the fields.
 */
public class OfficialMsgBean {
    private int id;
    private String title;
    private String content;
    private String href;
    private long time;
    public int getId() { return id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getHref() { return href; }
    public long getTime() { return time; }
}
