/*
 * Base64-encodes the default-charset bytes of a string with no line breaks; a null input gives an
 * empty string.
 */
package cn.droidlover.xdroidmvp.util;

import android.util.Base64;

/**
 * 描述：base64工具类
 */
public class Base64Utils {
    public static String encodeBase64(String input) {
        return input!=null ? Base64.encodeToString(input.getBytes(),Base64.NO_WRAP) : "";
    }
}
