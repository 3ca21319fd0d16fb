/*
 * Parses a UTF-8 JSON appinit reply. Only a reply with code 1 and a version object creates av. Any
 * decoding or parsing error is printed and leaves av as it was, so a second failed call keeps the
 * earlier result.
 */
package com.autonavi.mine.network;

import org.json.JSONObject;

/**
 * 应用初始化(appinit)应答：取出版本升级信息
 */
public class AppInitializeResponser {
    /** 应答不是成功(code 1)的版本信息时为null */
    public AppVersion av;

    public static class AppVersion {
        public boolean bNewVersion;
        public String appver;
        public String latestVersion;
        public String build;
        public String mDesc;
        public String mDirectUrl;
    }

    public void parser(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, "UTF-8"));
            JSONObject version = json.optJSONObject("version");
            if (json.optInt("code") != 1 || version == null) {
                return;
            }
            av = new AppVersion();
            // The opt getters give false or an empty string for missing keys, so a created
            // AppVersion never holds null fields.
            av.bNewVersion = version.optBoolean("new");
            av.appver = version.optString("appver");
            av.latestVersion = version.optString("latest");
            av.build = version.optString("build");
            av.mDesc = version.optString("desc");
            av.mDirectUrl = version.optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
