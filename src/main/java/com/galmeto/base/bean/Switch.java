/*
 * One feature switch.
 */
package com.galmeto.base.bean;

public class Switch {
    private boolean switchs;
    public boolean isSwitchs() { return switchs; }
}
