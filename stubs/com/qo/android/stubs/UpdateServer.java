package com.qo.android.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's update server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the update check (UpdateChecker.fetchUpdateInfo) with the XML reply the code parses.
 *
 * <p>It knows one latest version (with its title, message and download URL). A client whose
 * version (the number at the end of the query's {@code app} parameter) is older gets
 * {@code <updateReady>true</updateReady>} and the version's details; an up-to-date client gets
 * {@code <updateReady>false</updateReady>}. A request without the {@code app} parameter gets the
 * reply's own error code (400). The string resource QO_UPDATES_URL points the program at it.
 */
public final class UpdateServer {

    private final String latestVersion;
    private final String title;
    private final String message;
    private HttpServer server;

    public UpdateServer(String latestVersion, String title, String message) {
        this.latestVersion = latestVersion;
        this.title = title;
        this.message = message;
    }

    /** Starts listening on 127.0.0.1 at the port; the path is the one of QO_UPDATES_URL. */
    public UpdateServer start(int port, String path) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String version = versionOf(parameter(exchange.getRequestURI().getRawQuery(), "app"));
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>");
        if (version == null) {
            xml.append("<code>400</code><updateReady>false</updateReady>");
        } else {
            boolean newer = compareVersions(latestVersion, version) > 0;
            xml.append("<code>200</code><updateReady>").append(newer).append("</updateReady>");
            if (newer) {
                String host = exchange.getLocalAddress().getAddress().getHostAddress();
                String base = "http://" + host + ":" + exchange.getLocalAddress().getPort();
                xml.append("<version>").append(escape(latestVersion)).append("</version>")
                        .append("<updateTitle>").append(escape(title)).append("</updateTitle>")
                        .append("<updateMessage>").append(escape(message)).append("</updateMessage>")
                        .append("<url>").append(base).append("/download/").append(escape(latestVersion))
                        .append("</url>");
            }
        }
        xml.append("</update>\n");
        byte[] body = xml.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The value of the query parameter, or null. */
    static String parameter(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("[&?]")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** The version at the end of an app id such as "APP_ID_PLACEHOLDER_1.0.0", or null. */
    static String versionOf(String appId) {
        if (appId == null) {
            return null;
        }
        int i = appId.length();
        while (i > 0 && (Character.isDigit(appId.charAt(i - 1)) || appId.charAt(i - 1) == '.')) {
            i--;
        }
        return i == appId.length() ? null : appId.substring(i);
    }

    /** Compares dotted version numbers part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = i < pa.length && !pa[i].isEmpty() ? Long.parseLong(pa[i]) : 0;
            long y = i < pb.length && !pb[i].isEmpty() ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
