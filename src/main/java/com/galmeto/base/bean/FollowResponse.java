/*
 * Reply of follow/unfollow; medal is set when the follow earns one.
 */
package com.galmeto.base.bean;

public class FollowResponse {
    private boolean follow;
    private String medal;
    public boolean isFollow() { return follow; }
    public String getMedal() { return medal; }
}
