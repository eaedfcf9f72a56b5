/*
 * Reply of sign-in and auto sign-in: the uid, its token and the switches the main screen reads.
 */
package com.galmeto.base.bean;

public class LoginModel {
    private int uid;
    private String token;
    private String nickname;
    private String room_show_newshell;
    private boolean isluckydraw;
    private boolean newX;
    private boolean newAnchorTJ;
    private boolean openAdolescent;
    public int getUid() { return uid; }
    public void setUid(int uid) { this.uid = uid; }
    public String getToken() { return token; }
    public String getNickname() { return nickname; }
    public String getRoom_show_newshell() { return room_show_newshell; }
    public boolean isIsluckydraw() { return isluckydraw; }
    public boolean isNewX() { return newX; }
    public boolean isNewAnchorTJ() { return newAnchorTJ; }
    public boolean isOpenAdolescent() { return openAdolescent; }
}
