/*
 * Coins in hand and in the wealth box, and whether the box has a password.
 */
package com.galmeto.base.bean;

public class WealthBoxBean {
    private int coin;
    private int boxCoin;
    private boolean hasPwd;
    public int getCoin() { return coin; }
    public int getBoxCoin() { return boxCoin; }
    public boolean isHasPwd() { return hasPwd; }
}
