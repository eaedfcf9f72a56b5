/*
 * A web page to open: address, title and the user it concerns.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class WebTransportModel implements Serializable {
    private String url;
    private String title;
    private String auid;
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuid() { return auid; }
    public void setAuid(String auid) { this.auid = auid; }
}
