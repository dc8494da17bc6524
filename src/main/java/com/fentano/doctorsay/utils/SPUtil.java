/*
 * Stores the logged-in user and a few app settings in two private SharedPreferences files, one for
 * user data and one for system data. Both files are reached through a lazily filled cache. setUser
 * writes the full user as Gson JSON, plus the id, token and nickname as separate keys, so the
 * single-value getters don't need to parse JSON. clearUser empties only the user file, so the
 * saved search and the privacy consent outlive a logout.
 */
package com.fentano.doctorsay.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fentano.base.BaseApp;
import com.fentano.base.utils.GsonUtil;
import com.fentano.doctorsay.domain.User;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SPUtil {
    private static final String SHARE_USER = "share_user";
    private static final String USER_INFO = "user_info";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_ID = "user_id";
    private static final String USER_NICKNAME = "user_nickname";

    private static final String SHARE_SYSTEM = "share_system";
    private static final String SYSTEM_SEARCH = "system_search";
    private static final String SYSTEM_PRIVACY = "system_privacy";

    /**
     * Caches each opened file by name so later lookups skip Context.getSharedPreferences; entries
     * are never removed.
     */
    private static Map<String, SharedPreferences> map = new HashMap<>();

    private static SharedPreferences getSharedPreferences(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("表名不能为空");
        }
        SharedPreferences sp = map.get(name);
        if (sp == null) {
            sp = BaseApp.getInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
            map.put(name, sp);
        }
        return sp;
    }

    //为用户信息表设置数据
    public static void setUser(User user) {
        String json = GsonUtil.get().toJson(user);
        // Wiping the user file first removes any key from a previous user that the new one would
        // not overwrite; both the clear and the writes use apply, so they are queued without
        // waiting for disk.
        clearUser();
        SharedPreferences.Editor editor = getSharedPreferences(SHARE_USER).edit();
        editor.putString(USER_INFO, json);
        editor.putString(USER_ID, user.getId());
        editor.putString(USER_TOKEN, user.getUserToken());
        editor.putString(USER_NICKNAME, user.getNickName());
        editor.apply();
    }

    //获取用户数据，未登录为null
    public static User getUser() {
        User user = null;
        String json = getSharedPreferences(SHARE_USER).getString(USER_INFO, null);
        // A missing or empty JSON string means no user is stored, and null is returned.
        if (!TextUtils.isEmpty(json)) {
            user = GsonUtil.get().fromJson(json, User.class);
        }
        return user;
    }

    public static String getUserToken() {
        return getSharedPreferences(SHARE_USER).getString(USER_TOKEN, null);
    }

    public static String getUserId() {
        return getSharedPreferences(SHARE_USER).getString(USER_ID, null);
    }

    public static String getUserNickname() {
        // The fallback is built anew on each call and never saved, so without a stored nickname
        // each call may give a different name; a Math.random() value of 0.537 gives 53 and the
        // name 医友53, and the number always falls between 0 and 99.
        return getSharedPreferences(SHARE_USER).getString(USER_NICKNAME, String.format(Locale.getDefault(),
                "医友%d", (int) (Math.random() * 100)));
    }

    //为系统信息表设置数据
    public static void setSearch(String search) {
        SharedPreferences.Editor editor = getSharedPreferences(SHARE_SYSTEM).edit();
        editor.putString(SYSTEM_SEARCH, search);
        editor.apply();
    }

    //获取搜索内容
    public static String getSearch() {
        return getSharedPreferences(SHARE_SYSTEM).getString(SYSTEM_SEARCH, null);
    }

    //同意服务协议和隐私政策
    public static void setPrivacyAgreed() {
        getSharedPreferences(SHARE_SYSTEM).edit().putBoolean(SYSTEM_PRIVACY, true).apply();
    }

    public static boolean isPrivacyAgreed() {
        // Defaults to false, so consent counts as given only after setPrivacyAgreed has run.
        return getSharedPreferences(SHARE_SYSTEM).getBoolean(SYSTEM_PRIVACY, false);
    }

    //clear user sp
    public static void clearUser() {
        getSharedPreferences(SHARE_USER).edit().clear().apply();
    }
}
