/*
 * Reply of sending an sms code: the id to send back with the code.
 */
package com.galmeto.base.bean;

public class SmsModel {
    private String smsid;
    public String getSmsid() { return smsid; }
}
