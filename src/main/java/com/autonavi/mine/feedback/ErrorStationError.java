/*
 * Backs a feedback form for reporting a wrong station, built on ErrorReportOneKey with four
 * CheckItemBean entries and option labels from a string array. setArgs must run first, because
 * initView looks up the views that refreshArgs, getDescription, isCommitable and onCheckChanged
 * all use. Picking an option goes through onCheckChanged, which shows or hides the new-name row
 * and the tip area. isCommitable gates submission, refreshArgs writes the chosen codes into the
 * shared mBundle, and getDescription packs the checked text, any new name and the user's own text
 * into JSON.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.plugin.core.ctx.Plugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorStationError extends ErrorReportOneKey {
    private View llName;
    private View mustInputSign;
    private EditText edt_content_two;
    private View viewMarge;
    /**
     * Set on the first focus of the new-name field, so the old name is copied into it only once;
     * later edits, even clearing the field, are never overwritten.
     */
    private boolean isNotFirst;
    private TextView txt_title_one;
    private TextView txt_content_one;
    private TextView txt_title_two;
    private View mHelpfulTipLayout;
    private View sampleImageTv;
    private TextView tipText;
    /**
     * Last option passed to onCheckChanged; checkDoubleText reads it to pick the tip text and the
     * code sent to the listener.
     */
    private int checkedIndex;
    /**
     * 预填到描述框的用户描述
     */
    private String preDes;

    /**
     * refreshArgs reads R.array.error_check_station_error again to get the subtype, so the array's
     * order has to match the detail_type cases there.
     */
    public ErrorStationError(Context context) {
        super(
                context,
                R.layout.error_detail_station_error,
                context.getResources().getStringArray(
                        R.array.error_check_station_error),
                new CheckItemBean[]{
                        new CheckItemBean(null, null, false, true, false),
                        new CheckItemBean(null, null, false, false, false),
                        new CheckItemBean(null, null, true, false, false),
                        new CheckItemBean(null, null, false, true, false)});
    }

    @Override
    public void setArgs(NodeFragmentBundle aBundle) {
        super.setArgs(aBundle);
        // initView reads the old name from mBundle as it stands once super.setArgs has returned.
        initView(Plugin.getPlugin(this).getContext().getString(R.string.ori_station_name));
        // onCheckChanged puts this into the description box, but only when option 0 is chosen and
        // the box is empty.
        preDes = aBundle.getString("pre_user_des");
    }

    /**
     * Until this is called, checkDoubleText does nothing, because it needs both the tip container
     * and the tip label to be set.
     */
    public void setExtraInformationView(View feedExample,
                                        TextView textView, TextView sampleImageTv) {
        mHelpfulTipLayout = feedExample;
        tipText = textView;
        this.sampleImageTv = sampleImageTv;
    }

    private void initView(String title) {
        llName = findViewById(R.id.layout_info);
        viewMarge = findViewById(R.id.view_margin);

        mustInputSign = findViewById(R.id.title_must_input_sign);
        mustInputSign.setVisibility(View.VISIBLE);
        txt_title_one = (TextView) findViewById(R.id.txt_title_one);
        // Setting ems to the title length sizes the label to the whole title; for example, a
        // five-character title gets five ems.
        if (!TextUtils.isEmpty(title)) {
            txt_title_one.setText(title);
            txt_title_one.setEms(title.length());
        }
        txt_content_one = (TextView) findViewById(R.id.txt_content_one);
        // Draws the current name crossed out. setFlags replaces every paint flag, so anti-aliasing
        // has to be set again alongside strike-through.
        txt_content_one.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        txt_title_two = (TextView) findViewById(R.id.txt_title_two);
        edt_content_two = (EditText) findViewById(R.id.edt_content_two);

        // The old name is shown only as a hint, which is why refreshArgs falls back to the hint
        // when no text was set.
        if (!TextUtils.isEmpty(mBundle.getString("name"))) {
            txt_content_one.setHint(mBundle
                    .getString("name"));
        }
        edt_content_two
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // On the first focus only, the hint's old name is copied into the edit
                        // field for the user to correct; a null hint gives an empty string.
                        if (hasFocus && !isNotFirst) {
                            edt_content_two
                                    .setText(txt_content_one.getHint() == null ? "" : txt_content_one.getHint().toString());
                            isNotFirst = true;
                        }
                    }
                });
    }

    /**
     * Puts the report fields into mBundle before super.refreshArgs runs, so the base class sees
     * them.
     */
    @Override
    public void refreshArgs() {
        // The name is sent only while the new-name row is visible, which is option 1. Text wins
        // over the hint, and if both are empty the key is left as it was.
        if (llName.getVisibility() == View.VISIBLE) {
            CharSequence textCh = txt_content_one.getText();
            if (!TextUtils.isEmpty(textCh)) {
                mBundle.putString("name", textCh.toString());
            } else {
                textCh = txt_content_one.getHint();
                if (!TextUtils.isEmpty(textCh))
                    mBundle.putString("name", textCh.toString());
            }
        }
        mBundle.putString("errorcode", "1");
        // Maps the option index to detail_type as 0→3002, 1→3003, 2→3004 and 3→3000; any other
        // index, such as -1, leaves detail_type untouched.
        switch (getCheckIndex()) {
            case 0:
                mBundle.putString("detail_type",
                        "3002");
                break;
            case 1:
                mBundle.putString("detail_type",
                        "3003");
                break;
            case 2:
                mBundle.putString("detail_type",
                        "3004");
                break;
            case 3:
                mBundle.putString("detail_type",
                        "3000");
                break;
            default:
                break;
        }

        String[] ERROR_SUB_TYPES = Plugin.getPlugin(this).getContext().getResources().getStringArray(R.array.error_check_station_error);
        int index = getCheckIndex();
        // A negative index means nothing is checked. Otherwise the subtype is the label at the
        // same index; for example, index 2 sends the third label.
        if (index >= 0)
            mBundle.putString("subtype", ERROR_SUB_TYPES[getCheckIndex()]);
        super.refreshArgs();
    }

    @Override
    public JSONObject getDescription() {
        String checkStr = super.getCheckString();
        JSONObject jsDes = new JSONObject();
        JSONArray jsa = new JSONArray();
        JSONObject js = new JSONObject();
        JSONObject jo;
        try {
            jsDes.put("des", checkStr);
            jsa.put(jsDes);
            jo = new JSONObject();
            String newn = edt_content_two.getText().toString();
            if (!TextUtils.isEmpty(newn)) {
                jo.put("name", edt_content_two.getText().toString());
                js.put("editDes", jo);
            }
            if (!TextUtils.isEmpty(etContent.getText().toString()))
                js.put("uDes", etContent.getText().toString());
            js.put("reDes", jsa);
        } catch (JSONException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }
        return js;
    }

    @Override
    public boolean isCommitable() {
        // Beyond the base checks, a visible new-name row needs a non-blank name that differs from
        // the old-name hint, so the text copied in on first focus can't be sent unchanged. For
        // example, with hint "A站", a field holding "A站" is refused and "B站" passes.
        return super.isCommitable() && (llName.getVisibility() != View.VISIBLE || (edt_content_two.getText().toString().trim().length() > 0 && !edt_content_two.getText().toString().equals(txt_content_one.getHint())));
    }

    @Override
    protected void onCheckChanged(int checkIndex) {
        // Stored before super.onCheckChanged runs, and read later by checkDoubleText.
        checkedIndex = checkIndex;
        super.onCheckChanged(checkIndex);
        // Option 0 fills an empty description box with preDes. Otherwise, a box still holding
        // exactly preDes is cleared, so text the user has changed is kept.
        if (checkIndex == 0 && !TextUtils.isEmpty(preDes) && TextUtils.isEmpty(etContent.getText().toString()))
            etContent.setText(preDes);
        else if (preDes != null && preDes.equals(etContent.getText().toString()))
            etContent.setText("");
        // Option 1 shows the new-name row and the margin, option 2 shows only the margin, and
        // every other index hides both.
        if (checkIndex == 1) {
            llName.setVisibility(View.VISIBLE);
            viewMarge.setVisibility(View.VISIBLE);
        } else if (checkIndex == 2) {
            llName.setVisibility(View.GONE);
            viewMarge.setVisibility(View.VISIBLE);
        } else {
            llName.setVisibility(View.GONE);
            viewMarge.setVisibility(View.GONE);
        }
        checkDoubleText();
    }

    /**
     * Shows the tip for checkedIndex and points the sample link at a listener code: 0→6, 1→1, 2→2
     * and 3→1. Any other index changes nothing.
     */
    public void checkDoubleText() {
        if (mHelpfulTipLayout != null && tipText != null) {
            switch (checkedIndex) {
                case 0:
                    mHelpfulTipLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(getContext().getString(R.string.feed_error_station_0));
                    sampleImageTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mlistener != null) {// 跳转到示例图
                                mlistener.onFeedBack(6);
                            }
                        }
                    });
                    break;
                case 1:
                    mHelpfulTipLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(getContext().getString(R.string.feed_error_station_1));
                    sampleImageTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mlistener != null) {// 跳转到示例图
                                mlistener.onFeedBack(1);
                            }
                        }
                    });
                    break;
                case 2:
                    mHelpfulTipLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(getContext().getString(R.string.feed_error_station_2));
                    sampleImageTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mlistener != null) {// 跳转到示例图
                                mlistener.onFeedBack(2);
                            }
                        }
                    });
                    break;
                case 3:
                    mHelpfulTipLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(getContext().getString(R.string.double_photo_take_tip));
                    sampleImageTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mlistener != null) {// 跳转到示例图
                                mlistener.onFeedBack(1);
                            }
                        }
                    });
                    break;
            }
        }
    }

}
