/*
 * Shows a city picker as an expandable list with a leading group of hot or common cities followed
 * by groups keyed by each city's first pinyin letter, and an IndexView sidebar that follows the
 * scroll position. onCreateView calls LoadCityList, which reads all cities from AdCodeMonitor and
 * fills hotCitys (from the stored "hotcity" preference) and orderHotCitys (from a fixed code
 * list). The adapter constructor then rebuilds the shared group list `list`, which the scroll
 * listener, the index view and the click handlers all index by group position. Tapping a city
 * hands its fields to CC.completeTask; in modes other than CITY_FROM_ORDER, the tap also moves its
 * adcode to the front of the stored preference. Cancel, or having no groups, ends the task with
 * null.
 */
package com.autonavi.mine.page;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.adcode.AdCity;
import com.autonavi.adcode.AdCityComparator;
import com.autonavi.adcode.AdCodeMonitor;
import com.autonavi.adcode.AdProvince;
import com.autonavi.common.CC;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;
import com.autonavi.mine.widget.IndexView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;

public class WeatherSwitchCityFragment extends NodeFragment {
	/**
	 * Values for `from`; with CITY_FROM_TAOBAO the adapter puts no cities in the leading group, so
	 * that group is dropped.
	 */
	public static final int CITY_FROM_NOMEL = 0;
	public static final int CITY_FROM_TAOBAO = 1;
	public static final int CITY_FROM_ORDER = 2;
	private final String[] mCityList = null;
	private String[] mCityInfo = null;
	/**
	 * Visible groups in display order, replaced wholesale by the adapter constructor with only
	 * non-empty groups.
	 */
	private ArrayList<AdProvince> list = null;
	private final int PAGE_ID = 15;
	private ArrayList<AdCity> hotCitys = new ArrayList<AdCity>();
	/**
	 * Cities matching the fixed code list in getOrderHotCitys, in province-list iteration order
	 * rather than that list's order.
	 */
	private final ArrayList<AdCity> orderHotCitys = new ArrayList<AdCity>();
	public static final int MESSGAE_ALERT = 1001;
	public static final int MESSGAE_NETGETLAYERS = 1002;
	private final String selectAdCode = "";
	private String curCity;

	/**
	 * Chooses the leading group's label and contents, and whether a pick rewrites the stored
	 * preference.
	 */
	int from = CITY_FROM_NOMEL;

	private IndexView indexView;

