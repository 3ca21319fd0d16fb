/*
 * Describes the trip configuration list request for the URLBuilder annotation: the host key, the
 * path, the builder class, and x and y named in sign. trip_version defaults to "4".
 */
package com.autonavi.mine.page;

import com.autonavi.common.URLBuilder;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

@URLBuilder.Path(host = "operational_url", 
		sign = {"x","y"}, 
		builder = AosURLBuilder.class, 
		url = "/ws/trip_conf/lists/?")
public class ToolsBoxConfigurlWrapper implements ParamEntity{
	public double x;
	public double y;
	public String md5;
	public String trip_version = "4";
}
