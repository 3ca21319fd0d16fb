/*
 * Maps a JSON object's comment, contact and picture strings onto a new TwiceFeedbackRule for
 * URLBuilder's result handling.
 */
package com.autonavi.mine.feedback.network;

import com.autonavi.common.URLBuilder;
import com.autonavi.mine.feedback.model.TwiceFeedbackRule;

import org.json.JSONException;
import org.json.JSONObject;

public class TwiceFeedbackRuleParser implements URLBuilder.ResultParser<TwiceFeedbackRule> {

    private static final String TAG = "TwiceFeedback";

    @Override
    public TwiceFeedbackRule parse(JSONObject ruleJsonBody) {
        TwiceFeedbackRule rule = new TwiceFeedbackRule();
        // getString throws on the first missing key, so later fields stay unset; the partly filled
        // rule is still returned.
        try {
            rule.comment = ruleJsonBody.getString("comment");
            rule.contact = ruleJsonBody.getString("contact");
            rule.picture = ruleJsonBody.getString("picture");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rule;
    }
}
