/*
 * Serialises any object to JSON with a new, default-configured Gson on each call.
 */
package cn.droidlover.xdroidmvp.util;

import com.google.gson.Gson;

/**
 * 描述：Gson的工具类
 */

public class GsonUtils {
    public GsonUtils() {
    }

    public static String toJson(Object ob) {
        Gson gson = new Gson();
        return gson.toJson(ob);
    }
}
