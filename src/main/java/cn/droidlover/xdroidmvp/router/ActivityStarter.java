/*
 * Fluent builder for launching an activity. from() captures the calling activity, to() sets the
 * target class, and putExtra calls collect values in one lazily created Bundle. withRequestCode
 * selects a launch that returns a result, and start() assembles the Intent and fires it. A static
 * listener shared by all starters is told before and after each launch and can take over error
 * handling.
 */
package cn.droidlover.xdroidmvp.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;

import cn.droidlover.xdroidmvp.AppConfig;

import java.util.ArrayList;

/**
 * An easy way of starting {@link Activity} and passing some primitive data.
 */
public class ActivityStarter {

    private Intent intent;

    private Activity activity;
    private Class<?> targetClass;
    private Bundle extras;

    /**
     * A negative value means a plain launch; zero or higher makes start() use
     * startActivityForResult.
     */
    private int requestCode = -1;
    /**
     * The animation ids default to AppConfig values. They are applied only when both are positive
     * and no options are set.
     */
    private int enterAnim = AppConfig.ENTER_ANIM;
    private int exitAnim = AppConfig.EXIT_ANIM;
    private ActivityOptionsCompat options;
    /**
     * Static, so a single listener is seen by every starter instance.
     */
    private static Listener listener;

    private ActivityStarter() {
        intent = new Intent();
    }

    /**
     * @param activity context的来源
     * @return ActivityStarter实例
     */
    public static ActivityStarter from(Activity activity) {
        ActivityStarter starter = new ActivityStarter();
        starter.activity = activity;
        return starter;
    }

    /**
     * @param targetClass 跳转的目标
     */
    public ActivityStarter to(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public ActivityStarter putExtra( @Nullable String key, int value) {
        getExtras().putInt(key, value);
        return this;
    }

    public ActivityStarter putExtra( @Nullable String key, String value) {
        getExtras().putString(key, value);
        return this;
    }

    public ActivityStarter putExtra( @Nullable String key, double value) {
        getExtras().putDouble(key, value);
        return this;
    }

    public ActivityStarter putExtra( @Nullable String key, @Nullable Parcelable value) {
        getExtras().putParcelable(key, value);
        return this;
    }

    public ActivityStarter putExtra( @Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
        getExtras().putParcelableArrayList(key, value);
        return this;
    }

    public ActivityStarter withRequestCode( int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void start() {
    	try{
        // A starter that lacks its activity or target class does nothing and notifies no listener.
        if (intent == null || activity == null || targetClass == null) {
            return;
        }
        if(listener != null){
        	listener.onStart(activity, targetClass);
        }
        intent.setClass(activity, targetClass);
        // All extras are copied into the intent at launch time, so putExtra calls made after
        // start() do not affect that launch.
        intent.putExtras(getExtras());
        if (options == null) {
            if (requestCode < 0)
                activity.startActivity(intent);
            else activity.startActivityForResult(intent, requestCode);
            if (enterAnim > 0 && exitAnim > 0) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
        } else {
            // With options set, ActivityCompat passes the options bundle and the custom enter and
            // exit animations are skipped.
            if (requestCode < 0)
                ActivityCompat.startActivity(activity, intent, options.toBundle());
            else ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle());
        }
        if(listener != null){
        	listener.onEnd(activity, targetClass);
        }
        }catch(Throwable e){
        	// Any Throwable, including an ActivityNotFoundException, goes to the listener when one
        	// is set; otherwise it is rethrown unchanged.
        	if(listener != null){
        		listener.onError(activity, targetClass, e);
        	} else {
        		throw e;
        	}
        }
    }

    /**
     * Created on first use, so a starter with no extras still passes an empty Bundle to the
     * intent.
     */
    private Bundle getExtras() {
        if (null == extras)
            extras = new Bundle();
        return extras;
    }
}
