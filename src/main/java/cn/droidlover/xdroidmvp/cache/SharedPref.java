/*
 * Reads and writes typed values in one private preferences file, opened through the application
 * context. Each getInstance call builds a new wrapper. On write the type is chosen from the
 * value's runtime class, and on read from the default's class, so a key must be read with a
 * default of the same type it was written with.
 */
package cn.droidlover.xdroidmvp.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** Key/value store over the SharedPreferences file "zshop_prefs". */
public class SharedPref {

    private final SharedPreferences preferences;

    private SharedPref(Context context) {
        // Using the application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences("zshop_prefs", Context.MODE_PRIVATE);
    }

    public static SharedPref getInstance(Context context) {
        return new SharedPref(context);
    }

    /** Writes a String, Integer, Boolean, Long or Float; null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Strings and any other class, Double included, are stored as their toString text; a
            // Double 2.5, for example, is saved as the string "2.5".
            editor.putString(key, value.toString());
        }
        // apply() commits to memory at once and writes the file in the background.
        editor.apply();
    }

    /** Reads the value of the default's type, or the default when the key is absent. */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T defaultValue) {
        Object value;
        if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = preferences.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = preferences.getFloat(key, (Float) defaultValue);
        } else {
            // A null default lands here and reads a String. A default of any other unlisted class,
            // such as Double, throws ClassCastException on this cast.
            value = preferences.getString(key, (String) defaultValue);
        }
        return (T) value;
    }
}
