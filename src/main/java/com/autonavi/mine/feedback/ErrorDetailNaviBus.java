/*
 * Collects bus-route feedback: the user picks one bus line and then one station on it as the error
 * spot. setArgs turns the bus path in the bundle into parallel lists of line names and station
 * lists, and creates both checkbox controllers. Picking a line fills currentStations and refreshes
 * the station list. Picking a station stores that POI under "points" and shows the POI selector.
 * Station touches are consumed, with a toast, until a line is chosen. The controllers are created
 * in setArgs, so it must run before isCommitable or getDescription.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.autonavi.common.model.GeoPoint;
import com.autonavi.common.model.POI;
import com.autonavi.common.model.POIFactory;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.model.BusLinesData;
import com.autonavi.mine.feedback.view.CheckBoxViewController;
import com.autonavi.minimap.route.bus.inter.IBusPathInterface;
import com.autonavi.minimap.route.bus.model.BusPath;
import com.autonavi.minimap.route.bus.model.BusPathSection;
import com.autonavi.minimap.route.bus.model.ExtBusPath;
import com.autonavi.plugin.core.ctx.Plugin;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ErrorDetailNaviBus extends ErrorDetailWithSelecPoiView implements CheckBoxViewController.onCheckBoxClickListener {
    public static final String KEY_BUS_PATH = "bus_path";
    public static final String KEY_FOOT_PATH = "foot_path";
    /**
     * busLineLines and busStations are filled together in makeDataByBusPath, so index i of each
     * describes the same path section.
     */
    BusLinesData mData;
    private CheckBoxViewController mLineController;
    private CheckBoxViewController mStationController;

    public ErrorDetailNaviBus(Context context) {
        super(context);

        inflate(context, R.layout.error_detail_navi_bus, this);

        View stationLayout = findViewById(R.id.error_station_layout);
        stationLayout.setFocusableInTouchMode(true);
        stationLayout.setFocusable(true);
        // Returning true consumes the touch, which blocks interaction with the station list until
        // a line is selected. Returning false lets it through.
        stationLayout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                boolean ret = false;
                if (!mLineController.isSelect()) {
                    ToastHelper.showLongToast(Plugin.getPlugin(this).getContext().getString(R.string.pls_select_route));
                    ret = true;
                }
                return ret;
            }
        });
    }

    @Override
    public void setArgs(NodeFragmentBundle bundle) {
        super.setArgs(bundle);

        // Accepts either a single BusPath or an ExtBusPath. Any other value, or none, leaves mData
        // empty.
        Serializable ser = mBundle.getSerializable(KEY_BUS_PATH);

        mData = new BusLinesData();
        if (ser instanceof BusPath) {
            BusPath bp = (BusPath) ser;

            makeDataByBusPath(bp);
        } else if (ser instanceof ExtBusPath) {
            ExtBusPath extPath = (ExtBusPath) ser;
            // Only the BusPath entries of the list are used, and their sections are appended in
            // list order.
            for (int i = 0; i < extPath.getBusPathList().size(); i++) {
                IBusPathInterface tpath = extPath.getBusPathList().get(i);
                if (tpath instanceof BusPath) {
                    makeDataByBusPath((BusPath) tpath);
                }
            }
        }

        mLineController = new CheckBoxViewController(this, R.id.error_line_layout, mData.busLineLines, getResources().getString(R.string.select_bus_navi_line_error));
        mLineController.isSingleSelect = true;
        mLineController.setOnCheckBoxClickListener(this);
        // Starts with no station names; the list is filled once a line is checked.
        initStationController(null);
        // The POI selector stays hidden until the station controller reports a selection.
        setSelectPoiViewVisiable(false);
    }

    private void makeDataByBusPath(BusPath bp) {
        for (int j = 0; j < bp.mPathSections.length; j++) {
            BusPathSection bps = bp.mPathSections[j];

            String lineName = bps.mSectionName;
            int nameI = bps.mSectionName.lastIndexOf("(");
            if (nameI < 0) {
                nameI = bps.mSectionName.lastIndexOf("（");
            }
            if (nameI > 0) {
                lineName = bps.mSectionName.substring(0, nameI);
            }
            mData.busLineLines.add(lineName);

            ArrayList<POI> stations = new ArrayList<POI>();
            for (int i = 0; i < bps.mStations.length; i++) {
                // Each station becomes a POI with its name and its coordinates.
                stations.add(POIFactory.createPOI(bps.mStations[i].mName, new GeoPoint(bps.mStations[i].mX, bps.mStations[i].mY)));
            }
            mData.busStations.add(stations);
        }
    }

    @Override
    public JSONObject getDescription() {
        JSONObject js = new JSONObject();
        JSONArray jsa = new JSONArray();
        JSONObject jsDes = new JSONObject();
        try {
            ArrayList<String> errorLineString = mLineController.getSelectString();
            ArrayList<String> errorStationString = mStationController.getSelectString();
            // Produces {"reDes": [{"des": "line-station" + error text}]}. When either selection is
            // missing, the inner object is still added, but it is empty.
            if (errorLineString.size() >= 1 && errorStationString.size() >= 1) {
                jsDes.put("des", errorLineString.get(0) + "-" + errorStationString.get(0) + Plugin.getPlugin(this).getContext().getString(R.string.has_error));
            }
            jsa.put(jsDes);
            js.put("reDes", jsa);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return js;
    }

    @Override
    public boolean isCommitable() {
        // Both a line and a station must be selected.
        return mStationController.isSelect() && mLineController.isSelect();
    }

    @Override
    public void onCheckBoxClick(boolean[] checkstate) {
        // With no station data there is nothing to show, so the station list is left untouched.
        if (mData.busStations == null || mData.busStations.size() == 0)
            return;

        mData.currentStations.clear();
        // checkstate follows the order of busLineLines, which shares its index with busStations.
        // The stations of each checked line are concatenated into currentStations.
        for (int i = 0; i < checkstate.length; i++) {
            if (checkstate[i] == true) {
                ArrayList<POI> stations = mData.busStations.get(i);
                for (int j = 0; j < stations.size(); j++) {
                    mData.currentStations.add(stations.get(j));
                }
            }
        }

        // setArgs already creates the station controller, so the usual path is refreshList; the
        // null branch creates it if that has not happened.
        if (mStationController == null) {
            initStationController(getStationNames(mData.currentStations));
        } else {
            mStationController.refreshList(getStationNames(mData.currentStations));
        }

    }

    private ArrayList<String> getStationNames(ArrayList<POI> station) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < station.size(); i++) {
            names.add(station.get(i).getName());
        }
        return names;
    }

    @Override
    public boolean ifCanExpend() {
        return true;
    }

    private void initStationController(ArrayList<String> strs) {
        mStationController = new CheckBoxViewController(this, R.id.error_station_layout, strs, getResources().getString(R.string.select_bus_navi_station_error));
        mStationController.isSingleSelect = true;
        mStationController.setOnCheckBoxClickListener(new CheckBoxViewController.onCheckBoxClickListener() {

            @Override
            public void onCheckBoxClick(boolean[] checkstate) {
                boolean isSelect = false;
                // The station list was built from currentStations in the same order, so index i
                // picks the matching POI. The first checked entry wins. If none is checked, the
                // selector is hidden, but the "points" value from an earlier pick stays in the
                // bundle.
                for (int i = 0; i < checkstate.length; i++) {
                    if (checkstate[i] == true) {
                        isSelect = true;
                        mBundle.putObject("points", mData.currentStations.get(i));
                        break;
                    }
                }
                setSelectPoiViewVisiable(isSelect);
            }

            @Override
            public boolean ifCanExpend() {
                // The station list may expand only after a line is chosen; otherwise a toast asks
                // the user to pick a route first.
                if (mLineController.isSelect()) {
                    return true;
                } else {
                    ToastHelper.showLongToast(getResources().getString(R.string.pls_select_route2));
                    return false;
                }
            }
        });
    }
}
