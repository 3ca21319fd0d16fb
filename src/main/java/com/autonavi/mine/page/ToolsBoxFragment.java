/*
 * Builds a grid of tool entries and sends a tap on each one to an in-app page, an external URI or
 * a MineManager action. Three parallel arrays hold each entry's icon, label and type at the same
 * index. initMore joins them into Item objects, checkMoreData passes that list through the
 * manager, and the result feeds a MyProfileAdapter shown by the grid. The item click listener
 * reads the tapped Item back from the adapter and switches on its type, logging an action code in
 * most branches. The title bar's back button closes the top page through onClick.
 */
package com.autonavi.mine.page;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.common.Action;
import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.search.SearchUtil;
import com.autonavi.map.subway.SubwayController;
import com.autonavi.mine.R;
import com.autonavi.mine.data.Item;
import com.autonavi.mine.widget.AmapTextView;
import com.autonavi.mine.widget.MineGridView;
import com.autonavi.sdk.log.LogManager;

import java.util.ArrayList;

@Action.PageInject(value = R.layout.tools_box_fragment, name = "工具箱")
public class ToolsBoxFragment extends NodeFragment implements View.OnClickListener {

	private View btnBack;

	private TextView title;
	private MyProfileAdapter moresAdapter = null;
	public MineManager myProfileManager = null;

	private MineGridView toolsBoxGridView;

	private ArrayList<Item> mores = new ArrayList<Item>();

	/**
	 * Entries of moreImgs, moreTexts and moreTypes at the same index describe one tool, so all
	 * three arrays must keep the same order. initMore walks moreImgs.length entries, so a shorter
	 * text or type array would throw ArrayIndexOutOfBoundsException.
	 */
	private final int[] moreImgs = { R.drawable.ic_local_address,
			R.drawable.ic_favorite, R.drawable.ic_ruler,
			R.drawable.ic_electronic_dog, R.drawable.ic_traffic_alert,
			R.drawable.ic_illegal_query, R.drawable.ic_chauffeur_drive,
			R.drawable.ic_taxi, R.drawable.ic_subway,
			R.drawable.ic_bus_search, R.drawable.ic_caiji,
			R.drawable.ic_gold };
	private final String[] moreTexts = { "常用地址", "收藏夹", "测距", "电子眼", "路况提醒",
			"违章查询", "找代驾", "出租车", "地铁图", "查公交", "道路寻宝", "高小德淘金" };

