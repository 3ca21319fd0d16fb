/*
 * Backs the personal-centre screen with navigation actions, update checks and a few helpers. Most
 * open* methods build an Intent that carries a plugin action and this app's own package, sometimes
 * with a title, a url and display flags for a web page, and pass it to CC.startFragment; the
 * others pass a fragment class, show a dialog, or launch another app or a browser page. The five
 * onpenOffline* methods share one storage check. When the data path cannot be written they go
 * through showDialog, whose buttons call the same method again with switchCard false to retry, or
 * with true after a storage switch. The update methods read counts from OfflineInitionalier or
 * from the listener held by UpdateNumManager, and the remaining helpers pad menu lists, round
 * bitmap corners and find a dated cache file.
 */
package com.autonavi.mine.page;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.adcode.AdCity;
import com.autonavi.adcode.AdCodeMonitor;
import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.model.GeoPoint;
import com.autonavi.mine.controller.UpdateNumManager;
import com.autonavi.mine.data.Item;
import com.autonavi.mine.network.data.UpdateNumItem;
import com.autonavi.mine.page.dialog.ConfirmDlg;
import com.autonavi.mine.page.dialog.WolehuoActionDialog;
import com.autonavi.mine.page.setting.AmapSettingFragment;
import com.autonavi.mine.page.util.CommonUtil;
import com.autonavi.mine.page.util.LoadProgessUtil;
import com.autonavi.mine.page.util.WoLeHuoUtil;
import com.autonavi.mine.qrcode.QRCodeScanFragment;
import com.autonavi.mine.util.OfflineFileUtil;
import com.autonavi.minimap.MapApplication;
import com.autonavi.minimap.offline.Offline.DataDownloadController;
import com.autonavi.minimap.offline.Offline.OfflineInitionalier;
import com.autonavi.minimap.util.WebTemplateUpdateHelper;
import com.autonavi.minimap.wallet.WalletUiController;
import com.autonavi.sdk.http.app.ConfigerHelper;
import com.autonavi.sdk.http.app.FunctionSupportConfiger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Holds the Context given at construction, which the offline storage checks and showDialog use;
 * the static methods can be called without an instance.
 */
public class MineManager {
    private final Context context;
    /**
     * Codes passed from each onpenOffline* method to showDialog so its buttons know which method
     * to call again: 1 map, 2 navigation, 3 enlargement, 4 voice, 5 spot voice, matching the
     * switch cases there.
     */
    private static final int OPENOFFLINEMAP = 1;
    private static final int OPENOFFLINENAVI = 2;
    private static final int OPENOFFLINEENLARGEMENT = 3;
    private static final int OPENOFFLINEVOICE = 4;
    private static final int OPENOFFLINESPOTVOICE = 5;
    private ConfirmDlg confirmDlg;
    /**
     * Opened from CC.getApplication() rather than from the constructor's context, so it does not
     * depend on which context the caller passes.
     */
    private final SharedPreferences sharedPreferences = CC.getApplication().getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
    /**
     * Created in the constructor with AUTH_MESSAGE, so any instance has a non-null progress
     * helper.
     */
    LoadProgessUtil mLoadProgessUtil = null;

    /**
     * Dialog types for showDialog: SWITCH_CARD labels the negative button for switching storage
     * and makes it reopen with switchCard true, while RETRY leaves it as a plain cancel.
     */
    private static final int DIALOG_TYPE_SWITCH_CARD = 0;
    private static final int DIALOG_TYPE_RETRY = 1;
    private static final String SIGN_CONTENT = "注意，此手机已被360安全卫士标记为";
    private static final String SIGN_RESULT = "被盗手机";
    private static final String UNSIGN_CONTENT = "经鉴定，您的手机未被标记为被盗手机";
    private static final String UNSIGN_RESULT = "请安心使用";
    public static final String KEY_IS_CLAUSE = "clause";

    private static final String AUTH_MESSAGE = "认证中……";
    private static final String KEY_XIAOMI = "keyXiaomi";

    /**
     * The context may be null; showDialog then does nothing, so an offline method that needs the
     * dialog returns without feedback.
     */
    public MineManager(Context context) {
        this.context = context;
        mLoadProgessUtil = new LoadProgessUtil(context, AUTH_MESSAGE);
    }

