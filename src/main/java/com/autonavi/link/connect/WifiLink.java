/*
 * Finds head units and holds at most one TCP link to one of them. startDiscoverHost opens a
 * broadcast UDP socket and runs discover on its own thread, which adds each new answering address
 * to the found list under that list's lock; stopDiscoverHost ends the thread by closing its
 * socket. startLink picks a found unit by address and opens the socket that getLinkSocket returns;
 * linkClosed and stopLink end it. Every listener call comes from a worker thread.
 */
package com.autonavi.link.connect;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.autonavi.link.connect.listener.Connection;
import com.autonavi.link.connect.model.DiscoverInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi side of the car link. Discovery sends a UDP probe once a second to the head unit's
 * address, taken from the "link" preferences ("head_unit" = "host:port"), else the Wi-Fi
 * broadcast address on DISCOVER_PORT; a unit answers with {"httpPort":..,"linkPort":..}.
 * startLink opens the TCP link to a found unit; SocketClientProvider runs over it.
 */
public class WifiLink {
    public static final int DISCOVER_PORT = 4546;
    private static final byte[] PROBE = "ALINK_DISCOVER".getBytes(StandardCharsets.UTF_8);
    private final Context mContext;
    private final List<DiscoverInfo> mFound = new ArrayList<DiscoverInfo>();
    private volatile Connection.OnDiscoverHostListener mListener;
    private volatile DatagramSocket mDiscoverSocket;
    private volatile Socket mLinkSocket;

    public WifiLink(Context context) {
        mContext = context;
    }

    public void startDiscoverHost(Connection.OnDiscoverHostListener listener) throws SocketException {
        // Any earlier discovery is stopped first, so only one probing thread runs per WifiLink.
        stopDiscoverHost();
        mListener = listener;
        final DatagramSocket socket = new DatagramSocket();
        socket.setBroadcast(true);
        // The one-second receive timeout brings the loop back to send the next probe when no
        // answer arrives.
        socket.setSoTimeout(1000);
        mDiscoverSocket = socket;
        synchronized (mFound) {
            // Cleared for each discovery but not by stopDiscoverHost, so startLink still finds
            // units after probing stops.
            mFound.clear();
        }
        new Thread("DiscoverHost") {
            @Override
            public void run() {
                discover(socket);
            }
        }.start();
    }

    public void stopDiscoverHost() {
        if (mDiscoverSocket != null) {
            mDiscoverSocket.close();
            mDiscoverSocket = null;
        }
    }

    /**
     * Opens the link to the found unit with this address; an address discovery has not found is
     * ignored.
     */
    public void startLink(String ip) {
        final DiscoverInfo info = find(ip);
        if (info == null) {
            return;
        }
        // The previous link is closed before the new one opens, so getLinkSocket returns null
        // until the new connect succeeds.
        stopLink();
        new Thread("StartLink") {
            @Override
            public void run() {
                try {
                    // Connects on this thread because the constructor blocks; onDiscoverHost comes
                    // only after the socket is stored, so a listener may call
                    // SocketClientProvider.doConnect from it.
                    mLinkSocket = new Socket(info.IP, info.linkPort);
                    mListener.onDiscoverHost(info);
                } catch (IOException e) {
                    mListener.onDisconnect();
                }
            }
        }.start();
    }

    public Socket getLinkSocket() {
        return mLinkSocket;
    }

    /**
     * Called when the session over a link ends; if it is still the current link, it is closed and
     * the listener told.
     */
    public void linkClosed(Socket socket) {
        // Compared by identity, so a session ending on an old socket does not close a newer link.
        if (socket == mLinkSocket) {
            stopLink();
            mListener.onDisconnect();
        }
    }

    public void stopLink() {
        // The field is cleared before closing, so a later linkClosed for this socket no longer
        // matches.
        Socket socket = mLinkSocket;
        mLinkSocket = null;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
    }

    private void discover(DatagramSocket socket) {
        try {
            DatagramPacket probe = new DatagramPacket(PROBE, PROBE.length, discoverAddress());
            // Zero makes the first pass send a probe at once.
            long nextProbe = 0;
            while (true) {
                if (System.currentTimeMillis() >= nextProbe) {
                    socket.send(probe);
                    nextProbe = System.currentTimeMillis() + 1000;
                }
                DatagramPacket reply = new DatagramPacket(new byte[512], 512);
                try {
                    socket.receive(reply);
                    // Only the received bytes are decoded; an answer that is not JSON or lacks
                    // either port raises JSONException and is dropped.
                    JSONObject ports = new JSONObject(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
                    found(new DiscoverInfo(reply.getAddress().getHostAddress(), ports.getInt("httpPort"), ports.getInt("linkPort")));
                } catch (SocketTimeoutException | JSONException e) {
                    // no answer yet, or not a head unit's answer
                }
            }
        } catch (IOException e) {
            // closed by stopDiscoverHost
        }
    }

    private void found(DiscoverInfo info) {
        List<DiscoverInfo> found;
        synchronized (mFound) {
            // Each address is reported once; a later answer from the same address, even with other
            // ports, is ignored.
            if (find(info.IP) != null) {
                return;
            }
            mFound.add(info);
            // The listener gets a copy taken under the lock and is called outside it, so it may
            // keep the list.
            found = new ArrayList<DiscoverInfo>(mFound);
        }
        mListener.onFindDevice(found);
    }

    private DiscoverInfo find(String ip) {
        synchronized (mFound) {
            for (DiscoverInfo info : mFound) {
                if (info.IP.equals(ip)) {
                    return info;
                }
            }
        }
        return null;
    }

    private InetSocketAddress discoverAddress() throws IOException {
        String headUnit = mContext.getSharedPreferences("link", Context.MODE_PRIVATE).getString("head_unit", null);
        if (headUnit != null) {
            // Split at the last colon: the text before it is the host, the digits after it the
            // port.
            int colon = headUnit.lastIndexOf(':');
            return new InetSocketAddress(InetAddress.getByName(headUnit.substring(0, colon)), Integer.parseInt(headUnit.substring(colon + 1)));
        }
        DhcpInfo dhcp = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
        // The int's low byte becomes the first octet of the address.
        byte[] address = {(byte) broadcast, (byte) (broadcast >> 8), (byte) (broadcast >> 16), (byte) (broadcast >> 24)};
        return new InetSocketAddress(InetAddress.getByAddress(address), DISCOVER_PORT);
    }
}
