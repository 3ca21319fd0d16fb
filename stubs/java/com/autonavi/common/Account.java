// Stand-in for the host map app's account: starts logged out; login signs in a local user kept in preferences.
package com.autonavi.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Account {
    public enum AccountType {
        Local, Wolehuo
    }

    private SharedPreferences prefs() {
        return CC.getApplication().getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    public boolean isLogin() {
        return prefs().getBoolean("login", false);
    }

    /** Signs in the local user (made once per install); the first login leaves device data to merge. */
    public void login(Callback<Boolean> callback) {
        SharedPreferences sp = prefs();
        int logins = sp.getInt("logins", 0) + 1;
        String uid = sp.getString("uid", UUID.randomUUID().toString().substring(0, 8));
        sp.edit().putBoolean("login", true).putString("uid", uid).putInt("logins", logins).commit();
        if (logins == 1) {
            CC.syncManager.setHasMergeData(true);
        }
        callback.callback(true);
        CC.syncManager.notifyMergeData();
    }

    /** Login with a hint text for the sign-in page (none: null). */
    public void login(String tip, Callback<Boolean> callback) {
        login(callback);
    }

    public String getUid() {
        return isLogin() ? prefs().getString("uid", null) : null;
    }

    /** The mobile number bound to the signed-in user (preference "mobile"), null when none. */
    public String getBindingMobile() {
        return isLogin() ? prefs().getString("mobile", null) : null;
    }

    public String getUsername() {
        return isLogin() ? "user_" + getUid() : null;
    }

    public String getNickname() {
        return isLogin() ? prefs().getString("nickname", "") : null;
    }

    public String getAvatar() {
        return isLogin() ? prefs().getString("avatar", "") : null;
    }

    public AccountType getLoginType() {
        return isLogin() ? AccountType.Local : null;
    }
}
