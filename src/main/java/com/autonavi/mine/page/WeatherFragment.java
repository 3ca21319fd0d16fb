/*
 * Shows today's weather and a four-day forecast for a city picked from map coordinates.
 * onCreateView binds the views. handleIntent picks coordinates from the fragment arguments, the
 * latest position or saved preferences. getWeatherInfo maps those coordinates to an area code and
 * requests the weather asynchronously; the response list lands in list_bwa, initLocal renders it,
 * and setCityInfo sets the city title. Tapping the city bar opens a city picker whose result
 * starts a new request, and onResume retries with saved coordinates when nothing resolved. The
 * city name, area code and today's summary live in the shared preferences file
 * "SharedPreferences", written by setCityInfo and onPause.
 */
package com.autonavi.mine.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.adcode.AdCity;
import com.autonavi.adcode.AdCodeMonitor;
import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.impl.DebugLog;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.R;
import com.autonavi.mine.controller.WeatherManager;
import com.autonavi.mine.network.data.WeatherInfo;
import com.autonavi.mine.network.weather.WeatherException;
import com.autonavi.mine.network.weather.WeatherResponse;
import com.autonavi.mine.widget.ProgressDlg;
import com.autonavi.sdk.http.app.BaseCallback;
import com.autonavi.sdk.http.app.ServerException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * @ClassName: WeatherFragment
 * @Description: 天气Fragment
 */
public class WeatherFragment extends NodeFragment implements View.OnClickListener {

	/** 错误码 */
	public static final int NOT_FOUND = 223;

	private RelativeLayout rl_cityname; // 城市名栏
	private TextView btnCity; // 城市名称
	private TextView provider;
	private ImageButton bt_close;
	/**
	 * Map coordinates kept as decimal strings of integers, set by handleIntent and consumed once
	 * by onCreateView; getWeatherInfo parses them with Integer.valueOf.
	 */
	private String mLatitude;
	private String mLongitude;
	/**
	 * Progress dialog for the pending request; replaced on each getWeatherInfo call and dismissed
	 * by whichever callback arrives.
	 */
	private ProgressDlg Dlg;
	/**
	 * Temperature unit views, one per row: unit 1 for today, units 2 to 5 for the following four
	 * days. hideSign and the empty-temperature loop hide them, and showAllTemp brings all five
	 * back.
	 */
	private View temperatureUnit1;
	private View temperatureUnit2;
	private View temperatureUnit3;
	private View temperatureUnit4;
	private View temperatureUnit5;
	private View dividingLine;
	private TextView weather_date1;
	private TextView temp_today;
	private TextView wind;
	private TextView nongli;

	private TextView weather1;
	private TextView cyzs_tv;
	private TextView gmzs_tv;
	private TextView ydzs_tv;
	private TextView xczs_tv;
	private TextView wrzs_tv;
	private TextView zwx_tv;

	private ImageView weatherIcon1;
	/**
	 * initLocal hides the leading entries of this list when fewer than five days arrive.
	 */
	private ArrayList<View> bottomLayouts;
	/**
	 * Views hidden by hideSign in the last render; initLocal creates this list before its first
	 * hideSign call, then shows and clears them at the start of every later render.
	 */
	private ArrayList<View> view_hide;

	private TextView date_plus1;
	private TextView temp_plus1;
	private TextView wind_plus1;
	private ImageView weatherIcon01;
	private ImageView weatherIcon02;
	private TextView weather_plus1;

	private TextView date_plus2;
	private TextView temp_plus2;
	private TextView wind_plus2;

	private ImageView weatherIcon03;
	private ImageView weatherIcon04;
	private TextView weather_plus2;

	private TextView date_plus3;
	private TextView temp_plus3;
	private TextView wind_plus3;
	private ImageView weatherIcon05;
	private ImageView weatherIcon06;
	private TextView weather_plus3;

	private TextView date_plus4;
	private TextView temp_plus4;
	private TextView wind_plus4;
	private ImageView weatherIcon07;
	private ImageView weatherIcon08;
	private TextView weather_plus4;
	/**
	 * Set by getWeatherInfo when a city is found and by the city picker; while it is empty and no
	 * list has loaded, onResume retries the lookup.
	 */
	public String mAdcode; // 城市区域代码

