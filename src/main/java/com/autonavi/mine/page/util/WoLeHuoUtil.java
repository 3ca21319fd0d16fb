/*
 * Keeps a show flag in the private "wolehuo_action" preferences file and answers two questions
 * about the current user: whether the account's login type is AccountType.Wolehuo, and whether the
 * SIM subscriber ID starts with a fixed prefix.
 */
package com.autonavi.mine.page.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.telephony.TelephonyManager;

import com.autonavi.common.Account.AccountType;
import com.autonavi.common.CC;

public class WoLeHuoUtil {

    private static final String SHARED_NAME = "wolehuo_action";
    private static final String KEY_IS_SHOW = "isShow";

    public static boolean isShowWoLeHuo(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Defaults to false until setShowWoLeHuo has stored a value.
        return preferences.getBoolean(KEY_IS_SHOW, false);
    }

    public static void setShowWoLeHuo(Context context, boolean isShow) {
        SharedPreferences preferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_SHOW, isShow);
        // commit writes synchronously, so the next isShowWoLeHuo call sees the new value.
        editor.commit();
    }

    /**
     * 当前用户是否使用联通号码登录
     */
    public static boolean isWoLeHuoLogin(Context context) {
        return CC.getAccount().getLoginType() == AccountType.Wolehuo;
    }

    /**
     * 当前用户是否是联通用户
     */
    public static boolean isUnicom(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = telManager.getSubscriberId();
        // A null subscriber ID gives false, as does any ID without the prefix.
        if (imsi != null) {
            if (imsi.startsWith("46001")) {
                return true;
            }
        }
        return false;
    }
}
