package cn.droidlover.xdroidmvp.router;

import android.app.Activity;

/** Told by {@link ActivityStarter} when it starts an activity. */
public interface Listener {

    void onStart(Activity from, Class<?> to);

    void onEnd(Activity from, Class<?> to);

    void onError(Activity from, Class<?> to, Throwable throwable);
}
