// Stand-in for Banner's click listener (com.youth.banner.listener.OnBannerListener), which is not
// served in a support-library build.
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index of the tapped picture in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
