// Stand-in for the host map app's feedback server: the reports each device sent, their steps, and the paths acting on them.
package com.autonavi.host;

import com.autonavi.common.CC;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackStore {
    private static final List<JSONObject> RECORDS = new ArrayList<JSONObject>();

    /**
     * Stores a report sent from the device tid and returns its record id. A report without a
     * description waits for the user's supplement; any other is being processed.
     */
    public static synchronized String add(String tid, String title, String type, String description, String contact) throws JSONException {
        String id = String.valueOf(RECORDS.size() + 1);
        JSONObject record = new JSONObject().put("record_id", id).put("tid", tid).put("title", title).put("type", type)
                .put("user_desc", description).put("contact", contact).put("time", now()).put("history", new JSONArray());
        RECORDS.add(record);
        boolean empty = description == null || description.length() == 0;
        step(record, "反馈已提交", empty ? "supplement" : "processing", empty ? "待补充" : "处理中", empty ? 2 : 1);
        return id;
    }

    public static synchronized JSONObject get(String recordId) {
        for (JSONObject record : RECORDS) {
            if (record.optString("record_id").equals(recordId)) {
                return record;
            }
        }
        return null;
    }

    /** Adds a step to the record; status and twice_feedback_flag (1 rate, 2 supplement, 4 done) follow it. */
    private static void step(JSONObject record, String msg, String status, String statusText, int flag) throws JSONException {
        record.put("status_code", status).put("status_text", statusText).put("twice_feedback_flag", flag).put("latest_update", now());
        record.getJSONArray("history").put(new JSONObject().put("msg", msg).put("status_code", status)
                .put("status_text", statusText).put("time", record.getString("latest_update")));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String answer(int code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("result", code == 1 ? 1 : 0).put("message", message).toString();
    }

    /** The record a request names, or null when the user is not signed in (code 14) or it names none. */
    private static synchronized JSONObject record(Map<String, String> params) {
        return params.get("uid") == null ? null : get(params.get("record_id"));
    }

    private static String refused(Map<String, String> params) throws JSONException {
        return params.get("uid") == null ? answer(14, "请先登录") : answer(2, "反馈记录不存在");
    }

    /** A path acting on the record a request names; refused without a signed-in user or that record. */
    private abstract static class RecordHandler implements ServerStandIn.Handler {
        @Override
        public String answer(Map<String, String> params) throws Exception {
            JSONObject r = record(params);
            return r == null ? refused(params) : answer(r, params);
        }

        abstract String answer(JSONObject r, Map<String, String> params) throws Exception;
    }

    static void addHandlers() {
        ServerStandIn.addHandler("/ws/feedback/mine", new ServerStandIn.Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                if (params.get("uid") == null) {
                    return refused(params);
                }
                int size = Integer.parseInt(params.get("page_size"));
                int page = Math.max(1, Integer.parseInt(params.get("page_num")));
                JSONArray records = new JSONArray();
                int total = 0;
                int done = 0;
                synchronized (FeedbackStore.class) {
                    for (int i = RECORDS.size() - 1; i >= 0; i--) {
                        JSONObject r = RECORDS.get(i);
                        if (r.getString("tid").equals(params.get("tid"))) {
                            done += "done".equals(r.getString("status_code")) ? 1 : 0;
                            if (total++ / size == page - 1) {
                                records.put(new JSONObject().put("record_id", r.get("record_id")).put("title", r.get("title"))
                                        .put("latest_update", r.get("latest_update")).put("status_code", r.get("status_code"))
                                        .put("status_text", r.get("status_text")).put("award", new JSONArray()));
                            }
                        }
                    }
                }
                JSONObject data = new JSONObject().put("count", records.length()).put("total_count", total)
                        .put("total_page", (total + size - 1) / size).put("records", records);
                JSONObject user = new JSONObject().put("userName", CC.getAccount().getUsername()).put("helpCount", done)
                        .put("action", ServerStandIn.start() + "user/" + params.get("uid"));
                return new JSONObject(FeedbackStore.answer(1, "Successful.")).put("data", data).put("userInfo", user).toString();
            }
        });
        ServerStandIn.addHandler("/ws/transfer/auth/dyui/feedback/detail", new RecordHandler() {
            @Override
            String answer(JSONObject r, Map<String, String> params) throws Exception {
                synchronized (FeedbackStore.class) {
                    JSONArray data = new JSONArray();
                    JSONArray items = new JSONArray().put(r.get("title")).put(r.get("time")).put(r.get("user_desc"));
                    JSONArray history = r.getJSONArray("history");
                    for (int i = history.length() - 1; i >= 0; i--) {
                        data.put(history.get(i));
                        items.put(history.getJSONObject(i).getString("time") + " " + history.getJSONObject(i).getString("msg"));
                    }
                    int flag = r.getInt("twice_feedback_flag");
                    String id = r.getString("record_id");
                    JSONArray actions = new JSONArray();
                    if (flag == 1) {
                        actions.put(action("满意", "sendTwiceReportSatisfyResponse", id, null)).put(action("不满意", "startTwiceReportFragment", id, "new"));
                    } else if (flag == 2) {
                        actions.put(action("补充反馈", "startTwiceReportFragment", id, "append"));
                    }
                    if (flag != 4) {
                        actions.put(action("催办", "sendUrgnDispossFeedback", id, null));
                    }
                    JSONObject detail = new JSONObject().put("title", r.get("title")).put("time", r.get("time")).put("type", r.get("type"))
                            .put("user_desc", r.get("user_desc")).put("extra_info", new JSONObject().put("contact", r.opt("contact")));
                    return new JSONObject(FeedbackStore.answer(1, "Successful.")).put("detail", detail).put("data", data)
                            .put("twice_feedback_flag", flag).put("items", items).put("actions", actions).toString();
                }
            }
        });
        ServerStandIn.addHandler("/ws/feedback/twice_comment_rule", new RecordHandler() {
            @Override
            String answer(JSONObject r, Map<String, String> params) throws Exception {
                boolean append = "append".equals(params.get("type"));
                JSONObject rule = new JSONObject().put("comment", "required").put("picture", append ? "optional" : "hidden")
                        .put("contact", append && r.optString("contact").length() == 0 ? "required" : "optional");
                return new JSONObject(FeedbackStore.answer(1, "Successful.")).put("rule", rule).toString();
            }
        });
        ServerStandIn.addHandler("/ws/feedback/twice_report", new RecordHandler() {
            @Override
            String answer(JSONObject r, Map<String, String> params) throws Exception {
                synchronized (FeedbackStore.class) {
                    if (params.get("contact") != null) {
                        r.put("contact", params.get("contact"));
                    }
                    step(r, "用户补充：" + params.get("description"), "processing", "处理中", 1);
                }
                return FeedbackStore.answer(1, "Successful.");
            }
        });
        ServerStandIn.addHandler("/ws/feedback/report_satisfaction", new RecordHandler() {
            @Override
            String answer(JSONObject r, Map<String, String> params) throws Exception {
                synchronized (FeedbackStore.class) {
                    step(r, "用户评价：满意", "done", "已完成", 4);
                }
                return FeedbackStore.answer(1, "Successful.");
            }
        });
        ServerStandIn.addHandler("/ws/feedback/report_urge", new RecordHandler() {
            @Override
            String answer(JSONObject r, Map<String, String> params) throws Exception {
                synchronized (FeedbackStore.class) {
                    step(r, "用户已催办", r.getString("status_code"), r.getString("status_text"), r.getInt("twice_feedback_flag"));
                }
                return FeedbackStore.answer(1, "Successful.");
            }
        });
    }

    /** A button of the detail page that sends a plug-in message to our Controller. */
    private static JSONObject action(String text, String method, String recordId, String type) throws JSONException {
        return new JSONObject().put("text", text).put("plugin", "com.autonavi.mine").put("msg", method).put("data", new JSONObject().put("record_id", recordId).put("type", type));
    }
}
