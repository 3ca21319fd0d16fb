/*
 * Holds the tool-box request result, filled by the ToolsBoxParser named in the annotation.
 * listToolsBox and md5 start as an empty list and an empty string rather than null.
 */
package com.autonavi.mine.page;

import com.autonavi.common.URLBuilder;

import java.util.ArrayList;

@URLBuilder.ResultProperty(parser = ToolsBoxParser.class)
public class ToolsBoxResponse {
	public String code;
	public String result;
	public String version;
	public String timestamp;
	public String message;
	public ArrayList<ToolsBoxModel> listToolsBox = new ArrayList<ToolsBoxModel>();
	public String md5 = "";
	
	
}
