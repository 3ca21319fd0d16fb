/*
 * A plain holder filled from one discovery answer; IP is the sender's address text, which WifiLink
 * uses as the unit's identity.
 */
package com.autonavi.link.connect.model;

/**
 * A head unit that answered discovery: its address, its HTTP port and the TCP port of the link.
 */
public class DiscoverInfo {
    public String IP;
    public int httpPort;
    public int linkPort;

    public DiscoverInfo(String ip, int httpPort, int linkPort) {
        this.IP = ip;
        this.httpPort = httpPort;
        this.linkPort = linkPort;
    }
}
