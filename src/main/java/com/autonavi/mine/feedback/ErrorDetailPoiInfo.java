/*
 * Lets the user correct a place's name: the old name is shown struck through, and the new one is
 * typed into an edit field. setArgs puts the place name from the "points" object in as the hint of
 * the old-name view. The first time the edit field gets focus, it copies that name in as a
 * starting point. getDescription sends the edited name under editDes, and submitting needs a
 * non-blank name that differs from the old one.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.common.model.POI;
import com.autonavi.common.utils.CatchExceptionUtil;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorDetailPoiInfo extends ErrorDetailView {

    public ErrorDetailPoiInfo(Context context) {
        super(context);
    }

    /**
     * Inflates the layout and binds the views; fixName, when non-empty, replaces the first title.
     */
    public ErrorDetailPoiInfo(Context context, String fixName) {
        super(context);
        inflate(getContext(), R.layout.error_detail_info, this);
        initView(fixName);
    }

    /** 设置标题 **/
    private TextView txt_title_one;
    /** 设置正确标题 **/
    private TextView txt_title_two;
    /** 设置内容 **/
    private TextView txt_content_one;
    private EditText edt_content_two;
    private NodeFragmentBundle mBundle;
    private View mustInputSign;
    private boolean isNotFirst;

    private void initView(String fixName) {

        txt_title_one = (TextView) findViewById(R.id.txt_title_one);
        if (!TextUtils.isEmpty(fixName)) {
            txt_title_one.setText(fixName);
            // The title width in ems equals the label's character count, for example 4 ems for a
            // 4-character label.
            txt_title_one.setEms(fixName.length());
        }
        txt_content_one = (TextView) findViewById(R.id.txt_content_one);
        // Strikes through the old name and keeps anti-aliasing, because setFlags replaces all
        // paint flags.
        txt_content_one.getPaint().setFlags(
                Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        txt_title_two = (TextView) findViewById(R.id.txt_title_two);
        edt_content_two = (EditText) findViewById(R.id.edt_content_two);
        mustInputSign = findViewById(R.id.title_must_input_sign);
        mustInputSign.setVisibility(View.VISIBLE);

        edt_content_two.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Only the first focus copies the old name; later focus changes leave the text
                    // alone, even if it was cleared.
                    if (!isNotFirst) {
                        edt_content_two
                                .setText(txt_content_one.getHint() == null ? ""
                                        : txt_content_one.getHint().toString());
                        isNotFirst = true;
                    }
                }

            }
        });

    }

    @Override
    public void setArgs(NodeFragmentBundle args) {
        super.setArgs(args);
        mBundle = args;
        POI poi = (POI) args.getObject("points");
        if (poi != null) {
            txt_content_one.setHint(poi.getName());

            edt_content_two.setHint(R.string.hint_correct_name);
        }

    }

    @Override
    public void refreshArgs() {
        CharSequence text = txt_content_one.getText();

        if (!TextUtils.isEmpty(text)) {
            // The bundle's "name" gets the old name, from the text or else from the hint, not the
            // edited value.
            mBundle.putString("name", text.toString());
        } else {
            text = txt_content_one.getHint();
            if (!TextUtils.isEmpty(text)) {
                mBundle.putString("name", text.toString());
            }
        }
        super.refreshArgs();
    }

    @Override
    public JSONObject getDescription() {
        JSONObject js = new JSONObject();
        try {
            JSONObject jo = new JSONObject();

            // 获取当前用户输入内容
            if (edt_content_two.getText() != null) {
                jo.put("name", edt_content_two.getText().toString());
            }
            js.put("editDes", jo);
        } catch (JSONException e) {
            CatchExceptionUtil.normalPrintStackTrace(e);
        }

        return js;
    }

    @Override
    public boolean isCommitable() {

        // Example: with the old name "Cafe", the field holds "Cafe" after the first focus and is
        // refused until edited. Blank input is refused too.
        if (edt_content_two.getText().toString().trim().length() > 0
                && !edt_content_two.getText().toString()
                        .equals(txt_content_one.getHint())) {
            return true;
        }

        return false;
    }

    /**
     * 提交按钮是否可以点击
     */
    @Override
    public boolean isMustCommitable() {
        return isCommitable();
    }
}
