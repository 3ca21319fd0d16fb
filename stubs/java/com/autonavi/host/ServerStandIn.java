// Stand-in for the host map app's servers: a loopback HTTP server answering the paths our param classes name.
package com.autonavi.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ServerStandIn {
    /** Answers one path from the request's query and form params; the result is the JSON body. */
    public interface Handler {
        String answer(Map<String, String> params) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<String, Handler>();
    private static String sBase;
    /** Path of the latest app package. */
    private static final String APK = "/download/mine_update.apk";
    /** Web-login QR codes confirmed so far, each by the user who confirmed it; a code is used once. */
    private static final Map<String, String> QR_LOGINS = new ConcurrentHashMap<String, String>();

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
                int level = 0; // a level for each error report the server stored from the request's uid
                for (JSONObject report : ErrorReportHost.reports()) {
                    level += report.optString("uid").equals(params.get("uid")) ? 1 : 0;
                }
                JSONObject profile = new JSONObject().put("level", level);
                return new JSONObject().put("code", 1).put("profile", profile).toString();
            }
        });
        addHandler("/ws/pp/qrcode/confirm", new Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                String uid = params.get("uid");
                boolean confirmed = uid != null && QR_LOGINS.putIfAbsent(String.valueOf(params.get("qrcode_id")), uid) == null;
                return new JSONObject().put("code", confirmed ? 1 : 0).toString();
            }
        });
        FeedbackStore.addHandlers();
        ErrorReportHost.addHandlers();
        PayforStore.addHandlers();
        addHandler("/ws/mapapi/appinit", new Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                JSONObject latest = new JSONObject(String.join("\n", lines("app_version.json")));
                JSONObject version = new JSONObject().put("new", compareVersions(latest.getString("latest"), params.get("appver")) > 0)
                        .put("appver", params.get("appver")).put("latest", latest.getString("latest")).put("build", latest.getString("build"))
                        .put("desc", latest.getString("desc")).put("url", start() + APK.substring(1));
                return new JSONObject().put("code", 1).put("version", version).toString();
            }
        });
        addHandler(APK, new Handler() {
            @Override
            public String answer(Map<String, String> params) throws Exception {
                JSONObject latest = new JSONObject(String.join("\n", lines("app_version.json")));
                StringBuilder apk = new StringBuilder();
                for (int i = 0; i < 4096; i++) {
                    apk.append("stand-in package ").append(latest.getString("latest")).append('\n');
                }
                return apk.toString();
            }
        });
    }

    /** Compares dotted version numbers ("2.1.0" > "2.0"); a missing version is the oldest. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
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
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            params.putAll(parts(body, type.substring(type.indexOf("boundary=") + 9)));
        } else {
            params.putAll(params(new String(body, "UTF-8")));
        }
        Handler handler;
        synchronized (ServerStandIn.class) {
            handler = HANDLERS.get(exchange.getRequestURI().getPath().replaceAll("/+$", ""));
        }
        int status = 200;
        String answer;
        try {
            answer = handler == null ? null : handler.answer(params);
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        if (answer == null) {
            status = 404;
            answer = "";
        }
        byte[] bytes = answer.getBytes("UTF-8");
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

    /** Multipart fields; a file part is saved in the server's upload folder and its value is the saved file's path. */
    private static Map<String, String> parts(byte[] body, String boundary) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String text = new String(body, "ISO-8859-1");
        for (String part : text.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) {
                continue;
            }
            byte[] value = part.substring(head + 4, part.length() - 2).getBytes("ISO-8859-1");
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            if (file.find()) {
                File saved = new File(Files.createTempDirectory("upload").toFile(), file.group(1));
                Files.write(saved.toPath(), value);
                params.put(name.group(1), saved.getPath());
            } else {
                params.put(name.group(1), new String(value, "UTF-8"));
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
