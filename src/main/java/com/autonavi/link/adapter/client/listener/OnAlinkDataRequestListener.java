/*
 * Receives the body of each request frame, without its length prefix.
 */
package com.autonavi.link.adapter.client.listener;

public interface OnAlinkDataRequestListener {
    void alinkDataRequest(byte[] data);
}
