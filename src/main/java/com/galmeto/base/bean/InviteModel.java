/*
 * An invitation into a guild (family).
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * Returned by guild/invite, and GuildInviteMessage writes one as JSON into a chat's custom
 * element; Gson reads and writes it by these field names.
 */
public class InviteModel implements Serializable {
    private int id;
    private int fid;
    private String name;
    private int uid;
    private int tuid;
    public int getId() { return id; }
    public int getFid() { return fid; }
    public String getName() { return name; }
    public int getUid() { return uid; }
    public int getTuid() { return tuid; }
}
