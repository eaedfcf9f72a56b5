/*
 * Stand-in for SmartRefreshLayout: a pull-to-refresh container. Pulling its content down past a
 * threshold while the content is at its top, or autoRefresh(), starts a refresh: the content stays
 * lowered and the OnRefreshListener is told; finishRefresh() brings the content back.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout {
    private final int touchSlop;
    private final float trigger;
    private OnRefreshListener listener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        trigger = 60 * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void autoRefresh() {
        if (enableRefresh && !refreshing) refresh();
    }

    /** success: whether the refresh got its data; the content goes back either way. */
    public void finishRefresh(boolean success) {
        // success is ignored in this stub; the library passes it on to its refresh header, which
        // shows whether the refresh succeeded.
        refreshing = false;
        settle(0);
    }

    private void refresh() {
        refreshing = true;
        // The gap left above the lowered content stays empty here, where the library shows its
        // refresh header.
        settle(trigger);
        if (listener != null) listener.onRefresh(this);
    }

    private View content() {
        return getChildAt(0);
    }

    private void settle(float offset) {
        content().animate().translationY(offset).setDuration(200).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!enableRefresh || refreshing || getChildCount() == 0) return false;
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getY() - downY > touchSlop
                && !content().canScrollVertically(-1)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!enableRefresh || refreshing || getChildCount() == 0) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                content().setTranslationY(Math.min(Math.max(0, e.getY() - downY) / 2, 2 * trigger));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (content().getTranslationY() >= trigger) refresh();
                else settle(0);
                return true;
        }
        return false;
    }
}
