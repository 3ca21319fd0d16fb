/*
 * Holds one tool-box entry read from or written to JSON. fromJSON fills every field except
 * tmp_icon, using defaults for missing keys. toJSON writes the same keys back, with the action
 * nested under "action".
 */
package com.autonavi.mine.page;

import com.autonavi.common.utils.CatchExceptionUtil;

import org.json.JSONObject;

public class ToolsBoxModel {
	public int id;// （兼容地图现有对应关系：10001地铁，10002打车，10003电子狗，10004测距，10005我的收藏，10007常用地址）
	public String name;//（工具名称）,
	public String icon;
	public int position;//（位置）,
    public int type;
    public int is_new;
    
    /**
     * Neither fromJSON nor toJSON touches this field, so it stays -1 after parsing.
     */
    public int tmp_icon = -1;
    public  Action action;
    
    
    public static class Action {
	public int action_type;
	public String url;
	
}
	
	/**
	 * Missing keys fall back to defaults: id 0, position and type -1, is_new 1, and empty strings.
	 * An Action is always attached; when "action" is absent it has type -1 and an empty url, so
	 * action is never null after this method.
	 */
	public static ToolsBoxModel fromJSON(JSONObject temp) {
		int id, position, type, is_new;
		String name, icon;
		String actionUrl = "";
		int actionType = -1;
		id = temp.optInt("id", 0);
		name = temp.optString("name", "");
		icon = temp.optString("icon", "");
		position = temp.optInt("position", -1);
		type = temp.optInt("type", -1);
		is_new = temp.optInt("is_new", 1);
		final JSONObject jsonObjectAction = temp.optJSONObject("action");
		if (jsonObjectAction != null) {
			actionType = jsonObjectAction.optInt("type", -1);
			actionUrl = jsonObjectAction.optString("url", "");
		}

		ToolsBoxModel model = new ToolsBoxModel();
		model.id = id;
		model.name = name;
		model.icon = icon;
		model.position = position;
		model.type = type;
		model.is_new = is_new;
		Action action = new Action();
		action.action_type = actionType;
		action.url = actionUrl;
		model.action = action;
		return model;
	}

	/**
	 * If action is null, as on a model created with new, the resulting exception is caught and
	 * printed, and the returned JSON then lacks the "action" key.
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("name", name);
			json.put("icon", icon);
			json.put("position", position);
			json.put("type", type);
			json.put("is_new", is_new);
			JSONObject actionJson = new JSONObject();
			actionJson.put("type", action.action_type);
			actionJson.put("url", action.url);
			json.put("action", actionJson);
		} catch (Exception e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
		return json;
	}

}