    /**
     * 打开"我的"详细页面
     */
    public static void openUser() {
        // When the user is not logged in, the page opens only from the login callback, and only
        // when it reports Boolean.TRUE; a null or false result, or an error, leaves the user where
        // they are.
        if (!CC.getAccount().isLogin()) {
            CC.getAccount().login(new Callback<Boolean>() {

                @Override
                public void error(Throwable ex, boolean callbackError) {

                }

                @Override
                public void callback(Boolean isSuccess) {
                    // isSuccess is a boxed Boolean, so the null check has to come before the
                    // unboxing test.
                    if (isSuccess != null && isSuccess) {
                        CC.startFragment(PersonalCenterFragment.class);
                    }
                }

            });
        } else {
            CC.startFragment(PersonalCenterFragment.class);
        }
    }

    /**
     * 打开"我的收藏"
     */
    public void openFavorite() {
        // Intent.setPackage limits resolution to this app's own package; the other plugin openers
        // below follow the same three steps with a different action string.
        Intent intent = new Intent("plugin.minimap.Favorites");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    /**
     * 打开"电子眼"
     */
    public void openEdog() {
        Intent intent = new Intent("plugin.minimap.TrafficEDog");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    /**
     * 打开"路况提醒"
     */
    public void openTrafficAlert() {
        Intent intent = new Intent("plugin.minimap.TrafficRemind");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    /**
     * 打开"意见反馈"
     */
    public void openFeedback() {
        Intent intent = new Intent("plugin.minimap.ErrorReport");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    /**
     * 打开"设置"
     */
    public void openSet() {
        CC.startFragment(AmapSettingFragment.class);
    }


    /**
     * 显示dialog
     *
     * @param type     dialog类型 切卡或者重试
     * @param openType 打开离线类型
     */
    private void showDialog(final int type, final int openType) {
        // A null context skips the dialog entirely, so the calling onpenOffline* method ends
        // without showing anything.
        if(context != null){
            String btnStr = "取消";
            // Only the negative button's label depends on the type; the positive button is always
            // the retry button.
            if (type == DIALOG_TYPE_SWITCH_CARD) {
                btnStr = "切卡";
            }
            // The dialog is built on CC.getTopActivity(), not on the stored context.
            AlertDialog.Builder dialog = new AlertDialog.Builder(CC.getTopActivity());
            dialog.setMessage("当前模式SD卡暂不可用，请断开数据线连接或切卡后重试。 ");
            dialog.setTitle("提示");
            // Retry calls the matching open method with switchCard false, so the storage checks
            // run again and can show this dialog again if the path is still not writable.
            dialog.setPositiveButton("重试",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (openType) {
                                case OPENOFFLINEMAP:
                                    onpenOfflineMap(false);
                                    break;
                                case OPENOFFLINENAVI:
                                    onpenOfflineNavi(false);
                                    break;
                                case OPENOFFLINEENLARGEMENT:
                                    onpenOfflineEnlargement(false);
                                    break;
                                case OPENOFFLINEVOICE:
                                    onpenOfflineVoice(false);
                                    break;
                                case OPENOFFLINESPOTVOICE:
                                    onpenOfflineSpotVoice(false);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            // For the switch-card type this button first records a clear-data operation through
            // OfflineFileUtil.setClearDataOperation and then reopens with switchCard true, which
            // skips the write test; for the retry type it only dismisses the dialog.
            dialog.setNegativeButton(btnStr,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (type == DIALOG_TYPE_SWITCH_CARD) {
                                OfflineFileUtil.setClearDataOperation(context, true);
                                switch (openType) {
                                    case OPENOFFLINEMAP:
                                        onpenOfflineMap(true);
                                        break;
                                    case OPENOFFLINENAVI:
                                        onpenOfflineNavi(true);
                                        break;
                                    case OPENOFFLINEENLARGEMENT:
                                        onpenOfflineEnlargement(true);
                                        break;
                                    case OPENOFFLINEVOICE:
                                        onpenOfflineVoice(true);
                                        break;
                                    case OPENOFFLINESPOTVOICE:
                                        onpenOfflineSpotVoice(true);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    });
            dialog.show();
        }

    }

    /**
     * 进入离线地图下载详细页面
     */
    public void onpenOfflineMap(boolean switchCard) {
        // Without a storage path the tip is shown and nothing opens, whatever switchCard says.
        if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
            CC.showTips("离线数据功能不可用");
        } else {
            // showDialog passes switchCard true only after the user has chosen to switch storage;
            // it bypasses the writability test so the download page opens directly.
            if (!switchCard) {
                // The current storage path is preferred, and the configured one is used when it is
                // empty; with an empty current path and a set configured path, the configured path
                // goes to the write test.
                String map_base_path = OfflineFileUtil.getCurrentOfflineDataStorage(context);
                if (TextUtils.isEmpty(map_base_path)) {
                    map_base_path = OfflineFileUtil.getOfflineDataStorage(context);
                }
                if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
                    // 没有SDCARD
                    CC.showTips("离线数据功能不可用");
                    return;
                } else {
                    // 不能向SD卡中写数据了
                    if (OfflineFileUtil.getPathIsCanWrite(map_base_path) == false) {
                        // A non-empty canWritePath means another writable location exists, so a
                        // switch is offered; otherwise only a retry is offered.
                        if (!TextUtils.isEmpty(OfflineFileUtil.canWritePath(context))) {
                            // 有其他可用路径
                            showDialog(DIALOG_TYPE_SWITCH_CARD, OPENOFFLINEMAP);
                            return;
                        } else {
                            // 切断数据线提示
                            showDialog(DIALOG_TYPE_RETRY, OPENOFFLINEMAP);
                            return;
                        }
                    }
                }
            }
            // The boolean extra chooses which download section DataDownloadController.deal shows,
            // here the map download; the sibling methods differ only in this key and their
            // open-type code.
            Intent intent = new Intent();
            intent.putExtra("showMapDownload", true);
            DataDownloadController.deal(CC.getLastFragment(), intent);
        }

    }

    /**
     * 离线导航
     */
    public void onpenOfflineNavi(boolean switchCard) {
        // Same flow as onpenOfflineMap, using the navigation code and key.
        if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
            // 没有SDCARD
            CC.showTips("离线数据功能不可用");
        } else {
            if (!switchCard) {
                String map_base_path = OfflineFileUtil.getCurrentOfflineDataStorage(context);
                if (TextUtils.isEmpty(map_base_path)) {
                    map_base_path = OfflineFileUtil.getOfflineDataStorage(context);
                }
                if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
                    // 没有SDCARD
                    CC.showTips("离线数据功能不可用");
                    return;
                } else {
                    if (!OfflineFileUtil.getPathIsCanWrite(map_base_path)) {
                        if (!TextUtils.isEmpty(OfflineFileUtil.canWritePath(context)) && !switchCard) {
                            showDialog(DIALOG_TYPE_SWITCH_CARD, OPENOFFLINENAVI);
                            return;
                        } else {
                            showDialog(DIALOG_TYPE_RETRY, OPENOFFLINENAVI);
                            return;
                        }
                    }
                }
            }
            Intent intent = new Intent();
            // The navigation download key; the page is opened from the fragment returned by
            // CC.getLastFragment().
            intent.putExtra("showPoiRouteDownload", true);
            DataDownloadController.deal(CC.getLastFragment(), intent);
        }
    }

    /**
     * 进入离线默认扩大图下载详细页面
     */
    public void onpenOfflineEnlargement(boolean switchCard) {
        // Same flow as onpenOfflineMap, using the enlargement code and key.
        if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
            // 没有SDCARD
            CC.showTips("离线数据功能不可用");
        } else {
            if (!switchCard) {
                String map_base_path = OfflineFileUtil.getCurrentOfflineDataStorage(context);
                if (TextUtils.isEmpty(map_base_path)) {
                    map_base_path = OfflineFileUtil.getOfflineDataStorage(context);
                }
                if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
                    // 没有SDCARD
                    CC.showTips("离线数据功能不可用");
                    return;
                } else {
                    if (OfflineFileUtil.getPathIsCanWrite(map_base_path) == false) {
                        if (!TextUtils.isEmpty(OfflineFileUtil.canWritePath(context))) {
                            showDialog(DIALOG_TYPE_SWITCH_CARD, OPENOFFLINEENLARGEMENT);
                            return;
                        } else {
                            showDialog(DIALOG_TYPE_RETRY, OPENOFFLINEENLARGEMENT);
                            return;
                        }
                    }
                }
            }
            Intent intent = new Intent();
            // The enlargement download key.
            intent.putExtra("showEnlargementDownload", true);
            DataDownloadController.deal(CC.getLastFragment(), intent);
        }
    }

    /**
     * 进入离线语音下载详细页面
     */
    public void onpenOfflineVoice(boolean switchCard) {
        // Same flow as onpenOfflineMap, using the voice code and key.
        if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
            // 没有SDCARD
            CC.showTips("离线数据功能不可用");
        } else {
            if (!switchCard) {
                String map_base_path = OfflineFileUtil.getCurrentOfflineDataStorage(context);
                if (TextUtils.isEmpty(map_base_path)) {
                    map_base_path = OfflineFileUtil.getOfflineDataStorage(context);
                }
                if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
                    // 没有SDCARD
                    CC.showTips("离线数据功能不可用");
                    return;
                } else {
                    if (OfflineFileUtil.getPathIsCanWrite(map_base_path) == false) {
                        if (!TextUtils.isEmpty(OfflineFileUtil.canWritePath(context))) {
                            showDialog(DIALOG_TYPE_SWITCH_CARD, OPENOFFLINEVOICE);
                            return;
                        } else {
                            showDialog(DIALOG_TYPE_RETRY, OPENOFFLINEVOICE);
                            return;
                        }
                    }
                }
            }
            Intent intent = new Intent();
            // The voice download key.
            intent.putExtra("downloadPuTongHua", true);
            DataDownloadController.deal(CC.getLastFragment(), intent);
        }
    }

    /**
     * 进入离线景点语音下载详细页面
     */
    public void onpenOfflineSpotVoice(boolean switchCard) {
        // Same flow as onpenOfflineMap, using the spot-voice code and key.
        if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
            // 没有SDCARD
            CC.showTips("离线数据功能不可用");
        } else {
            if (!switchCard) {
                String map_base_path = OfflineFileUtil.getCurrentOfflineDataStorage(context);
                if (TextUtils.isEmpty(map_base_path)) {
                    map_base_path = OfflineFileUtil.getOfflineDataStorage(context);
                }
                if (OfflineFileUtil.iSHasSdcardPath(context) == false) {
                    // 没有SDCARD
                    CC.showTips("离线数据功能不可用");
                    return;
                } else {
                    if (OfflineFileUtil.getPathIsCanWrite(map_base_path) == false) {
                        if (!TextUtils.isEmpty(OfflineFileUtil.canWritePath(context))) {
                            showDialog(DIALOG_TYPE_SWITCH_CARD, OPENOFFLINESPOTVOICE);
                            return;
                        } else {
                            showDialog(DIALOG_TYPE_RETRY, OPENOFFLINESPOTVOICE);
                            return;
                        }
                    }
                }
            }
            Intent intent = new Intent();
            // The spot-voice download key.
            intent.putExtra("showSpotDownload", true);
            DataDownloadController.deal(CC.getLastFragment(), intent);
        }

    }

    /**
     * 进入历史轨迹统计界面
     */
    public void openTrack() {
        Intent intent = new Intent("plugin.minimap.NaviHistoryTotal");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    /**
     * 打开常用地址
     */
    public void openAddress() {
        Intent intent = new Intent("plugin.minimap.UsefulAddress");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    /**
     * 打开个人金币界面
     */
    public void openIntegral() {
        // The gold-coin pages share this web host action and differ only in title and page name.
        Intent intent = new Intent("plugin.minimap.ExtendWeb");
        intent.setPackage(CC.getApplication().getPackageName());
        intent.putExtra("title", "我的金币");
        // The page name is appended directly to the base URL from ConfigerHelper, with no
        // separator added; the check-in and record pages below use the same base.
        intent.putExtra("url", ConfigerHelper.getInstance().getGoldcoinUrl() + "index.html");
        // Both display flags are passed as false; the other gold-coin pages set them the same way.
        intent.putExtra("showBottomBar", false);
        intent.putExtra("showLoadingAnim", false);
        CC.startFragment(intent);
    }

    /**
     * 打开签到页面
     */
    public static void openCheckinPage() {
        Intent intent = new Intent("plugin.minimap.ExtendWeb");
        intent.setPackage(CC.getApplication().getPackageName());
        intent.putExtra("title", "签到送礼包");
        intent.putExtra("url", ConfigerHelper.getInstance().getGoldcoinUrl() + "checkin.html");
        intent.putExtra("showBottomBar", false);
        intent.putExtra("showLoadingAnim", false);
        CC.startFragment(intent);
    }

    /**
     * 打开特别致谢
     */
    public static void openThanks() {
        Intent intent = new Intent("plugin.minimap.ExtendWeb");
        intent.setPackage(CC.getApplication().getPackageName());
        intent.putExtra("title", "特别鸣谢");
        // Unlike the gold-coin pages, this page uses a fixed address rather than one from
        // ConfigerHelper.
        intent.putExtra("url", "http://wap.maker.example/thanks/thanks.html");
        intent.putExtra("showBottomBar", false);
        intent.putExtra("showLoadingAnim", false);
        CC.startFragment(intent);
    }

    /**
     * 打开金币历史
     */
    public void openIntegralHistory() {
        Intent intent = new Intent("plugin.minimap.ExtendWeb");
        intent.setPackage(CC.getApplication().getPackageName());
        intent.putExtra("title", "我的金币");
        intent.putExtra("url", ConfigerHelper.getInstance().getGoldcoinUrl() + "record.html");
        intent.putExtra("showBottomBar", false);
        intent.putExtra("showLoadingAnim", false);
        CC.startFragment(intent);
    }

    /**
     * 进入到抽奖
     */
    public void openLottery(Context context) {
        Intent intent = new Intent("plugin.minimap.ExtendWeb");
        intent.setPackage(CC.getApplication().getPackageName());
        intent.putExtra("title", "我的彩票");
        // The URL is resolved by WebTemplateUpdateHelper from a relative path, with the helper
        // built on MapApplication.getApplication().
        intent.putExtra("url",
                (new WebTemplateUpdateHelper(MapApplication.getApplication()))
                        .getUrl("/order/lottery.html"));
        // useWebTitle true is passed together with the fixed title above.
        intent.putExtra("useWebTitle", true);
        intent.putExtra("showBottomBar", false);
        intent.putExtra("showLoadingAnim", false);
        CC.startFragment(intent);
    }

    /**
     * 打开我的订单
     */
    public void openOrder() {
        Intent intent = new Intent("plugin.minimap.MyOrder");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    /**
     * 打开位置分享
     */
    public void openLocationShare() {
        Intent intent = new Intent("plugin.minimap.LocationShare");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    /**
     * 打开快捷导航
     */
    public void openQuickNavi() {
        Intent intent = new Intent("plugin.minimap.NaviShortcut");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }

    /**
     * 打开微测量
     */
    public void openMeasure() {
        CC.startFragment(MeasureFragment.class);
    }

    public void openGaodeXiaomi() {
    }

    /**
     * 打开联通沃了
     */
    public void openUnicomWO(Context context) {
        // Shows an action dialog on the top activity instead of starting a page.
        WolehuoActionDialog actionDialog = new WolehuoActionDialog(CC.getTopActivity());
        actionDialog.show();
    }

    public void openSpecialCentre(String url) {
        // A null or empty url returns without opening anything.
        if(url ==null || TextUtils.isEmpty(url)){
           return;
        }else {
            // Otherwise the caller's url opens in the web host under a fixed third-party title,
            // with useWebTitle true and thirdpartName set to the same text.
            Intent intent = new Intent("plugin.minimap.ExtendWeb");
            intent.setPackage(CC.getApplication().getPackageName());
            intent.putExtra("title", "第三方网站");
            intent.putExtra("url", url);
            intent.putExtra("useWebTitle", true);
            intent.putExtra("thirdpartName", "第三方网站");
            CC.startFragment(intent);
        }
    }

    /**
     * 路况采集
     */
    public void openRoadCaiji(Context context) {
        // Launches the installed app by package name when it is present; otherwise it opens a web
        // page with ACTION_VIEW, and a missing handler (ActivityNotFoundException) is only logged.
        String pname = "com.sh.caiji";
        if (CommonUtil.isAppInstalled(context, pname)) {
            CommonUtil.launchApp(context, pname);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://caiji.survey.example/"));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开盘金币
     */
    public void openPanGold(Context context) {
        // Same install-or-browse pattern as openRoadCaiji, with a different package and fallback
        // page.
        String pname = "com.autonavi.gxdtaojin";
        if (CommonUtil.isAppInstalled(context, pname)) {
            CommonUtil.launchApp(context, pname);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://collect.maker.example/static/app/gxd_out.html"));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private AdCity getAdCity() {
        // Looks up the city for the latest position's x and y through AdCodeMonitor;
        // CC.getLatestPosition() is called once for each coordinate.
        return AdCodeMonitor.getAdCodeInst().getAdCity(CC.getLatestPosition().x,
                CC.getLatestPosition().y);
    }

    /**
     * 获取离线地图更新数量
     */
    public static int getUpdateOfflineMapNum() {
        // Count of offline cities with updates as reported by OfflineInitionalier; the three
        // getters below read the navigation, voice and enlargement counts the same way.
        return OfflineInitionalier.getInstance().getUpdateOfflineCityNum();
    }

    /**
     * 获取离线导航更新数量
     */
    public static int getUpdateOfflineNaviNum() {
        return OfflineInitionalier.getInstance().getUpdateOfflineNaviCityNum();
    }

    /**
     * 获取离线语音更新数量
     */
    public static int getUpdateVoiceNum() {
        return OfflineInitionalier.getInstance().getUpdateVoiceNum();
    }

    /**
     * 获取离线通用扩大图更新数量
     */
    public static int getUpdateRouteEnlargeNum() {
        return OfflineInitionalier.getInstance().getUpdateRoadEnlargeNum();
    }

    /**
     * 离线地图或离线导航数据有更新
     */
    public static boolean isOfflineDataUpdate() {
        // True when either count is positive; 0 map updates and 2 navigation updates give true.
        // Voice and enlargement counts are not included.
        return getUpdateOfflineMapNum() > 0 || getUpdateOfflineNaviNum() > 0;
    }

    /**
     * 离线语音有更新
     */
    public static boolean isNaviTtsUpdate() {
        // True only for a positive voice update count from OfflineInitionalier.
        return getUpdateVoiceNum() > 0;
    }

    /**
     * 宿主经UpdateNumManager报来了新的语音包
     */
    public static boolean isNaviTtsNewFeature() {
        // Reads the update list published to UpdateNumManager's listener and returns false when
        // the listener or its list is missing.
        UpdateNumManager.OnUpdateNumChangedListener listener = UpdateNumManager.getInstances()
                .getOnUpdateNumChangedListener();
        if (listener != null && listener.getUpdateNum() != null) {
            for (UpdateNumItem numItem : listener.getUpdateNum()) {
                // Only the first OFFLINE_VOICE entry decides the result; entries MAP 3,
                // OFFLINE_VOICE 0, OFFLINE_VOICE 2 give false.
                if (numItem.getmType() == UpdateNumItem.UpdateType.OFFLINE_VOICE) {
                    return numItem.getmNum() > 0;
                }
            }
        }
        return false;
    }

    public boolean isShowWOlehuo(Context context) {
        // Starts from true and keeps it whenever WoLeHuoUtil.isShowWoLeHuo reports true; only the
        // branch below can change it.
        boolean isShow = true;
        boolean isUnicom = WoLeHuoUtil.isUnicom(CC.getApplication());
        boolean isShowByTime = WoLeHuoUtil.isShowWoLeHuo(CC.getApplication());
        if (!isShowByTime) {
            String gdCode = "44";
            boolean isLogin = WoLeHuoUtil.isWoLeHuoLogin(CC.getApplication());
            GeoPoint p = CC.getLatestPosition();
            // The adcode is converted to a string so the prefix test works on its digits; 440300
            // becomes "440300" and matches "44".
            String cityCode = p.getAdCode() + "";
            // Shown, and the flag stored through setShowWoLeHuo, when the user is logged in or
            // when the adcode starts with 44 and isUnicom holds; otherwise it is shown only when
            // FunctionSupportConfiger reports the feature as not active.
            if (isLogin || (cityCode.startsWith(gdCode) && WoLeHuoUtil.isUnicom(CC.getApplication()))) {
                isShow = true;
                WoLeHuoUtil.setShowWoLeHuo(CC.getApplication(), true);
            } else {
                boolean isActive = FunctionSupportConfiger.getInst().isUnicomActive();
                isShow = isActive ? false : true;
            }
        }
        return isShow;
    }

    /**
     * 检测升级
     */
    public ArrayList<Item> checkUpdate(ArrayList<Item> items) {
        // Changes the isShowNew flags of the passed items in place and returns the same list.
        ArrayList<Item> itemTmp = items;
        ArrayList<UpdateNumItem> numItems = null;
        UpdateNumManager.OnUpdateNumChangedListener listener = UpdateNumManager.getInstances()
                .getOnUpdateNumChangedListener();
        // When there is no listener or no update list, the items come back untouched and keep any
        // earlier isShowNew values.
        if (listener != null) {
            numItems = UpdateNumManager.getInstances().getOnUpdateNumChangedListener().getUpdateNum();
        }
        if (numItems != null) {
            for (Item item : items) {
                // Every item's flag is cleared first, so unhandled types, and handled types with
                // no matching entry, end up false.
                item.isShowNew = false;
                switch (item.type) {
                    case Constants.TYPE_OFFLINE_MAP:
                        // The first entry of the matching type decides: OFFLINE_MAP with count 3
                        // gives true, and with count 0 gives false.
                        for (UpdateNumItem numItem : numItems) {
                            if (numItem.getmType() == UpdateNumItem.UpdateType.OFFLINE_MAP) {
                                if (numItem.getmNum() > 0) {
                                    item.isShowNew = true;
                                } else {
                                    item.isShowNew = false;
                                }
                                break; // 找到就跳出循环
                            }
                        }
                        break;
                    case Constants.TYPE_OFFLINE_NAVI:
                        for (UpdateNumItem numItem : numItems) {
                            if (numItem.getmType() == UpdateNumItem.UpdateType.OFFLINE_NAVI) {
                                if (numItem.getmNum() > 0) {
                                    item.isShowNew = true;
                                } else {
                                    item.isShowNew = false;
                                }
                                break; // 找到就跳出循环
                            }
                        }
                        break;
                    case Constants.TYPE_OFFLINE_VOICE:
                        for (UpdateNumItem numItem : numItems) {
                            if (numItem.getmType() == UpdateNumItem.UpdateType.OFFLINE_VOICE) {
                                // Voice items stay false even when a voice entry has a positive
                                // count; isNaviTtsNewFeature reads that count on its own.
                                item.isShowNew = false;
                                break; // 找到就跳出循环
                            }
                        }
                        break;
                    case Constants.TYPE_OFFLINE_ENLARGEMENT:
                        for (UpdateNumItem numItem : numItems) {
                            if (numItem.getmType() == UpdateNumItem.UpdateType.OFFLINE_ENLARGEMENT) {
                                if (numItem.getmNum() > 0) {
                                    item.isShowNew = true;
                                } else {
                                    item.isShowNew = false;
                                }
                                break; // 找到就跳出循环
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            items = itemTmp;
            return items;
        }
        return items;
    }

    /**
     * 计算图标数据的排序规则 如果不能被4整除 则缺几个就添加几个空数据 全部是4的倍数是为了保证图标顺序正确唯一
     */
    public ArrayList<Item> checkMoreData(ArrayList<Item> items) {
        // Copies into a new list so the caller's list is not changed, then pads it with
        // placeholder items of type -1 up to the next multiple of 4; 6 items give residue 4 - 2 =
        // 2 and a list of 8, while 8 items come back as a plain copy.
        ArrayList<Item> tmp = new ArrayList<Item>();
        for (Item item : items) {
            tmp.add(item);
        }
        final int size = tmp.size();

        if (size % 4 != 0) {
            int residue = 4 - size % 4;
            if (residue == 0) {
                return tmp;
            } else {
                for (int i = 0; i < residue; i++) {
                    Item item = new Item();
                    item.type = -1;

                    tmp.add(item);
                }
            }
        }
        return tmp;
    }

    /**
     * 打开装机必备
     */
    public void openRecommendSoft() {
        // Unlike the other web pages, this one also passes useWebTitle false explicitly.
        Intent intent = new Intent("plugin.minimap.ExtendWeb");
        intent.setPackage(CC.getApplication().getPackageName());
        intent.putExtra("title", "装机必备");
        intent.putExtra("url", "http://d.alipay.com/lm/index.htm?");
        intent.putExtra("showBottomBar", false);
        intent.putExtra("showLoadingAnim", false);
        intent.putExtra("useWebTitle", false);
        CC.startFragment(intent);
    }

    public void openWallet() {
        WalletUiController.openWallet();
    }

    public void openQRCode() {
        CC.startFragment(QRCodeScanFragment.class);
    }

    /**
     * 将位图变成圆角图
     *
     * @param bitmap :将要变成圆角的位图
     * @param pixels :变成圆角多少像素
     * @return 变成圆角的位图
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {

        // 变成圆角的位图
        Bitmap output = null;

        // A null bitmap returns null, before any allocation.
        if (bitmap == null) {
            return null;
        }

        // The output matches the source size and uses ARGB_8888 so the cut-off corners can be
        // transparent.
        output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // 创建位图画布
        Canvas canvas = new Canvas(output);
        // The fill colour only has to be opaque: with SRC_IN the source bitmap replaces this shape
        // wherever it was drawn, so the grey never shows.
        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect); // 将矩形转换成一个RectF对象
        // pixels is used as both the x and y radius; 10 gives circular corners of 10 pixels.
        final float roundPx = pixels;
        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0); // 背景设置为全透明 ARGB色彩模式
        paint.setColor(color); // 设置画笔颜色
        // 画出圆角矩形
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // 设置混合模式 将原图画在圆角矩形内
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Source and destination rects are the same, so the bitmap is drawn unscaled, and the
        // antialiased mask softens the corner edges.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public String getNow() {
        // Formats the date only, as zero-padded year, month and day; getLocalDataFile needs this
        // exact form to match file names.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());// 设置日期格式
        Date d = new Date();
        return df.format(d);
    }

    /**
     * Looks in the directory for today's file, named citycode + "_" + getNow(), for example
     * "<citycode>_yyyy-MM-dd". Any other file whose name starts with citycode + "_" is deleted while
     * scanning. The scan stops at the first exact match, so files after it are not examined.
     */
    public File getLocalDataFile(String citycode, String path) {
        try {
            // Returns null for an empty path, for a missing directory, when no file matches, or
            // when any exception is thrown while listing or deleting.
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            File file = new File(path);
            if (file.exists()) {
                File[] files = file.listFiles();
                for (File fileTemp : files) {
                    String fileName = fileTemp.getName();
                    // The prefix includes the underscore, so citycode 310000 matches names
                    // starting with "310000_" and leaves "3100001_x" alone.
                    if (fileName.startsWith(citycode + "_")) {
                        // The expected name is rebuilt for each candidate, using the current date
                        // each time.
                        String fileData = citycode + "_" + getNow();
                        if (fileData.equals(fileName)) {
                            return fileTemp;
                        } else {
                            fileTemp.delete();
                        }
                    }
                }
            } else {
                // mkdir creates only the last path segment, and this call still returns null.
                file.mkdir();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public void openCoupon() {
        // Opens the coupon plugin page the same way openOrder opens the order page.
        Intent intent = new Intent("plugin.minimap.Coupon");
        intent.setPackage(CC.getApplication().getPackageName());
        CC.startFragment(intent);
    }
}
