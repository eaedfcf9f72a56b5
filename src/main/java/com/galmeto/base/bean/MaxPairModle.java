/*
 * Daily pair limit and the user offered for a member message.
 */
package com.galmeto.base.bean;

public class MaxPairModle {
    private String max_times;
    private String auid;
    private String nickname;
    public String getMax_times() { return max_times; }
    public String getAuid() { return auid; }
    public String getNickname() { return nickname; }
}
