package com.example.qiyu.comp_cardswipe.dao;

/**
 * Told the uid of a card liked by a swipe.
 */
public interface DataPresenterListener {
    void onLikeUser(String uid);
}
