/*
 * Parameters for uploading a pay-for report, including an optional image file. The constructor
 * copies the route data from PayforNaviData and turns numbers into text with String.valueOf. The
 * caller fills the error type, the corrected coordinates, the description, the accuracy, the
 * contact and the image.
 */
package com.autonavi.mine.feedback.payfor.data;

import com.autonavi.common.URLBuilder;
import com.autonavi.minimap.payfor.data.PayforNaviData;
import com.autonavi.sdk.http.app.builder.AosURLBuilder;
import com.autonavi.sdk.http.app.builder.ParamEntity;

import java.io.File;

@URLBuilder.Path(
        builder     = AosURLBuilder.class,
        host        = "operational_url",
        url         = "/ws/use_pay/upload?",
        sign        = {"poiid", "tid"}
        )
public class CommitPayForParams implements ParamEntity {
	// mData is read without a null check, so callers must pass real navigation data.
	public CommitPayForParams(PayforNaviData mData) {
		poiid      = mData.poiid;
		distance   = String.valueOf(mData.distance);
		start      = mData.fromAddress;
		end        = mData.toAddress;
		end_x      = String.valueOf(mData.endX);
		end_y      = String.valueOf(mData.endY);
		last_time  = String.valueOf(mData.timeUsed);
		navigation_time = mData.naviTime;
		speed      = String.valueOf(mData.averageSpeed);
	}

	public String poiid;
	public String start;
	public String end;//终点名称
	public String end_x;//终点坐标x
	public String end_y;//终点坐标y
	public String correct_x;//正确坐标x
	public String correct_y;//正确坐标y
	public String type;//报错类型
	public String distance;//里程
	public String last_time;//花费的时间
	public String speed;//平均速度
	public String navigation_time;//开始导航的时间
	public String desc;
	public String accury;//定位精度
	public String contact;
	public File   upload_image;
	public String image_x;//图片中点的坐标x
	public String image_y;//图片中点的坐标y
}
