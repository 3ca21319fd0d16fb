/*
 * Shows the signed-in user's feedback records as a paged pull-to-refresh list, with a record
 * count, a user info bar, and a login prompt in the empty view. getOnlineInfo sends a page request
 * and shows a cancellable progress dialog. FeedbackListDataCallback then stores the total and the
 * current page, replaces or appends adapter rows, and calls setOnlineListRefreshMode to pick the
 * allowed pull directions from those two numbers. Loading starts when the fragment becomes visible
 * with a uid present, after login, on pull gestures, and in onResume when the static doReload flag
 * was set by opening a detail page.
 */
package com.autonavi.mine.feedback.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.impl.DebugLog;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.NetworkUtil;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.widget.ProgressDlg;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.aui.FeedBackDetailManager;
import com.autonavi.mine.feedback.model.FeedBackBean;
import com.autonavi.mine.feedback.model.FeedBackListBean;
import com.autonavi.mine.feedback.network.FeedBackListParams;
import com.autonavi.mine.util.ResUtil;
import com.autonavi.minimap.aui.AuiFragmentManager;
import com.autonavi.minimap.life.widget.pullToRefresh.PullToRefreshBase;
import com.autonavi.minimap.life.widget.pullToRefresh.PullToRefreshListView;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.log.LogManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 反馈列表Fragment
 */

public class FeedBackListFragment extends NodeFragment {
	/** log标志 */
	private static final String TAG = "FeedBackListFragment";
	
	private ImageView mUserIcon;
	private TextView mUserName;
	private TextView mHelpCount;
	private ImageView mNavigateIcon;
	/**
	 * Made visible only in showUserMsgs, when a response carries user info; the four views above
	 * are filled there too.
	 */
	private RelativeLayout mUserInfoLayout;
	
	/**
	 * Its mode and footer are reset by setOnlineListRefreshMode after every successful response.
	 */
	private PullToRefreshListView mOnlineListView;
	/** 异常信息提示 */
	private TextView mOnlineDataEmptyInfoText;
	/** 登录按钮 */
	private Button mLoginButton;
	/** 总记录数 */
	private TextView mOnlineCountTV;

	/** 在线的适配器 */
	private OnlineDataAdapter mOnlineAdapter;

	/** 当前展示的页数 */
	private int mCurPage = 0;
	/** 是否需要切换页面 */
	private boolean mNeedChangePage = true;
	/** 总记录数 */
	private int mTotalItem = 0;
	/** 本地总记录数 */
	@SuppressWarnings("unused")
	private int mLocaleTotalItem = 0;

	/** 默认页显示的数量 */
	private static final int PAGE_SIZE = 10;
	/** 申请成功 */
	@SuppressWarnings("unused")
	private static final int PAGE_APPLYED = 2;
	/** 在线反馈 */
	@SuppressWarnings("unused")
	private static final int TAB_ONLINE_FEEDBACK = 1;
	/** 提交反馈 */
	@SuppressWarnings("unused")
	private static final int TAB_SUBMIT_FEEDBACK = 0;
	/** 启动详情页面 */
	private static final int REQUEST_FEEDBACK_DETAIL = 1;
	/**
	 * 为true时在onResume中重新加载数据
	 */
	static boolean doReload = false;
	
	private static final boolean DEBUG = true;

	/** 用户信息页url  */
	private String mUserInfoUrl;
	
