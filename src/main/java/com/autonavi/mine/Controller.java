/*
 * Handles PluginMsg requests, mostly by reading keys from the message data map and forwarding them
 * to page managers, feedback networking, or the link SDK classes. The methods ending in SyncDirect
 * switch on a "method" string, so one entry point covers many operations, and unknown or missing
 * names do nothing. Two pieces of instance state are shared across calls. The little-endian stream
 * must be created before it is written, flushed or closed. The list of connected-listener adapters
 * lets a later remove request find the adapter that was registered for a given wrapper. Private
 * nested classes adapt SDK callbacks onto the wrapper interfaces.
 */
package com.autonavi.mine;

import android.Manifest;
import android.content.Context;
import android.net.Uri;

import com.autonavi.common.CC;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.NetworkUtil;
import com.autonavi.common.utils.PermissionUtil;
import com.autonavi.common.utils.ToastHelper;
import com.autonavi.link.LinkSDK;
import com.autonavi.link.adapter.client.SocketClientProvider;
import com.autonavi.link.adapter.client.listener.OnALinkConnectedListener;
import com.autonavi.link.adapter.client.listener.OnAlinkDataRequestListener;
import com.autonavi.link.adapter.endian.LittleEndianOutputStream;
import com.autonavi.link.connect.listener.Connection;
import com.autonavi.link.connect.model.DiscoverInfo;
import com.autonavi.link.protocol.http.HttpClientHelper;
import com.autonavi.link.wrapper.OnALinkConnectedListenerWrapper;
import com.autonavi.link.wrapper.OnAlinkDataRequestListenerWrapper;
import com.autonavi.link.wrapper.OnBtStateChangeListenerWrapper;
import com.autonavi.link.wrapper.OnDiscoverHostListenerWrapper;
import com.autonavi.map.fragmentcontainer.NodeFragment;
import com.autonavi.map.fragmentcontainer.NodeFragmentBundle;
import com.autonavi.mine.feedback.aui.FeedBackDetailManager;
import com.autonavi.mine.feedback.fragment.FeedbackDetailAuiFragment;
import com.autonavi.mine.feedback.network.FeedbackNetworkManager;
import com.autonavi.mine.page.MineManager;
import com.autonavi.mine.page.util.EasyDriving;
import com.autonavi.mine.util.ResUtil;
import com.autonavi.minimap.aui.AuiFragmentManager;
import com.autonavi.plugin.PluginMsg;
import com.autonavi.plugin.core.ctx.Plugin;
import com.autonavi.sdk.log.LogManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Controller {

    /**
     * Set by the "create" request and cleared by "close"; while it is null, write, flush and close
     * requests are silently ignored.
     */
    LittleEndianOutputStream mLittleEndianOutputStream;


    /**
     * The "uri" value is cast to Uri, so a value of another type throws ClassCastException; a
     * missing key passes null on to EasyDriving.
     */
    public void showEasyDrivingSync(PluginMsg msg){
        Map<String, Object> datas = msg.getData();
        Uri uri = (Uri) datas.get("uri");
        EasyDriving.showEasyDriving(uri);
    }

    /**
     * The action log pairs code 14107 with 5; the voucher, order, coin and wallet handlers below
     * use 4, 3, 2 and 1 with the same code, so the second argument tells the entries apart.
     */
    public void openLottery(PluginMsg msg){
        // A new MineManager is built on the current top activity for every call; no manager
        // instance is kept between requests.
        new MineManager(CC.getTopActivity()).openLottery(CC.getTopActivity());
        LogManager.actionLog(14107, 5);
    }

    public void openVoucher(PluginMsg msg){
        new MineManager(CC.getTopActivity()).openCoupon();
        LogManager.actionLog(14107, 4);
    }

    public void openOrder(PluginMsg msg){
        new MineManager(CC.getTopActivity()).openOrder();
        LogManager.actionLog(14107, 3);
    }

    public void openCoin(PluginMsg msg){
        new MineManager(CC.getTopActivity()).openIntegral();
        LogManager.actionLog(14107, 2);
    }

    public void openWallet(PluginMsg msg){
        new MineManager(CC.getTopActivity()).openWallet();
        LogManager.actionLog(14107, 1);
    }

    /**
     * Opening the scanner is put in a callback that is handed to PermissionUtil together with the
     * CAMERA permission, so it runs only when PermissionUtil calls run().
     */
    public void openQRCode(PluginMsg msg){
        PermissionUtil.PermissionRequestCallback callback = new PermissionUtil.PermissionRequestCallback() {
            @Override
            protected void run() {
                // The top activity is looked up when the callback runs, not when the request
                // arrived, so it can differ from the one that asked for the permission.
                new MineManager(CC.getTopActivity()).openQRCode();
            }
        };
        PermissionUtil.CheckSelfPermission(CC.getTopActivity(), new String[]{Manifest.permission.CAMERA}, callback);
    }

    /**
     * Unlike the urgent-feedback handler below, this one makes no connectivity check before
     * sending.
     */
    public void sendTwiceReportSatisfyResponse(PluginMsg msg){
        Logs.d("TwiceReport", "Plugin: sendTwiceReportSatisfyResponse hit.");
        Map<String, Object> datas = msg.getData();
        String recordId = (String) datas.get("record_id");
        FeedbackNetworkManager.sendReportSatisfaction(recordId);
    }

    public void sendUrgnDispossFeedback(PluginMsg msg){
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected(Plugin.getPlugin(this).getContext());
        // When offline, the user gets a toast and the method returns before reading the message,
        // so no request is sent.
        if (!isNetworkConnected) {
            ToastHelper.showToast(ResUtil.getString(R.string.feedback_fail_network_error));
            return;
        }
        Logs.d("UrgDisposs", "Plugin: sendUrgnDispossFeedback");
        Map<String, Object> datas = msg.getData();
        String recordId = (String) datas.get("record_id");
        FeedbackNetworkManager.sendUrgnFeedback(recordId);
    }

    /**
     * Acts only when CC.getLastFragment() returns a FeedbackDetailAuiFragment; otherwise the
     * request is dropped without any message.
     */
    public void startTwiceReportFragment(PluginMsg msg){
        Logs.d("TwiceReport", "Plugin: startTwiceReportFragment");
        Map<String, Object> datas = msg.getData();
        String recordId = (String) datas.get("record_id");
        String type = (String) datas.get("type");
        NodeFragment baseFragment = CC.getLastFragment();
        if (baseFragment instanceof FeedbackDetailAuiFragment) {
            FeedbackDetailAuiFragment feedbackDetailFragment = (FeedbackDetailAuiFragment) baseFragment;
            feedbackDetailFragment.startTwiceFeedbackFragment(recordId, type);
        }
    }

    public void startFeedbackDetailFragment(PluginMsg msg){
        Logs.d("FeedbackDetail", "Plugin.startFeedbackDetailFragment");
        Map<String, Object> datas = msg.getData();
        String recordId = (String) datas.get("record_id");
        AuiFragmentManager feedBackDetailManager = FeedBackDetailManager.getInstance();
        NodeFragmentBundle feedbackDetailsBundle = new NodeFragmentBundle();
        feedbackDetailsBundle.putString("record_id", recordId);
        // The bundle carries the record id plus an "ignore" flag set to true, and the page is
        // opened through the FeedBackDetailManager singleton.
        feedbackDetailsBundle.putBoolean("ignore", true);
        feedBackDetailManager.openFragment(feedbackDetailsBundle);
    }

    /**
     * Each branch reads its own keys: "context" for init, "listener" for startDiscoverHost and
     * setOnBtStateChangeListener, "address" for doBtConnect and "ip" for startLink. A null method
     * name matches no branch, because every comparison is called on the literal.
     */
    public void linkSdkSyncDirect(PluginMsg msg) {
        LinkSDK linkSDK = LinkSDK.getInstance();
        Map<String, Object> datas = msg.getData();
        String methodName = (String) datas.get("method");
        if ("init".equals(methodName)) {
            Context context = (Context) datas.get("context");
            linkSDK.init(context);
        } else if ("release".equals(methodName)) {
            linkSDK.release();
        } else if ("startBtServer".equals(methodName)) {
            linkSDK.getBtInstance().startBtServer();
        } else if ("stopBt".equals(methodName)) {
            linkSDK.getBtInstance().stopBt();
        } else if ("startDiscoverHost".equals(methodName)) {
            OnDiscoverHostListenerWrapper l = (OnDiscoverHostListenerWrapper) datas.get("listener");
            try {
                // The caller's wrapper is wrapped in an adapter so that SDK DiscoverInfo callbacks
                // reach it as plain strings.
                linkSDK.getWifiInstance().startDiscoverHost(new MyOnDiscoverHostListener(l));
            } catch (SocketException e) {
                e.printStackTrace();
                // If discovery fails to start, the wrapper is told directly through onDisconnect,
                // so the caller learns of the failure without an exception.
                l.onDisconnect();
            }
        } else if ("stopDiscoverHost".equals(methodName)) {
            linkSDK.getWifiInstance().stopDiscoverHost();
        } else if ("doBtConnect".equals(methodName)) {
            String address = (String) datas.get("address");
            linkSDK.getBtInstance().doBtConnect(address);
        } else if ("startLink".equals(methodName)) {
            String ip = (String) datas.get("ip");
            linkSDK.getWifiInstance().startLink(ip);
        } else if ("setOnBtStateChangeListener".equals(methodName)) {
            OnBtStateChangeListenerWrapper l = (OnBtStateChangeListenerWrapper) datas.get("listener");
            // A fresh adapter is made on every call, and this class keeps no reference to it.
            linkSDK.getBtInstance().setOnBtStateChangeListener(new MyOnBtStateChangeListener(l));
        }
    }

    /**
     * Returns a one-entry map whose "isInit" key holds the provider's init flag as a boxed
     * Boolean.
     */
    public Map<String,Object> isSocketClientProviderInitSyncDirect(PluginMsg msg) {
        boolean isInit = SocketClientProvider.getInstance().isInit();
        HashMap<String, Object> map = new HashMap();
        map.put("isInit", isInit);
        return map;
    }

    /**
     * Holds the adapters registered with SocketClientProvider. A remove request carries only the
     * wrapper, so this list is the only way back to the adapter object the provider knows.
     */
    private List<Controller.MyOnALinkConnectedListener> mMyOnALinkConnectedListeners = new ArrayList(1);

    public void socketClientProviderSyncDirect(PluginMsg msg) {
        SocketClientProvider instance = SocketClientProvider.getInstance();
        Map<String, Object> datas = msg.getData();
        String methodName = (String) datas.get("method");
        if ("init".equals(methodName)) {
            Context context = (Context) datas.get("context");
            instance.init(context);
        } else if ("unInit".equals(methodName)) {
            instance.unInit();
        } else if ("doConnect".equals(methodName)) {
            instance.doConnect();
        } else if ("setOnAlinkDataRequestListener".equals(methodName)) {
            OnAlinkDataRequestListenerWrapper l = (OnAlinkDataRequestListenerWrapper) datas.get("listener");
            instance.setOnAlinkDataRequestListener(new MyOnAlinkDataRequestListener(l));
        } else if ("addOnALinkConnectedListener".equals(methodName)) {
            OnALinkConnectedListenerWrapper l = (OnALinkConnectedListenerWrapper) datas.get("listener");
            MyOnALinkConnectedListener myOnALinkConnectedListener = new MyOnALinkConnectedListener(l);
            instance.addOnALinkConnectedListener(myOnALinkConnectedListener);
            // The adapter is registered with the provider first and then recorded here; both must
            // hold it for removal to work.
            mMyOnALinkConnectedListeners.add(myOnALinkConnectedListener);
        } else if ("removeOnALinkConnectedListener".equals(methodName)) {
            OnALinkConnectedListenerWrapper l = (OnALinkConnectedListenerWrapper) datas.get("listener");
            for (Controller.MyOnALinkConnectedListener myOnALinkConnectedListener : mMyOnALinkConnectedListeners) {
                // Matching is by reference (==), not equals, so only the exact wrapper object that
                // was added is found. If one wrapper was added twice, one request removes only the
                // first adapter. If nothing matches, nothing happens.
                if (myOnALinkConnectedListener.wrapper == l) {
                    mMyOnALinkConnectedListeners.remove(myOnALinkConnectedListener);
                    instance.removeOnALinkConnectedListener(myOnALinkConnectedListener);
                    // Returning right after the remove stops the for-each loop from advancing over
                    // a list that has just changed, which would throw
                    // ConcurrentModificationException.
                    return;
                }
            }
        } else if ("sendAlinkDataReponse".equals(methodName)) {
            byte[] data = (byte[]) datas.get("data");
            try {
                instance.sendAlinkDataReponse(data);
            } catch (Exception e) {
                // Any send failure is printed and swallowed, so the caller gets no signal that the
                // response was not sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * Drives the single held stream through "create" followed by write, writeInt, writeShort,
     * flush and close requests. A repeated "create" replaces the held reference with a stream over
     * the new "out".
     */
    public void littleEndianOutputStreamSyncDirect(PluginMsg msg) {
        Map<String, Object> datas = msg.getData();
        String methodName = (String) datas.get("method");
        if ("create".equals(methodName)) {
            OutputStream out = (OutputStream) datas.get("out");
            mLittleEndianOutputStream = new LittleEndianOutputStream(out);
        } else if ("write".equals(methodName)) {
            byte[] data = (byte[]) datas.get("data");
            if (mLittleEndianOutputStream != null) {
                try {
                    mLittleEndianOutputStream.write(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("writeInt".equals(methodName)) {
            // Casting the Object to int unboxes through Integer, so a null "v" throws
            // NullPointerException, and a Long throws ClassCastException.
            int v = (int) datas.get("v");
            if (mLittleEndianOutputStream != null) {
                try {
                    mLittleEndianOutputStream.writeInt(v);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("writeShort".equals(methodName)) {
            // The value must be boxed as a Short; an Integer such as 5 throws ClassCastException
            // here rather than being narrowed.
            short v = (short) datas.get("v");
            if (mLittleEndianOutputStream != null) {
                try {
                    mLittleEndianOutputStream.writeShort(v);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("flush".equals(methodName)) {
            if (mLittleEndianOutputStream != null) {
                try {
                    mLittleEndianOutputStream.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if ("close".equals(methodName)) {
            if (mLittleEndianOutputStream != null) {
                try {
                    mLittleEndianOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Cleared even when close throws, so later requests become no-ops until another
                // "create".
                mLittleEndianOutputStream = null;
            }
        }
    }

    /**
     * Reads keys through msg.get instead of msg.getData(). Only "get" issues a GET; any other
     * method value, null included, posts the "buffer" bytes. IOException is swallowed, so the
     * returned map's "result" is null on failure and cannot be told apart from a null body.
     */
    public Map<String,Object> httpClientHelper(PluginMsg msg) {
        String methodName = (String) msg.get("method");
        String host = (String) msg.get("host");
        String url = (String) msg.get("url");
        Map<String,String> queryParams = (Map<String,String>) msg.get("queryParams");
        byte[] buffer = null;
        if ("get".equals(methodName)) {
            try {
                buffer = HttpClientHelper.getInstance().getBytes(host, url, queryParams);
            } catch (IOException e) {
            }
        } else {
            byte[] data = (byte[]) msg.get("buffer");
            try {
                buffer = HttpClientHelper.getInstance().postBytes(host, url, queryParams, data);
            } catch (IOException e) {
            }
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("result",buffer);
        return hashMap;
    }

    private static class MyOnDiscoverHostListener implements Connection.OnDiscoverHostListener {

        OnDiscoverHostListenerWrapper wrapper;

        MyOnDiscoverHostListener(OnDiscoverHostListenerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onDisconnect() {
            wrapper.onDisconnect();
        }

        @Override
        public void onDiscoverHost(DiscoverInfo discoverInfo) {
            wrapper.onDiscoverHost(String.valueOf(discoverInfo.IP + ":" + discoverInfo.httpPort));
        }

        @Override
        public void onFindDevice(List<DiscoverInfo> discoveredDevices) {
            // Only each device's IP is passed on, and ports are dropped. A null list becomes an
            // empty one, so the wrapper never receives null.
            List<String> onFindDevices = new ArrayList<String>();
            if (discoveredDevices != null) {
                for (DiscoverInfo discoveredDevice : discoveredDevices) {
                    onFindDevices.add(discoveredDevice.IP);
                }
            }
            wrapper.onFindDevice(onFindDevices);
        }
    }

    private static class MyOnBtStateChangeListener implements Connection.OnBtStateChangeListener {

        OnBtStateChangeListenerWrapper wrapper;

        MyOnBtStateChangeListener(OnBtStateChangeListenerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onStateChange(int state) {
            // The state integer is forwarded unchanged, with no mapping to ConnectState.
            wrapper.onStateChange(state);
        }
    }

    private static class MyOnAlinkDataRequestListener implements OnAlinkDataRequestListener {

        OnAlinkDataRequestListenerWrapper wrapper;

        MyOnAlinkDataRequestListener(OnAlinkDataRequestListenerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void alinkDataRequest(byte[] data) {
            // The same array object is handed to the wrapper, so changes either side makes are
            // seen by the other.
            wrapper.alinkDataRequest(data);
        }
    }

    private static class MyOnALinkConnectedListener implements OnALinkConnectedListener {

        /**
         * Read by the remove branch of socketClientProviderSyncDirect to match an adapter to the
         * wrapper it was built for.
         */
        OnALinkConnectedListenerWrapper wrapper;

        MyOnALinkConnectedListener(OnALinkConnectedListenerWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public void onIsALinkConnected(boolean connected) {
            wrapper.onIsALinkConnected(connected);
        }
    }
}
