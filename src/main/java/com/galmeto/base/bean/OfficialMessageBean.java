/*
 * Official message list entry; no request fills it yet.
 */
package com.galmeto.base.bean;

public class OfficialMessageBean {
}
