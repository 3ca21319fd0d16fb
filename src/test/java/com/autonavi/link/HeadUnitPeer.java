/*
 * Starts three loopback endpoints on free ports: a UDP socket that answers any probe with a JSON
 * of the HTTP and link ports, a link server socket with backlog 1 for tests to accept on, and an
 * HTTP server that echoes requests. Field initialisers run before the constructor body, so both
 * ports are known when the discovery reply is built. Discovery runs on a daemon thread that ends
 * when close shuts the UDP socket and receive throws.
 */
package com.autonavi.link;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

/**
 * The car's head unit on loopback: answers discovery probes with its ports, accepts the link on
 * {@link #link} and echoes HTTP requests ("METHOD query body"; 404 for /missing).
 */
public final class HeadUnitPeer implements Closeable {
    public final DatagramSocket udp = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    public final ServerSocket link = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    public final HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);

    public HeadUnitPeer() throws IOException {
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The body is built as "METHOD query body": a GET with ?a=1 and no body gives "GET
                // a=1 " with its trailing space.
                byte[] body = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                boolean missing = exchange.getRequestURI().getPath().equals("/missing");
                // A length of -1 tells HttpServer there is no response body, which is what the 404
                // sends.
                exchange.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : body.length);
                exchange.getResponseBody().write(missing ? new byte[0] : body);
                exchange.close();
            }
        });
        http.start();
        Thread discovery = new Thread() {
            @Override
            public void run() {
                byte[] ports = ("{\"httpPort\":" + http.getAddress().getPort() + ",\"linkPort\":" + link.getLocalPort() + "}")
                        .getBytes(StandardCharsets.UTF_8);
                try {
                    while (true) {
                        // The probe's content is ignored and only its sender address is used for
                        // the reply, so a small buffer suffices.
                        DatagramPacket probe = new DatagramPacket(new byte[64], 64);
                        udp.receive(probe);
                        udp.send(new DatagramPacket(ports, ports.length, probe.getSocketAddress()));
                    }
                } catch (IOException e) {
                    // closed
                }
            }
        };
        discovery.setDaemon(true);
        discovery.start();
    }

    /**
     * Returns host:port without a scheme, the form tests pass as the HTTP host and expect from
     * discovery.
     */
    public String httpHost() {
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    @Override
    public void close() throws IOException {
        udp.close();
        link.close();
        http.stop(0);
    }
}
