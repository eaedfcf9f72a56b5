/*
 * Drives a stack of cards laid out by CardLayoutManager through ItemTouchHelper. It allows only
 * horizontal swipes, tilts and fans out the cards while a swipe is drawn, and when a swipe ends it
 * removes that card's item and reports it to an OnSwipeListener. The list passed in must be the
 * same list the adapter reads, because onSwiped removes from it and then calls
 * notifyDataSetChanged. Dragging to reorder is never allowed.
 */
package com.example.qiyu.comp_cardswipe.daoimp;

import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.example.qiyu.comp_cardswipe.dao.OnSwipeListener;
import com.example.qiyu.comp_cardswipe.manager.CardLayoutManager;

import java.util.List;

public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {
    private final RecyclerView.Adapter adapter;
    private List<T> items;
    private OnSwipeListener<T> swipeListener;

    /**
     * A generic null check used by both constructors; its T shadows the class's T.
     */
    private <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        } else {
            return obj;
        }
    }


    public CardItemTouchHelperCallback(@NonNull RecyclerView.Adapter adapter, @NonNull List<T> dataList) {
        this.adapter = requireNonNull(adapter);
        this.items = requireNonNull(dataList);
    }

    public CardItemTouchHelperCallback(@NonNull RecyclerView.Adapter adapter, @NonNull List<T> dataList, OnSwipeListener<T> swipeListener) {
        this.adapter = requireNonNull(adapter);
        this.items = requireNonNull(dataList);
        this.swipeListener = swipeListener;
    }

    /**
     * False turns off ItemTouchHelper's own swipe-on-touch, so a swipe begins only when
     * ItemTouchHelper.startSwipe is called.
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        return super.getMoveThreshold(viewHolder);
    }
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Removes the swiped view's touch listener before its item leaves the list.
        viewHolder.itemView.setOnTouchListener(null);
        // 获取最顶部的 item
        int layoutPosition = viewHolder.getLayoutPosition();
        // The card's layout position is used as an index into items, so items must stay in the
        // adapter's order.
        T remove = items.remove(layoutPosition);
        adapter.notifyDataSetChanged();

        if (this.swipeListener != null) {
            int swiped_direction;
            // LEFT is reported to the listener as 1 and any other direction as 4. These codes
            // differ from the 4 and 8 that onSwiping reports.
            if (direction == ItemTouchHelper.LEFT) {
                swiped_direction = 1;
            } else {
                swiped_direction = 4;
            }
            this.swipeListener.onSwiped(viewHolder, remove, swiped_direction);
        }

        // onAllSwiped is called in the same call as onSwiped, once the adapter reports zero items.
        if (adapter.getItemCount() == 0) {
            if (this.swipeListener != null) {
                this.swipeListener.onAllSwiped();
            }
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No drag flags are set. Left and right swipes are allowed only when the RecyclerView uses
        // CardLayoutManager; with any other layout manager nothing can move.
        return makeMovementFlags(0, recyclerView.getLayoutManager() instanceof CardLayoutManager ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
    }


    private float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The distance at which the card is fully tilted. For example, a 1080 px wide list with
        // the default threshold of 0.5 gives 540 px.
        return recyclerView.getWidth() * this.getSwipeThreshold(viewHolder);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        View itemView = viewHolder.itemView;
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Clamped to the range -1..1. A dX of 270 against 540 gives 0.5, which becomes a
            // rotation of 7.5 degrees.
            float ratio = dX / getSwipeDistance(recyclerView, viewHolder);
            if(ratio>1){
                ratio = 1;
            }else if(ratio<-1){
                ratio = -1;
            }

            itemView.setRotation(15 * ratio);
            int childCount = recyclerView.getChildCount();
            // The last child is the swiped top card and is never changed here. With more than two
            // children, child 0 is also left alone. index is how far a card sits below the top:
            // with 4 children, child 1 has index 2, so at ratio 0 it gets scale 0.7 and shifts
            // 2/10 of the width, and at ratio 1 it reaches scale 0.85 and 1/10, the resting place
            // of the card above it.
            if (childCount > 2) {
                for (int i = 1; i < childCount - 1; ++i) {
                    View item = recyclerView.getChildAt(i);
                    int index = childCount - i - 1;
                    item.setScaleX(1 - 0.15F * index + 0.15F * Math.abs(ratio));
                    item.setScaleY(1 - 0.15F * index + 0.15F * Math.abs(ratio));
                    item.setTranslationX((index - Math.abs(ratio)) * itemView.getMeasuredWidth() / 10.0F);
                    item.setTranslationY((index - Math.abs(ratio)) * itemView.getMeasuredHeight() / 140.0F);
                }
            } else {
                for (int i = 0; i < childCount - 1; ++i) {
                    View item = recyclerView.getChildAt(i);
                    int index = childCount - i - 1;
                    item.setScaleX(1 - 0.15F * index + 0.15F * Math.abs(ratio));
                    item.setScaleY(1 - 0.15F * index + 0.15F * Math.abs(ratio));
                    item.setTranslationX((index - Math.abs(ratio)) * itemView.getMeasuredWidth() / 10.0F);
                    item.setTranslationY((index - Math.abs(ratio)) * itemView.getMeasuredHeight() / 140.0F);
                }

            }

            if (this.swipeListener != null) {
                // A negative ratio (moving left) reports LEFT, a positive one reports RIGHT, and
                // zero reports 1.
                if (ratio != 0.0F) {
                    int swiping_direction;
                    if (ratio < 0.0F) {
                        swiping_direction = ItemTouchHelper.LEFT;
                    } else {
                        swiping_direction = ItemTouchHelper.RIGHT;
                    }

                    this.swipeListener.onSwiping(viewHolder, ratio, swiping_direction);
                } else {
                    this.swipeListener.onSwiping(viewHolder, ratio, 1);
                }
            }
        }

    }

    /**
     * Replaces any listener that was passed to the constructor.
     */
    public void setOnSwipeListener(OnSwipeListener<T> swipeListener) {
        this.swipeListener = swipeListener;
    }
}
