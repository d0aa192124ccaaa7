package com.dratara.zshop.config;

import android.content.Context;

import cn.droidlover.xdroidmvp.cache.SharedPref;

/**
 * The logged-in user, read from the preference keys LoginPresent writes (isLogin, userId, token,
 * username, headerPic, phone, email, birthday, sex).
 */
public class UserSession {

    private final Context context;

    private UserSession(Context context) {
        this.context = context;
    }

    /**
     * A light view over the preferences; nothing is cached, so each call reads the current values.
     */
    public static UserSession getInstance(Context context) {
        return new UserSession(context);
    }

    public boolean isLoggedIn() {
        return SharedPref.getInstance(context).get("isLogin", false);
    }

    /**
     * The stored string under key, or "" when none is stored.
     */
    public String getString(String key) {
        return SharedPref.getInstance(context).get(key, "");
    }

    /**
     * Clears the login flag and every value login stored.
     */
    public void logout() {
        SharedPref store = SharedPref.getInstance(context);
        store.put("isLogin", false);
        store.put("userId", 0);
        store.put("token", "");
        store.put("username", "");
        store.put("headerPic", "");
        store.put("phone", "");
        store.put("email", "");
        store.put("birthday", "");
        store.put("sex", "");
    }
}
