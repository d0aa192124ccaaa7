package com.dratara.zshop.config;

import android.content.Context;

import cn.droidlover.xdroidmvp.a.a;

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
        return a.a(context).b("isLogin", false);
    }

    /**
     * The stored string under key, or "" when none is stored.
     */
    public String getString(String key) {
        return a.a(context).b(key, "");
    }

    /**
     * Clears the login flag and every value login stored.
     */
    public void logout() {
        a store = a.a(context);
        store.a("isLogin", false);
        store.a("userId", 0);
        store.a("token", "");
        store.a("username", "");
        store.a("headerPic", "");
        store.a("phone", "");
        store.a("email", "");
        store.a("birthday", "");
        store.a("sex", "");
    }
}
