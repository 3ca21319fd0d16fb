// Stand-in for the host map app's server error: a code and a message.
package com.autonavi.sdk.http.app;

public class ServerException extends Exception {
    public int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
