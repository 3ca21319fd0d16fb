/*
 * Told true when an ALink session starts and false when it ends or cannot start.
 */
package com.autonavi.link.adapter.client.listener;

public interface OnALinkConnectedListener {
    void onIsALinkConnected(boolean connected);
}
