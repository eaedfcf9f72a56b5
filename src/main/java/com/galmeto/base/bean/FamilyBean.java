/*
 * A member of an agent's family.
 */
package com.galmeto.base.bean;

/**
 * Gson fills a list of these from the guild/family reply, with the field names as the JSON keys;
 * nothing sets them afterwards.
 */
public class FamilyBean {
    private int uid;
    private String nickname;
    private String avatar;
    private boolean is_live;
    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public boolean isIs_live() { return is_live; }
}
