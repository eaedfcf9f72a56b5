/*
 * Newest app version, answered when it is newer than the asking one.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class UpDataModel implements Serializable {
    private int versionCode;
    private String versionName;
    private String url;
    private String content;
    private boolean force;
    public int getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getUrl() { return url; }
    public String getContent() { return content; }
    public boolean isForce() { return force; }
}
