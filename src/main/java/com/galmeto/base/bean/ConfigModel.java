/*
 * App switches of the config request.
 */
package com.galmeto.base.bean;

public class ConfigModel {
    private boolean xbCharge;
    public boolean isXbCharge() { return xbCharge; }
}
