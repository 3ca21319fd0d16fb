/*
 * Declares the callback interface through which ConnectionManager hands socket state changes and
 * decoded protocol events to the app.
 */
package com.autonavi.link.adapter.server.connection;

import com.autonavi.link.adapter.model.SocketConnectState;

public abstract class ConnectionListeners {
	public interface ConnectionListener {
		/**
		 * ConnectionManager delivers each state change on the main thread through its handler.
		 */
		void onStateChanged(SocketConnectState state);
        void onStarted();
        void onEnabled(boolean isEnabled);
        void onPair(int code, int value);
        void onCode(int flag);
        void onFlag(int code,boolean isEnabled);
        void onConfig(boolean hasGear,int steerWheelType,boolean hasWheelKeyCode);
        void onToggle(boolean isEnabled);
        void onData(byte[] data);
	}
}
