/*
 * Holds a state string and a nowtime string; the empty constructor lets the bean be created blank
 * and filled later through its setters.
 */
package com.example.qiyu.comp_cardswipe.bean;

public class NowStateBean {
    String state;
    String nowtime;

    public NowStateBean(String state, String nowtime) {
        this.state = state;
        this.nowtime = nowtime;
    }

    public String getNowtime() {
        return nowtime;
    }

    public String getState() {
        return state;
    }

    public void setNowtime(String nowtime) {
        this.nowtime = nowtime;
    }

    public void setState(String state) {
        this.state = state;
    }

    public NowStateBean() {

    }
}
