/*
 * Error codes for onError. READ_ERROR and WRITE_ERROR are the single bits 1 and 2.
 */
package com.autonavi.link.transmit.inter;

public interface LinkProxyError {
	int BT_SOCKET_CLOSED = -1;
	int READ_ERROR = 1;
	int WRITE_ERROR = 1 << 1;
	boolean onError(int errno);
}
