// Stand-in for SmartRefreshLayout's layout interface (com.scwang.smartrefresh.layout.a.j), which is
// not served in a support-library build. It is what the listeners receive.
package com.scwang.smartrefresh.layout.a;

public interface j {
    /** Ends a refresh; a new one can start again. */
    j g();

    /** Ends a load-more; a new one can start again. */
    j h();
}
