/*
 * Manages one RFCOMM channel on the serial-port UUID. startBtServer listens for one incoming
 * connection on a thread of its own, and doBtConnect dials a given device address on another
 * thread. Either path stores the resulting socket and reports CONNECTED, and a failure reports
 * CONNECT_FAILED. stopBt closes whatever server or client socket is held and reports DISCONNECT.
 * The listener is called on those worker threads.
 */
package com.autonavi.link.connect;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.autonavi.link.connect.listener.Connection;
import com.autonavi.link.utils.ConnectState;

import java.io.Closeable;
import java.io.IOException;
import java.util.UUID;

/**
 * Bluetooth side of the car link: an RFCOMM serial-port channel, either served for the head unit
 * to connect to or connected to the head unit's address. Each state goes to the listener.
 */
public class BtLink {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private Connection.OnBtStateChangeListener mListener;
    private volatile BluetoothServerSocket mServerSocket;
    private volatile BluetoothSocket mSocket;

    public void setOnBtStateChangeListener(Connection.OnBtStateChangeListener listener) {
        mListener = listener;
    }

    public void startBtServer() {
        new Thread("BtServer") {
            @Override
            public void run() {
                try {
                    mServerSocket = BluetoothAdapter.getDefaultAdapter().listenUsingRfcommWithServiceRecord("ALink", SERIAL_PORT);
                    state(ConnectState.LISTENING);
                    // accept blocks until one device connects and takes only that one; if stopBt
                    // closes the server socket first, accept fails and CONNECT_FAILED is reported.
                    connected(mServerSocket.accept());
                } catch (IOException e) {
                    state(ConnectState.CONNECT_FAILED);
                }
            }
        }.start();
    }

    public void doBtConnect(final String address) {
        new Thread("BtConnect") {
            @Override
            public void run() {
                try {
                    BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                            .createRfcommSocketToServiceRecord(SERIAL_PORT);
                    socket.connect();
                    connected(socket);
                } catch (IOException e) {
                    state(ConnectState.CONNECT_FAILED);
                }
            }
        }.start();
    }

    public void stopBt() {
        close(mServerSocket);
        close(mSocket);
        mServerSocket = null;
        mSocket = null;
        // Reported even when nothing was open.
        state(ConnectState.DISCONNECT);
    }

    private void connected(BluetoothSocket socket) {
        mSocket = socket;
        state(ConnectState.CONNECTED);
    }

    private void state(ConnectState state) {
        if (mListener != null) {
            // Only the ordinal crosses the interface, so reordering ConnectState changes the
            // numbers listeners receive.
            mListener.onStateChange(state.ordinal());
        }
    }

    /**
     * Close failures are swallowed so that stopBt goes on to clear both fields.
     */
    private static void close(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
        }
    }
}
