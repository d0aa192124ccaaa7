/*
 * Guesses whether the device shows an on-screen navigation bar.
 */
package cn.droidlover.xdroidmvp.util;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 描述：判断是否存在底部导航栏
 */
public class NavigationBarUtils {

    public static boolean hasNavigationBar(Activity mActivity) {

        // From API 17 the full display height is compared with the height left for apps. For
        // example, 1920 against 1794 means part of the screen is reserved, so the result is true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager windowManager = mActivity.getWindowManager();
            Display d = windowManager.getDefaultDisplay();

            Point realDisplaySize = new Point();
            Point displaySize = new Point();
            d.getSize(displaySize);
            d.getRealSize(realDisplaySize);

            int realHeight = realDisplaySize.y;
            int displayHeight = displaySize.y;

            return realHeight != displayHeight;
        } else {
            // On older releases, a device with neither a permanent menu key nor a back key is
            // assumed to use on-screen keys.
            boolean hasMenuKey = ViewConfiguration.get(mActivity).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }

    }



}
