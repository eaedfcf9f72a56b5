/*
 * A page of recommended photos and the chances left to message their owners.
 */
package com.galmeto.base.bean;

import java.util.List;

public class GoodPhotoBean {
    private int chance;
    private List<PhotoBean> list;
    public int getChance() { return chance; }
    public List<PhotoBean> getList() { return list; }

    public static class PhotoBean {
        private String uid;
        private String path;
        private String nickname;
        public String getUid() { return uid; }
        public String getPath() { return path; }
        public String getNickname() { return nickname; }
    }
}
