/*
 * A live room: its anchor and whether it asks for a password.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

/**
 * Comes from live/first and live/list, and RoomStartCheckHelper reads one back from stored JSON;
 * being Serializable lets it travel with withSerializable to the viewer room.
 */
public class LiveModel implements Serializable {
    private int roomid;
    private int uid;
    private String nickname;
    private String avatar;
    private String title;
    private String cover;
    /**
     * True when the room asks for a password, which room/enter then takes as its pwd field.
     */
    private boolean secret;
    public int getRoomid() { return roomid; }
    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getTitle() { return title; }
    public String getCover() { return cover; }
    public boolean isSecret() { return secret; }
}