	private ExpandableListView mProvinceList;
	private ExpandableListAdapter mProvinceListAdapter;
	private Button btnBack;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		InitCitiesData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.weather_switch_city, container,
				false);
		ArrayList<AdCity> allcity = LoadCityList();
		if (allcity == null) {
			CC.completeTask(null);
		}
		// The adapter constructor replaces `list`, so it must run before indexView.init and the
		// expandGroup loop read it.
		mProvinceListAdapter = new ExpandableListAdapter(allcity);

		indexView = (IndexView) rootView.findViewById(R.id.index_view);

		indexView.setPageViewId(PAGE_ID, 2);

		// Makes the first sidebar entry match the one-character label that the scroll listener
		// derives from the order-mode group name.
		if (from == CITY_FROM_ORDER) {
			indexView.setIndexValue(0, "热");
			indexView.postInvalidate();
		}

		mProvinceList = (ExpandableListView) rootView
				.findViewById(R.id.ex_city_list);
		mProvinceList.setAdapter(mProvinceListAdapter);

		indexView.init(list, mProvinceList);

		// Expands every group; onGroupClick returns true and consumes group taps, so groups cannot
		// be collapsed.
		for (int i = 0; i < list.size(); i++) {
			mProvinceList.expandGroup(i);
		}
		OnScrollListener listScroll = new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView list, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					// Maps a flat row position to a group: each expanded group takes one header
					// row plus its children. With groups of 4 and 10 cities, the first group
					// covers rows 0 to 4 (max becomes 5), so firstVisibleItem 5 falls in group 1
					// (max becomes 16).
					int max = 0, indexABC = 0;
					for (int i = 0; i < WeatherSwitchCityFragment.this.list
							.size(); i++) {
						final AdProvince ga = WeatherSwitchCityFragment.this.list
								.get(i);
						max += ga.getCitiesList().size() + 1;
						if (firstVisibleItem < max) {
							indexABC = i;
							break;
						}
					}
					String str = WeatherSwitchCityFragment.this.list.get(
							indexABC).getName();
					// Shortens the leading group's name to the single character that the sidebar
					// shows.
					if (from == CITY_FROM_ORDER) {
						if ("热门城市".equals(str)) {
							str = "热";
						}
					} else {
						if ("常用城市".equals(str)) {
							str = "常";
						}
					}
					indexView.setSelectChar(str);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		mProvinceList.setOnScrollListener(listScroll);
		mProvinceList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		mProvinceList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				AdCity city = list.get(groupPosition).getCitiesList()
						.get(childPosition);
				// LoadCityList drops the null slots a stored code with no city leaves.
				if (city != null) {
					// Fields of the tapped city in the order province, city, code, cx, cy, level.
					mCityInfo = new String[] { city.getProvince(),
							city.getCity(), city.getCode(), city.getCx(),
							city.getCy(), city.getLevel() };

					// Picks made in order mode leave the stored common list untouched.
					if (from != CITY_FROM_ORDER) {
						saveNewHotCity(city);
					}
					// LinkedHashMap keeps the keys in insertion order in the result.
					LinkedHashMap<String, String> cityInfo = new LinkedHashMap<String, String>();
					cityInfo.put("cityName", city.getCity());
					cityInfo.put("cityCode", city.getCode());
					cityInfo.put("x", city.getCx());
					cityInfo.put("y", city.getCy());
					cityInfo.put("adCode", city.getAdCode());
					CC.completeTask(cityInfo);
				}
				return false;
			}
		});

		// The button with id clean_history is relabeled as cancel and ends the task without a
		// city.
		btnBack = (Button) rootView.findViewById(R.id.clean_history);
		btnBack.setText(getResources().getString(R.string.cancel));
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CC.completeTask(null);

			}
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// No groups were built, so there is nothing to pick; the task ends with null.
		if (list == null || list.size() <= 0) {
			CC.completeTask(null);
		}
	}

	/**
	 * 清空已有的省市数据
	 */
	private void InitCitiesData() {
		if (list != null)
			list.clear();

	}

	/**
	 * Returns every city of every province as one flat list and, as side effects, rebuilds
	 * hotCitys and orderHotCitys. If an exception occurs, the cities gathered so far are returned.
	 */
	private ArrayList<AdCity> LoadCityList() {
		ArrayList<AdCity> cityList = new ArrayList<AdCity>();
		try {
			ArrayList<AdProvince> mList = AdCodeMonitor.getAdCodeInst()
					.getProvinceList();
			int len = mList.size();
			// Four slots, one per code in the default stored list.
			AdCity[] tempHotCity = new AdCity[4];
			orderHotCitys.clear();
			for (int i = 0; i < len; i++) {
				AdProvince ap = mList.get(i);
				ArrayList<AdCity> cities = ap.getCitiesList();
				for (int j = 0; j < cities.size(); j++) {
					AdCity ci = cities.get(j);
					setHotCity(ci, tempHotCity);
					getOrderHotCitys(ci);
					cityList.add(ci);
				}
			}
			// Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before
			// nulls are removed.
			hotCitys = new ArrayList<AdCity>(Arrays.asList(tempHotCity));
			// A stored code that matches no city leaves its slot null; it gets no row.
			hotCitys.removeAll(Collections.singleton(null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityList;
	}

	/**
	 * Slot i of temp receives the city whose adcode is at position i of the stored list, so the
	 * common group follows the stored order; slots with no match stay null and LoadCityList drops
	 * them. Index i must stay below the length of temp, which is 4.
	 */
	private void setHotCity(AdCity city, AdCity[] temp) {
		// Clears the field; from here on, the local array shadows the field name, so the loop
		// reads stored codes. LoadCityList reassigns the field afterwards.
		hotCitys.clear();
		String[] hotCitys = CC.getApplication()
				.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE)
				.getString("hotcity", "110000,310000,440100,440300")
				.split(",");
		for (int i = 0; i < hotCitys.length; i++) {
			if (city.getAdCode().equals(hotCitys[i])) {
				temp[i] = city;
			}
		}

	}

	/**
	 * Keeps the stored list at four codes, most recent first. From A,B,C,D, picking C gives
	 * C,A,B,D; picking a new E drops D and gives E,A,B,C; picking A changes nothing and writes
	 * nothing.
	 */
	private void saveNewHotCity(AdCity city) {
		String adCode = city.getAdCode();
		SharedPreferences sp = CC.getApplication().getSharedPreferences(
				"SharedPreferences", Context.MODE_PRIVATE);
		String[] hotCitys = sp
				.getString("hotcity", "110000,310000,440100,440300").split(",");
		ArrayList<String> cityList = new ArrayList<String>(
				Arrays.asList(hotCitys));
		if (cityList.contains(adCode)) {
			int index = cityList.indexOf(adCode);
			if (index == 0) {
				return;
			}
			cityList.remove(adCode);
			newList(adCode, cityList);
		} else {
			// The fourth entry is the oldest, so it is the one dropped to make room.
			cityList.remove(3);
			newList(adCode, cityList);
		}
		// newList always leaves exactly four entries when given three, so indexes 0 to 3 exist.
		String cityStr = cityList.get(0) + "," + cityList.get(1) + ","
				+ cityList.get(2) + "," + cityList.get(3);
		Editor edit = sp.edit();
		edit.putString("hotcity", cityStr);
		// commit writes synchronously; its boolean result is ignored.
		edit.commit();
	}

	/**
	 * Rewrites cityList in place as adCode followed by the first three previous entries. The copy
	 * is needed because cityList is cleared before it is read back.
	 */
	private void newList(String adCode, ArrayList<String> cityList) {
		ArrayList<String> tempList = new ArrayList<String>();
		tempList.addAll(cityList);
		cityList.clear();
		cityList.add(0, adCode);
		for (int i = 0; i < 3; i++) {
			cityList.add(i + 1, tempList.get(i));
		}
	}

	private void getOrderHotCitys(AdCity city) {
		// The codes are distinct, so each city is added at most once.
		String[] hotCity = { "110000", "310000", "440100", "440300", "330100",
				"510100", "320100", "350100", "420100", "120000", "500000",
				"430100", "410100", "610100" };
		for (int i = 0; i < hotCity.length; i++) {
			if (city.getAdCode().equals(hotCity[i])) {
				orderHotCitys.add(city);
			}
		}
	}

	/**
	 * 获取城市列表的省份适配器
	 */
	class ExpandableListAdapter extends BaseExpandableListAdapter {
		LayoutInflater inflater = (LayoutInflater) WeatherSwitchCityFragment.this
				.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		/**
		 * Builds one group per label and fills the leading group from hotCitys or orderHotCitys.
		 * It then adds every other city to the letter group matching its pinyin's first character
		 * and drops the empty groups. Cities with null pinyin, or whose initial has no label (I,
		 * O, U, V), are left out.
		 */
		public ExpandableListAdapter(ArrayList<AdCity> allCity) {
			if (WeatherSwitchCityFragment.this.list != null) {
				WeatherSwitchCityFragment.this.list
						.removeAll(WeatherSwitchCityFragment.this.list);
			}
			WeatherSwitchCityFragment.this.list = null;
			WeatherSwitchCityFragment.this.list = new ArrayList<AdProvince>();

			String groups_[] = { "常用城市", "A", "B", "C", "D", "E", "F", "G", "H",
					"J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W",
					"X", "Y", "Z" };
			if (from == CITY_FROM_ORDER) {
				groups_ = new String[] { "热门城市", "A", "B", "C", "D", "E", "F",
						"G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S",
						"T", "W", "X", "Y", "Z" };
			}
			for (int i = 0; i < groups_.length; i++) {
				AdProvince groups = new AdProvince();
				groups.SetName(groups_[i]);
				list.add(groups);
			}

			int coutCity = list.size();
			if (from == CITY_FROM_NOMEL) {
				list.get(0).getCitiesList().addAll(hotCitys);
			} else if (from == CITY_FROM_ORDER) {
				list.get(0).getCitiesList().addAll(orderHotCitys);
			}

			for (int i = 0; i < allCity.size(); i++) {
				AdCity ac = allCity.get(i);
				String charPinYin = ac.getPinyin();

				if (charPinYin == null) {
					continue;
				}

				charPinYin = charPinYin.substring(0, 1);

				// Starts at 1 so that letter matching never adds cities to the leading group.
				for (int j = 1; j < groups_.length; j++) {
					if (groups_[j].equalsIgnoreCase(charPinYin)) {
						WeatherSwitchCityFragment.this.list.get(j)
								.getCitiesList().add(ac);
						break;
					}

				}
			}

			ArrayList<AdProvince> temp = new ArrayList<AdProvince>();
			// The leading group is kept only if non-empty and is never sorted, so it keeps its
			// stored or found order.
			if (WeatherSwitchCityFragment.this.list.get(0).getCitiesList()
					.size() > 0) {
				temp.add(WeatherSwitchCityFragment.this.list.get(0));
			}
			for (int i = 1; i < WeatherSwitchCityFragment.this.list.size(); i++) {
				ArrayList<AdCity> cityList = WeatherSwitchCityFragment.this.list
						.get(i).getCitiesList();
				Collections.sort(cityList, new AdCityComparator());
				if (cityList.size() > 0) {
					temp.add(WeatherSwitchCityFragment.this.list.get(i));
				}
			}
			// From here on, positions in `list` are the adapter's group positions used by the
			// sidebar, the scroll mapping and the click handlers.
			WeatherSwitchCityFragment.this.list = temp;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return list.get(groupPosition).getCitiesList().get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return list.get(groupPosition).getCitiesList().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return list.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Reuses convertView when given, so every branch below sets the check mark's visibility to
		 * clear any state left from a recycled row.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(
						R.layout.weather_switch_city_list_child_item, parent,
						false);
			}
			TextView text = (TextView) view.findViewById(R.id.name);
			ImageView imgSelect = (ImageView) view
					.findViewById(R.id.img_city_select);
			try {
				AdCity city = list.get(groupPosition).getCitiesList()
						.get(childPosition);
				String str = city.getCity();
				text.setText(str);
				// The check mark is visible only in order mode and only for the city whose adcode
				// equals selectAdCode.
				if (from == CITY_FROM_ORDER) {
					if (city.getAdCode().equals(selectAdCode)) {
						imgSelect.setVisibility(View.VISIBLE);
					} else {
						imgSelect.setVisibility(View.INVISIBLE);
					}
				} else {
					imgSelect.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				// 数组越界不处理
			}
			return view;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = inflater.inflate(
						R.layout.weather_switch_city_list_group_item, parent,
						false);
			}
			TextView text = (TextView) view.findViewById(R.id.name);
			// Shows the full group name; only the sidebar uses the shortened form.
			String str = list.get(groupPosition).getName();
			text.setText(str);
			return view;
		}

	}
}
