/*
 * Builds a personal page: account details, today's weather and plate restriction for the located
 * city, a rotating list of event titles, a message-box subtitle, and entries that open other pages
 * or plugins. onCreateView binds the views and starts the weather lookup, which WeatherHandler
 * retries until a city is known; onResume refreshes account, bubbles, message box, events and
 * pending merge data; onStart fetches an article title. The message-box sub view and the auto-play
 * text share one slot, so updateUI and the banner callback keep only one of them visible. The sub
 * view's tag carries the message token that back and event clicks mark as read. Listeners added in
 * onResume and onCreateView are removed in onPause and onDestroyView.
 */
package com.autonavi.mine.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.autonavi.adcode.model.AdCity;
import com.autonavi.common.Account;
import com.autonavi.common.Action;
import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.MergeDataListener;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.NetworkUtil;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.common.widget.SyncDialog;
import com.autonavi.map.core.LocationMode;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.map.manger.result.BannerResult;
import com.autonavi.map.msgbox.AmapMessage;
import com.autonavi.map.util.MapSharePreference;
import com.autonavi.map.weather.WeatherController;
import com.autonavi.map.weather.WeatherResponse;
import com.autonavi.map.weather.model.WeatherInfo;
import com.autonavi.mine.R;
import com.autonavi.mine.feedback.network.DriverAriticalTitleParam;
import com.autonavi.mine.network.params.GoldParam;
import com.autonavi.mine.network.params.SignStateParam;
import com.autonavi.mine.page.setting.AmapSettingFragment;
import com.autonavi.mine.util.TripEntranceUtil;
import com.autonavi.mine.widget.AutoPlayTextView;
import com.autonavi.minimap.basemap.activities.data.ActivitiesDataStore;
import com.autonavi.minimap.basemap.common.inter.IMapRequestManager;
import com.autonavi.minimap.basemap.msgbox.inter.IMessageBoxManagerProxy;
import com.autonavi.minimap.basemap.user.data.UserProfile;
import com.autonavi.minimap.basemap.user.net.UserProfileParam;
import com.autonavi.minimap.net.NetworkParam;
import com.autonavi.minimap.util.banner.BannerItem;
import com.autonavi.plugin.PluginManager;
import com.autonavi.plugin.PluginMsg;
import com.autonavi.plugin.task.TaskManager;
import com.autonavi.sdk.http.app.BaseCallback;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.sdk.http.app.ServerException;
import com.autonavi.sdk.log.LogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Action.PageInject(value = R.layout.mine_more_fragment_more, name = "更多页面", pageId = "P00034")
public class MineFragment extends NodeFragment implements IMessageBoxManagerProxy.UIUpdater, ViewTreeObserver.OnScrollChangedListener, LocationMode.LocationNetworkOnly {
    /**
     * Key and file name for the one-time save popup flag, read and set in onViewCreated.
     */
    private static final String KEY_SHOW_SAVE_POP = "key_show_save_pop";
    private static final String SP_NAME_SAVE_FLAG = "save_flag_sp_file";
    /**
     * Banner target passed to retrieveBanner when loading the event titles.
     */
    private static final String ACTIVITIES_TARGET = "18";
    private static final String TAG = MineFragment.class.getName();
    /**
     * Delay in milliseconds between titles in the auto-play text view, set once in onCreateView.
     */
    private static final long ACTIVITES_PLAY_INTERVAL_IN_MILLISECOND = 5000;
    TextView tvNickName;
    TextView tvLoginTip;
    ImageView userPhoto;
    UnlineViewController unlineController;
    GridView offline;
    private GridView gridView;
    View msgbox_more_sub_view;
    private TextView mGoldNum;
    private TextView mSignNum;
    private TextView mSignText;
    ImageView mFeedbackRedPoint;
    /**
     * True when today's check-in is already recorded; while true, checkInClick does nothing.
     */
    private boolean isSignToday = false;
    /**
     * Set only when login starts from this page. It decides whether pending merge data opens a
     * SyncDialog right away or only posts a message-box entry. Back, feedback and onDestroy reset
     * it.
     */
    private boolean isMineLoginAction = false;
    /**
     * Time of the last scan tap, used to drop taps that follow within 1500 ms.
     */
    private long lastClickTimeOfQRCode = 0L;
    RelativeLayout toplayout;
    ImageButton mBackBackGround;
    ScrollView scroll;
    private PopupWindow toastPopupWindow;
    private View popContentView;
    private TextView mWeatherNum;
    private TextView mWeatherLimit;
    private ImageView mWeatherIcon;
    private WeatherController mWeatherController;
    /**
     * City code of the last weather request. It starts at 0, so the first real code always
     * triggers a request, and a repeat of the same code is skipped.
     */
    private int mLastAdCode;
    private WeatherHandler mWeatherHandler;
    private TextView mUserLevel;
    /**
     * True while the banner request is in flight, so updateUI does not start the auto-play text
     * with stale titles.
     */
    private boolean isLoadingActivitesInfo;
    private AutoPlayTextView mActivityAPTV;
    private LinearLayout mCheckInBtn;
    private TextView mDriverArticleTitle;
    /**
     * Links for the treasure and electronic-eye entries, read from preferences in onViewCreated.
     * An empty value makes the matching click do nothing.
     */
    private String mDiggerUrl;
    private String mElecEyeUrl;
    private ViewGroup mElecEyeLayout;
    private TextView mElecEyeTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The controller and handler must exist before onCreateView, because initAdCity uses both
        // there.
        mWeatherController = WeatherController.newInstance();
        mWeatherHandler = new WeatherHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mine_more_fragment_more, container, false);
        tvNickName = (TextView) rootView.findViewById(R.id.tvNickName);
        tvLoginTip = (TextView) rootView.findViewById(R.id.login_for_reward_textview);
        userPhoto = (ImageView) rootView.findViewById(R.id.userPhoto);

        mFeedbackRedPoint = (ImageView) rootView.findViewById(R.id.feedback_red_point);

        gridView = (GridView) rootView.findViewById(R.id.unlineGridView);
        mWeatherIcon = (ImageView) rootView.findViewById(R.id.more_weather_icon);
        mWeatherNum = (TextView) rootView.findViewById(R.id.more_weather_num);
        mWeatherLimit = (TextView) rootView.findViewById(R.id.more_weather_limit);
        mGoldNum = (TextView) rootView.findViewById(R.id.more_gold_num);
        mSignNum = (TextView) rootView.findViewById(R.id.more_checkin_num);
        mSignText = (TextView) rootView.findViewById(R.id.more_checkin_text);
        mDriverArticleTitle = (TextView) rootView.findViewById(R.id.driver_article_title);
        // The grid's touch listener swallows move events, so the grid never scrolls or drags by
        // itself.
        unlineController = new UnlineViewController(this.gridView);
        rootView.findViewById(R.id.unlineGridView).setOnTouchListener(new GridViewTouchListener());
        toplayout = (RelativeLayout) rootView.findViewById(R.id.layout_top);
        msgbox_more_sub_view = rootView.findViewById(R.id.msgbox_more_sub);
        mActivityAPTV = (AutoPlayTextView) rootView.findViewById(R.id.activity_autoplay_tv);
        // Titles rotate every 5000 ms once data is set and the view is started.
        mActivityAPTV.setIntervalDelay(ACTIVITES_PLAY_INTERVAL_IN_MILLISECOND);
        scroll = (ScrollView) rootView.findViewById(R.id.mine_scoll);
        if (scroll != null) {
            // Scroll changes toggle the title background in onScrollChanged. onDestroyView removes
            // this listener.
            scroll.getViewTreeObserver().addOnScrollChangedListener(this);
        }
        mBackBackGround = (ImageButton) rootView.findViewById(R.id.title_btn_left_bg);
        // The popup content is inflated once and reused each time updatePopupWindow builds a new
        // window.
        popContentView = inflater.inflate(R.layout.save_merge_dialog, null);
        // An alpha of 230 out of 255 leaves the popup background slightly see-through.
        popContentView.getBackground().setAlpha(230);
        mCheckInBtn = (LinearLayout) rootView.findViewById(R.id.check_in_btn);
        mUserLevel = (TextView) rootView.findViewById(R.id.user_level);
        // Weather starts loading during view creation. If no city is known yet, initAdCity
        // schedules retries through the handler.
        initAdCity();
        showFeedbackRedPoint();
        mElecEyeLayout = (ViewGroup) rootView.findViewById(R.id.elec_eye_layout_parent);
        mElecEyeTextView = (TextView) rootView.findViewById(R.id.elec_eye_textview);
        return rootView;
    }

    /**
     * Any popup that is showing is dismissed first, then a new one is built and anchored under the
     * grid. This lets a configuration change reposition it with the new screen width.
     */
    private void updatePopupWindow() {
        if (toastPopupWindow != null && toastPopupWindow.isShowing()) {
            toastPopupWindow.dismiss();
            toastPopupWindow = null;
        }
        toastPopupWindow = new PopupWindow(getActivity());
        toastPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        toastPopupWindow.setOutsideTouchable(true);
        toastPopupWindow.setTouchable(true);
        // Not focusable, so the page keeps receiving touches and keys while the popup is open.
        // Outside touches are still allowed.
        toastPopupWindow.setFocusable(false);

        toastPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        toastPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        toastPopupWindow.setContentView(popContentView);
        int width = CC.getApplication().getResources().getDisplayMetrics().widthPixels;
        // The horizontal offset is one eighth of the screen width minus a fixed dimension. With a
        // 1080 px wide screen that is 135 px minus save_pop_left_width, so the popup lines up near
        // the first grid column.
        int xoffset = (width / 8) - getResources().getDimensionPixelSize(R.dimen.save_pop_left_width);
        toastPopupWindow.update();
        // A negative y offset pulls the popup up over the bottom of the grid instead of below it.
        toastPopupWindow.showAsDropDown(gridView, xoffset, -getResources().getDimensionPixelSize(R.dimen.save_pop_yoffset));
    }

    private void requestMyGold() {
        GoldParam param = new GoldParam();
        long time = System.currentTimeMillis();
        param.ts = String.valueOf(time);
        param.activity = "0";

        CC.get(new BaseCallback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                int code = result.optInt("code");
                if (code == 1) {
                    int gold = result.optInt("credit");
                    mGoldNum.setText(String.valueOf(gold));
                }
            }

            @Override
            public void error(ServerException ex) {
                ex.printStackTrace();
            }
        }, param);

    }

    private void requestSignState() {
        SignStateParam param = new SignStateParam();
        param.tid = NetworkParam.getTaobaoID();
        CC.get(new BaseCallback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                int code = result.optInt("code");
                if (code == 1) {
                    isSignToday = result.optBoolean("today_checked");
                    if (isSignToday) {
                        mSignText.setText("已签到");
                    } else {
                        mSignText.setText("立即签到");
                    }
                }
            }

            @Override
            public void error(ServerException ex) {
                ex.printStackTrace();
            }
        }, param);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The trip entry is shown only when a title is available. The tips line is cleared when
        // there are no tips, so old text is never left behind.
        View v = view.findViewById(R.id.trip_intrance_layout);
        String title = TripEntranceUtil.getTitle(getActivity());
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_trip_intrance);
            tvTitle.setText(title);
            v.setVisibility(View.VISIBLE);
            String tips = TripEntranceUtil.getTips(getActivity());
            if (!TextUtils.isEmpty(tips)) {
                TextView tv = (TextView) v.findViewById(R.id.viewtrip_tips);
                tv.setText(tips);
            } else {
                TextView tv = (TextView) v.findViewById(R.id.viewtrip_tips);
                tv.setText("");
            }
        } else {
            v.setVisibility(View.GONE);
        }

        // 挖宝入口数据显示
        MapSharePreference digger_msp = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
        String digger_title = digger_msp.getStringValue(MapSharePreference.SharePreferenceKeyEnum.diggerEntranceTitle, null);
        mDiggerUrl = digger_msp.getStringValue(MapSharePreference.SharePreferenceKeyEnum.diggerEntranceUrl, null);
        // The treasure entry needs both a title and a link. If either is empty the layout is
        // hidden, and digLClick would do nothing anyway.
        if (!TextUtils.isEmpty(digger_title) && !TextUtils.isEmpty(mDiggerUrl)) {
            TextView diggerTitleTV = (TextView) view.findViewById(R.id.digPageTitle);
            diggerTitleTV.setText(digger_title);
            view.findViewById(R.id.digPageLayout).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.digPageLayout).setVisibility(View.GONE);
        }

        // 电子眼入口数据显示
        String eyeTitle = digger_msp.getStringValue(MapSharePreference.SharePreferenceKeyEnum.eyeEntranceTitle, null);
        mElecEyeUrl = digger_msp.getStringValue(MapSharePreference.SharePreferenceKeyEnum.eyeEntranceUrl, null);
        // Here the electronic-eye layout is only hidden. When both values exist it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(eyeTitle) && !TextUtils.isEmpty(mElecEyeUrl)) {
            mElecEyeTextView.setText(eyeTitle);
        } else {
            mElecEyeLayout.setVisibility(View.GONE);
        }

        SharedPreferences shp = getActivity().getApplication().getSharedPreferences(SP_NAME_SAVE_FLAG, Activity.MODE_PRIVATE);
        boolean hasShowSavePop = shp.getBoolean(KEY_SHOW_SAVE_POP, false);
        // The flag is saved before the popup is shown, so the popup appears at most once per
        // install, even if onPause later dismisses it.
        if (!hasShowSavePop) {
            shp.edit().putBoolean(KEY_SHOW_SAVE_POP, true).apply();
            updatePopupWindow();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a popup that is still showing is rebuilt, so its offset is recomputed for the new
        // width.
        if (toastPopupWindow != null && toastPopupWindow.isShowing()) {
            updatePopupWindow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the page refreshes the bubbles, message box, red point, account block and
        // event titles, because other pages may have changed them.
        showNews();
        showMsgboxSubView();
        showFeedbackRedPoint();
        loadPersonInfo();
        loadActivitesInfo();

        // merge dialog
        if (CC.syncManager.isHasMergeData()) {
            TaskManager.post(new Runnable() {
                @Override
                public void run() {
                    if (isMineLoginAction) {
                        SyncDialog dialog = new SyncDialog(getActivity());
                        dialog.show();
                        CC.syncManager.setHasMergeData(false);
                    } else {
                        CC.syncManager.addAmapMessage("点击将设备历史数据同步到当前账号", "amapuri://map/showmergedialog", 171, "1");
                        CC.syncManager.setHasMergeData(false);

                    }
                }
            });
        }
        // Covers merge data that arrives while the page is visible. The activity check skips the
        // work once the fragment is detached. onPause clears this listener by registering null.
        CC.registerMergeDataListener(new MergeDataListener() {
            @Override
            public void showDialog() {
                Activity activity = getActivity();
                if (activity != null) {
                    TaskManager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isMineLoginAction) {
                                SyncDialog dialog = new SyncDialog(getActivity());
                                dialog.show();
                                CC.syncManager.setHasMergeData(false);
                            } else {
                                CC.syncManager.addAmapMessage("点击将设备历史数据同步到当前账号", "amapuri://map/showmergedialog", 171, "1");
                                CC.syncManager.setHasMergeData(false);

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The flag is raised before the request and lowered on both success and error. If the request
     * service is missing, no request is made and the flag stays raised.
     */
    private void loadActivitesInfo() {
        isLoadingActivitesInfo = true;
        IMapRequestManager mapRequestManager = CC.getService(IMapRequestManager.class);
        if (mapRequestManager != null) {
            mapRequestManager.retrieveBanner(ACTIVITIES_TARGET, new Callback<BannerResult>() {
                @Override
                public void callback(BannerResult result) {
                    isLoadingActivitesInfo = false;
                    if (result != null) {
                        final ActivitiesDataStore dataStore = ActivitiesDataStore.getInstance(getActivity());
                        // Banner data is stored before the isActive check, so the store is updated
                        // even if the page has gone.
                        dataStore.updateAllData(result);
                        List<BannerItem> banners = dataStore.getUpcomingEvents();
                        List<String> bannerTitles = new ArrayList<String>();
                        for (BannerItem banner : banners) {
                            bannerTitles.add(banner.bannerTitle);
                        }
                        if (!isActive() || mActivityAPTV == null) {
                            return;
                        }
                        // The auto-play text is stopped before new titles are set. It restarts
                        // only if the message-box sub view is not occupying the shared slot.
                        mActivityAPTV.stop();
                        mActivityAPTV.setData(bannerTitles);
                        if (msgbox_more_sub_view.getVisibility() != View.VISIBLE
                                && !mActivityAPTV.isRunning() && mActivityAPTV.isReady()) {
                            mActivityAPTV.start();
                        }
                    }
                }

                @Override
                public void error(Throwable throwable, boolean b) {
                    isLoadingActivitesInfo = false;
                    Logs.i(TAG, "loadActivitiesInfo error");
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is dropped on pause. Its once-only flag is already saved, so it does not
        // return on resume.
        if (toastPopupWindow != null && toastPopupWindow.isShowing()) {
            toastPopupWindow.dismiss();
            toastPopupWindow = null;
        }
        if (mActivityAPTV != null) {
            mActivityAPTV.stop();
        }
        // Unregisters the merge listener added in onResume, so no dialog is raised for a page that
        // is not visible.
        CC.registerMergeDataListener(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The request takes the current time in whole seconds. For example, 1,700,000,000,123 ms
        // becomes 1,700,000,000.
        int currentTime = Integer.valueOf((int) (System.currentTimeMillis() / 1000));
        CC.post(new Callback<JSONObject>() {
                    @Override
                    public void callback(JSONObject json) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            // With org.json, a missing label yields the null fallback, and the
                            // title view then keeps its layout visibility.
                            String title = data.optString("label", null);
                            if (title != null) {
                                mDriverArticleTitle.setVisibility(View.VISIBLE);
                                mDriverArticleTitle.setText(title);
                            }
                        }
                    }

                    @Override
                    public void error(Throwable throwable, boolean b) {

                    }
                },
                new DriverAriticalTitleParam(currentTime));
    }

    // 出行保障
    @Action(value = R.id.trip_intrance_layout, name = "出行保障", btnId = "B015")
    private void tripEntrance(final View view) {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("error_report_prefrences", Context.MODE_PRIVATE);
        boolean isNeedShow = sharedPreferences.getBoolean("is_bus_need_remind", false);
        Intent intent = new Intent("plugin.minimap.ExtendWeb");
        intent.setPackage(CC.getApplication().getPackageName());
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_trip_intrance);
        intent.putExtra("title", tvTitle.getText() == null ? getString(R.string.trip_entrance) : tvTitle.getText().toString());
        // The stored bus-reminder flag is appended as a literal true or false value of the bustips
        // query parameter.
        intent.putExtra("url", ConfigerHelper.getInstance().getKeyValue("trip_entrance") + "?bustips=" + (isNeedShow ? "true" : "false"));
        intent.putExtra("show_bottom_bar", false);
        intent.putExtra("show_loading_anim", false);
        CC.open(intent);
    }

    //返回点击
    @Action(value = R.id.title_btn_left_bg, name = "返回", btnId = "B016")
    private void backClick(final View view) {
        // Marks the current message-box token as read before leaving the page.
        setReadMoreSub();
        isMineLoginAction = false;
        finishFragment();
    }

    //我的财富点击
    @Action(value = R.id.myWealth, name = "财富", btnId = "B011")
    private void myWealthClick(final View view) {
        startFragment(MyWealthFragment.class);
    }

    //驾驶头条点击
    @Action(value = R.id.drivePageLayout, name = "驾车头条", btnId = "B030")
    private void drivePageClick(final View view) {
        CC.startFragment(new NodeFragmentBundle("plugin.minimap.drive", "com.autonavi.minimap"));
    }

    //登陆点击
    @Action(value = {R.id.layoutUserInfo, R.id.tvNickName, R.id.bt_login}, name = "个人中心")
    private void loginClick(final View view) {
        if (!CC.getAccount().isLogin()) {
            // Recorded before login starts, so a merge-data event after a successful login shows
            // the sync dialog rather than a message entry.
            isMineLoginAction = true;
            LogManager.actionLogV2("P00034", "B010");
            CC.getAccount().login(new Callback<Boolean>() {

                @Override
                public void callback(Boolean ret) {
                    // A null or false result means login did not finish, and the page stays in its
                    // logged-out state.
                    if (ret != null && ret) {
                        // 更新用户信息显示
                        loadPersonInfo();
                        // After login, the account block is reloaded and saved data is fetched for
                        // the new account.
                        CC.getLastFragment().getMapContainer().getMapManager().getSaveManager().fetch();
                    }
                }

                @Override
                public void error(Throwable ex, boolean isCallbackError) {
                }
            });
        } else {
            LogManager.actionLogV2("P00034", "B008");
            Intent intent = new Intent("plugin.user.Profile");
            intent.setPackage("com.autonavi.user");

            CC.startFragment(intent);
        }
    }

    //工具箱点击
    @Action(value = R.id.toolsBox, name = "工具箱", btnId = "B020")
    private void toolsBoxClick(final View view) {
        startFragment(ToolsBoxFragment.class);
    }

    @Action(value = R.id.digPageLayout, name = "挖宝")
    private void digLClick(final View view) {

        if (!TextUtils.isEmpty(mDiggerUrl)) {
            // The stored link is appended unencoded as the url parameter of a scheme URI and
            // opened through startScheme.
            Uri uri = Uri.parse("androidamap://openFeature?featureName=OpenURL&urlType=0&contentType=autonavi&sourceApplication=amap&url=" + mDiggerUrl);
            Intent it = new Intent();
            it.setData(uri);
            it.putExtra("owner", "from_owner");
            startScheme(it);
        }
    }

    @Action(value = R.id.elec_eye_layout_parent, name = "电子眼")
    private void elecEyeClick(final View view) {
        if (!TextUtils.isEmpty(mElecEyeUrl)) {
            Uri uri = Uri.parse("androidamap://openFeature?featureName=OpenURL&urlType=0&contentType=autonavi&sourceApplication=amap&url=" + mElecEyeUrl);
            Intent it = new Intent();
            it.setData(uri);
            it.putExtra("owner", "from_owner");
            startScheme(it);
            LogManager.actionLogV2("P00034", "B032");
        }
    }

    @Action(value = R.id.activitesLayout, name = "活动专区", btnId = "B023")
    private void activitesLClick(final View view) {
        Intent intent = new Intent("plugin.minimap.activities");
        intent.setPackage(CC.getApplication().getPackageName());
        startFragment(intent);

        // Opening the events page hides the message-box sub view and marks its token both sub-read
        // and read. Back only marks it read.
        msgbox_more_sub_view.setVisibility(View.GONE);
        String token = (String) msgbox_more_sub_view.getTag();
        if (token != null) {
            IMessageBoxManagerProxy messageBoxManagerProxy = CC.getService(IMessageBoxManagerProxy.class);
            if (messageBoxManagerProxy != null) {
                messageBoxManagerProxy.setSubRead(new String[]{token});
                messageBoxManagerProxy.setRead(new String[]{token});
            }
        }
    }

    @Action(value = R.id.layoutQrCode, name = "扫一扫")
    private void qrcodeClick(final View view) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTimeOfQRCode;
        lastClickTimeOfQRCode = time;
        // Debounce: a tap within 1500 ms of the previous one is ignored. The timestamp is updated
        // even for ignored taps, so a steady run of fast taps never opens the scanner. The first
        // tap passes because the stored time starts at 0.
        if (timeD <= 0 || timeD <= 1500) {
            return;
        } else {
            PluginManager.sendMsg(new PluginMsg("com.autonavi.mine", "openQRCode"), null);
        }
    }

    // 设置按钮点击
    @Action(value = R.id.llySetting, name = "设置", btnId = "B024")
    private void settingsClick(final View view) {
        startFragment(AmapSettingFragment.class);
    }

    // 帮助与反馈点击
    @Action(value = R.id.layoutFeedback, name = "帮助与反馈", btnId = "B025")
    private void feedbbackClick(final View view) {

        MapSharePreference sharePreference = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
        // Clearing this flag hides the feedback red point from the next showFeedbackRedPoint call
        // onward.
        sharePreference.putBooleanValue(MapSharePreference.SharePreferenceKeyEnum.FeedbakFirstClickRedPoint, false);
        isMineLoginAction = false;
        Intent intent = new Intent("plugin.mine.FeedbackListFragment");
        intent.setPackage("com.autonavi.mine");
        CC.startFragment(intent);
    }

    /**
     * 特别鸣谢点击
     */
    @Action(value = R.id.layoutThanks, name = "特别鸣谢", btnId = "B026")
    private void thanksClick(final View view) {
        // 无网络提示
        if (NetworkUtil.getCheckNetWork(getContext()) == 0) {
            // A network check result of 0 is treated as offline: a toast is shown and the thanks
            // page is not opened.
            ToastHelper.showToast(this.getString(R.string.network_err2));
            return;
        }
        MineManager.openThanks();
    }

    @Action(value = R.id.check_in_btn, name = "签到送礼包")
    private void checkInClick(final View view) {
        if (isSignToday) {
            return;
        }
        MineManager.openCheckinPage();
    }


    @Action(value = R.id.more_gold_layout, name = "金币商城")
    private void treasureStore(final View view) {
        LogManager.actionLogV2("P00034", "B034");
        new MineManager(getContext()).openIntegral();
    }

    @Override
    public ON_BACK_TYPE onBackPressed() {
        setReadMoreSub();
        return ON_BACK_TYPE.TYPE_NORMAL;
    }

    private void setReadMoreSub() {
        // The tag is the message category that updateUI saved when it showed the sub view. A null
        // tag means no message is on screen, so nothing is marked read.
        String token = (String) msgbox_more_sub_view.getTag();
        if (token != null) {
            IMessageBoxManagerProxy messageBoxManagerProxy = CC.getService(IMessageBoxManagerProxy.class);
            if (messageBoxManagerProxy != null) {
                messageBoxManagerProxy.setRead(new String[]{token});
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void loadPersonInfo() {
        Account account = CC.getAccount();
        // A null account or an empty uid both count as logged out. The avatar and level are hidden
        // and the login prompt is shown.
        if (account == null || TextUtils.isEmpty(account.getUid())) {
            userPhoto.setVisibility(View.GONE);
            mUserLevel.setVisibility(View.GONE);
            tvNickName.setText(R.string.login_alert);
            // 奖励任务标题显示
            MapSharePreference msp = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
            String loginCredit = msp.getStringValue(MapSharePreference.SharePreferenceKeyEnum.LoginCredit, "");
            Logs.d("MineFragment", "loginCredit: '" + loginCredit + "'");
            // The reward tip appears only when a login-credit text has been stored. The default is
            // empty, which keeps the tip hidden.
            if (TextUtils.isEmpty(loginCredit)) {
                tvLoginTip.setVisibility(View.GONE);
            } else {
                tvLoginTip.setText(loginCredit);
                tvLoginTip.setVisibility(View.VISIBLE);
            }
        } else { // 显示账户信息
            // The nickname falls back to the username when it is empty.
            if (!TextUtils.isEmpty(account.getNickname()))
                tvNickName.setText(account.getNickname());
            else {
                tvNickName.setText(account.getUsername());
            }
            // The photo is cleared before the avatar is bound, so a previous image does not stay
            // visible while the new one loads.
            userPhoto.setImageResource(android.R.color.transparent);

            userPhoto.setVisibility(View.VISIBLE);
            tvLoginTip.setVisibility(View.GONE);
            loadUserLevel();

            CC.bind(userPhoto, account.getAvatar(), null, 0);
        }
    }

    /**
     * 显示功能的气泡
     */
    private void showNews() {
        if (unlineController != null) {
            unlineController.updateNew();
        }
    }

    /**
     * MsgBox再更多二级页面
     */
    private void showMsgboxSubView() {
        IMessageBoxManagerProxy messageBoxManagerProxy = CC.getService(IMessageBoxManagerProxy.class);
        if (messageBoxManagerProxy != null) {
            // Registers this page as the UI updater, so the result arrives through updateUI.
            messageBoxManagerProxy.fetchMessage(1, true, this);
        }
    }

    /**
     * 显示反馈功能的气泡
     */
    private void showFeedbackRedPoint() {
        MapSharePreference sharePreference = new MapSharePreference(MapSharePreference.SharePreferenceName.SharedPreferences);
        // Defaults to true, so the red point shows until feedbbackClick stores false.
        boolean isShow = sharePreference.getBooleanValue(MapSharePreference.SharePreferenceKeyEnum.FeedbakFirstClickRedPoint, true);
        if (isShow) {
            mFeedbackRedPoint.setVisibility(View.VISIBLE);
        } else {
            mFeedbackRedPoint.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUI(final AmapMessage message, final boolean dismiss, final int redMsgSi) {
        // Posting to the sub view runs the change on the UI thread, and only while this page is
        // the top fragment.
        msgbox_more_sub_view.post(new Runnable() {
            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                if (CC.getLastFragment() != null) {
                    if (CC.getLastFragment() instanceof MineFragment) {
                        final ImageView mImageView = (ImageView) msgbox_more_sub_view.findViewById(R.id.more_sub_iv);
                        // Dismiss gives the shared slot back to the auto-play text. It starts only
                        // if it is idle, has data, and no banner load is in flight.
                        if (dismiss) {
                            msgbox_more_sub_view.setVisibility(View.GONE);
                            mActivityAPTV.setVisibility(View.VISIBLE);
                            if (!mActivityAPTV.isRunning() && mActivityAPTV.isReady() && !isLoadingActivitesInfo) {
                                mActivityAPTV.start();
                            }
                        } else if (message != null && !TextUtils.isEmpty(message.subTitle)) {
                            if (mActivityAPTV != null) {
                                mActivityAPTV.stop();
                            }
                            // With a usable image URL the sub view is revealed inside the bind
                            // callback, on success or error. Without one it is revealed at once
                            // with the image hidden. In each branch the category is stored as the
                            // tag for later read marking.
                            if (message != null && message.subImgUrl != null && message.subImgUrl.length > 0 && !TextUtils.isEmpty(message.subImgUrl[0])) {
                                CC.bind(mImageView, message.subImgUrl[0], null, -1, new Callback<Drawable>() {
                                    @Override
                                    public void callback(Drawable drawable) {
                                        mImageView.setImageDrawable(null);
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                                            mImageView.setBackgroundDrawable(drawable);
                                        else
                                            mImageView.setBackgroundDrawable(drawable);
                                        mImageView.setVisibility(View.VISIBLE);
                                        ((TextView) msgbox_more_sub_view.findViewById(R.id.more_sub_tv)).setText(message.subTitle);
                                        mActivityAPTV.setVisibility(View.GONE);
                                        mActivityAPTV.stop();
                                        msgbox_more_sub_view.setVisibility(View.VISIBLE);
                                        msgbox_more_sub_view.setTag(message.category);
                                    }

                                    @Override
                                    public void error(Throwable throwable, boolean b) {
                                        mImageView.setVisibility(View.GONE);
                                        ((TextView) msgbox_more_sub_view.findViewById(R.id.more_sub_tv)).setText(message.subTitle);
                                        mActivityAPTV.setVisibility(View.GONE);
                                        mActivityAPTV.stop();
                                        msgbox_more_sub_view.setVisibility(View.VISIBLE);
                                        msgbox_more_sub_view.setTag(message.category);
                                    }
                                });
                            } else {
                                mImageView.setVisibility(View.GONE);
                                ((TextView) msgbox_more_sub_view.findViewById(R.id.more_sub_tv)).setText(message.subTitle);
                                mActivityAPTV.setVisibility(View.GONE);
                                mActivityAPTV.stop();
                                msgbox_more_sub_view.setVisibility(View.VISIBLE);
                                msgbox_more_sub_view.setTag(message.category);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onScrollChanged() {
        // The title background shows only while the scroll view is moved away from the top.
        if (scroll != null && scroll.getScrollY() > 0) {
            if (mBackBackGround != null) {
                mBackBackGround.setVisibility(View.VISIBLE);
            }
        } else {
            if (mBackBackGround != null) {
                mBackBackGround.setVisibility(View.GONE);
            }
        }
    }

    public static class GridViewTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes move events, so the grid never scrolls. Down, up and other
            // events return false, so taps still reach the grid items.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (scroll != null) {
            scroll.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isMineLoginAction = false;
        // Drops any pending weather retry, so the handler does not call into a destroyed page.
        mWeatherHandler.removeMessages(Constants.MSG_SET_WEATHER);
        IMessageBoxManagerProxy messageBoxManagerProxy = CC.getService(IMessageBoxManagerProxy.class);
        if (messageBoxManagerProxy != null) {
            messageBoxManagerProxy.clearMorePageMsgboxRequest();
        }
    }

    private void loadUserLevel() {
        UserProfileParam param = new UserProfileParam();
        // Level 0 hides the label; any other level is shown as, for example, "LV3" for level 3. A
        // request error also hides it.
        param.mode = 8;
        CC.get(new BaseCallback<UserProfile>() {
            @Override
            public void callback(UserProfile userProfile) {
                final int level = userProfile.getLevel();
                if (level != 0) {
                    mUserLevel.setText(String.format("LV%d", level));
                    mUserLevel.setVisibility(View.VISIBLE);
                } else {
                    mUserLevel.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(ServerException ex) {
                mUserLevel.setVisibility(View.GONE);
                ex.printStackTrace();
            }
        }, param);
    }

    private static class WeatherCallback extends BaseCallback<WeatherResponse> {
        /**
         * A weak reference lets the fragment be collected while a weather request is still
         * pending. A late response is then dropped.
         */
        private WeakReference<MineFragment> fragmentReference;

        WeatherCallback(MineFragment fragment) {
            fragmentReference = new WeakReference<MineFragment>(fragment);
        }

        @Override
        public void callback(WeatherResponse weatherResponse) {
            if (fragmentReference != null) {
                MineFragment fragment = fragmentReference.get();
                if (fragment != null) {
                    fragment.updateWeatherView(weatherResponse);
                }
            }
        }

        @Override
        public void error(ServerException e) {

        }
    }

    private static class WeatherHandler extends Handler {
        /**
         * Counts failed city lookups. It is never reset, so a page instance gets a fixed retry
         * budget.
         */
        private int count = 0;
        private WeakReference<MineFragment> mFragment;

        WeatherHandler(MineFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Retries initAdCity until count exceeds 10. initAdCity raises the count after each
            // failure, so the first lookup plus 10 retries, each 400 ms apart, run before
            // adCityFailure is called. No further message is scheduled after that.
            if (mFragment == null || mFragment.get() == null || count > 10) { // 隔一段时间重试开关
                if (mFragment != null && mFragment.get() != null) {
                    mFragment.get().adCityFailure();
                }
            } else {
                mFragment.get().initAdCity();
            }
        }

        public void addCount() {
            count++;
        }
    }

    private void requestWeather(AdCity city) {

        // Skips the request when the city code matches the last one. Only a new city triggers a
        // load, with the callback holding this page weakly.
        if (city != null) {
            int adcode = city.cityAdcode;
            if (adcode != mLastAdCode) {
                mLastAdCode = adcode;
                mWeatherController.loadWeather(String.valueOf(adcode), new WeatherCallback(this));
            }
        }
    }

    private void updateWeatherView(WeatherResponse responser) {
        // Only the first weather entry is used. An empty or missing list leaves the weather views
        // unchanged.
        if (responser.list != null && responser.list.size() > 0) {
            WeatherInfo weather = responser.list.get(0);
            String qtwd = weather.qtwd;
            try {
                if (!TextUtils.isEmpty(qtwd)) {
                    // A temperature text such as "20/28" becomes "20 ~ 28℃". Text without a slash
                    // is shown as it is.
                    String[] temperature = qtwd.split("/");
                    if (temperature.length >= 2) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(temperature[0])
                                .append(" ~ ")
                                .append(temperature[1])
                                .append("℃");

                        mWeatherNum.setText(sb.toString());
                    } else {
                        mWeatherNum.setText(qtwd);
                    }
                }

                if (!TextUtils.isEmpty(responser.traffic_plate_no)) {
                    StringBuffer sb = new StringBuffer();
                    // Slashes in the plate list become full-width commas. For example, "1/6"
                    // becomes "今日限号1，6".
                    sb.append("今日限号").append(responser.traffic_plate_no.replace("/", "，"));
                    mWeatherLimit.setText(sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            String weatherIconUrl = weather.allday_image_big;
            // The icon URL falls back from the big all-day image to the small one, then to the
            // small day image.
            if (TextUtils.isEmpty(weatherIconUrl)) {
                weatherIconUrl = weather.allday_image_small;
                if (TextUtils.isEmpty(weatherIconUrl)) {
                    weatherIconUrl = weather.allday_image_small_day;
                }
            }
            mWeatherIcon.setVisibility(View.VISIBLE);
            CC.bind(mWeatherIcon, weatherIconUrl);
        }
    }

    private void initAdCity() {
        // Uses the location's city or the map-center city. A null result schedules a retry in 400
        // ms and counts it toward the handler's limit.
        AdCity adCity = mWeatherController.getMyLocationOrMapCenterCityInfo();
        if (adCity != null) {
            requestWeather(adCity);
        } else {
            mWeatherHandler.sendEmptyMessageDelayed(Constants.MSG_SET_WEATHER, 400);
            mWeatherHandler.addCount();
        }
    }

    private void adCityFailure() {

    }

}
