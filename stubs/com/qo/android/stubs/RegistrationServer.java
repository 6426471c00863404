package com.qo.android.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the maker's registration (sign-in) service, which can't be had: an HTTP server
 * on 127.0.0.1 that takes the registration GET of RegisterActivity and LormelioDispatcherBase
 * (QO_REGISTER_URL + device query + "?email=..."). It answers 200 and keeps the address when the
 * request carries an e-mail address, and 400 when it carries none or a malformed one. The string
 * resource QO_REGISTER_URL points the program at it.
 */
public final class RegistrationServer {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private final List<String> registered = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public RegistrationServer start(int port, String path) throws IOException {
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

    /** The addresses registered so far. */
    public List<String> registered() {
        return new ArrayList<String>(registered);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String email = UpdateServer.parameter(exchange.getRequestURI().getRawQuery(), "email");
        int status;
        String text;
        if (email != null && EMAIL.matcher(email).matches()) {
            registered.add(email);
            status = 200;
            text = "registered " + email + "\n";
        } else {
            status = 400;
            text = "no valid e-mail address\n";
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
