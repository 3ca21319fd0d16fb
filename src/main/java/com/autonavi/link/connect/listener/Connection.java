/*
 * The abstract class only groups the two listener interfaces; BtLink and WifiLink call them from
 * worker threads, so UI work inside them needs a thread switch.
 */
package com.autonavi.link.connect.listener;

import com.autonavi.link.connect.model.DiscoverInfo;

import java.util.List;

/**
 * Listeners of the Bluetooth and Wi-Fi links. They are called on the link's own threads.
 */
public abstract class Connection {
    /**
     * The state is a ConnectState ordinal.
     */
    public interface OnBtStateChangeListener {
        void onStateChange(int state);
    }

    /**
     * onFindDevice gets every head unit found so far, each time one more answers; onDiscoverHost
     * the unit a link was opened to, and onDisconnect the end or failure of that link.
     */
    public interface OnDiscoverHostListener {
        /**
         * Sent only once the link socket is open, so getLinkSocket is non-null inside it.
         */
        void onDiscoverHost(DiscoverInfo discoverInfo);
        void onFindDevice(List<DiscoverInfo> discoveredDevices);
        void onDisconnect();
    }
}
