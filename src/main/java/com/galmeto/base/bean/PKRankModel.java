/*
 * PK ranking of a day: the top viewer and anchor pair and the rank list.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * Returned by rank/pk for a type string; the payload sits one level deeper than in other replies,
 * under data inside the envelope's own data.
 */
public class PKRankModel {
    private DataBean data;
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * A single object despite its name, holding one pair: the uid side and the auid side.
         */
        private CastellanListBean castellanList;
        private List<ListBean> list;
        public CastellanListBean getCastellanList() { return castellanList; }
        public List<ListBean> getList() { return list; }
    }

    /**
     * The uid_* fields describe one side of the pair and the auid_* fields the other, with uid_num
     * and auid_num as each side's count as the server sends it.
     */
    public static class CastellanListBean {
        private String uid;
        private String auid;
        private String uid_avatar;
        private String auid_avatar;
        private String uid_nickname;
        private String auid_nickname;
        private int uid_num;
        private int auid_num;
        public String getUid() { return uid; }
        public String getAuid() { return auid; }
        public String getUid_avatar() { return uid_avatar; }
        public String getAuid_avatar() { return auid_avatar; }
        public String getUid_nickname() { return uid_nickname; }
        public String getAuid_nickname() { return auid_nickname; }
        public int getUid_num() { return uid_num; }
        public int getAuid_num() { return auid_num; }
    }

    /**
     * One row of the rank list; num is the row's count and the order of rows is the server's, as
     * nothing here sorts them.
     */
    public static class ListBean {
        private String uid;
        private String nickname;
        private String avatar;
        private int num;
        public String getUid() { return uid; }
        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public int getNum() { return num; }
    }
}
