/* Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseViewHolder: a row's views by id, and the child ids that report clicks. */
package com.chad.library.adapter.base;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final Set<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(@IdRes int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    /** Taps on this child go to an OnItemChildClickListener of the list. */
    public BaseViewHolder addOnClickListener(@IdRes int viewId) {
        childClickViewIds.add(viewId);
        return this;
    }

    public Set<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }
}
