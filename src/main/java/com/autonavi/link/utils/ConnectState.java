/*
 * Enumerates the link connection states: listening, connected, disconnected, connection timeout
 * and connection failure.
 */
package com.autonavi.link.utils;

public enum ConnectState {
    /**
     * 正在监听
     */
    LISTENING,
    /**
     * 已连接
     */
    CONNECTED,
    /**
     * 断开连接
     */
    DISCONNECT,
    /**
     * 连接超时
     */
    CONNECT_TIMEOUT,
    /**
     * 连接失败
     */
    CONNECT_FAILED;
}