	private final int[] moreTypes = { Constants.TYPE_TOOLS_USEFUL_ADDRESS, Constants.TYPE_TOOLS_FAVORITE,
			Constants.TYPE_TOOLS_RULER, Constants.TYPE_TOOLS_ENLARGEMENT_DOG, Constants.TYPE_TOOLS_TRAFFIC_ALERT,
			Constants.TYPE_TOOLS_ILLEGAL_QUERY, Constants.TYPE_TOOLS_CHAUFFEUR_DRIVE, Constants.TYPE_TOOLS_TAXI,
			Constants.TYPE_TOOLS_SUBWAY, Constants.TYPE_TOOLS_SEARCH_BUS, Constants.TYPE_TOOLS_CAIJI,
			Constants.TYPE_TOOLS_GOLD };


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tools_box_fragment, container,
				false);
		btnBack = view.findViewById(R.id.title_btn_left);
		title = (TextView) view.findViewById(R.id.title_text_name);
		title.setText(R.string.tools_box);
		view.findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		toolsBoxGridView = (MineGridView) view
				.findViewById(R.id.toolsBoxGridView);
		btnBack.setOnClickListener(this);
		myProfileManager = new MineManager(getContext());
		// initMore loads drawables through toolsBoxGridView, so the grid must be looked up before
		// this call. myProfileManager must also exist before checkMoreData runs on the next line.
		initMore();
		// The list that checkMoreData returns replaces mores, and that returned list is the one
		// the adapter shows.
		mores = myProfileManager.checkMoreData(mores);
		moresAdapter = new MyProfileAdapter(mores);
		toolsBoxGridView.setAdapter(moresAdapter);
		toolsBoxGridView.setOnItemClickListener(moreClickListener);
		return view;
	}



	/**
	 * Starts from a new list on each call, so repeated calls do not stack duplicate entries.
	 */
	private void initMore() {
		// A missing allowUsePayEntrance value reads as "0", which counts as not allowed in the
		// check below.
		SharedPreferences sp = getContext().getSharedPreferences(
				"SharedPreferences", Context.MODE_PRIVATE);
		String allowUsePayEntrance = sp
				.getString("allowUsePayEntrance", "0");
		mores = new ArrayList<Item>();
		for (int i = 0; i < moreImgs.length; i++) {
			Item item = new Item();
			item.drawable = toolsBoxGridView.getResources().getDrawable(
					moreImgs[i]);
			// setCompoundDrawables in the adapter does not size drawables itself, so bounds are
			// set here to the drawable's minimum size. Without them the icon would have empty
			// bounds and not appear.
			item.drawable.setBounds(0, 0, item.drawable.getMinimumWidth(),
					item.drawable.getMinimumHeight());
			item.text = moreTexts[i];
			item.type = moreTypes[i];
			// the pay entrance is hidden unless allowed
			if (item.type == Constants.TYPE_TOOLS_TRIP_PROTECTION
					&& "0".equals(allowUsePayEntrance)) {
				continue;
			}
			mores.add(item);
		}
	}

	private final AdapterView.OnItemClickListener moreClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			// The item is taken from the adapter by position, so only types present in the list
			// from checkMoreData can reach this switch. Types with no matching case fall to
			// default and do nothing.
			Item item = (Item) toolsBoxGridView.getAdapter().getItem(position);
			switch (item.type) {
			case Constants.TYPE_TOOLS_SUBWAY:
				SubwayController.getInstance().openSubway(getActivity(), null);
				LogManager.actionLog(14100, 1);
				break;

			case Constants.TYPE_TOOLS_TAXI://出租车
				Intent intent = new Intent("plugin.minimap.Taxi");
				intent.setPackage(CC.getApplication().getPackageName());
				CC.startFragment(intent);
				LogManager.actionLog(14100, 10);
				break;

			case Constants.TYPE_TOOLS_ENLARGEMENT_DOG://电子眼
				Intent intentEDog = new Intent("plugin.minimap.TrafficEDog");
				intentEDog.setPackage(CC.getApplication().getPackageName());
				CC.startFragment(intentEDog);
				LogManager.actionLog(14100, 11);
				break;

			case Constants.TYPE_TOOLS_USEFUL_ADDRESS:
				LogManager.actionLog(14100, 2);
				myProfileManager.openAddress();
				break;
			case Constants.TYPE_TOOLS_MY_TRACK:
				LogManager.actionLog(14100, 4);
				myProfileManager.openTrack();
				break;

			case Constants.TYPE_TOOLS_FAVORITE:
				Intent intentFavorites = new Intent("plugin.minimap.Favorites");
				intentFavorites.setPackage(CC.getApplication().getPackageName());
				CC.startFragment(intentFavorites);
				LogManager.actionLog(14100, 3);
				break;

			case Constants.TYPE_TOOLS_RULER://测距
				LogManager.actionLog(14100, 6);
				myProfileManager.openMeasure();
				break;
			case Constants.TYPE_MORE_ORDER://订单
				myProfileManager.openOrder();
				LogManager.actionLog(14100, 5);
				break;

			case Constants.TYPE_TOOLS_SEARCH_BUS://查公交
				// This entry is opened as a view intent for a URI through openScheme instead of as
				// an in-app fragment, and it logs no action.
				openScheme("androidamap://openFeature?featureName=BuslineSearch&sourceApplication=Trip");
				break;

			case Constants.TYPE_TOOLS_CAIJI://道路寻宝
				myProfileManager.openRoadCaiji(getActivity());
				LogManager.actionLog(14100, 8);
				break;

			case Constants.TYPE_TOOLS_ILLEGAL_QUERY://违章查询
				// Signed-in users open the lookup at once. Otherwise login runs first, and the
				// page opens only for a non-null true result; login errors are ignored.
				if (CC.getAccount().isLogin()) {
					Intent intentCarillegal = new Intent("plugin.minimap.CarIllegal");
					intentCarillegal.setPackage(CC.getApplication().getPackageName());
					CC.startFragment(intentCarillegal);
					LogManager.actionLog(14100, 14);
				} else {
					CC.getAccount().login(new Callback<Boolean>() {

						@Override
						public void callback(Boolean result) {
							if (result != null && result) {
								Intent intentCarillegal = new Intent("plugin.minimap.CarIllegal");
								intentCarillegal.setPackage(CC.getApplication().getPackageName());
								CC.startFragment(intentCarillegal);
								LogManager.actionLog(14100, 14);
							}
						}

						@Override
						public void error(Throwable ex, boolean isCallbackError) {

						}
					});
				}
				break;

			case Constants.TYPE_TOOLS_CHAUFFEUR_DRIVE://找代驾
				SearchUtil.showEasyDriving(ToolsBoxFragment.this);
				LogManager.actionLog(14100, 15);
				break;

			case Constants.TYPE_TOOLS_TRIP_PROTECTION:
				Intent intentPayFor = new Intent("plugin.minimap.ApplyPayForList");
				intentPayFor.setPackage(CC.getApplication().getPackageName());
				intentPayFor.putExtra("showPage", 2);
				CC.startFragment(intentPayFor);
				LogManager.actionLog(14100, 9);
				break;

			case Constants.TYPE_TOOLS_TRAFFIC_ALERT:
				Intent intentTrafficRemind = new Intent("plugin.minimap.TrafficRemind");
				intentTrafficRemind.setPackage(CC.getApplication().getPackageName());
				CC.startFragment(intentTrafficRemind);
				LogManager.actionLog(14100, 12);
				break;

			case Constants.TYPE_TOOLS_TOP_CONGESTION:
				Intent intentTrafficBoard = new Intent("plugin.minimap.TrafficBoard");
				intentTrafficBoard.setPackage(CC.getApplication().getPackageName());
				CC.startFragment(intentTrafficBoard);
				LogManager.actionLog(14100, 13);
				break;

			case Constants.TYPE_TOOLS_GOLD://高德淘金
				myProfileManager.openPanGold(getActivity());
				LogManager.actionLog(14100, 16);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * An empty or null scheme shows a long tip and returns. Otherwise the URI is opened with
	 * ACTION_VIEW plus an owner extra. If no activity can handle it, the ActivityNotFoundException
	 * is only printed, so the tap has no visible effect.
	 */
	private void openScheme(String scheme) {
		if (TextUtils.isEmpty(scheme)) {
			CC.showLongTips("还未配调用链接");
			return;
		}
		try {
			Uri uri = Uri.parse(scheme);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			it.putExtra("owner", "from_owner");
			startActivity(it);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button closes the top page through CC rather than through finishFragment.
		case R.id.title_btn_left:
			CC.closeTop();
			break;

		default:
			break;
		}

	}

	/**
	 * Renders each Item as an icon-over-label cell and reuses convertView when the grid supplies
	 * one, so the layout is inflated only for new cells.
	 */
	private class MyProfileAdapter extends MineGridAdapter {

		public MyProfileAdapter(ArrayList<Item> itmes) {
			super(itmes);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) ToolsBoxFragment.this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_mime_layout,
						parent, false);
			}

			Item item = localItems.get(position);
			View itemContainer = convertView.findViewById(R.id.layout_mime_item);
			ImageView imgNew = (ImageView) convertView
					.findViewById(R.id.img_news);
			AmapTextView txtItem = (AmapTextView) convertView
					.findViewById(R.id.txt_item);
			// Type -1 marks a blank cell: the container stays visible to hold its grid slot, but
			// the label, together with its icon, is hidden.
			if (item.type == -1) {
				itemContainer.setVisibility(View.VISIBLE);
				txtItem.setVisibility(View.INVISIBLE);
			} else {
				itemContainer.setVisibility(View.VISIBLE);
				txtItem.setVisibility(View.VISIBLE);
				// The drawable goes in the top slot, which places the icon above the text; its
				// bounds were already set in initMore.
				txtItem.setCompoundDrawables(null, item.drawable, null, null);
				txtItem.setText(item.text);
				// isShowNew controls the img_news marker. INVISIBLE keeps its space so the cell
				// layout does not shift.
				if (item.isShowNew) {
					imgNew.setVisibility(View.VISIBLE);
				} else {
					imgNew.setVisibility(View.INVISIBLE);
				}
			}

			return convertView;
		}

	}
}
