/*
 * Icebreaker questions.
 */
package com.galmeto.base.bean;

import java.util.List;

/**
 * Reply of user/questions; Gson leaves list null when the key is absent.
 */
public class QuestionBean {
    private List<String> list;
    public List<String> getList() { return list; }
}
