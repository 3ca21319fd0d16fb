/*
 * Shows the signed-in user's name and avatar in a header and sends taps on the account, wallet and
 * other entries to other pages. onCreateView builds the title bar, keeps the name and photo views,
 * and creates the MineManager that the wallet, integral, coupon, order and lottery handlers call,
 * so those handlers need the view to have been created first. onResume refreshes the header from
 * the account held by CC each time the page becomes visible.
 */
package com.autonavi.mine.page;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.autonavi.common.Action;
import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.impl.RoundDrawableFactory;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.mine.R;

@Action.PageInject(value = R.layout.personal_center_fragment, name = "个人中心")
public class PersonalCenterFragment extends NodeFragment {

	TextView tvNickName;
	ImageView userPhoto;
	private TextView title;

	public MineManager myProfileManager = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myProfileManager = new MineManager(getContext());
		View view = inflater.inflate(R.layout.personal_center_fragment,
				container, false);
		title = (TextView) view.findViewById(R.id.title_text_name);
		title.setText(R.string.user_center_title);
		view.findViewById(R.id.title_btn_right).setVisibility(View.GONE);
		tvNickName = (TextView) view.findViewById(R.id.tvNickName);
		userPhoto = (ImageView) view.findViewById(R.id.userPhoto);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here rather than in onCreateView means the header catches up when the user
		// signs in or edits the profile on another page and then comes back.
		loadPersonInfo();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Action(value = R.id.title_btn_left)
	private void backClick(View view) {
		finishFragment();
	}

	@Action(value = R.id.iv_arrow_login, name = "个人资料")
	private void loginClick(View view) {
		Intent intent = null;
		// Logged-in users go to the profile page and everyone else to login; both intents are
		// pinned to the same package with setPackage below.
		if (CC.getAccount().isLogin()) {
			intent = new Intent("plugin.user.Profile");
		} else {
			intent = new Intent("plugin.user.Login");
		}

		intent.setPackage("com.autonavi.user");
		startFragment(intent);
	}

	@Action(value = R.id.ll_drawable_wallet, name = "钱包")
	private void walletClick(View view) {
		if (CC.getAccount().isLogin()) {
			myProfileManager.openWallet();
		} else {
			// Only a non-null true result with the account now logged in opens the wallet; a
			// failed or cancelled login leaves the page unchanged, and errors are ignored.
			CC.getAccount().login(new Callback<Boolean>() {

				@Override
				public void callback(Boolean result) {
					if (result != null && result && CC.getAccount().isLogin()) {
						myProfileManager.openWallet();
					}
				}

				@Override
				public void error(Throwable ex, boolean isCallbackError) {

				}
			});
		}
	}

	@Action(value = R.id.ll_drawable_credit, name = "金币")
	private void integralClick(View view) {
		myProfileManager.openIntegral();
	}

	@Action(value = R.id.ll_drawable_coupon, name = "卡券")
	private void treasureClick(View view) {
		myProfileManager.openCoupon();
	}

	@Action(value = R.id.txt_mine_order, name = "订单")
	private void myOrdersClick(View view) {
		myProfileManager.openOrder();
	}

	private void loadPersonInfo() {
		if (CC.getAccount().isLogin()) {
			// TextUtils.isEmpty treats null and "" alike, so an account without a nickname shows
			// its username instead.
			if (!TextUtils.isEmpty(CC.getAccount().getNickname())) {
				tvNickName.setText(CC.getAccount().getNickname());
			} else {
				tvNickName.setText(CC.getAccount().getUsername());
			}
			userPhoto.setVisibility(View.VISIBLE);
			CC.bind(userPhoto, CC.getAccount().getAvatar(),
					new RoundDrawableFactory(50),
					R.drawable.mine_home_avatarlogin);
		} else {
			// INVISIBLE rather than GONE keeps the avatar's space in the layout. The login tip is
			// shown again on every resume while signed out.
			userPhoto.setVisibility(View.INVISIBLE);
			tvNickName.setText(R.string.login);
			CC.showTips(getContext().getString(R.string.login));
		}
	}

	/*
	 * 彩票
	 */
	@Action(value = R.id.ll_drawable_lottery, name = "彩票")
	private void lotteryClick(View view) {
		myProfileManager.openLottery(getActivity());
	}

}
