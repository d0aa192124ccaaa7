/*
 * A ViewPager whose swipe paging stays off until setSlide(true). While it is off, both touch hooks
 * return false without calling ViewPager's own handling.
 */
package com.dratara.zshop.viewcontrol;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerSlide extends ViewPager {
    private boolean slideEnabled = false;

    public ViewPagerSlide(@NonNull Context context) {
        super(context);
    }

    public ViewPagerSlide(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean enabled) {
        slideEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuit: while disabled, ViewPager never sees the event, so no drag or fling can
        // start.
        return slideEnabled && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only a swipe, and only while enabled; otherwise the children receive them.
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }
}
