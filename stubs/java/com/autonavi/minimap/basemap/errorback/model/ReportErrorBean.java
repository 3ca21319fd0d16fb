// Stand-in for the host map app's error report saved during navigation.
package com.autonavi.minimap.basemap.errorback.model;

import com.autonavi.common.model.GeoPoint;

import java.io.Serializable;

public class ReportErrorBean implements Serializable {
    private static final String[] ERROR_TEXTS = {"方案绕路", "电子眼错误", "播报错误", "道路数据错误"};

    public String naviId;
    public String fromName;
    public String toName;
    public long date;
    public int id;
    public String title;
    public int errortype;
    public GeoPoint point;
    public String errorImgUrl;
    public String expand;
    public String description;
    public String contact;
    public String chechStr;
    public int reported;

    public String getErrorText() {
        return errortype >= 0 && errortype < ERROR_TEXTS.length ? ERROR_TEXTS[errortype] : "";
    }
}
