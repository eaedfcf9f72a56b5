/*
 * Daily sign-in state: whether today is signed, the days in a row and the reward of each day.
 */
package com.galmeto.base.bean;

import java.io.Serializable;
import java.util.List;

public class SignList implements Serializable {
    private boolean signed;
    private int days;
    private List<DayBean> list;
    public boolean isSigned() { return signed; }
    public int getDays() { return days; }
    public List<DayBean> getList() { return list; }

    public static class DayBean implements Serializable {
        private int day;
        private String reward;
        public int getDay() { return day; }
        public String getReward() { return reward; }
    }
}
