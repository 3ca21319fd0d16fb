/*
 * Checks a server for a newer app version, asks the user, downloads the package to a temp file and
 * then launches the system package installer. checkUpdate sends the version request;
 * AppInitCallback handles the reply and either offers to install a file already on disk or shows
 * the update dialog. Confirming the dialog leads through installAmap to amapDownload, whose
 * DownloadCallback posts progress, error and finish messages to mDownloadAppHandler. All UI,
 * notification and file work happens in that handler, and the in-progress download is shared with
 * other code through the "appDownloadUrl" preferences: a non-empty UpdateAmapUrl marks a download
 * in progress, and AmapProgress holds the last whole percent.
 */
package com.autonavi.mine.page.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.autonavi.common.CC;
import com.autonavi.common.Callback;
import com.autonavi.common.Callback.Cancelable;
import com.autonavi.common.Callback.PrepareCallback;
import com.autonavi.common.impl.DebugLog;
import com.autonavi.common.utils.FileUtil;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.map.fragmentcontainer.NodeAlertDialogFragment;
import com.autonavi.map.widget.ProgressDlg;
import com.autonavi.mine.R;
import com.autonavi.mine.network.AppInitializeResponser;
import com.autonavi.mine.network.AppInitializeResponser.AppVersion;
import com.autonavi.mine.network.params.AppInitializeParam;
import com.autonavi.mine.page.util.CommonUtil;
import com.autonavi.mine.util.PhoneUtil;
import com.autonavi.mine.util.ResUtil;
import com.autonavi.mine.widget.MyProgress;
import com.autonavi.plugin.core.ctx.Plugin;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class AppUpdater {
	/**
	 * Notification id shared by the progress, failure and finished notifications, so each one
	 * replaces the previous one.
	 */
	private static final int NOTIFY_UPGRADE_AMAP = 1;
	private static final int DOWN_START = 0;
	private static final int DOWN_LOADING = 1;
	private static final int DOWN_ERROR = 2;
	private static final int DOWN_FINISH = 3;

	/**
	 * Spinner shown while the version check runs; its cancel listener cancels that request.
	 */
	ProgressDlg mProgressDialog;
	private String appDesc;
	private String appDirectURL;
	/**
	 * These static layout and view ids hold -1 until assigned, and the notification code passes
	 * them to RemoteViews as they are.
	 */
	public static int resLayoutId = -1;
	public static int resTextId = -1;
	public static int resAppNameId = -1;
	public static int resProgressId = -1;
	public static int resIconId = -1;
	/**
	 * mFilePath and mFileName are set by makeFilePath from the download URL; the temp download
	 * path is their concatenation plus ".tmp".
	 */
	private String mFilePath;
	private String mFileName;
	private final String SAVE_PATH = "/autonavi/apk/";
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Context mContext;
	public static final String APPDOWNLOAD_FAIL = "appDownloadfail";
	/**
	 * Time of the last progress-notification refresh, used to limit refreshes to about one per
	 * second.
	 */
	private long time = 0L;
	/**
	 * Final package file name built by getFinishName; the temp file is renamed to mFilePath plus
	 * this name when the download finishes.
	 */
	private String mFinishName;

	private Notification.Builder mBuilder;

	public AppUpdater(Context context) {
		this.mContext = context;
	}

	/**
	 * Created without a Looper argument, so it runs on the looper of the thread that built this
	 * AppUpdater; download callbacks post messages here so dialog and notification work stays on
	 * that thread.
	 */
	public Handler mDownloadAppHandler = new Handler() {
		@SuppressLint({ "NewApi" })
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			SharedPreferences prefs = CC.getApplication().getSharedPreferences("appDownloadUrl", Context.MODE_PRIVATE);
			switch (msg.what) {
			case DOWN_START:
				break;
			// msg.obj is a Double percent with one decimal, produced by getPercentValue in
			// onLoading.
			case DOWN_LOADING:
				double progress = (Double)msg.obj;
				if ((AppUpdater.this.mDownDialog != null) && (AppUpdater.this.mProgeressBar != null) && (AppUpdater.this.mDownDialog.isShowing())) {
					AppUpdater.this.mProgeressBar.setProgress((int)progress);
				}
				// Throttles notification rebuilds: if the last refresh was at 10,000 ms, updates
				// arriving before 11,001 ms only move the dialog bar and the stored progress.
				if ((AppUpdater.this.mNotification != null) && (System.currentTimeMillis() - AppUpdater.this.time > 1000L) && (AppUpdater.this.mNotification != null)) {
					AppUpdater.this.time = System.currentTimeMillis();
					RemoteViews remoteViews = new RemoteViews(AppUpdater.this.mContext.getPackageName(), AppUpdater.resLayoutId);
					remoteViews.setTextViewText(AppUpdater.resAppNameId, ResUtil.getString(R.string.map_downloading));
					AppUpdater.this.mNotification.contentView = remoteViews;
					AppUpdater.this.mNotification.contentView.setTextViewText(AppUpdater.resTextId, progress + "%");
					AppUpdater.this.mNotification.contentView.setProgressBar(AppUpdater.resProgressId, 100, (int)progress, false);
					Intent mapIntent = new Intent();
					mapIntent.setComponent(new ComponentName(AppUpdater.this.mContext.getPackageName(), "com.autonavi.minimap.MapActivity"));
					AppUpdater.this.mNotification.contentIntent = PendingIntent.getActivity(AppUpdater.this.mContext, 0, mapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					if (AppUpdater.this.mNotificationManager != null) {
						AppUpdater.this.mNotificationManager.notify(AppUpdater.NOTIFY_UPGRADE_AMAP, AppUpdater.this.mNotification);
					}
				}
				// Stores the whole percent so setUpNotification can show the current value when
				// the dialog is dismissed.
				prefs.edit().putInt("AmapProgress", (int) progress).apply();
				break;
			// Clearing UpdateAmapUrl releases the guard in amapDownload so the user can retry; the
			// failure notification replaces the progress notification under the same id.
			case DOWN_ERROR:
				prefs.edit().putString("UpdateAmapUrl", "").apply();
				Intent failIntent = new Intent();
				failIntent.setComponent(new ComponentName(AppUpdater.this.mContext.getPackageName(), "com.autonavi.minimap.MapActivity"));
				failIntent.setAction(AppUpdater.APPDOWNLOAD_FAIL + String.valueOf(AppUpdater.NOTIFY_UPGRADE_AMAP));
				PendingIntent failPendingIntent = PendingIntent.getActivity(AppUpdater.this.mContext, 0, failIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				AppUpdater.this.mBuilder = new Notification.Builder(AppUpdater.this.mContext).setContentTitle(Plugin.getPlugin(this).getContext().getString(R.string.app_name_with_blank)).setContentText(Plugin.getPlugin(this).getContext().getString(R.string.download_fail_retry)).setContentIntent(failPendingIntent);
				if (Build.VERSION.SDK_INT >= 16) {
					AppUpdater.this.mNotification = AppUpdater.this.mBuilder.build();
				} else {
					AppUpdater.this.mNotification = AppUpdater.this.mBuilder.getNotification();
				}
				if (AppUpdater.this.mNotificationManager != null) {
					AppUpdater.this.mNotificationManager.notify(AppUpdater.NOTIFY_UPGRADE_AMAP, AppUpdater.this.mNotification);
				}
				ToastHelper.showLongToast(Plugin.getPlugin(this).getContext().getString(R.string.label_network_err));
				break;
			case DOWN_FINISH:

				// Cancelling the dialog also fires its dismiss listener, which runs
				// setUpNotification; that method returns early when the stored progress is 100.
				if ((AppUpdater.this.mDownDialog != null) && (AppUpdater.this.mDownDialog.isShowing())) {
					AppUpdater.this.mDownDialog.cancel();
				}
				prefs.edit().putString("UpdateAmapUrl", "").apply();
				// Renames the finished temp file (the path from getSavePath) to the final name
				// that AppInitCallback checks for on the next update check.
				AppUpdater.dealTheFileByCompelete(AppUpdater.this.mFilePath + AppUpdater.this.mFileName + ".tmp", AppUpdater.this.mFilePath + AppUpdater.this.mFinishName);
				if (AppUpdater.this.mNotification != null) {
					AppUpdater.this.mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					AppUpdater.this.mNotification.contentView = null;
				}
				File apkFile = new File(AppUpdater.this.mFilePath + AppUpdater.this.mFinishName);
				// Only for a path containing "data/data", the chmod in permation must exit with 0;
				// otherwise a toast is shown and the installer is not started.
				if (!TextUtils.isEmpty(AppUpdater.this.mFilePath) && AppUpdater.this.mFilePath.indexOf("data/data") != -1 && AppUpdater.this.permation(apkFile) != 0) {
					ToastHelper.showToast(Plugin.getPlugin(this).getContext().getString(R.string.request_authority_failue));
					return;
				}
				// Opens the file URI with the package-archive MIME type; NEW_TASK is added because
				// mContext may not be an Activity.
				Intent installIntent = new Intent();
				installIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setAction(Intent.ACTION_VIEW);
				installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				if (AppUpdater.this.mContext != null) {
					AppUpdater.this.mContext.startActivity(installIntent);
				}
				// Replaces the progress notification with a "download finished" one whose tap
				// sends the same install intent again.
				if (AppUpdater.this.mNotification != null) {
					PendingIntent installPendingIntent = PendingIntent.getActivity(AppUpdater.this.mContext, 0, installIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					AppUpdater.this.mBuilder = new Notification.Builder(AppUpdater.this.mContext).setContentTitle(Plugin.getPlugin(this).getContext().getString(R.string.app_name_with_blank)).setContentText(Plugin.getPlugin(this).getContext().getString(R.string.download_finish)).setContentIntent(installPendingIntent);
					if (Build.VERSION.SDK_INT >= 16) {
						AppUpdater.this.mNotification = AppUpdater.this.mBuilder.build();
					} else {
						AppUpdater.this.mNotification = AppUpdater.this.mBuilder.getNotification();
					}
					if (AppUpdater.this.mNotificationManager != null) {
						AppUpdater.this.mNotificationManager.notify(AppUpdater.NOTIFY_UPGRADE_AMAP, AppUpdater.this.mNotification);
					}
				}
				break;
			}
		}
	};
	/**
	 * The download progress dialog and its bar; both are null until showDownloadDialog first runs.
	 */
	private Dialog mDownDialog;
	private MyProgress mProgeressBar;
	private static final String FINISH_NAME = "FinishName";
	
	/**
	 * The Cancelable returned by CC.get is handed to the progress dialog, so backing out of the
	 * spinner cancels the request.
	 */
	public void checkUpdate() {
		AppInitializeParam param = new AppInitializeParam();
		param.appver = CommonUtil.getAppVersionName(mContext);
		param.build = getBuild();
		showProgressDialog(CC.get(new AppInitCallback(), param));
	}

	/**
	 * Takes the fourth dot-separated part of the version name after dropping any trailing "
	 * suffix", e.g. "8.1.2.1234 beta" gives "8.1.2.1234" and then "1234"; it returns "" when the
	 * name is null or has fewer than four parts.
	 */
	private String getBuild() {
		String str;
		String versionName = CommonUtil.getAppVersionName(mContext);
		if (versionName == null) {
			str = "";
		} else {
			if (versionName.contains(" ")) {
				versionName = versionName.substring(0, versionName.lastIndexOf(" "));
			}
			String parts[] = versionName.split("[.]");
			if (parts.length < 4) {
				str = "";
			} else {
				str = parts[3];
			}
		}
		return str;
	}

	/**
	 * Inflates the update dialog body and also records the offered version under AmapVersion,
	 * which showDownloadDialog later puts in its title.
	 */
	private View getAppUpdateView(AppVersion appVersion) {
		LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.amap_update_jar, null);
		TextView versionText = (TextView) view.findViewById(R.id.appversiona);
		TextView descText = (TextView) view.findViewById(R.id.appdesca);
		versionText.setText(Plugin.getPlugin(this).getContext().getString(R.string.label_app_name) + appVersion.latestVersion);
		// commit() writes synchronously, so the version is stored before the user can press the
		// update button.
		Editor editor = CC.getApplication().getSharedPreferences("appDownloadUrl", Context.MODE_PRIVATE).edit();
		editor.putString("AmapVersion", appVersion.latestVersion);
		editor.commit();
		descText.setText(appVersion.mDesc);
		
		return view;
	}

	/**
	 * The positive button carries the cancel label and does nothing; the negative button carries
	 * "update now" and starts the download only when a direct URL was received.
	 */
	private void onUpdateOk(AppVersion appVersion) {
		NodeAlertDialogFragment.Builder builder = new NodeAlertDialogFragment.Builder(mContext);
		builder.setTitle(Plugin.getPlugin(this).getContext().getString(R.string.app_update))
				   .setView(getAppUpdateView(appVersion))
				   .setPositiveButton(Plugin.getPlugin(this).getContext().getString(R.string.cancel), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {

						@Override
						public void onClick(NodeAlertDialogFragment dialog) {
							return;
						}
							})
				   .setNegativeButton(Plugin.getPlugin(this).getContext().getString(R.string.update_now), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {
						@Override
					public void onClick(NodeAlertDialogFragment dialog) {
							if (!TextUtils.isEmpty(AppUpdater.this.appDirectURL)) {
								installAmap(AppUpdater.this.appDirectURL);
							}
						}
			});
		// Any Throwable from showing the fragment is logged and swallowed, so a failed dialog
		// leaves no visible result.
		try{
			CC.startAlertDialogFragment(builder);
		}catch (Throwable e) {
			DebugLog.error(e);
		}
	}

	/**
	 * When getCheckNetWork returns 1 the download starts at once; for any other value the user
	 * must first confirm the non-Wi-Fi warning dialog.
	 */
	private void installAmap(final String appUrl) {
		if (1 == PhoneUtil.getCheckNetWork(this.mContext)) {
			amapDownload(appUrl);
			return;
		}
		NodeAlertDialogFragment.Builder alert = new NodeAlertDialogFragment.Builder(mContext);
		alert.setMessage(Plugin.getPlugin(this).getContext().getString(R.string.update_non_wifi));
		alert.setTitle(Plugin.getPlugin(this).getContext().getString(R.string.update_lltx));
		alert.setPositiveButton(R.string.sure, new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {
			@Override
			public void onClick(NodeAlertDialogFragment dialog) {
				amapDownload(appUrl);
			}
		})
		.setNegativeButton(R.string.cancel, new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {
			@Override
			public void onClick(NodeAlertDialogFragment dialog) {
				return;
			}
		});
		CC.startAlertDialogFragment(alert);
	}

	/**
	 * Starts one download at a time: a stored non-empty UpdateAmapUrl means another download is
	 * running, and only a toast is shown.
	 */
	private void amapDownload(final String appUrl) {
		SharedPreferences prefs = CC.getApplication().getSharedPreferences("appDownloadUrl", Context.MODE_PRIVATE);
		String updatingUrl = prefs.getString("UpdateAmapUrl", "");
		if (!TextUtils.isEmpty(updatingUrl)) {
			ToastHelper.showToast(Plugin.getPlugin(this).getContext().getString(R.string.update_downloading));
			return;
		}
		// The URL and a zero progress are written in one edit, so the guard above is set before
		// the request starts.
		prefs.edit().putString("UpdateAmapUrl", appUrl).putInt("AmapProgress", 0).apply();
		// Read back right after being written as 0, so the download dialog always opens at 0.
		int progress = prefs.getInt("AmapProgress", 0);
		showDownloadDialog(progress);

		// Each callback only posts a message; the handler does the actual work on its own thread.
		DownloadCallback<File> downloadCallback = new DownloadCallback<File>() {

			@Override
			public void onLoading(long total, long current) {
				// Converts bytes to a percent rounded to one decimal, e.g. 3,000,000 of 8,000,000
				// gives 37.5.
				double progress = AppUpdater.getPercentValue(current/(double)total * 100);
				Message msg = new Message();
				msg.what = DOWN_LOADING;
				msg.obj = progress;
				mDownloadAppHandler.sendMessage(msg);
			}

			@Override
			public void cancel() {
				super.cancel();
			}

			@Override
			public void error(Throwable ex, boolean callbackError) {
				Message msg = new Message();
				msg.what = DOWN_ERROR;
				mDownloadAppHandler.sendMessage(msg);
			}

			@Override
			public String getSavePath() {

				// Same temp path that the DOWN_FINISH branch renames; mFilePath and mFileName come
				// from the makeFilePath call in AppInitCallback.
				return mFilePath + mFileName + ".tmp";
			}

			@Override
			public void callback(File info) {
				// The 100 in msg.obj is not read by the DOWN_FINISH branch.
				Message msg = new Message();
				msg.what = DOWN_FINISH;
				msg.obj = 100d;
				mDownloadAppHandler.sendMessage(msg);
			}
		};
		CC.get(downloadCallback, appUrl);
	}

	/**
	 * The file name is the last URL segment, e.g. ".../pkg/app_v2.apk" gives "app_v2.apk".
	 */
	private void makeFilePath(String appUrl) {
		String path = FileUtil.getMapBaseStorage(CC.getApplication());
		mFileName = appUrl.substring(appUrl.lastIndexOf("/") + 1);
		// Uses the shared storage base plus the apk folder unless the base is empty or lies under
		// "data/data"; in that case the app's internal files directory is used, which the
		// DOWN_FINISH chmod step checks for.
		if (!TextUtils.isEmpty(path) && path.indexOf("data/data") == -1) {
			mFilePath = path + "/autonavi/apk/";
		} else {
			mFilePath = CC.getApplication().getFilesDir().getPath() + "/";
		}
	}

	/**
	 * Runs when the download dialog is dismissed, so the download keeps showing its progress as an
	 * ongoing notification.
	 */
	private void setUpNotification() {
		SharedPreferences prefs = CC.getApplication().getSharedPreferences("appDownloadUrl", Context.MODE_PRIVATE);
		int progress = prefs.getInt("AmapProgress", 0);
		// A stored 100 means the download is complete, so no progress notification is posted.
		if (progress == 100) {
			return;
		}
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) this.mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		int icon = resIconId;
		CharSequence tickerText = Plugin.getPlugin(this).getContext().getString(R.string.map_start_downloading);
		long when = System.currentTimeMillis();
		this.mNotification = new Notification(icon, tickerText, when);
		// FLAG_ONGOING_EVENT stops the user from swiping the notification away while downloading;
		// DOWN_FINISH later switches it to auto-cancel.
		this.mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews remoteViews = new RemoteViews(this.mContext.getPackageName(), resLayoutId);
		remoteViews.setTextViewText(resAppNameId, Plugin.getPlugin(this).getContext().getString(R.string.map_downloading));
		this.mNotification.contentView = remoteViews;
		this.mNotification.contentView.setTextViewText(resTextId, progress + "%");
		this.mNotification.contentView.setProgressBar(resProgressId, 100, progress, false);
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(this.mContext.getPackageName(), "com.autonavi.minimap.MapActivity"));
		PendingIntent pendingIntent = PendingIntent.getActivity(this.mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		this.mNotification.contentIntent = pendingIntent;
		this.mNotificationManager.notify(NOTIFY_UPGRADE_AMAP, this.mNotification);
	}

	/**
	 * Builds a new dialog only when none is showing; if one is already visible the call does
	 * nothing, including ignoring progress.
	 */
	public void showDownloadDialog(int progress) {
		try {
			// Any exception while building or showing the dialog is printed and swallowed.
			if ((mDownDialog == null) || (!mDownDialog.isShowing())) {
				SharedPreferences prefs = CC.getApplication().getSharedPreferences("appDownloadUrl", Context.MODE_PRIVATE);
				mDownDialog = new Dialog(mContext);
				final View view = View.inflate(mContext, R.layout.amap_update_progress_jar, null);
				mDownDialog.setTitle(Plugin.getPlugin(this).getContext().getString(R.string.updating) + prefs.getString("AmapVersion", ""));
				mProgeressBar = ((MyProgress) view.findViewById(R.id.progress_horizontal));
				mProgeressBar.setProgress(progress);
				mDownDialog.setContentView(view);
				view.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						mDownDialog.cancel();
					}
				});
				// Dismissing by the back button, cancel or DOWN_FINISH all go through this
				// listener.
				mDownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						AppUpdater.this.setUpNotification();
					}
				});
				if (!mDownDialog.isShowing()) {
					mDownDialog.show();
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Uses the top activity, not mContext, as the dialog's window owner.
	 */
	private void showProgressDialog(final Cancelable cancelable) {
		mProgressDialog = new ProgressDlg(CC.getTopActivity(),
				Plugin.getPlugin(this).getContext().getString(R.string.check_app_version), "");
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelable.cancel();
			}
		});
		mProgressDialog.show();
	}

	/*
	 * 生成下载完成后的安装包文件名，用于判断是否已下载完
	 */
	private String getFinishName(AppVersion appVersion) {
		// Plain concatenation with no separators, e.g. appver "8.1", latestVersion "8.2" and build
		// "1234" give "8.18.21234".
		return appVersion.appver + appVersion.latestVersion + appVersion.build;
	}

	/**
	 * Shown when the finished package already exists, so the user can install it without
	 * downloading again.
	 */
	public void onFileDownloadFinish(final File file) {
		NodeAlertDialogFragment.Builder builder = new NodeAlertDialogFragment.Builder(this.mContext);
		// As in onUpdateOk, the positive button is the do-nothing cancel and the negative button
		// performs the action.
		builder.setTitle(ResUtil.getString(R.string.app_update)).setMessage(ResUtil.getString(R.string.app_up_ask_install)).setPositiveButton(ResUtil.getString(R.string.cancel), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {
			@Override
			public void onClick(NodeAlertDialogFragment dialog) {
				return;
			}
		}).setNegativeButton(ResUtil.getString(R.string.install), new NodeAlertDialogFragment.NodeDialogFragmentOnClickListener() {
			@Override
			public void onClick(NodeAlertDialogFragment dialog) {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				if (AppUpdater.this.mContext != null) {
					AppUpdater.this.mContext.startActivity(intent);
				}
			}
		});
		try{
			CC.startAlertDialogFragment(builder);
		}catch (Throwable e) {
			DebugLog.error(e);
		}
	}

	/**
	 * On any formatting or parsing exception the stack trace is printed and 0 is returned.
	 */
	public static double getPercentValue(double val) {
		double result = 0d;
		DecimalFormat df; // 定义格式
		try {
			// Locale.US fixes '.' as the decimal separator so Double.valueOf can parse the
			// formatted text; "#.#" turns 37.46 into "37.5" and 40.0 into "40".
			df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
			// 四舍五入，保留1位小数点
			result = Double.valueOf(df.format(val));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/*
	 * 提升临时保存包为具有可执行权限  file:将来完整升级包
	 */
	private int permation(File file) {
		// Runs chmod 777 on the file as a child process and returns its exit code after waiting,
		// or -1 if the process could not start or the wait was interrupted.
		try {
			String command = "chmod 777 " + file;
			Runtime runtime = Runtime.getRuntime();
			Process proc = runtime.exec(command);
			int result = proc.waitFor();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 将tmp文件转接成压缩包
	 * 
	 * @param temp
	 */
	public static void dealTheFileByCompelete(String temp, String fileD) {
		// Returns without doing anything if either path is empty.
		if (TextUtils.isEmpty(temp) || TextUtils.isEmpty(fileD)) {
			return;
		}
		File tmpFile = new File(temp);
		File apkFile = new File(fileD);
		// Both branches rename the temp file onto the target, and the boolean result of renameTo
		// is not checked.
		if(apkFile.exists()){
			tmpFile.renameTo(apkFile);
		}else{
			tmpFile.renameTo(apkFile);
		}
	}

	/**
	 * Base download callback with empty hooks; amapDownload overrides the ones it needs, and
	 * getSavePath returns null unless overridden.
	 */
	public class DownloadCallback<ResultType> implements
			Callback<ResultType>,
			Callback.ProgressCallback,
			Cancelable {

		/**
		 * cancel() only sets this flag; isCancelled() reports it.
		 */
		private boolean cancelled = false;

		public void onStart() {
		}

		public void onLoading(long total, long current) {
		}

		public void error(Throwable ex, boolean isOnCallback) {
		}

		public void callback(ResultType result) {

		}

		public void onCancelled() {
		}

		public String getSavePath() {
			return null;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}
	}

	/**
	 * Handles the version-check reply: prepare turns the raw bytes into an AppVersion, and
	 * callback decides which dialog or toast to show.
	 */
	class AppInitCallback implements PrepareCallback<byte[], AppVersion> {

		public void error(Throwable ex, boolean isOnCallback) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			ToastHelper.showLongToast(mContext.getResources().getString(R.string.ic_net_error_tipinfo));
		}

		@Override
		public AppVersion prepare(byte[] rawData) {
			AppInitializeResponser appInitializeResponser = new AppInitializeResponser();
			appInitializeResponser.parser(rawData);
			return appInitializeResponser.av;
		}

		@Override
		public void callback(AppVersion result) {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
			// A null result shows the same network-error toast as error().
			if (result == null) {
				ToastHelper.showLongToast(mContext.getResources().getString(R.string.ic_net_error_tipinfo));
				return;
			}
			appDesc = result.mDesc;
			appDirectURL = result.mDirectUrl;
			// An update is offered only when the server reports a new version and sends both a
			// non-empty description and a non-empty direct URL; any missing piece falls through to
			// the "no update" toast.
			if (result.bNewVersion) {
				if (appDesc != null && appDesc.length() > 0) {
					if (appDirectURL != null && appDirectURL.length() > 0) {
						// Must run before getFinishName's result is joined to mFilePath, since it
						// sets mFilePath and mFileName that the download and rename steps also
						// use.
						makeFilePath(result.mDirectUrl);
						mFinishName = getFinishName(result);
						File file = new File(mFilePath + mFinishName);
						if (mContext != null) {
							Editor editor = mContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE).edit();
							editor.putString(FINISH_NAME, mFinishName);
							editor.apply();
						}
						// A file already at the final name means an earlier download finished, so
						// the install prompt is shown instead of the update dialog.
						if (file.exists()) {
							onFileDownloadFinish(file);
						} else {
							onUpdateOk(result);
						}

						return;
					}
				}
			}

			ToastHelper.showLongToast(mContext.getResources().getString(R.string.act_update_noupdate));
		}
	}
}
