/*
 * Runs one ALink session over the socket WifiLink has opened. doConnect takes that socket and
 * starts a reader thread, which tells the connected listeners, then passes each request frame to
 * the single request listener. sendAlinkDataReponse writes response frames on the same socket. The
 * output stream is shared between the reader thread and senders under the instance lock, and it is
 * null whenever no session runs. doConnect belongs after WifiLink has reported onDiscoverHost,
 * since before that there is no link socket.
 */
package com.autonavi.link.adapter.client;

import android.content.Context;

import com.autonavi.link.LinkSDK;
import com.autonavi.link.adapter.client.listener.OnALinkConnectedListener;
import com.autonavi.link.adapter.client.listener.OnAlinkDataRequestListener;
import com.autonavi.link.adapter.endian.LittleEndianOutputStream;
import com.autonavi.link.connect.WifiLink;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ALink client over the Wi-Fi link: the head unit sends requests and gets responses, each a
 * frame of a little-endian int length and that many bytes. Listeners are called on the client's
 * thread, so a response can be sent from alinkDataRequest.
 */
public class SocketClientProvider {
    private static SocketClientProvider sInstance;
    private final List<OnALinkConnectedListener> mConnectedListeners = new CopyOnWriteArrayList<OnALinkConnectedListener>();
    private volatile OnAlinkDataRequestListener mDataRequestListener;
    private boolean mInit;
    /**
     * The session's socket is kept so unInit can close it, which ends the reader thread's loop.
     */
    private volatile Socket mSocket;
    private LittleEndianOutputStream mOut;

    public static synchronized SocketClientProvider getInstance() {
        if (sInstance == null) {
            sInstance = new SocketClientProvider();
        }
        return sInstance;
    }

    public void init(Context context) {
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    /**
     * Closing the socket first makes the reader thread leave its loop, clear the output stream and
     * report the closed link to WifiLink.
     */
    public void unInit() {
        mInit = false;
        close();
        mConnectedListeners.clear();
        mDataRequestListener = null;
    }

    public void setOnAlinkDataRequestListener(OnAlinkDataRequestListener listener) {
        mDataRequestListener = listener;
    }

    public void addOnALinkConnectedListener(OnALinkConnectedListener listener) {
        mConnectedListeners.add(listener);
    }

    public void removeOnALinkConnectedListener(OnALinkConnectedListener listener) {
        mConnectedListeners.remove(listener);
    }

    /**
     * Starts the session over the current Wi-Fi link; without a link the listeners are told it
     * is not connected.
     */
    public void doConnect() {
        final WifiLink link = LinkSDK.getInstance().getWifiInstance();
        final Socket socket = link.getLinkSocket();
        // Here the listeners are told on the caller's thread, not on a reader thread.
        if (socket == null) {
            connected(false);
            return;
        }
        mSocket = socket;
        new Thread("ALinkClient") {
            @Override
            public void run() {
                try {
                    synchronized (SocketClientProvider.this) {
                        mOut = new LittleEndianOutputStream(socket.getOutputStream());
                    }
                    connected(true);
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        // Frames come low byte first but readInt reads high byte first, so the
                        // bytes are reversed: 05 00 00 00 reads as 0x05000000 and becomes a length
                        // of 5.
                        byte[] request = new byte[Integer.reverseBytes(in.readInt())];
                        // readFully blocks until the whole body is in, so a request is never
                        // handed over in pieces; an end of stream here ends the session.
                        in.readFully(request);
                        // Read once into a local, so an unInit on another thread cannot null it
                        // between the check and the call.
                        OnAlinkDataRequestListener listener = mDataRequestListener;
                        if (listener != null) {
                            listener.alinkDataRequest(request);
                        }
                    }
                } catch (IOException e) {
                    // the link was closed
                }
                // With the stream cleared, later sends throw instead of writing to the closed
                // socket.
                synchronized (SocketClientProvider.this) {
                    mOut = null;
                }
                connected(false);
                // WifiLink closes and reports the link only if this socket is still its current
                // one.
                link.linkClosed(socket);
            }
        }.start();
    }

    /**
     * Synchronized so frames from different threads never interleave: a 3-byte response goes out
     * as 03 00 00 00, then the 3 bytes, then a flush.
     */
    public synchronized void sendAlinkDataReponse(byte[] data) throws IOException {
        if (mOut == null) {
            throw new IOException("ALink is not connected");
        }
        mOut.writeInt(data.length);
        mOut.write(data);
        mOut.flush();
    }

    private void close() {
        try {
            if (mSocket != null) {
                mSocket.close();
            }
        } catch (IOException e) {
        }
    }

    private void connected(boolean connected) {
        for (OnALinkConnectedListener listener : mConnectedListeners) {
            listener.onIsALinkConnected(connected);
        }
    }
}
