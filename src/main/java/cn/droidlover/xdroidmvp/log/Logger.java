/*
 * Front end for logging that acts only when DEBUG is true. The message goes through LogFormatter,
 * with the arguments for debug and error. A null or empty tag is replaced by the default TAG, and
 * the result goes to LogPrinter for chunked output. When DEBUG is false nothing is formatted or
 * printed.
 */
package cn.droidlover.xdroidmvp.log;

import android.text.TextUtils;
import android.util.Log;

import cn.droidlover.xdroidmvp.AppConfig;

/** Logs messages and objects. */
public class Logger {

    /**
     * Both defaults are read from AppConfig when the class loads. They are public and mutable, so
     * changing them affects every later call.
     */
    public static boolean DEBUG = AppConfig.DEBUG;
    public static String TAG = AppConfig.TAG;

    public static void print(int priority, String tag, String msg) {
        if(DEBUG) {
            msg = LogFormatter.format(msg);
            if (TextUtils.isEmpty(tag))
                tag = TAG;
            LogPrinter.printChunked(priority, tag, msg);
        }
    }

    private static void printLog(int priority, String tag, String msg, Object... args) {
        if(DEBUG) {
            msg = LogFormatter.format(msg, args);
            if (TextUtils.isEmpty(tag))
                tag = TAG;
            LogPrinter.printChunked(priority, tag, msg);
        }
    }

    /**
     * 使用默认TAG打印调试日志
     */
    public static void debug(String message, Object... args) {
        // Passes a null tag so that printLog substitutes TAG.
        printLog(Log.DEBUG, null, message, args);
    }

    /**
     * 使用自定义TAG打印调试日志
     */
    public static void debug(String tag, String message, Object... args) {
        printLog(Log.DEBUG, tag, message, args);
    }

    /**
     * 使用自定义TAG打印错误日志
     */
    public static void error(String tag, String message, Object... args) {
        printLog(Log.ERROR, tag, message, args);
    }

}
