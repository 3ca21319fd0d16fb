/*
 * Lets the user mark which lines at a station are wrong. setArgs gathers line names either from a
 * semicolon-separated "lines" bundle string or, when that key is absent, from the businfo_line_key
 * of each child station in the POI's extra data, and hands them to a CheckBoxViewController.
 * Committing needs at least one selection, and getDescription reports each selected name as its
 * own reDes entry. mController is null until setArgs runs, and until then both commit checks
 * return false.
 */
package com.autonavi.mine.feedback;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.common.model.POI;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.view.CheckBoxViewController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorDetailStation extends ErrorDetailWithSelecPoiView {
	/**
	 * Created in setArgs; null before that, which the commit checks treat as no selection.
	 */
	private CheckBoxViewController mController;
	
	public ErrorDetailStation(Context context) {
		super(context);
		inflate(getContext(), R.layout.error_detail_station_position, this);
	}
	
	@Override
	public void setArgs(NodeFragmentBundle bundle) {
		super.setArgs(bundle);
		// Choosing a POI is optional here, so the must-select marker is hidden.
		setMustSelectPoi(false);
		
		POI poi = (POI) bundle.getObject("points");
		ArrayList<String> stationNewArray = new ArrayList<String>();
		
		// The "lines" key takes precedence; e.g. "A;B;A" gives three choices in that order,
		// duplicates kept, unlike the child-station branch.
		if(bundle.containsKey("lines")){
			String lines = bundle.getString("lines");
			if(!TextUtils.isEmpty(lines)){
				String[] lineArray = lines.split(";");
				for (int i = 0; i < lineArray.length; i++) {
					stationNewArray.add(lineArray[i]);
				}
			}
		}else{
			if(poi.getPoiExtra() != null){
				try {
					// The child_stations value is turned into a string and parsed as a JSON array
					// of objects.
					Object arrayStr = poi.getPoiExtra().get("child_stations");
					if(arrayStr != null){
						JSONArray array = new JSONArray(arrayStr.toString());
						JSONObject json;
						for (int i = 0; i < array.length(); i++) {
							json = (JSONObject) array.get(i);
							// A station without the key is skipped.
							if(json.opt("businfo_line_key") != null){
								// Names are merged across stations, dropping repeats and keeping
								// first-seen order; e.g. "1;2" then "2;3" gives 1, 2, 3.
								String[] stas = ((String)json.get("businfo_line_key")).split(";");
								for (int j = 0; j < stas.length; j++) {
									if(!stationNewArray.contains(stas[j])){
										stationNewArray.add(stas[j]);
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					// A parse failure ends the scan; names collected before it still become
					// choices.
					e.printStackTrace();
				}
			}
		}
	
		mController = new CheckBoxViewController(this, R.id.layout_select,
				stationNewArray, getContext().getString(
						R.string.error_str_select_line));
	}
	
	@Override
	public boolean isCommitable() {
		// Commit depends only on a line being selected, since the POI is optional.
		return isMustCommitable();
	}

	@Override
	public boolean isMustCommitable() {
		boolean hasSelect = mController != null && mController.isSelect();
		return hasSelect;
	}
	
	@Override
	public JSONObject getDescription() {
		JSONObject js = new JSONObject();
		try {
			// With selections this returns {"reDes":[{"des":name},...]}; with none it returns an
			// empty object.
			if (mController != null && mController.isSelect()) {
				ArrayList<String> wrongLineName = mController
						.getSelectString();
				if (wrongLineName != null) {
					JSONArray jsa = new JSONArray();
					JSONObject cjs;
					for (int i = 0; i < wrongLineName.size(); i++) {
						cjs = new JSONObject();
						cjs.put("des", wrongLineName.get(i));
						jsa.put(cjs);
					}
					js.put("reDes", jsa);
					return js;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return js;
	}
}
