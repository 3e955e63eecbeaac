/*
 * Stand-in for the app's licence, sign-in, subscription and profile server (not the real server,
 * which cannot be had here). It answers the endpoints the app calls -- POST sendotp, verifyotp,
 * send_otp.php, verify_otp.php and GET profile, under any base path -- and always refuses: HTTP 403
 * with {"status":403,"message":"..."}. Point the app at it with -Dixnelio.server=http://127.0.0.1:PORT/api/v1/
 *
 * Standalone: java stubs/LicenseServer.java [port]     (default 8089, loopback only)
 * In tests:   LicenseServer.start(0) on a free loopback port; url() gives the base URL.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class LicenseServer {
    static final List<String> ENDPOINTS = List.of("sendotp", "verifyotp", "send_otp.php", "verify_otp.php", "profile");
    private final HttpServer server;

    private LicenseServer(HttpServer server) {
        this.server = server;
    }

    public static LicenseServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.substring(path.lastIndexOf('/') + 1);
            exchange.getRequestBody().readAllBytes();
            boolean known = ENDPOINTS.contains(endpoint);
            int code = known ? 403 : 404;
            String message = known ? "Licence refused: this stand-in server accepts no sign-in or subscription" : "Unknown endpoint " + path;
            byte[] body = ("{\"status\":" + code + ",\"message\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        return new LicenseServer(server);
    }

    /** The base URL to hand the app, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LicenseServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Licence stand-in refusing every request at " + server.url());
    }
}
