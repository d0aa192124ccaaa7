package cn.droidlover.xdroidmvp.mvp;

import android.app.Activity;

public class DialogHelperFactory {

    /** No dialog is shown through the helper yet, so there is nothing to release. */
    public static DialogHelper create(Activity activity) {
        return new DialogHelper() {
            @Override
            public void destroy() {
            }
        };
    }
}
