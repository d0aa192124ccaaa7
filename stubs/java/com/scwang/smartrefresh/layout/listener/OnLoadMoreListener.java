// Stand-in for SmartRefreshLayout's OnLoadMoreListener, which is not served in a
// support-library build.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    /** Called when the user pulls the content up past its end. */
    void onLoadMore(RefreshLayout refreshLayout);
}
