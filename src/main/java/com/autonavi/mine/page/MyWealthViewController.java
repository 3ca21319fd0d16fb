/*
 * Fills a grid with the wealth entries (wallet, coins, orders, coupons, lottery) and sends taps on
 * them to a MineManager built from the grid's context. The constructor stores the grid, creates
 * the manager, and then builds the adapter. The lottery entry is listed only when the feature
 * config reports it active. A tap looks up the tapped Item through the adapter, opens the matching
 * page, and logs an action.
 */
package com.autonavi.mine.page;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.mine.R;
import com.autonavi.mine.data.Item;
import com.autonavi.sdk.http.app.FunctionSupportConfiger;
import com.autonavi.sdk.log.LogManager;

import java.util.ArrayList;

/**
 * 功能描述：我的财富 管理
 */
public class MyWealthViewController implements AdapterView.OnItemClickListener {

	public MyWealthViewController(GridView mgv) {
		this.mgv = mgv;
		myProfileManager = new MineManager(mgv.getContext());
		// Must run after mgv is assigned, because building the items reads the grid's resources
		// and context.
		setUnlineData();
	}

	private GridView mgv;

	MyWealthAdapter unlineAdapter;
	GridView unlineGV;
	public MineManager myProfileManager = null;

	private final int[] unlineImgs = {
			R.drawable.ic_wallet, R.drawable.ic_coin, R.drawable.ic_indent,
			R.drawable.ic_card, R.drawable.ic_lottery };

	private final String[] unlineTexts = {
			"钱包", "金币", "订单", "卡券", "彩票" };
	private final int[] unlineTypes = {
	Constants.TYPE_MYWEALTH_WALLET, Constants.TYPE_MYWEALTH_COIN, Constants.TYPE_MYWEALTH_ORDER,
			Constants.TYPE_MYWEALTH_VOUCHER, Constants.TYPE_MYWEALTH_LOTTERY };

	private void setUnlineData() {
		ArrayList<Item> itemList = new ArrayList<Item>();
		// The loop length comes from the image array, so the text and type arrays need at least as
		// many entries, in the same order.
		for (int i = 0; i < unlineImgs.length; i++) {
			Item item = new Item();
			item.drawable = mgv.getResources().getDrawable(unlineImgs[i]);
			item.drawable.setBounds(0, 0, item.drawable.getMinimumWidth(),
					item.drawable.getMinimumHeight());
			item.text = unlineTexts[i];
			item.type = unlineTypes[i];
			// 20005彩票类，依据feature来加载
			if (unlineTypes[i] == Constants.TYPE_MYWEALTH_LOTTERY) {
				if (FunctionSupportConfiger.getInst().isLotteryActive()) {
					itemList.add(item);
				}
			} else
				itemList.add(item);

		}
		unlineAdapter = new MyWealthAdapter(itemList, mgv.getContext());
		mgv.setAdapter(unlineAdapter);
		mgv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long row) {
		// The item's type, not its position, picks the action, so the mapping holds whichever
		// entries were filtered out.
		Item item = (Item) mgv.getAdapter().getItem(position);
		switch (item.type) {

		case Constants.TYPE_MYWEALTH_WALLET:
			if (CC.getAccount().isLogin()) {
				myProfileManager.openWallet();
			} else {
				// When logged out, the wallet opens only if login reports true and the account is
				// then logged in. A null result or an error does nothing. The action log below is
				// written at once, before login finishes.
				CC.getAccount().login(new Callback<Boolean>() {

					@Override
					public void callback(Boolean result) {
						if (result != null) {
							if (result && CC.getAccount().isLogin()) {
								myProfileManager.openWallet();
							}
						}

					}

					public void error(Throwable ex, boolean callbackError) {

					}
				});
			}
			LogManager.actionLog(14107, 1);
			break;
		case Constants.TYPE_MYWEALTH_COIN:
			myProfileManager.openIntegral();
			LogManager.actionLog(14107, 2);
			break;
		case Constants.TYPE_MYWEALTH_ORDER:
			myProfileManager.openOrder();
			LogManager.actionLog(14107, 3);
			break;
		case Constants.TYPE_MYWEALTH_VOUCHER:
			myProfileManager.openCoupon();
			LogManager.actionLog(14107, 4);
			break;
		case Constants.TYPE_MYWEALTH_LOTTERY:
			myProfileManager.openLottery(CC.getTopActivity());
			LogManager.actionLog(14107, 5);
			break;
		default:
			break;
		}
	}
}
