/*
 * A user's home page as another user (or the owner) sees it.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * Reply of user/home, asked with the page owner's uid and the viewer's myuid, so flags such as
 * myconcern describe the viewer's relation to the owner.
 */
public class UserHomePageModel {
    private int uid;
    private String nickname;
    private String avatar;
    private String sign;
    private boolean is_organize_auth;
    private boolean is_agent;
    private boolean isAnchor;
    private boolean isLive;
    private boolean is_check;
    private boolean myconcern;
    /**
     * Reuses LiveModel; Gson leaves it null when the reply has no such object.
     */
    private LiveModel onLiving;
    private String familyname;
    /**
     * Each investor entry carries only a uid and an avatar.
     */
    private List<InvesterBean> invester;
    private int fans;
    private int concern;
    private int level;
    /**
     * A string while level is an int, following the types in the reply.
     */
    private String vip_level;
    /**
     * Photos and videos share PhotoOrVideoBeen, which is Parcelable so these lists can be handed
     * on to the album and video screens.
     */
    private List<PhotoOrVideoBeen> photo;
    private List<PhotoOrVideoBeen> video;
    public int getUid() { return uid; }
    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public String getSign() { return sign; }
    public boolean isIs_organize_auth() { return is_organize_auth; }
    public boolean isIs_agent() { return is_agent; }
    /**
     * The getters put "is" before the boolean field names as they stand, giving isIsAnchor and
     * isIsLive.
     */
    public boolean isIsAnchor() { return isAnchor; }
    public boolean isIsLive() { return isLive; }
    public boolean isIs_check() { return is_check; }
    public boolean isMyconcern() { return myconcern; }
    /**
     * The only setter: a caller can flip the follow flag after a follow reply without fetching the
     * page again.
     */
    public void setMyconcern(boolean myconcern) { this.myconcern = myconcern; }
    public LiveModel getOnLiving() { return onLiving; }
    public String getFamilyname() { return familyname; }
    public List<InvesterBean> getInvester() { return invester; }
    public int getFans() { return fans; }
    public int getConcern() { return concern; }
    public int getLevel() { return level; }
    public String getVip_level() { return vip_level; }
    public List<PhotoOrVideoBeen> getPhoto() { return photo; }
    public List<PhotoOrVideoBeen> getVideo() { return video; }

    public static class InvesterBean {
        private int uid;
        private String avatar;
        public int getUid() { return uid; }
        public String getAvatar() { return avatar; }
    }
}
