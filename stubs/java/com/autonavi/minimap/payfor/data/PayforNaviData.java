// Stand-in for the host map app's record of a finished navigation that may be paid for; kept in preferences "payfor_navi" by record id.
package com.autonavi.minimap.payfor.data;

import android.content.Context;

import com.autonavi.common.CC;

import java.io.Serializable;

public class PayforNaviData implements Serializable {
    public String recordId;
    public String poiid;
    public String fromAddress;
    public String toAddress;
    public int endX;
    public int endY;
    public double distance;
    public long timeUsed;
    public double averageSpeed;
    public String naviTime;
    public double moneyMaypayed;
    public String shareUrl;
    public int doneDays;

    /** An amount is shown only when there is one. */
    public static boolean isNeedShowMoney(double money) {
        return money > 0;
    }

    /** Drops the kept record once it is claimed. */
    public void delete() {
        CC.getApplication().getSharedPreferences("payfor_navi", Context.MODE_PRIVATE).edit().remove(recordId).commit();
    }
}
