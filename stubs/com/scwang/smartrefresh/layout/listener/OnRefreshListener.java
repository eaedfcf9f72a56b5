/* Stand-in for SmartRefreshLayout's OnRefreshListener: told when the user pulls (or the code starts) a refresh. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public interface OnRefreshListener {
    void onRefresh(SmartRefreshLayout refreshLayout);
}
