/*
 * Opens one HttpURLConnection per call: request turns the parameter map into an encoded query
 * string, sends the body when there is one, reads the whole response into memory and disconnects
 * in every case. getBytes and postBytes differ only in whether a body is passed.
 */
package com.autonavi.link.protocol.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP to a head unit: host is its "IP:httpPort", url the path; the query parameters are
 * appended to it. Gives the body, or throws when the answer is not 2xx.
 */
public class HttpClientHelper {
    private static HttpClientHelper sInstance;

    public static synchronized HttpClientHelper getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClientHelper();
        }
        return sInstance;
    }

    public byte[] getBytes(String host, String url, Map<String, String> queryParams) throws IOException {
        return request(host, url, queryParams, null);
    }

    public byte[] postBytes(String host, String url, Map<String, String> queryParams, byte[] data) throws IOException {
        // A null body becomes an empty one, so the request still goes out as a POST, with no
        // content.
        return request(host, url, queryParams, data == null ? new byte[0] : data);
    }

    private byte[] request(String host, String url, Map<String, String> queryParams, byte[] post) throws IOException {
        StringBuilder query = new StringBuilder();
        if (queryParams != null) {
            for (Map.Entry<String, String> e : queryParams.entrySet()) {
                // The first pair starts with ? and later ones with &; keys and values are
                // form-encoded, so {q=a b} gives ?q=a+b, in the map's iteration order.
                query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        // url has to begin with a slash, since it is joined to the host with nothing between.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + host + url + query).openConnection();
        try {
            if (post != null) {
                // setDoOutput switches HttpURLConnection from GET to POST.
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(post);
                out.close();
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4096-byte chunks until read returns -1, so the whole body is held in
            // memory.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
