/*
 * Holds one forecast day as strings, plus a list of living-index records for that day.
 * WeatherParser fills the date, weather, wind, image, lunar and background strings for every day,
 * but fills the index strings only for the first day.
 */
package com.autonavi.mine.network.data;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfo
{
	public String day;
	public String nlDate;
	public String week;
	public String bgUrl;
	public String timestamp;
	
	public String bttq;
	public String btwd;
	public String btfx;
	public String btfl;

	public String qttq;
	public String qtwd;
	public String qtfx;
	public String qtfl;
	
	public String allday_image_small;
	public String allday_image_big;
	
	public String allday_image_small_day; //白天底部天气icon
	public String allday_image_small_night;
	public String allday_image_big_day; //天气图标， 白天算所在天的，晚上是移动到后一天的
	public String allday_image_big_night;
	
	public String yjfl;
	public String yjwd;
	public String yjtq;
	public String yjfx;
	
	/**
	 * WeatherParser stores the wind_power string here with a localized suffix appended.
	 */
	public String fl;
	
	/**
	 * Starts empty, so the parser can append to it without a null check.
	 */
	public List<WeathLiving> mLisLivings= new ArrayList<WeathLiving>();
	/**
	 * One living-index record. The parser sets its int fields to 0 when the value is missing.
	 */
	public static class WeathLiving{
		public int index;
		public String publish_time;
		public String lunar;
		public String name;
		public int level;
		public String date;
		public String description;
		public String last_update;
		public String value;
		public int weekday;
		
	}
	//生活指数
	public String cyzs;	//穿衣指数
	public String ktzs;	//空调指数
	public String lyzs;	//旅游指数
	public String wrzs;	//污染指数
	public String xczs;	//洗车指数
	public String ydzs;	//运动指数
	public String ylzs;
	public String zwx;  //紫外线指数
	
	public String gmzs;
}
