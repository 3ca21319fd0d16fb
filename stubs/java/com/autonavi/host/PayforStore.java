// Stand-in for the host map app's pay-for server: reports linked to the signed-in user and claims sent, each taken once.
package com.autonavi.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class PayforStore {
    /** Days the audit of a claim takes. */
    private static final int AUDIT_DAYS = 3;
    private static final Map<String, String> RELATED = new HashMap<String, String>();
    private static final List<Map<String, String>> CLAIMS = new ArrayList<Map<String, String>>();

    private static String answer(int code) throws Exception {
        JSONObject answer = new JSONObject().put("code", code);
        return (code == 1 ? answer.put("done_days", AUDIT_DAYS) : answer).toString();
    }

    static void addHandlers() {
        ServerStandIn.addHandler("/ws/use_pay/relate", new ServerStandIn.Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                synchronized (PayforStore.class) {
                    if (params.get("uid") == null || RELATED.containsKey(params.get("record_id"))) {
                        return PayforStore.answer(params.get("uid") == null ? 14 : 101);
                    }
                    RELATED.put(params.get("record_id"), params.get("uid"));
                }
                return PayforStore.answer(1);
            }
        });
        ServerStandIn.addHandler("/ws/use_pay/upload", new ServerStandIn.Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                synchronized (PayforStore.class) {
                    for (Map<String, String> claim : CLAIMS) {
                        if (Objects.equals(claim.get("poiid"), params.get("poiid"))
                                && Objects.equals(claim.get("navigation_time"), params.get("navigation_time"))) {
                            return PayforStore.answer(101);
                        }
                    }
                    CLAIMS.add(params);
                }
                return PayforStore.answer(1);
            }
        });
    }
}
