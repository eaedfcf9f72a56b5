/*
 * Pair count left and the time it was stored (kept locally as JSON).
 */
package com.galmeto.base.bean;

import java.util.Date;

public class DateInformationBean {
    private int remnentNum;
    private Date time;

    public DateInformationBean(int remnentNum, Date time) {
        this.remnentNum = remnentNum;
        this.time = time;
    }

    public int getRemnentNum() { return remnentNum; }
    public Date getTime() { return time; }
}
