/*
 * Whether the user has ever recharged.
 */
package com.galmeto.base.bean;

public class IsRechargeModel {
    private boolean recharge;
    public boolean isRecharge() { return recharge; }
}
