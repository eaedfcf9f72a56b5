/*
 * Another user as seen by the current one.
 */
package com.galmeto.base.bean;

public class UinfoModelWrap {
    private int uid;
    private String nickname;
    private String avatar;
    private boolean myconcern;
    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public boolean isMyconcern() { return myconcern; }
}
