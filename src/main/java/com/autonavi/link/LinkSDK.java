/*
 * Holds one process-wide pair of links: init builds a fresh BtLink and a WifiLink bound to the
 * application context, and release stops Bluetooth, discovery and the Wi-Fi link, then drops both.
 * The getters return null before init and after release.
 */
package com.autonavi.link;

import android.content.Context;

import com.autonavi.link.connect.BtLink;
import com.autonavi.link.connect.WifiLink;

/**
 * Entry of the car link: its Bluetooth and Wi-Fi parts exist between init and release.
 */
public class LinkSDK {
    private static LinkSDK sInstance;
    private BtLink mBtLink;
    private WifiLink mWifiLink;

    public static synchronized LinkSDK getInstance() {
        if (sInstance == null) {
            sInstance = new LinkSDK();
        }
        return sInstance;
    }

    public void init(Context context) {
        mBtLink = new BtLink();
        mWifiLink = new WifiLink(context.getApplicationContext());
    }

    public void release() {
        // init always sets both links together, so testing one covers the other, and a second
        // release does nothing.
        if (mWifiLink != null) {
            mBtLink.stopBt();
            mWifiLink.stopDiscoverHost();
            mWifiLink.stopLink();
            mBtLink = null;
            mWifiLink = null;
        }
    }

    public BtLink getBtInstance() {
        return mBtLink;
    }

    public WifiLink getWifiInstance() {
        return mWifiLink;
    }
}
