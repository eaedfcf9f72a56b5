/*
 * Card swipe callbacks: progress during a drag, the removed item after a swipe, and the list
 * running empty.
 */
package com.example.qiyu.comp_cardswipe.dao;

import android.support.v7.widget.RecyclerView;

public interface OnSwipeListener<T> {
    void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

    void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

    void onAllSwiped();
}
