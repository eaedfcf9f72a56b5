package com.example.qiyu.comp_cardswipe.bean;

/**
 * A blocked user kept in the local blank list of a type.
 */
public class BlankListBean {
    private String uid;

    public BlankListBean(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
