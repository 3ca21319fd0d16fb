// Stand-in for the host map app's server key table: no real keys, a plain channel name.
package com.autonavi.server.aos;

public class serverkey {
    public static String getAosChannel() {
        return "standin";
    }
}