	public String mMaxCount;
	/**
	 * Days from the last response, index 0 being today; initLocal reads indexes 0 to 4.
	 */
	public List<WeatherInfo> list_bwa = null;
	/**
	 * Renders or reports an error depending on the message code it receives.
	 */
	public Handler mWeatherHandler;

	/**
	 * Set only when initLocal reaches rendering; setCityInfo persists today's summary only while
	 * it is non-null.
	 */
	private WeatherInfo todayInfo = null;
	/**
	 * Title shown before the last setCityInfo change, so resetCityName can put it back.
	 */
	private String mLastCityName = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.weather_dev, container, false);

		provider = (TextView) contentView.findViewById(R.id.provider);
		// The whole provider text is one link span, and LinkMovementMethod is what makes taps on
		// it open the link.
		String text = "由中国气象频道提供";
		SpannableString ss = SpannableString.valueOf(text);
		ss.setSpan(new URLSpan("http://hf.weathercn.com/?user=gd"), 0, text.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		provider.setText(ss);
		provider.setMovementMethod(LinkMovementMethod.getInstance());
		btnCity = (TextView) contentView.findViewById(R.id.tv_top);
		// 查询城市台头
		rl_cityname = (RelativeLayout) contentView.findViewById(R.id.rl_cityname);
		// Clicks on the city bar and the close button both go to onClick.
		rl_cityname.setOnClickListener(this);

		bt_close = (ImageButton) contentView.findViewById(R.id.bt_close);
		bt_close.setOnClickListener(this);

		temperatureUnit1 = contentView.findViewById(R.id.wd_tag1);
		temperatureUnit2 = contentView.findViewById(R.id.wd_tag2);
		temperatureUnit3 = contentView.findViewById(R.id.wd_tag3);
		temperatureUnit4 = contentView.findViewById(R.id.wd_tag4);
		temperatureUnit5 = contentView.findViewById(R.id.wd_tag5);
		// Only wd_tag1 to wd_tag4 are listed. wd_tag5 is hidden only through hideSign or an empty
		// last temperature, and shown through showAllTemp.
		bottomLayouts = new ArrayList<View>();
		bottomLayouts.add(contentView.findViewById(R.id.wd_tag1));
		bottomLayouts.add(contentView.findViewById(R.id.wd_tag2));
		bottomLayouts.add(contentView.findViewById(R.id.wd_tag3));
		bottomLayouts.add(contentView.findViewById(R.id.wd_tag4));

		dividingLine = contentView.findViewById(R.id.dividingline);
		weather_date1 = (TextView) contentView.findViewById(R.id.weather_date1);
		temp_today = (TextView) contentView.findViewById(R.id.temp_today);
		wind = (TextView) contentView.findViewById(R.id.wind);
		nongli = (TextView) contentView.findViewById(R.id.nongli);
		weatherIcon1 = (ImageView) contentView.findViewById(R.id.weather_icon1);
		weather1 = (TextView) contentView.findViewById(R.id.weather1);

		cyzs_tv = (TextView) contentView.findViewById(R.id.cyzs_tv);
		gmzs_tv = (TextView) contentView.findViewById(R.id.gmzs_tv);
		ydzs_tv = (TextView) contentView.findViewById(R.id.ydzs_tv);
		xczs_tv = (TextView) contentView.findViewById(R.id.xczs_tv);
		wrzs_tv = (TextView) contentView.findViewById(R.id.wrzs_tv);
		zwx_tv = (TextView) contentView.findViewById(R.id.zwx_tv);

		date_plus1 = (TextView) contentView.findViewById(R.id.date_plus1);
		temp_plus1 = (TextView) contentView.findViewById(R.id.temp_plus1);
		wind_plus1 = (TextView) contentView.findViewById(R.id.wind_plus1);
		weatherIcon01 = (ImageView) contentView.findViewById(R.id.weather_icon01);
		weatherIcon02 = (ImageView) contentView.findViewById(R.id.weather_icon02);
		weather_plus1 = (TextView) contentView.findViewById(R.id.weather_left);

		date_plus2 = (TextView) contentView.findViewById(R.id.date_plus2);
		temp_plus2 = (TextView) contentView.findViewById(R.id.temp_plus2);
		wind_plus2 = (TextView) contentView.findViewById(R.id.wind_plus2);
		weatherIcon03 = (ImageView) contentView.findViewById(R.id.weather_icon03);
		weatherIcon04 = (ImageView) contentView.findViewById(R.id.weather_icon04);
		weather_plus2 = (TextView) contentView.findViewById(R.id.weather_between);

		date_plus3 = (TextView) contentView.findViewById(R.id.date_plus3);
		temp_plus3 = (TextView) contentView.findViewById(R.id.temp_plus3);
		wind_plus3 = (TextView) contentView.findViewById(R.id.wind_plus3);


		weatherIcon05 = (ImageView) contentView.findViewById(R.id.weather_icon05);
		weatherIcon06 = (ImageView) contentView.findViewById(R.id.weather_icon06);
		weather_plus3 = (TextView) contentView.findViewById(R.id.weather_right);

		date_plus4 = (TextView) contentView.findViewById(R.id.date_plus4);
		temp_plus4 = (TextView) contentView.findViewById(R.id.temp_plus4);
		wind_plus4 = (TextView) contentView.findViewById(R.id.wind_plus4);
		weatherIcon07 = (ImageView) contentView.findViewById(R.id.weather_icon07);
		weatherIcon08 = (ImageView) contentView.findViewById(R.id.weather_icon08);
		weather_plus4 = (TextView) contentView.findViewById(R.id.weather_04);


		// Must run before getWeatherInfo below, which reads the coordinates it sets.
		handleIntent();
		mWeatherHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				switch (msg.what) {
				// 222 re-renders list_bwa; any other code, NOT_FOUND included, restores the
				// previous city title and shows a network error tip.
				case 222:
					initLocal();
					break;

				default:
					resetCityName();
					CC.showTips(WeatherFragment.this.getResources().getText(R.string.ic_net_error_tipinfo));
					break;
				}

				// Returning false also lets Handler.handleMessage see the message.
				return false;
			}
		});

		// True only means a request was sent. The data arrives later through init, so setCityInfo
		// here only sets the title from the resolved area code.
		if (getWeatherInfo(mLongitude, mLatitude)) {
			
			setCityInfo(mAdcode);
		} else {
			setCityInfo(null); // 切换至默认城市
			CC.showTips(getResources().getText(R.string.weather_not_support));
		}

		return contentView;
	}

	@Override
	public void onResume() {
		// Retries only when no list has loaded and no area code was resolved, for example when the
		// first coordinates matched no city. The locals below shadow the coordinate fields, which
		// stay unchanged.
		if (list_bwa == null && TextUtils.isEmpty(mAdcode)) {
			SharedPreferences sharedPreferences = CC.getApplication().getSharedPreferences("SharedPreferences",
					Context.MODE_PRIVATE);
			// Saved coordinates, with fixed fallbacks when none are stored.
			int x = sharedPreferences.getInt("X", 221010326);
			int y = sharedPreferences.getInt("Y", 101713397);
			String mLongitude = String.valueOf(x);
			String mLatitude = String.valueOf(y);
			if (getWeatherInfo(mLongitude, mLatitude)) {
				setCityInfo(mAdcode);
			} else {
				setCityInfo(null); // 切换至默认城市
				CC.showTips(getResources().getText(R.string.weather_not_support));
			}
		}
		super.onResume();
	}

	protected void handleIntent() {
		try {
			// Any exception here is printed and leaves the coordinate fields as they were.
			NodeFragmentBundle bundle = getNodeFragmentArguments();
			String wx = bundle.getString("x");
			String wy = bundle.getString("y");
			// Both arguments must be non-empty. Otherwise the last known position is used, and
			// saved preferences only when there is no position.
			if (!TextUtils.isEmpty(wx) && !TextUtils.isEmpty(wy)) {
				mLongitude = String.valueOf(wx);
				mLatitude = String.valueOf(wy);
			} else {
				int x = -1;
				int y = -1;
				// If the second getLatestPosition call returns null, x and y stay -1.
				if (CC.getLatestPosition() != null) {
					GeoPoint gp = CC.getLatestPosition();
					if (gp != null) {
						x = gp.x;
						y = gp.y;
					}
				} else {
					SharedPreferences sharedPreferences = CC.getApplication().getSharedPreferences("SharedPreferences",
							Context.MODE_PRIVATE);
					x = sharedPreferences.getInt("X", 221010326);
					y = sharedPreferences.getInt("Y", 101713397);
				}

				mLongitude = String.valueOf(x);
				mLatitude = String.valueOf(y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {

		// Runs on every pause, so weather_adcode is overwritten with the shown city even when
		// setCityInfo declined to persist it; a null mAdcode removes the key, since putString with
		// null acts as remove.
		SharedPreferences sharedPreferences = CC.getApplication().getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("weather_adcode", mAdcode);
		// The adcode is saved even when the name is not.
		if(!btnCity.getText().toString().equals("未知城市")){
		// 未知城市不更新城市名
		editor.putString("weather_cityname", btnCity.getText().toString());
		}
		editor.commit();

		super.onPause();
	}

	/**
	 * 将星期序号转换为星期名称
	 * 
	 * @param num
	 *            String
	 * @return String
	 */
	private String judgeWeekDay(String num) {
		String weekday = "";
		// "0" maps to Monday through "6" to Sunday, after trimming, so " 4" gives 星期五. Any other
		// value gives an empty string, and a null input throws.
		String s = num.trim();
		if (s.equals("0"))
			weekday = "星期一";
		if (s.equals("1"))
			weekday = "星期二";
		if (s.equals("2"))
			weekday = "星期三";
		if (s.equals("3"))
			weekday = "星期四";
		if (s.equals("4"))
			weekday = "星期五";
		if (s.equals("5"))
			weekday = "星期六";
		if (s.equals("6"))
			weekday = "星期日";
		return weekday;
	}

	/**
	 * 若返回的“cyzs,gmzs,ydzs,xczs,wrzs,zwx”为空,则显示"暂无数据"
	 */
	private String getZSMsg(String ZS) {
		// Only null and the empty string are replaced; text made only of spaces passes through
		// unchanged.
		if (ZS != null) {
			if (ZS.equalsIgnoreCase("")) {
				ZS = "暂无数据";
			}
		} else {
			ZS = "暂无数据";
		}
		return ZS;
	}

	/** 显示所有气温的温度符号 */
	private void showAllTemp() {
		temperatureUnit1.setVisibility(View.VISIBLE);
		temperatureUnit2.setVisibility(View.VISIBLE);
		temperatureUnit3.setVisibility(View.VISIBLE);
		temperatureUnit4.setVisibility(View.VISIBLE);
		temperatureUnit5.setVisibility(View.VISIBLE);
	}

	/** 隐藏气温里面的温度符号 */
	private String hideSign(String text, View view1, View view2, View view3, View view4) {
		// Only the exact placeholder hides the row's views, and recording them in view_hide lets
		// the next initLocal show them again. The text comes back unchanged so the call can sit
		// inside setText.
		if (text.equals("暂无数据")) {

			view1.setVisibility(View.INVISIBLE);
			view2.setVisibility(View.INVISIBLE);
			view3.setVisibility(View.INVISIBLE);
			view4.setVisibility(View.INVISIBLE);
			view_hide.add(view1);
			view_hide.add(view2);
			view_hide.add(view3);
			view_hide.add(view4);

		}
		return text;
	}

	/**
	 * 用天气信息列表刷新界面
	 */
	private boolean initLocal() {

		// An empty or missing list leaves the screen as it was.
		if (list_bwa == null || list_bwa.size() == 0) {
			return false;
		}

		// Undoes the previous render's hideSign calls before applying this one.
		if (view_hide != null) {
			for (View v : view_hide) {
				v.setVisibility(View.VISIBLE);
			}
			view_hide.clear();
		} else {
			view_hide = new ArrayList<View>();
		}
		
		for (View v : bottomLayouts) {
			v.setVisibility(View.VISIBLE);
		}

		// Fewer than five days hides leading rows. With three entries hideCount is 2, so wd_tag1
		// and wd_tag2 are gone.
		int hideCount = 5 - list_bwa.size();
		if (hideCount > 0) {
			for (int i = 0; i < hideCount; i++) {
				bottomLayouts.get(i).setVisibility(View.GONE);
			}
		}

		// 时间戳日期与数据日期需一致
		String datestamp = list_bwa.get(0).timestamp;
		// timestamp holds seconds, possibly fractional. The cast comes before the multiplication,
		// so 1500000000.7 becomes 1500000000000 ms, and formatting uses the default time zone.
		double milliseconds = Double.parseDouble(datestamp);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		datestamp = sdf.format(((long) milliseconds * 1000));
		String[] datestamp_array = datestamp.split("-");

		if (datestamp_array.length == 3) {
			int timestamp_year = Integer.parseInt(datestamp_array[0]);
			int timestamp_month = Integer.parseInt(datestamp_array[1]);
			int timestamp_day = Integer.parseInt(datestamp_array[2]);

			// day must begin in yyyy-MM-dd shape; its year, month and day are compared one by one
			// with the timestamp's date, and any mismatch rejects the whole list.
			int year = Integer.parseInt(list_bwa.get(0).day.toString().substring(0, 4));
			int month = Integer.parseInt(list_bwa.get(0).day.toString().substring(5, 7));
			int day = Integer.parseInt(list_bwa.get(0).day.toString().substring(8, 10));

			if (!(timestamp_year == year && timestamp_month == month && timestamp_day == day)) {
				CC.showTips("您所查找的城市暂无数据");
				return false;
			} else {
				// Placeholder weather for today also rejects the list, before any view is changed.
				if (list_bwa.get(0).qttq.equals("暂无数据")) {
					CC.showTips("您所查找的城市暂无天气信息");
					return false;
				} else {
					try {

						showAllTemp();
						dividingLine.setVisibility(View.VISIBLE);
						// parseInt drops leading zeros, so month "03" shows as 3月.
						weather_date1.setText(Integer.parseInt(list_bwa.get(0).day.toString().substring(5, 7)) + "月"
								+ Integer.parseInt(list_bwa.get(0).day.toString().substring(8, 10)) + "日" + "/"
								+ judgeWeekDay(list_bwa.get(0).week));
						temp_today.setText(list_bwa.get(0).qtwd);
						wind.setText(list_bwa.get(0).qtfx + list_bwa.get(0).fl);
						nongli.setText(list_bwa.get(0).nlDate);

						// 当天天气信息
						todayInfo = list_bwa.get(0);
						CC.bind(weatherIcon1, todayInfo.allday_image_big);
						weather1.setText(hideSign(todayInfo.qttq, temperatureUnit1, wind, temp_today, weatherIcon1));

						cyzs_tv.setText(getZSMsg(todayInfo.cyzs));
						gmzs_tv.setText(getZSMsg(todayInfo.gmzs));
						ydzs_tv.setText(getZSMsg(todayInfo.ydzs));
						xczs_tv.setText(getZSMsg(todayInfo.xczs));
						wrzs_tv.setText(getZSMsg(todayInfo.wrzs));
						zwx_tv.setText(getZSMsg(todayInfo.zwx));

						// Indexes 1 to 4 are read without a size check. A shorter list throws
						// IndexOutOfBoundsException after earlier rows were written, and the catch
						// returns false without updating the title.
						WeatherInfo nextInfo = list_bwa.get(1);
						date_plus1.setText(judgeWeekDay(nextInfo.week));
						temp_plus1.setText(nextInfo.qtwd);

						wind_plus1.setText(nextInfo.qtfx + nextInfo.fl);

						// Only the first small icon of each forecast row is bound; the second icon
						// of every row is hidden.
						weatherIcon02.setVisibility(View.GONE);
						CC.bind(weatherIcon01, nextInfo.allday_image_small);
						weather_plus1.setText(hideSign(nextInfo.qttq, temperatureUnit2, wind_plus1, temp_plus1,
								weatherIcon01));

						WeatherInfo nextInfo1 = list_bwa.get(2);
						date_plus2.setText(judgeWeekDay(nextInfo1.week));
						temp_plus2.setText(nextInfo1.qtwd);
						wind_plus2.setText(nextInfo1.qtfx + nextInfo1.fl);

						CC.bind(weatherIcon03, nextInfo1.allday_image_small);
						weatherIcon04.setVisibility(View.GONE);
						weather_plus2.setText(hideSign(nextInfo1.qttq, temperatureUnit3, wind_plus2, temp_plus2,
								weatherIcon03));

						WeatherInfo nextInfo2 = list_bwa.get(3);
						date_plus3.setText(judgeWeekDay(nextInfo2.week));
						temp_plus3.setText(nextInfo2.qtwd);
						wind_plus3.setText(nextInfo2.qtfx + nextInfo2.fl);

						CC.bind(weatherIcon05, nextInfo2.allday_image_small);
						weatherIcon06.setVisibility(View.GONE);
						weather_plus3.setText(hideSign(nextInfo2.qttq, temperatureUnit4, wind_plus3, temp_plus3,
								weatherIcon05));

						WeatherInfo nextInfo3 = list_bwa.get(4);
						date_plus4.setText(judgeWeekDay(nextInfo3.week));
						// A leading "/" triggers removal of every "/" in the value, so "/12" shows
						// as 12.
						if (nextInfo3.qtwd.indexOf("/") == 0) {
							temp_plus4.setText(nextInfo3.qtwd.replace("/", ""));
						} else {
							temp_plus4.setText(nextInfo3.qtwd);
						}
						wind_plus4.setText(nextInfo3.qtfx + nextInfo3.fl);

						CC.bind(weatherIcon07, nextInfo3.allday_image_small);
						weatherIcon08.setVisibility(View.GONE);
						weather_plus4.setText(hideSign(nextInfo3.qttq, temperatureUnit5, wind_plus4, temp_plus4,
								weatherIcon07));

						// bottomLayouts index i is wd_tag(i+1), the unit view of entry i's row, so
						// an empty temperature hides just that row's unit. The last row's unit,
						// wd_tag5, is not in bottomLayouts.
						for (int i = 1; i < 5; i++) {
							if (list_bwa.get(i).qtwd.equals("")) {
								(i < bottomLayouts.size() ? bottomLayouts.get(i) : temperatureUnit5).setVisibility(View.INVISIBLE);
							}
						}

						// Reached only after a full render, so todayInfo is set and setCityInfo
						// may persist today's summary.
						setCityInfo(mAdcode);

						return true;
					} catch (IndexOutOfBoundsException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		} else {
			CC.showTips("您所查找的城市暂无数据");
			return false;
		}
	}

	private void init(WeatherResponse responser) {
		// The list is kept even if initLocal rejects it, so onResume stops retrying once any
		// response has arrived.
		list_bwa = responser.list;

		initLocal();
	}

	@Override
	public void onClick(View v) {
		if (v == rl_cityname) {
			// The picker returns a map with adCode, x and y. The chosen adCode is stored first,
			// but getWeatherInfo overwrites it with the code found for x and y, and the title
			// changes only once the response renders.
			CC.startTask(WeatherSwitchCityFragment.class, new Callback<LinkedHashMap<String, String>>() {

				@Override
				public void callback(LinkedHashMap<String, String> result) {
					if (result != null) {
						mAdcode = result.get("adCode");
						getWeatherInfo(result.get("x"), result.get("y"));
					}
				}

				// Picker errors are ignored, leaving the current city in place.
				public void error(Throwable ex, boolean callbackError) {

				}
			});
		} else if (v == bt_close) {
			finishFragment();
		}
	}

	/**
	 * 改变天气左上角的城市名称
	 * 
	 * @param adcode
	 */
	private void setCityInfo(String adcode) {
		SharedPreferences sp = CC.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		// With no area code, the title falls back to the saved city name, or to the unknown-city
		// string when no code was saved. The old title goes to mLastCityName in both branches.
		if (TextUtils.isEmpty(adcode) && btnCity != null) {
			mLastCityName = btnCity.getText().toString(); //设置最近一次城市的名称
			String weather_adcode = sp.getString("weather_adcode", "");
			String weather_cityname = sp.getString("weather_cityname", "");
			if (!"".equals(weather_adcode)) {
				btnCity.setText(weather_cityname);
			} else {
				btnCity.setText(R.string.unknow_city);
			}

		} else {
			// Codes unknown to AdCodeMonitor show 未知城市, which onPause then declines to save as a
			// name.
			AdCity ad = AdCodeMonitor.getAdCodeInst().getAdCity(Long.parseLong(adcode));
			String cityName = "未知城市";
			if (ad != null) {
				cityName = ad.getCity();
			}
			if (btnCity != null) {
				mLastCityName = btnCity.getText().toString(); //设置最近一次城市的名称
				btnCity.setText(cityName);
			}

			// 只允许更新当前城市
			if (this.todayInfo != null) {
				// Today's summary is saved only when the shown code matches the latest position's
				// code, and x or y must be positive, so an unset position skips saving.
				GeoPoint gp = CC.getLatestPosition();
				if (gp != null) {
					int x = gp.x;
					int y = gp.y;
					if (x > 0 || y > 0) {
						String nowAdcode = String.valueOf(AdCodeMonitor.getAdCodeInst().getAdcode(x, y));
						if (adcode.equals(nowAdcode)) {
							SharedPreferences.Editor et = sp.edit();
							et.putString("weather_adcode", adcode);
							et.putString("weather_temperature", todayInfo.qtwd);
							et.putString("weather_date", getNow());
							et.putString("weather_cityname", cityName);
							et.putString("weather_url", todayInfo.allday_image_big);
							et.putString("weather_bgurl", todayInfo.bgUrl);
							et.commit();
						}
					}
				}
			}
		}
	}

	/**
	 * Used by the handler's error branch; does nothing until setCityInfo has once run with btnCity
	 * set.
	 */
	private void resetCityName() {
		if (mLastCityName != null) {
			btnCity.setText(mLastCityName);
		}
	}

	/**
	 * Today's date as yyyy-MM-dd in the default time zone, stored beside the saved summary.
	 */
	private String getNow() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date d = new Date();
		return df.format(d);
	}

	/**
	 * 通过经纬度查询所在城市的天气
	 * 
	 * @param longitude
	 * @param latitude
	 * @return 是否找到对应城市并发起查询
	 */
	private boolean getWeatherInfo(String longitude, String latitude) {
		// Coordinates must parse as integers, or NumberFormatException leaves this method.
		// Coordinates with no city return false without touching mAdcode or sending a request.
		if (longitude != null && latitude != null) {
			AdCity adCity = AdCodeMonitor.getAdCodeInst().getAdCity(Integer.valueOf(longitude),
					Integer.valueOf(latitude));
			if (adCity != null) {
				mAdcode = adCity.getAdCode();

				// A dialog that cannot be created is logged, and the request is still sent.
				try {
					Dlg = new ProgressDlg(getActivity(), "天气查询中,请稍候...");
					Dlg.show();
				} catch (Exception e) {
					DebugLog.error(e);
				}
				// 按区域代码请求天气
				WeatherManager.getWeather(String.valueOf(AdCodeMonitor.getAdCodeInst()
						.getAdcode(Integer.parseInt(longitude), Integer.parseInt(latitude))), false,
						new BaseCallback<WeatherResponse>() {
							@Override
							public void callback(WeatherResponse result) {
								try {
									// Dismissed first, so a response that init fails on does not
									// leave the dialog up.
									if (Dlg != null) {
										Dlg.dismiss();
									}
									init(result);
								} catch (Exception e) {
									DebugLog.error(e);
								}
							}

							@Override
							@ServerException.ExceptionType(WeatherException.class)
							public void error(ServerException ex) {
								// Exceptions from dismissing the dialog or showing the tip are
								// logged rather than thrown.
								try {
									if (Dlg != null) {
										Dlg.dismiss();
									}
									CC.showLongTips(getString(R.string.weather_not_support));
								} catch (Exception e) {
									DebugLog.error(e);
								}
							}
						});
				// Returned right after sending, before any response has come back.
				return true;
			}
		}
		return false;
	}
}
