/*
 * Reply of entering a live room: the room and how many are in it.
 */
package com.galmeto.base.bean;

import java.io.Serializable;

public class EnterRoomModel implements Serializable {
    private int roomid;
    private int online;
    public int getRoomid() { return roomid; }
    public int getOnline() { return online; }
}
