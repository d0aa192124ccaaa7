// Stand-in for SmartRefreshLayout's OnLoadMoreListener (shortened to c.a), which is not served in
// a support-library build.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface a {
    /** Called when the user pulls the content up past its end. */
    void a(j refreshLayout);
}
