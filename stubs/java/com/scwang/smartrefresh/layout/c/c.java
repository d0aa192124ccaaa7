// Stand-in for SmartRefreshLayout's OnRefreshListener (shortened to c.c), which is not served in a
// support-library build.
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface c {
    /** Called when the user pulls the content down, or on autoRefresh(). */
    void a_(j refreshLayout);
}
