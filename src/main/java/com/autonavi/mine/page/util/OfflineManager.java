/*
 * Holds one shared OfflineManager that stores two callbacks, one for offline data operations and
 * one for when online file deletion finishes, so code elsewhere can register an implementation and
 * other code can look it up later. The manager only keeps and hands back these references; it
 * calls none of their methods itself.
 */
package com.autonavi.mine.page.util;

import android.content.Context;

public class OfflineManager {
	private static OfflineManager manager = null;
	private OfflineOperationListener mOperationListener = null;
	private DelOnlineFilesListener mDelOnlineFilesListener = null;

	private OfflineManager() {

	}

	/**
	 * Lazily creates the single instance on the first call; every later call returns that same
	 * object, so listeners set through one caller are seen by all others.
	 */
	public static OfflineManager getInstances() {
		if (manager == null) {
			manager = new OfflineManager();
		}
		return manager;
	}

	/**
	 * @param Listener
	 *            void
	 * @Description: 设置操作Listener
	 */
	public void setOfflineOperationListener(
			OfflineOperationListener Listener) {
		// Replaces any listener set before; passing null clears it, and the getter then returns
		// null.
		mOperationListener = Listener;
	}

	/**
	 * @return OfflineOperationListener
	 * @Description: 获取操作Listener
	 */
	public OfflineOperationListener getOperationListener() {
		return mOperationListener;
	}

	/**
	 * @param delOnlineFilesListener 
	 * void
	 * @Description: 设置在线文件删除完成后的回调接口
	 */
	public void setDelOnlineFilesListener(
			DelOnlineFilesListener delOnlineFilesListener) {
		// Like the operation listener, a later call overwrites the earlier one and null is
		// accepted.
		this.mDelOnlineFilesListener = delOnlineFilesListener;
	}

	/**
	 * @return DelOnlineFilesListener
	 * @Description: 获取在线文件删除完成后的回调接口
	 */
	public DelOnlineFilesListener getDelOnlineFilesListener() {
		return this.mDelOnlineFilesListener;
	}
	
	/**
	 * 离线数据操作接口
	 * 
	 */
	public interface OfflineOperationListener {
		/**
		 * 删除所有地图下载管理中内容的方法.
		 */
		public void DelAllMapDownloadManager();

		/**
		 * 删除路况放大图.
		 */
		public void DelRoadEnlarge();

		/**
		 * 删除离线导航.
		 */
		public void DelOfflineNavigation();

		/**
		 * 删除离线语音包.
		 */
		public void DelDialectVoice();

		/**
		 * 清除历史记录.
		 */
		public void delHistoryRecord(Context context);

		/**
		 * 删除在线地图下载的所有数据.
		 */
		public void deleteOnlineMap();

		/**
		 * 恢复默认语音设置.
		 * 
		 * @param isClear
		 */
		public boolean setDefaultTts(boolean isClear);

		/**
		 * 销毁离线地图下载后台下载相关操作
		 */
		public void destroySync();
		
		/**
		 * 获取是否下载离线地图内容.
		 */
		public boolean getIsDownload();
		
		/**
		 * 是否已下载.
		 */
		public boolean isDownloaded();
		
		/**
		 * 停止/开启 所有下载
		 * true 为 停止 false为 启动
		 */
		public void pauseAll(boolean isPause);

		/**
		 * 离线数据保存路径切换后，让地图和导航改用新路径
		 */
		public void onSwitchPath();
	}

	/**
	 * 回调方法
	 * 
	 */
	public interface DelOnlineFilesListener {
		/**
		 * 在线文件删除完成.
		 */
		public void onDelOnlineFileDone();
	}
}
