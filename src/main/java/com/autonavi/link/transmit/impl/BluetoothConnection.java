/*
 * Adapts a BluetoothSocket to read and write calls, logging any exception and returning -1
 * instead. isConnected reports true without consulting the socket.
 */
package com.autonavi.link.transmit.impl;

import android.bluetooth.BluetoothSocket;
import android.os.Environment;
import android.util.Log;

import com.autonavi.link.transmit.inter.TransmitConnection;

import java.io.File;

public class BluetoothConnection implements TransmitConnection {
	private static final String TAG = BluetoothConnection.class.getSimpleName();
	private static final String logFilePath = Environment.getExternalStorageDirectory() + File.separator + "linkProxy" + File.separator + "linkProxyJava.txt";
	private BluetoothSocket socket;

	public BluetoothConnection(BluetoothSocket socket) {
		this.socket = socket;
	}

	public boolean isConnected() {
		return true;
	}

	public int read(byte[] buffer, int offset, int count) {
		int len = -1;
		try {
			// Returns the stream's byte count, or -1 at end of stream, so callers cannot tell a
			// closed stream from a failure.
			len = socket.getInputStream().read(buffer, offset, count);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return len;
	}

	public int write(byte[] buffer, int offset, int count) {
		int len = -1;
		try {
			socket.getOutputStream().write(buffer, offset, count);
			// A successful write always reports the full count. Partial writes are never reported.
			len = count;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return len;
	}
}
