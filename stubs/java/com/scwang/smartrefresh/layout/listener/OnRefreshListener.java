// Stand-in for SmartRefreshLayout's OnRefreshListener, which is not served in a
// support-library build.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Called when the user pulls the content down, or on autoRefresh(). */
    void onRefresh(RefreshLayout refreshLayout);
}
