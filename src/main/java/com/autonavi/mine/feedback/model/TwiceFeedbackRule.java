/*
 * Follow-up feedback rule, parsed by TwiceFeedbackRuleParser under the annotation value "rule".
 * Its three text fields default to empty strings, not null.
 */
package com.autonavi.mine.feedback.model;

import com.autonavi.common.URLBuilder;
import com.autonavi.mine.feedback.network.TwiceFeedbackRuleParser;

@URLBuilder.ResultProperty(parser = TwiceFeedbackRuleParser.class, value = "rule")
public class TwiceFeedbackRule {
    public String comment = "";
    public String contact = "";
    public String picture = "";

    public String toString() {
        return "TwiceFeedbackRule{comment='" + this.comment + '\'' + ", contact='" + this.contact + '\'' + ", picture='" + this.picture + '\'' + '}';
    }
}
