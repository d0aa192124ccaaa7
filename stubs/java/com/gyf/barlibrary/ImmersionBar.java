// Stand-in for ImmersionBar (com.gyf.barlibrary.ImmersionBar), which is not served in a
// support-library build. Only the members the app calls; colours go straight onto the window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Status and navigation bar settings for one window. The setters only record; init() applies
 * them. An activity's content is laid out behind the status bar, so fitsSystemWindows(true) or a
 * title bar keeps views clear of it. Each bar's colour is blended towards the transform colour
 * by the bar alpha (alpha 0 gives the bar colour, alpha 1 the transform colour).
 */
public class ImmersionBar {
    /** Views already padded by the status bar height, so repeated calls do not pad twice. */
    private static final Set<View> PADDED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    private final Activity activity;
    private final Window window;
    private final boolean dialog;
    private final int originalSoftInputMode;
    private int statusBarColor = Color.TRANSPARENT;
    private int navigationBarColor = Color.BLACK;
    private int transformColor = Color.BLACK;
    private float alpha;
    private boolean fitsSystemWindows;
    private boolean keyboardEnable;
    private boolean darkFont;
    private View titleBar;

    private ImmersionBar(Activity activity, Window window, boolean dialog) {
        this.activity = activity;
        this.window = window;
        this.dialog = dialog;
        this.originalSoftInputMode = window == null ? 0 : window.getAttributes().softInputMode;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, activity.getWindow(), false);
    }

    public static ImmersionBar with(Fragment fragment) {
        return with(fragment.getActivity());
    }

    public static ImmersionBar with(DialogFragment fragment, Dialog dialog) {
        return new ImmersionBar(fragment.getActivity(), dialog == null ? null : dialog.getWindow(), true);
    }

    /** Pads the view (a toolbar) by the status bar height, once per view. */
    public static void setTitleBar(Activity activity, View view) {
        if (activity == null || view == null || PADDED.contains(view)) {
            return;
        }
        PADDED.add(view);
        int height = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    /** Takes a colour resource id. */
    public ImmersionBar statusBarColor(int colorRes) {
        this.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Takes a colour resource id. */
    public ImmersionBar navigationBarColor(int colorRes) {
        this.navigationBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /** Only KitKat's translucent navigation bar is affected; nothing to do on later versions. */
    public ImmersionBar navigationBarWithKitkatEnable(boolean enable) {
        return this;
    }

    public ImmersionBar transparentBar() {
        this.statusBarColor = Color.TRANSPARENT;
        this.navigationBarColor = Color.TRANSPARENT;
        return this;
    }

    /** Takes a colour value, not a resource id. */
    public ImmersionBar barColorTransformInt(int color) {
        this.transformColor = color;
        return this;
    }

    public ImmersionBar barAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** true resizes the window for the soft keyboard; false restores the window's own mode. */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    public ImmersionBar titleBar(View view) {
        this.titleBar = view;
        return this;
    }

    public ImmersionBar init() {
        if (window == null) {
            return this;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ColorUtils.blendARGB(statusBarColor, transformColor, alpha));
            window.setNavigationBarColor(ColorUtils.blendARGB(navigationBarColor, transformColor, alpha));
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (!dialog) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        if (fitsSystemWindows) {
            ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                content.getChildAt(0).setFitsSystemWindows(true);
                ViewCompat.requestApplyInsets(content.getChildAt(0));
            }
        }
        if (titleBar != null) {
            setTitleBar(activity, titleBar);
        }
        window.setSoftInputMode(keyboardEnable ? (originalSoftInputMode
                & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST)
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : originalSoftInputMode);
        return this;
    }

    /** Holds no listeners or other resources; nothing to release. */
    public void destroy() {
    }
}
