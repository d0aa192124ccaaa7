/*
 * Shows toasts through one shared Toast. It is created from the application context on first use,
 * then reused with new text and duration. A new message therefore replaces the one on screen
 * instead of queueing behind it.
 */
package cn.droidlover.xdroidmvp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @ClassName: ToastUtils
 * @Description:  Toast 加强版
 */
public class ToastUtils {

	private static Toast toast = null;
	private static boolean enabled = true;

	public static void show(Context context, CharSequence message) {
		if (enabled) {
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
			} else {
				toast.setText(message);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}

	/**
	 * Works like the short form, but takes the duration from the caller and resets it on every
	 * call.
	 */
	public static void show(Context context, CharSequence message,
			int duration) {
		if (enabled) {
			if (toast == null) {
				toast = Toast.makeText(context.getApplicationContext(), message, duration);
			} else {
				toast.setText(message);
				toast.setDuration(duration);
			}
			toast.show();
		}

	}

}