	/**
	 * At most one dialog is referenced here: showProgressDialog dismisses the previous one first,
	 * and dismissProgressDialog nulls this field.
	 */
	private ProgressDlg progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.feedback_list_online,
				container, false);
		initView(view);
		return view;
	}
	

	@Override
	protected void onNewNodeFragmentBundle(NodeFragmentBundle newExtraData) {
		super.onNewNodeFragmentBundle(newExtraData);
		if (DEBUG) Logs.d(TAG, "onNewNodeFragmentBundle");
	}
	
	/**
	 * Page 1 is requested only when the account has a non-empty uid; otherwise nothing is sent and
	 * the empty view keeps its prompt.
	 */
	private void loadData() {
		if (DEBUG) Logs.d(TAG, "loadData");
		if (!TextUtils.isEmpty(CC.getAccount().getUid())) {
			getOnlineInfo(1);
		}
	}
	
	/**
	 * 初始化视图层
	 */
	private void initView(View ly) {
		TextView infoTV = (TextView) ly.findViewById(R.id.information);
		infoTV.setText(R.string.oper_click_feedback);
		infoTV.setText(R.string.activities_destination_applied_record);
		mOnlineCountTV = (TextView) ly.findViewById(R.id.tv_count);
		// The count string is parsed by Html.fromHtml and starts at 0; setDataCount rewrites it
		// with the real total after each response.
		Spanned temSp = Html.fromHtml(getContext().getString(
				R.string.activities_destination_record_count, 0));
		mOnlineCountTV.setText(temSp);
		// 加载listView
		mOnlineListView = (PullToRefreshListView) ly.findViewById(R.id.online_list);
		mOnlineListView.setParentWindowClass(getClass().getName());
		// changeFooter supplies the footer, the built-in loading view is removed from its frame,
		// and the footer is added to the inner ListView as a non-selectable row so it scrolls with
		// the records.
		View footView = mOnlineListView.changeFooter();
		footView.setVisibility(View.VISIBLE);
		mOnlineListView.mLvFooterLoadingFrame.removeView(mOnlineListView.mFooterLoadingView);
		ListView refreshView = mOnlineListView.getRefreshableView();
		refreshView.addFooterView(footView, null, false);
		mOnlineListView.setFootershowflag(false);
		mOnlineListView.setOnItemClickListener(onlineItemClickListener);
		mOnlineListView.setHeaderTextTextColor(getResources().getColor(R.color.black));
		mOnlineListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getOnlineInfo(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// More pages exist while the total exceeds pages loaded times PAGE_SIZE: with a
				// total of 23, after page 2 the check 23 > 20 holds and page 3 is requested; after
				// page 3, 23 > 30 fails.
				if (mTotalItem > mCurPage * PAGE_SIZE) {
					getOnlineInfo(mCurPage + 1);
				} else {
					// No request is sent here, so the pull animation has to be ended directly.
					mOnlineListView.onRefreshComplete();
				}
			}
		});

		// The empty view starts as a login prompt; onResume switches its text and login button
		// according to the login state.
		View emptyView = ly.findViewById(R.id.empty_view);
		mOnlineListView.setEmptyView(emptyView);
		mOnlineDataEmptyInfoText = (TextView) emptyView.findViewById(R.id.info);
		mLoginButton = (Button) emptyView.findViewById(R.id.button1);
		mOnlineDataEmptyInfoText.setText(R.string.login_first);
		mLoginButton.setText(R.string.activities_go_to_login);
		mLoginButton.setOnClickListener(loginClickListener);
		
		//用户基本信息栏初始化接口
		mUserInfoLayout = (RelativeLayout) ly.findViewById(R.id.user_msg);
		mUserIcon = (ImageView) ly.findViewById(R.id.user_icon);
		mUserName = (TextView) ly.findViewById(R.id.user_name);
		mNavigateIcon = (ImageView) ly.findViewById(R.id.navigate_icon);
		mHelpCount = (TextView) ly.findViewById(R.id.help_others_count);
		mUserInfoLayout.setOnClickListener(userInfoMsg);
		
		// At this point the total and the page are both 0, so the no-data branch is taken.
		setOnlineListRefreshMode();
	}
	
	/** 设置list刷新模式  */
	private void setOnlineListRefreshMode(){

		// Chooses one of three states from mTotalItem and mCurPage: more pages allow only pull-up
		// loading, no data allows pull-down only when logged in, and all data loaded disables
		// pulling and shows a no-more footer.
		mOnlineListView.setHeaderText(getString(R.string.oper_pull_to_refresh), getString(R.string.oper_loosen_to_refresh), getString(R.string.oper_refreshing));
		//1.有下一页
		if (mTotalItem > mCurPage * PAGE_SIZE) {
			mOnlineListView.setFooterText(getString(R.string.oper_pull_more), getString(R.string.oper_loosen_more), getString(R.string.oper_loading));
			// Only pull-up is enabled in this state, so page 1 cannot be refreshed by pulling down
			// while more pages remain.
			mOnlineListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			mOnlineListView.changeFooter().setVisibility(View.VISIBLE);
			mOnlineListView.showImageFoot();
		// 2.无下一页，且没数据
		} else if (mTotalItem == 0) {
			// 已登录时开启下拉刷新
			if (CC.getAccount().isLogin()) {
				mOnlineListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
			    // Logged-out users get no pull gesture; the empty view's login button is their way
			    // in.
			    mOnlineListView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
			mOnlineListView.changeFooter().setVisibility(View.GONE);
		//3.无下一页，且有数据
		} else {
			mOnlineListView.setMode(PullToRefreshBase.Mode.DISABLED);
            mOnlineListView.setFooterText(getString(R.string.oper_no_more), getString(R.string.oper_no_more), getString(R.string.oper_no_more));
			mOnlineListView.changeFooter().setVisibility(View.VISIBLE);
			mOnlineListView.hideImageFoot();
		}
	}
	
	@Override
	public void onResume() {
		requestScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onResume();
		if (DEBUG) Logs.d(TAG, "onResume");
		// Checked on every resume, so the empty view matches the login state when the user returns
		// from logging in.
		if (CC.getAccount().isLogin()) {
			mOnlineDataEmptyInfoText.setText(R.string.activities_navi_feedback_online_data_empty_list_info);
			mLoginButton.setVisibility(View.GONE);
		} else {
			mOnlineDataEmptyInfoText.setText(R.string.login_first);
			mLoginButton.setVisibility(View.VISIBLE);
		}
		// doReload is static, so the flag set when a detail page opens outlives this instance; it
		// is cleared first so the reload runs once.
		if(doReload){
			doReload = false;
			loadData();
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Loads only when the fragment is both shown and hinted visible; a hint that arrives while
		// it is not shown loads nothing.
		if (isVisible() && isVisibleToUser) {
			loadData();
		}
	}
	
	/**
	 * 登录按钮触发登录过程
	 */
	private final View.OnClickListener loginClickListener 
		= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any login result, true or false, reloads page 1; login errors are ignored.
			CC.getAccount().login(null, new Callback<Boolean>() {
				@Override
				public void error(Throwable ex, boolean isCallbackError) {
				}
				
				@Override
				public void callback(Boolean result) {
					getOnlineInfo(1);
				}
			});
		}
	};
	
	/**
	 * 用户信息栏点击，打开用户信息页
	 */
	private final View.OnClickListener userInfoMsg 
		= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The URL stays null until a response carries user info, so clicks before then do
			// nothing.
			if (mUserInfoUrl != null) {
				Uri uri = Uri.parse(mUserInfoUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				startScheme(it);
				LogManager.actionLogV2("P00188", "B006");
			}
		}
	};
	
	/** 在线反馈列表项单击事件 */
	private final AdapterView.OnItemClickListener onlineItemClickListener
		= new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Without a connection, only a toast is shown and no detail page opens.
			boolean isConn = NetworkUtil.isNetworkConnected(Plugin.getPlugin(this).getContext());
			if (isConn) {
				FeedBackBean currentbean = (FeedBackBean) mOnlineAdapter.getItem(position - 1);
				AuiFragmentManager mAuiFragmentManager = FeedBackDetailManager.getInstance();
				NodeFragmentBundle bundle = new NodeFragmentBundle();
				bundle.putString("record_id", currentbean.recordId);
				// Set before opening the detail page so that onResume reloads page 1 when the user
				// comes back.
				doReload = true;
				mAuiFragmentManager.openFragment(bundle);
				LogManager.actionLogV2("P00111", "B001");
			} else {
				ToastHelper.showToast(ResUtil.getString(R.string.network_error_message));
			}
		}
	};
	
	/**
	 * 在线反馈列表数据适配器
	 */
	private class OnlineDataAdapter extends BaseAdapter {

		/**
		 *在线反馈数据列表 
		 */
		private final List<FeedBackBean> mOnlineData;
		
		/**
		 * One pair of formats per adapter: formatIn reads the full server time with seconds, and
		 * formatOut writes the shorter month-day hour:minute form shown in rows.
		 */
		private final SimpleDateFormat formatIn	= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		private final SimpleDateFormat formatOut = new SimpleDateFormat("MM-dd HH:mm");
		private final int width ;
		/**
		 * 初始化适配器
		 * 
		 * @param data 反馈数据
		 */
		public OnlineDataAdapter(List<FeedBackBean> data) {
			super();
			formatDate(data);
			// The adapter keeps the caller's list itself rather than a copy, so clearData and
			// addOnlineData change that list.
			mOnlineData = data;
			int padding = getResources().getDimensionPixelSize(R.dimen.font_24);
			int welfareMargen = getResources().getDimensionPixelSize(R.dimen.font_20);
			// Each award box gets a third of the screen width left after two dimension insets; for
			// example, a 1080 px screen with insets of 36 and 30 px gives (1080 - 66) / 3 = 338
			// px.
			width = (getActivity().getWindowManager().getDefaultDisplay().getWidth() - padding - welfareMargen ) / 3;
		}

		/**
		 * 添加数据
		 * 
		 * @param data 新数据
		 */
		public void addOnlineData(List<FeedBackBean> data) {
			// Only the new batch is formatted, so rows already held are not shortened a second
			// time.
			formatDate(data);
			mOnlineData.addAll(data);
			notifyDataSetChanged();
		}
		
		/**
		 * Rewrites updateTime in place from "yyyy-MM-dd HH:mm:ss" to "MM-dd HH:mm". Each batch
		 * must pass through here only once, because the shortened form no longer parses. An
		 * unparsable time is left unchanged and the rest of the batch is still rewritten.
		 */
		private void formatDate(List<FeedBackBean> datas) {
			if (datas != null) {
				for (FeedBackBean bean : datas) {
					try {
						Date date = formatIn.parse(bean.updateTime);
						bean.updateTime = formatOut.format(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
			
		}

		/**
		 * 清空数据
		 */
		public void clearData() {
			mOnlineData.clear();
			notifyDataSetChanged();
		}

		/**
		 * 获取总数量
		 */
		@Override
		public int getCount() {
			// Null-safe, reporting zero rows.
			return mOnlineData == null ? 0 : mOnlineData.size();
		}

		/**
		 * 获取Item
		 */
		@Override
		public Object getItem(int position) {
			return mOnlineData == null ? null : mOnlineData.get(position);
		}

		/**
		 * 获取Id
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 获取视图
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row inflates its views once and stores them in the tag; a recycled row reads
			// them back.
			OnlineViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.item_feedback_list_online, null);
				holder = new OnlineViewHolder();
				holder.conCash = convertView.findViewById(R.id.ll_cash);
				holder.conCion = convertView.findViewById(R.id.ll_coin);
				holder.tvCash = (TextView) convertView.findViewById(R.id.tv_ticket);
				holder.tvCion = (TextView) convertView.findViewById(R.id.tv_coin);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
				holder.contioner = convertView.findViewById(R.id.ll_b_contioner);
				holder.contributionLayout = convertView.findViewById(R.id.layout_contribution);
				if(holder.contributionLayout != null){
					holder.contributionTip = (TextView) holder.contributionLayout.findViewById(R.id.tv_contribution_tip);
				}
				convertView.setTag(holder);
			} else {
				holder = (OnlineViewHolder) convertView.getTag();
			}
			FeedBackBean bean = mOnlineData.get(position);
			holder.tvState.setText(bean.status_text);
			holder.tvState.setTextColor(getResources().getColor(bean.state.getTextColor()));
			holder.tvTitle.setText(bean.title);
			holder.tvTime.setText(bean.updateTime);
			// Both award boxes are hidden first because the row may be recycled; only the awards
			// present below turn them back on.
			holder.conCash.setVisibility(View.GONE);
			holder.conCion.setVisibility(View.GONE);
			// The same LayoutParams object, carrying the constructor's width, is set on both
			// boxes.
			ViewGroup.LayoutParams param = holder.conCash.getLayoutParams();
			param.width = width;
			holder.conCash.setLayoutParams(param);
			holder.conCion.setLayoutParams(param);
			if (!TextUtils.isEmpty(bean.contributionTip)) {

				holder.contributionTip.setText(bean.contributionTip);
				holder.contributionLayout.setVisibility(View.VISIBLE);
			} else {

				holder.contributionLayout.setVisibility(View.GONE);
			}
			if (bean.awards != null && bean.awards.size() > 0) {
				holder.contioner.setVisibility(View.VISIBLE);
				int size = bean.awards.size();
				for(int i=0; i<size; i++) {
					FeedBackBean.Award award = bean.awards.get(i);
					// The display string is built on first use and then kept in mStr for later
					// bindings.
					if (TextUtils.isEmpty(award.mStr)) {
						award.gernalSpannableString();
					}
					// A CASH or COIN award shows its box; a later award of the same type
					// overwrites the earlier text, and other types are ignored.
					switch (award.type) {
					case CASH :
						holder.conCash.setVisibility(View.VISIBLE);
						holder.tvCash.setText(award.mStr);
						break;
					case COIN :
						holder.conCion.setVisibility(View.VISIBLE);
						holder.tvCion.setText(award.mStr);
						break;
					}
				}
				// 复用的视图需重置分隔线
				View divider = convertView.findViewById(R.id.divider1);
				divider.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
			} else {
				holder.contioner.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
	
	
	/**
	 * 设置总数
	 */
	private void setDataCount(TextView tv, int count) {
		// The string resource is formatted with the count and then parsed as HTML before being
		// set.
		Spanned temSp = Html.fromHtml(getContext().getString(
				R.string.activities_destination_record_count, count));
		tv.setText(temSp);
	}
	
	private void showProgressDialog(final Callback.Cancelable cancelable){
		showProgressDialog(cancelable, getString(R.string.oper_loading));
	}
	
	private void showProgressDialog(final Callback.Cancelable cancelable, CharSequence msg){
		// The old dialog is closed first, so repeated requests never stack dialogs.
		dismissProgressDialog();
		progressDialog = new ProgressDlg(getActivity(), msg.toString());
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				if(cancelable != null) {
					cancelable.cancel();
				}
				// Cancelling also stops the pull animation, so the list does not stay in its
				// refreshing state.
				mOnlineListView.onRefreshComplete();
			}
		});
		// Any failure while showing the dialog is logged rather than propagated.
		try {
			progressDialog.show();
		} catch (Throwable e) {
			DebugLog.error(e);
		}		
	}
	
	private void dismissProgressDialog() {
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	private void showNetErrorMessage() {
		showMessage(R.string.ic_net_error_tipinfo);
	}
	
	private void showMessage(int stringId) {
		ToastHelper.showLongToast(getContext().getString(stringId));
	}
	
	private class FeedbackListDataCallback implements Callback<FeedBackListBean> {
		/**
		 * The page this request asked for, copied into mCurPage when the response arrives.
		 */
		private final int pageNum;
		public FeedbackListDataCallback(int page) {
			pageNum = page;
		}
		
		@Override
		public void callback(FeedBackListBean listbean) {
			// The dialog and the pull animation are ended before the result is examined, so both
			// close on success and on a null result alike.
			dismissProgressDialog();
			mOnlineListView.onRefreshComplete();	
			// A null result is treated as a failed load; the total, the page and the rows are left
			// unchanged.
			if (listbean != null) {
				mTotalItem = listbean.totalCount;
				setDataCount(mOnlineCountTV, mTotalItem);
				// 设置当前页数
				mCurPage = pageNum;
				// Page 1 replaces the rows, even when it comes back empty. Later pages append, and
				// an empty later page leaves the current rows as they are.
				if (mCurPage == 1 && mOnlineAdapter != null) {
					mOnlineAdapter.clearData();
				}
				// 若有数据则加载数据
				if (listbean.datas != null && listbean.datas.size() > 0) {
					// 首次创建适配器，否则追加数据
					if (mOnlineAdapter == null) {
						mOnlineAdapter = new OnlineDataAdapter(listbean.datas);
						mOnlineListView.setAdapter(mOnlineAdapter);
					} else {
						mOnlineAdapter.addOnlineData(listbean.datas);
					}
				}
				// Must run after mTotalItem and mCurPage are updated, since the refresh mode is
				// derived from them.
				setOnlineListRefreshMode();
				// 用户信息提示
				if(listbean.userInfoBean != null){
					showUserMsgs(listbean.userInfoBean);
				}
				Logs.logBigStr(TAG, listbean.toString());
			} else {
				// 加载失败的提示
				showNetErrorMessage();
				mNeedChangePage = false;
			}
		}
		
		@Override
		public void error(Throwable ex, boolean isCallbackError) {
			// On failure the count, the page and the rows keep their previous values, so a later
			// pull-up retries the same next page.
			mNeedChangePage = false;
			dismissProgressDialog();
			mOnlineListView.onRefreshComplete();
			// 加载失败的提示
			showNetErrorMessage();
		}
	}
	
	/**
	 * 获取第page页的在线反馈详单
	 * @param page
	 */
	private void getOnlineInfo(int page) {
		FeedBackListParams params = new FeedBackListParams();
		params.page_num = page;
		// The next-page test counts loaded rows by PAGE_SIZE, so the request asks for the same size.
		params.page_size = PAGE_SIZE;
		// The callback carries the page number, and the handle returned by CC.get lets the
		// progress dialog cancel the request.
		Callback.Cancelable cancelable = CC.get(new FeedbackListDataCallback(page), params);
		showProgressDialog(cancelable);
		Logs.i(TAG, "net request:" + cancelable.toString());
	}


	@Override
	public void onFragmentResult(Class<? extends NodeFragment> clazz, int requestCode,
			ResultType resultType, NodeFragmentBundle extraData) {
		super.onFragmentResult(clazz, requestCode, resultType, extraData);
	}
	
	/**
	 * 显示用户信息
	 */
	private void showUserMsgs(FeedBackBean userInfoBean){
		// Stores the profile URL for the info-bar click and fills the name, the avatar and the
		// HTML-formatted help count.
		mUserInfoLayout.setVisibility(View.VISIBLE);
		mUserInfoUrl = userInfoBean.userInfoUrl;
		mUserName.setText(userInfoBean.userName);
		CC.bind(mUserIcon, userInfoBean.headerIconUrl);
		Spanned helpNums = Html.fromHtml(getString(R.string.oper_help_others_count, userInfoBean.helpOthersCount));
		mHelpCount.setText(helpNums);
		mNavigateIcon.setImageResource(R.drawable.more_arrow);
	}
	
	private class OnlineViewHolder {
		View conCash;
		View conCion;
		TextView tvCash;
		TextView tvCion;
		TextView tvState;
		TextView tvTitle;
		TextView tvTime;
		View contioner;
		/** 帮助他人所获得贡献值信息 */
		View contributionLayout;
		/** 帮助他人所获得贡献值提示语 */
		TextView contributionTip;
	}
}
