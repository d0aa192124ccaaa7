/*
 * Sends a ButterKnife bind call to the overload that matches the runtime type of the object or
 * source. It checks Activity, then Dialog, then View, in that order. Any other type gets
 * Unbinder.EMPTY instead of null.
 */
package cn.droidlover.xdroidmvp.kit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class ButterKnifeBinder {

    public static Unbinder bind(Object object) {
        Unbinder unbinder = Unbinder.EMPTY;
        if (object instanceof Activity) {
            unbinder = ButterKnife.bind((Activity) object);
        } else if (object instanceof Dialog) {
            unbinder = ButterKnife.bind((Dialog) object);
        } else if (object instanceof View) {
            unbinder = ButterKnife.bind((View) object);
        }
        return unbinder;
    }

    /**
     * Binds fields of target from views found in source. Only the type of source picks the
     * overload, so target can be any object.
     */
    public static Unbinder bind(Object target, Object source) {
        Unbinder unbinder = Unbinder.EMPTY;
        if (source instanceof Activity) {
            unbinder = ButterKnife.bind(target, (Activity) source);
        } else if (source instanceof Dialog) {
            unbinder = ButterKnife.bind(target, (Dialog) source);
        } else if (source instanceof View) {
            unbinder = ButterKnife.bind(target, (View) source);
        }
        return unbinder;
    }

}
