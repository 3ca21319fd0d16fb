/*
 * Backs a feedback form for a wrong station inside a bus route plan, with three options. Options 0
 * and 1 let the user pick one station from the first and last stops of each path section, and
 * option 0 also shows a name field. setArgs reads the bus path from mBundle, flattens it through
 * makeDataByBusPath into two parallel lists, and builds a single-select checkbox list whose clicks
 * store the matching station as a POI under "points". onCheckChanged calls reSet on that
 * controller, so setArgs must run before any option is picked.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POIFactory;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.view.CheckBoxViewController;
import com.autonavi.minimap.route.bus.inter.IBusPathInterface;
import com.autonavi.minimap.route.bus.model.BusPath;
import com.autonavi.minimap.route.bus.model.BusPathSection;
import com.autonavi.minimap.route.bus.model.ExtBusPath;
import com.autonavi.minimap.route.bus.model.Station;
import com.autonavi.plugin.core.ctx.Plugin;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorStationErrorInPlan extends ErrorReportOneKey {

    /**
     * The base constructor runs first, then field initializers such as checkView, then this body,
     * so checkView is already assigned when it is hidden here.
     */
    public ErrorStationErrorInPlan(Context context) {
        super(context, R.layout.error_report_lines_station_error, context
                .getResources().getStringArray(
                        R.array.error_check_station_error_in_plan),
                new CheckItemBean[]{new CheckItemBean(null, null, false, false, false), new CheckItemBean(null, null, true, false, false), new CheckItemBean(null, null, false, true, false)});
        ((TextView) findViewById(R.id.tv_error_detail_title))
                .setText(R.string.oper_right_name);
        this.etName = (EditText) findViewById(R.id.et_error_detail__content);
        this.llName = findViewById(R.id.layout_new_name);
        this.vMargin = findViewById(R.id.view_margin);
        this.vFill = findViewById(R.id.view_fill);
        // In the initial state the fill view shows, while the station list, name row and margin
        // stay hidden until onCheckChanged picks an option.
        vFill.setVisibility(View.VISIBLE);
        checkView.setVisibility(View.GONE);
        llName.setVisibility(View.GONE);
        vMargin.setVisibility(View.GONE);
    }

    /**
     * The two lists are parallel: the label at index i belongs to the station at index i, and the
     * checkbox click handler relies on that.
     */
    private ArrayList<String> mFTStationNames = new ArrayList<String>();// 线路站点名列表
    private ArrayList<Station> mFTStations = new ArrayList<Station>();// 线路站点列表
    /**
     * Field initializers run after the super constructor, so this lookup runs against the view as
     * the base constructor left it.
     */
    private View checkView = this
            .findViewById(R.id.layout_select_contioner);
    private CheckBoxViewController checkControllerl;
    private EditText etName;
    private View llName;
    private View vMargin;
    private View vFill;
    private boolean isEditTextMust;

    private View mHelpfulTipLayout;
    private TextView mSampleImageTv;
    private TextView tipText;
    private int checkedIndex;

    public void setExtraInformationView(View feedExample,
                                        TextView textView, TextView sampleImageTv) {
        mHelpfulTipLayout = feedExample;
        tipText = textView;
        mSampleImageTv = sampleImageTv;
    }

    @Override
    public void setArgs(NodeFragmentBundle aBundle) {
        super.setArgs(aBundle);
        // Clearing first stops repeated setArgs calls from stacking stations. A missing path, or
        // any other kind of path, leaves both lists empty.
        Serializable path = mBundle.getSerializable("bus_path");
        mFTStationNames.clear();
        mFTStations.clear();
        if (path instanceof BusPath) {
            BusPath bp = (BusPath) path;
            makeDataByBusPath(bp);
        } else if (path instanceof ExtBusPath) { //多段路段
            ExtBusPath extbp = (ExtBusPath) path;
            // makeDataByBusPath adds to both lists, so an ExtBusPath offers the stations of every
            // BusPath in the list.
            for (int i = 0; i < extbp.getBusPathList().size(); i++) {
                IBusPathInterface tpath = extbp.getBusPathList().get(i);
                if (tpath instanceof BusPath) {
                    makeDataByBusPath((BusPath) tpath);
                }
            }
        }
        // Builds a new controller on each setArgs over the current station labels, restricted to
        // single selection.
        checkControllerl = new CheckBoxViewController(this, R.id.layout_select, mFTStationNames, Plugin.getPlugin(this).getContext().getString(R.string.oper_wrong_name));
        checkControllerl.isSingleSelect = true;
        checkControllerl.setOnCheckBoxClickListener(new CheckBoxViewController.onCheckBoxClickListener() {
            @Override
            public boolean ifCanExpend() {
                return true;
            }

            @Override
            public void onCheckBoxClick(boolean[] checkstate) {
                // Only the first checked box counts: its station, taken at the same index in
                // mFTStations, is stored as a POI under "points". With nothing checked, the
                // previous value stays.
                if (checkstate != null && checkstate.length > 0) {
                    for (int i = 0; i < checkstate.length; i++) {
                        if (checkstate[i] && mFTStations != null) {
                            mBundle.putObject("points", POIFactory.createPOI(mFTStations.get(i).mName, new GeoPoint(mFTStations.get(i).mX, mFTStations.get(i).mY)));
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * For each section, the line name is the section name cut before its last "(" or, if there is
     * none, its last full-width "（"; a bracket at index 0, or no bracket, keeps the whole name.
     * The first station is added, plus the last one when there are two or more. For example,
     * "302路(东站-西站)" with stations A, B, C gives "302路A" and "302路C", one station gives one entry,
     * and none gives nothing. Both lists grow together, which keeps them parallel.
     */
    private void makeDataByBusPath(BusPath bp) {
        for (int j = 0; j < bp.mPathSections.length; j++) {
            BusPathSection bps = bp.mPathSections[j];
            String lineName = bps.mSectionName;
            int nameI = bps.mSectionName.lastIndexOf("(");
            if (nameI < 0)
                nameI = bps.mSectionName.lastIndexOf("（");
            if (nameI > 0)
                lineName = bps.mSectionName.substring(0, nameI);
            if (bps.mStations.length > 0) {
                mFTStationNames.add(lineName + bps.mStations[0].mName);
                mFTStations.add(bps.mStations[0]);
            }
            if (bps.mStations.length > 1) {
                mFTStationNames
                        .add(lineName + bps.mStations[bps.mStations.length - 1].mName);
                mFTStations.add(bps.mStations[bps.mStations.length - 1]);
            }
        }
    }

    @Override
    protected void onCheckChanged(int checkIndex) {
        super.onCheckChanged(checkIndex);
        // Stored after super.onCheckChanged, and read by checkDoubleText at the end.
        checkedIndex = checkIndex;
        // Option 0 shows the station list and the name row, option 1 shows the list and the
        // margin, and any other index hides all three. Both list cases call reSet on the
        // controller built in setArgs.
        if (checkIndex == 0) {
            checkView.setVisibility(View.VISIBLE);
            vMargin.setVisibility(View.GONE);
            llName.setVisibility(View.VISIBLE);
            checkControllerl.reSet();
        } else if (checkIndex == 1) {
            llName.setVisibility(View.GONE);
            checkView.setVisibility(View.VISIBLE);
            vMargin.setVisibility(View.VISIBLE);
            checkControllerl.reSet();
        } else {
            checkView.setVisibility(View.GONE);
            llName.setVisibility(View.GONE);
            vMargin.setVisibility(View.GONE);
        }
        checkDoubleText();
    }

    /**
     * Maps option to tip text and listener code: 0→feed_error_in_plan_1 with 1,
     * 1→feed_error_in_plan_0 with 2, and 2→double_photo_take_tip with 1. The sample view is made
     * visible as well.
     */
    public void checkDoubleText() {
        if (mHelpfulTipLayout != null && tipText != null) {
            switch (checkedIndex) {
                case 0:
                    mHelpfulTipLayout.setVisibility(View.VISIBLE);
                    tipText.setText(getContext().getString(R.string.feed_error_in_plan_1));
                    mSampleImageTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mlistener != null) {// 跳转到示例图
                                mlistener.onFeedBack(1);
                            }
                        }
                    });
                    tipText.setVisibility(View.VISIBLE);
                    mSampleImageTv.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mHelpfulTipLayout.setVisibility(View.VISIBLE);
                    tipText.setText(getContext().getString(R.string.feed_error_in_plan_0));
                    mSampleImageTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mlistener != null) {// 跳转到示例图
                                mlistener.onFeedBack(2);
                            }
                        }
                    });
                    tipText.setVisibility(View.VISIBLE);
                    mSampleImageTv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mHelpfulTipLayout.setVisibility(View.VISIBLE);
                    tipText.setText(getContext().getString(R.string.double_photo_take_tip));
                    mSampleImageTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (mlistener != null) {// 跳转到示例图
                                mlistener.onFeedBack(1);
                            }
                        }
                    });
                    tipText.setVisibility(View.VISIBLE);
                    mSampleImageTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public JSONObject getDescription() {
        String checkStr = super.getCheckString();
        String udes = etContent.getText().toString();
        JSONObject js = new JSONObject();
        JSONArray jsa = new JSONArray();
        JSONObject jsDes = new JSONObject();
        try {
            jsDes.put("des", checkStr);
            jsa.put(jsDes);
            if (checkView.getVisibility() == View.VISIBLE) {
                ArrayList<String> selectStr = checkControllerl.getSelectString();
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < selectStr.size(); i++) {
                    builder.append(selectStr.get(i)).append(",");
                }
                JSONObject tjs = new JSONObject();
                tjs.put("des", builder.subSequence(0, builder.length() - 1).toString());
                jsa.put(tjs);
            }
            if (llName.getVisibility() == View.VISIBLE) {
                String name = etName.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    JSONObject editDes = new JSONObject();
                    editDes.put("name", name);
                    js.put("editDes", editDes);
                }
            }
            js.put("reDes", jsa);
            js.put("uDes", udes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return js;
    }

    @Override
    public void refreshArgs() {
        super.refreshArgs();
        mBundle.putString("errorcode", "2");
        // Options 0 and 2 both send 3003 and option 1 sends 3004; any other index leaves
        // detail_type as is.
        switch (getCheckIndex()) {
            case 0:
                mBundle.putString("detail_type",
                        "3003");
                break;
            case 1:
                mBundle.putString("detail_type",
                        "3004");
                break;
            case 2:
                mBundle.putString("detail_type",
                        "3003");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isCommitable() {
        // Each shown extra part must be filled: a visible station list needs at least one
        // selection, and a visible name row needs a non-empty name. Hidden parts aren't checked.
        return super.isCommitable()
                && (checkView.getVisibility() != View.VISIBLE || checkControllerl
                .getSelectString().size() > 0)
                && (llName.getVisibility() != View.VISIBLE || (etName.length() > 0));
    }
}
