// Stand-in for the host map app's servers: a loopback HTTP server answering the paths our param classes name.
package com.autonavi.host;

import com.autonavi.common.CC;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServerStandIn {
    /** Answers one path from the request's query and form params; the result is the JSON body. */
    public interface Handler {
        String answer(Map<String, String> params) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();
    private static String sBase;

    static {
        addHandler("/ws/drive/label", new Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                List<String> labels = lines("drive_labels.txt");
                long day = Long.parseLong(params.get("ts")) / (24 * 3600);
                JSONObject data = new JSONObject().put("label", labels.get((int) (day % labels.size())));
                return new JSONObject().put("code", 1).put("data", data).toString();
            }
        });
        addHandler("/ws/valueadded/weather/info", new Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                JSONObject cities = new JSONObject(String.join("\n", lines("weather.json")));
                JSONObject city = cities.optJSONObject(String.valueOf(params.get("adcode")));
                return (city == null ? new JSONObject().put("code", 0) : city).toString();
            }
        });
        addHandler("/ws/pp/account/profile", new Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                JSONObject profile = new JSONObject().put("level", CC.getAccount().getLoginCount());
                return new JSONObject().put("code", 1).put("profile", profile).toString();
            }
        });
    }

    /** Adds (or replaces) the handler of a path, given without a trailing slash. */
    public static synchronized void addHandler(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    /** Starts the server once, on a free loopback port; returns its root URL ("http://127.0.0.1:port/"). */
    public static synchronized String start() {
        if (sBase == null) {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                server.createContext("/", new HttpHandler() {
                    @Override
                    public void handle(HttpExchange exchange) throws IOException {
                        answer(exchange);
                    }
                });
                server.start();
                sBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return sBase;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
        params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
        Handler handler;
        synchronized (ServerStandIn.class) {
            handler = HANDLERS.get(exchange.getRequestURI().getPath().replaceAll("/+$", ""));
        }
        int status = 200;
        String body;
        try {
            body = handler == null ? null : handler.answer(params);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        if (body == null) {
            status = 404;
            body = "";
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (encoded != null && encoded.length() > 0) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    /** Lines of a data file next to this class on the class path (stubs/resources/com/autonavi/host). */
    private static List<String> lines(String name) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(ServerStandIn.class.getResourceAsStream(name), "UTF-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            if (line.trim().length() > 0) {
                lines.add(line.trim());
            }
        }
        reader.close();
        return lines;
    }
}
