/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x OnItemChildClickListener: a touch listener of the
 * RecyclerView that reports a tap on a row child whose id the row registered with addOnClickListener.
 */
package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector detector;

    /** position counts data rows only. */
    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (detector == null) {
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View row = rv.findChildViewUnder(ev.getX(), ev.getY());
                    RecyclerView.ViewHolder holder = row == null ? null : rv.getChildViewHolder(row);
                    if (!(holder instanceof BaseViewHolder) || holder.getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                    BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
                    for (int id : ((BaseViewHolder) holder).getChildClickViewIds()) {
                        View child = row.findViewById(id);
                        if (child == null || !child.isShown()) continue;
                        Rect bounds = new Rect(0, 0, child.getWidth(), child.getHeight());
                        rv.offsetDescendantRectToMyCoords(child, bounds);
                        if (bounds.contains((int) ev.getX(), (int) ev.getY())) {
                            onSimpleItemChildClick(adapter, child, holder.getAdapterPosition() - adapter.getHeaderLayoutCount());
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    /**
     * Empty in this stub, while the library's SimpleClickListener passes the event on to its
     * gesture detector here; RecyclerView calls this only for a listener whose
     * onInterceptTouchEvent returned true, which this listener never does.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
