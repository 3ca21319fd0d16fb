/*
 * Model for one entry in the user's feedback list: title, record id, update time, state, status
 * text, user details and the awards earned. Each Award gets its display text from
 * gernalSpannableString, which joins a plus sign, the amount and the type's label, then colours
 * the numeric part in the type's colour. AwardType supplies the label and an ARGB colour, and
 * FeedBackState maps server state strings to a colour resource for the status text. Award is an
 * inner class, so instances need an enclosing bean, which getNewAward supplies.
 */
package com.autonavi.mine.feedback.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.autonavi.mine.R;
import com.autonavi.plugin.core.ctx.Plugin;

import java.util.ArrayList;

public class FeedBackBean {
    public ArrayList<Award> awards;
    public String contributionTip;
    public String headerIconUrl;
    public int helpOthersCount;
    public String recordId;
    public FeedBackState state;
    public String status_text;
    public String title;
    public String updateTime;
    public String userInfoUrl;
    public String userName;

    public class Award {
        public int amount;
        public SpannableString mStr;
        public AwardType type;

        /**
         * amount and type must be set first; a null type throws here.
         */
        public void gernalSpannableString() {
            this.mStr = new SpannableString("+" + this.amount + this.type.getDescribe());
            // With amount 5 and a two-character description, the string has length 4 and the span
            // covers 0 to 2, the amount only.
            this.mStr.setSpan(new ForegroundColorSpan(this.type.getColorId()), 0, this.mStr.length() - this.type.getDescribe().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public enum AwardType {
        /**
         * Labels are read from the plugin context when the enum class initialises, so that context
         * must already be available; colours are literal ARGB values.
         */
        COIN(Plugin.getPlugin(AwardType.class).getContext().getString(R.string.credit), Color.argb(255, 255, 150, 0)),
        CASH(Plugin.getPlugin(AwardType.class).getContext().getString(R.string.cash), Color.argb(255, 255, 79, 80));
        
        private int color;
        private String describe;

        private AwardType(String content, int color) {
            this.color = color;
            this.describe = content;
        }

        public String getDescribe() {
            return this.describe;
        }

        public int getColorId() {
            return this.color;
        }
    }

    /**
     * Each state holds a colour resource id, not a resolved colour; several states share the same
     * colour.
     */
    public enum FeedBackState {
        READY(R.color.feedback_state_color_red),
        PROCESSING(R.color.feedback_state_color_blue),
        WAITING(R.color.feedback_state_color_red),
        VALID(R.color.feedback_state_color_gray),
        INVALID(R.color.feedback_state_color_blue),
        SUPPLEMENT(R.color.feedback_state_color_red),
        DONE(R.color.feedback_state_color_gray),
        DEFAULT(R.color.feedback_state_color_gray);
        
        private int textColor;

        private FeedBackState(int textcolor) {
            this.textColor = textcolor;
        }

        /**
         * Matching is exact and case-sensitive, so "Done" or any unknown text gives DEFAULT;
         * stateStr must be non-null.
         */
        public static FeedBackState getStateByString(String stateStr) {
            return stateStr.equals("ready") ? READY : stateStr.equals("processing") ? PROCESSING : stateStr.equals("valid") ? VALID : stateStr.equals("invalid") ? INVALID : stateStr.equals("supplement") ? SUPPLEMENT : stateStr.equals("done") ? DONE : stateStr.equals("waiting") ? WAITING : DEFAULT;
        }

        public int getTextColor() {
            return this.textColor;
        }
    }

    /**
     * Award is a non-static inner class, so it can only be built from an existing FeedBackBean.
     */
    public Award getNewAward() {
        return new Award();
    }
}
