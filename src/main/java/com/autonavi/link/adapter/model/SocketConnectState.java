/*
 * Lists the connection states that ConnectionManager reports to its listener.
 */
package com.autonavi.link.adapter.model;

public enum SocketConnectState {
    LISTENING, CONNECTED, DISCONNECT, CONNECT_TIMEOUT, CONNECT_FAILED
}
