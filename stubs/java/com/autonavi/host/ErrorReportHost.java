// Stand-in for the host map app's error-report services and servers: add-POI starter, reports saved during navigation, bus reminder, drive settings, the report and POI tips paths.
package com.autonavi.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.autonavi.common.CC;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.common.model.POIFactory;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.minimap.basemap.errorback.inter.IBusErrorReportRemind;
import com.autonavi.minimap.basemap.errorback.inter.IErrorReportStarter;
import com.autonavi.minimap.basemap.errorback.inter.IReportErrorManager;
import com.autonavi.minimap.basemap.errorback.model.HistoryErrorBean;
import com.autonavi.minimap.basemap.errorback.model.ReportErrorBean;
import com.autonavi.minimap.basemap.errorback.requestor.AosSnsErrorReportRequestor;
import com.autonavi.minimap.drive.inter.IDriveUtil;
import com.autonavi.minimap.drive.inter.callback.AutonaviEndCallBack;
import com.autonavi.minimap.drive.tools.DriveUtil;
import com.autonavi.minimap.search.SearchServerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorReportHost {
    /** Reports a device may send a day. */
    private static final int DAILY_LIMIT = 10;
    private static final long DAY = 24 * 3600 * 1000L;
    private static final List<JSONObject> REPORTS = new ArrayList<JSONObject>();

    static void registerServices() {
        CC.registerService(IErrorReportStarter.class, new Starter());
        CC.registerService(IReportErrorManager.class, new ReportErrorManager());
        CC.registerService(IBusErrorReportRemind.class, new BusRemind());
        CC.registerService(IDriveUtil.class, new Drive());
    }

    /** The error reports the server has stored: the fields sent, record_id, tid (device user), uid and time. */
    public static synchronized List<JSONObject> reports() {
        return new ArrayList<JSONObject>(REPORTS);
    }

    static void addHandlers() {
        ServerStandIn.addHandler("/ws/feedback/report", new ServerStandIn.Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                return store(params);
            }
        });
        ServerStandIn.addHandler("/ws/mapapi/poi/tips/lite", new ServerStandIn.Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                final GeoPoint center = new GeoPoint(Integer.parseInt(params.get("x")), Integer.parseInt(params.get("y")));
                List<POI> tips = new ArrayList<POI>();
                for (POI poi : SearchServerImpl.allPois()) {
                    if (poi.getName().contains(params.get("keywords"))) {
                        tips.add(poi);
                    }
                }
                Collections.sort(tips, new Comparator<POI>() {
                    @Override
                    public int compare(POI a, POI b) {
                        return Double.compare(SearchServerImpl.distance(center, a.getPoint()), SearchServerImpl.distance(center, b.getPoint()));
                    }
                });
                JSONArray list = new JSONArray();
                for (POI poi : tips.subList(0, Math.min(10, tips.size()))) {
                    list.put(new JSONObject().put("name", poi.getName()).put("address", poi.getAddr()).put("poiid", poi.getId())
                            .put("x", poi.getPoint().x).put("y", poi.getPoint().y));
                }
                return new JSONObject().put("code", 1).put("tip_list", list).toString();
            }
        });
    }

    /**
     * Code 3 without description or anything classifying it (error_id, type), 135 past the device's daily limit, 139 for a report the
     * device already sent; else the report is stored (also as a feedback record) and its id answered.
     */
    private static synchronized String store(Map<String, String> params) throws Exception {
        if (params.get("error_id") == null && params.get("type") == null || params.get("description") == null) {
            return new JSONObject().put("code", 3).toString();
        }
        int today = 0;
        long now = System.currentTimeMillis();
        for (JSONObject report : REPORTS) {
            if (report.getString("tid").equals(params.get("tid"))) {
                today += now - report.getLong("time") < DAY ? 1 : 0;
                if (same(report, params, "error_id", "description", "points", "contact")) {
                    return new JSONObject().put("code", 139).toString();
                }
            }
        }
        if (today >= DAILY_LIMIT) {
            return new JSONObject().put("code", 135).toString();
        }
        JSONObject description = new JSONObject(params.get("description"));
        JSONArray reDes = description.optJSONArray("reDes");
        String title = reDes != null && reDes.length() > 0 ? reDes.getJSONObject(0).optString("des") : "";
        title = title.length() > 0 ? title : params.get("error_id") != null ? params.get("error_id") : params.get("type");
        String type = params.get("type") == null ? "" : params.get("type");
        String id = FeedbackStore.add(params.get("tid"), title, type, description.optString("uDes"), params.get("contact"));
        JSONObject report = new JSONObject(new LinkedHashMap<String, String>(params)).put("record_id", id).put("time", now);
        REPORTS.add(report);
        int promotion = params.get("promotion") == null ? 0 : Integer.parseInt(params.get("promotion"));
        return new JSONObject().put("code", 1).put("result", true).put("record_id", id).put("promotion", promotion).toString();
    }

    private static boolean same(JSONObject report, Map<String, String> params, String... keys) {
        for (String key : keys) {
            if (!report.optString(key).equals(params.get(key) == null ? "" : params.get(key))) {
                return false;
            }
        }
        return true;
    }

    /** The drive-end page's callback (bundle key "edcallback"): its unreported reports, their page, and the pay-for page. */
    public static class DriveEndCallBack implements AutonaviEndCallBack {
        @Override
        public int getErrorCount() {
            return CC.getService(IReportErrorManager.class).getHistoryList().size();
        }

        @Override
        public void clickTips() {
            HostActivity.open(new NodeFragmentBundle(new Intent("plugin.minimap.NaviErrorReport")));
        }

        @Override
        public void cancelTips() {
        }

        @Override
        public void pay() {
            HostActivity.open(new NodeFragmentBundle(new Intent("plugin.minimap.ApplyPayForList")));
        }
    }

    /** Opens the host's add-POI page (action plugin.minimap.AddPoi) with the point and the page it came from. */
    private static class Starter implements IErrorReportStarter {
        @Override
        public String getNameBySourcePage(int sourcePage) {
            return sourcePage < 0 ? null : "sourcepage" + sourcePage;
        }

        @Override
        public void startAddPoiFastReport(NodeFragment from, POI poi) {
            open(poi, 13);
        }

        @Override
        public void startAddPoiFeedback(NodeFragment from, POI poi) {
            open(poi, 9);
        }

        @Override
        public void startAddPoiWhenLocation(NodeFragment from, POI poi, NodeFragmentBundle args) {
            open(poi, 17);
        }

        private void open(POI poi, int sourcePage) {
            HostActivity.open(new NodeFragmentBundle(new Intent("plugin.minimap.AddPoi").putExtra("points", poi).putExtra("sourcepage", sourcePage)));
        }
    }

    /** The reports saved during navigation, in memory. */
    private static class ReportErrorManager implements IReportErrorManager {
        private final List<ReportErrorBean> mBeans = new ArrayList<ReportErrorBean>();

        @Override
        public synchronized ArrayList<HistoryErrorBean> getHistoryList() {
            Map<String, HistoryErrorBean> navis = new LinkedHashMap<String, HistoryErrorBean>();
            for (ReportErrorBean bean : mBeans) {
                HistoryErrorBean navi = navis.get(bean.naviId);
                if (bean.reported != 1 && (navi == null || navi.date < bean.date)) {
                    navi = new HistoryErrorBean();
                    navi.naviId = bean.naviId;
                    navi.fromName = bean.fromName;
                    navi.toName = bean.toName;
                    navi.date = bean.date;
                    navis.put(bean.naviId, navi);
                }
            }
            ArrayList<HistoryErrorBean> list = new ArrayList<HistoryErrorBean>(navis.values());
            Collections.sort(list, new Comparator<HistoryErrorBean>() {
                @Override
                public int compare(HistoryErrorBean a, HistoryErrorBean b) {
                    return Long.compare(b.date, a.date);
                }
            });
            return list;
        }

        @Override
        public synchronized ArrayList<ReportErrorBean> getReportErrorList(String naviId) {
            ArrayList<ReportErrorBean> list = new ArrayList<ReportErrorBean>();
            for (ReportErrorBean bean : mBeans) {
                if (bean.naviId.equals(naviId)) {
                    list.add(bean);
                }
            }
            return list;
        }

        @Override
        public synchronized void saveOrUpdate(ReportErrorBean bean) {
            if (!mBeans.contains(bean)) {
                bean.id = mBeans.size() + 1;
                mBeans.add(bean);
            }
        }

        @Override
        public synchronized void delAll() {
            mBeans.clear();
        }

        /** Contact, the description with the checked reason, the point and the navigation of the report. */
        @Override
        public AosSnsErrorReportRequestor prpare(ReportErrorBean bean) {
            AosSnsErrorReportRequestor requestor = new AosSnsErrorReportRequestor(CC.getApplication());
            String description;
            try {
                description = new JSONObject().put("uDes", bean.description)
                        .put("reDes", new JSONArray().put(new JSONObject().put("des", bean.chechStr))).toString();
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
            requestor.AddBasicParameter(bean.contact, description, null, bean.point == null ? null : POIFactory.createPOI(bean.title, bean.point), null);
            requestor.addRequestEnity("naviid", bean.naviId);
            return requestor;
        }
    }

    /**
     * Whether bus reports remind (preference error_report_prefrences/is_bus_need_remind); the records
     * to remind about are kept there, through the application context (the activity may be null).
     */
    private static class BusRemind implements IBusErrorReportRemind {
        private static SharedPreferences prefs() {
            return CC.getApplication().getSharedPreferences("error_report_prefrences", Context.MODE_PRIVATE);
        }

        @Override
        public boolean isOn(Activity activity) {
            return prefs().getBoolean("is_bus_need_remind", false);
        }

        @Override
        public void tryToRecord(String recordId, Activity activity) {
            SharedPreferences prefs = prefs();
            prefs.edit().putString("remind_records", (prefs.getString("remind_records", "") + " " + recordId).trim()).commit();
        }
    }

    private static class Drive implements IDriveUtil {
        @Override
        public String getCarPlateNumber() {
            return DriveUtil.getCarPlateNumber();
        }

        @Override
        public boolean isAvoidLimitedPath() {
            return DriveUtil.isAvoidLimitedPath();
        }

        @Override
        public boolean isTruckAvoidLimitedPath() {
            return DriveUtil.isTruckAvoidLimitedPath();
        }

        @Override
        public int getTruckHeight() {
            return DriveUtil.getTruckHeight();
        }

        @Override
        public int getTruckLoad() {
            return DriveUtil.getTruckLoad();
        }
    }
}
