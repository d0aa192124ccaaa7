/*
 * Writes a message to the Android log through Log.println, using the same priority and tag for
 * every piece. A message longer than 3500 characters is split into pieces of at most that length.
 * A line separator is also chosen once, when the class loads.
 */
package cn.droidlover.xdroidmvp.log;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

/**
 * 日志打印 分段
 */
public class LogPrinter {

    public static String LINE_SEPARATOR = lineSeparator();

    /**
     * 打印日志
     * @param priority  优先级
     */
    public static void printChunked(int priority, String tag, String msg) {
        int chunkSize = 3500;
        // 不超过分段长度直接打印
        if (msg.length() <= chunkSize) {
            println(priority, tag, msg);
            return;
        }


        int length = msg.length();
        int start = 0;
        int end = chunkSize;

        // For an 8000-character message the pieces cover 0–3500, 3500–7000 and 7000–8000. Clamping
        // next to length keeps the last substring inside the string.
        while (start < length) {
            println(priority, tag, msg.substring(start, end));
            int next = Math.min(end + chunkSize, length);
            start = end;
            end = next;
        }
    }

    private static void println(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    @TargetApi(19)
    private static String lineSeparator() {
        try {
            Class.forName( "android.os.Build" );
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? System.lineSeparator() : "\n";
        } catch (Exception e) {
            return "\n";
        }
    }
}
