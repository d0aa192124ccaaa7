// Stand-in for SmartRefreshLayout's layout interface (RefreshLayout), which is not served
// in a support-library build. It is what the listeners receive.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends a refresh; a new one can start again. */
    RefreshLayout finishRefresh();

    /** Ends a load-more; a new one can start again. */
    RefreshLayout finishLoadMore();
}
