/*
 * Serves the same JSON bytes, with status 200, for every path on the loopback address; main takes
 * an optional port, default 8080, and file path.
 */
package crossapps.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the cross-apps server: serves one static JSON apps list over HTTP on 127.0.0.1.
 * Run: java -cp target/classes crossapps.server.CrossAppsServer [port] [json file]
 */
public final class CrossAppsServer {

    public static HttpServer start(int port, final byte[] body) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String file = args.length > 1 ? args[1] : "stubs/crossapps/server/apps.json";
        HttpServer server = start(port, Files.readAllBytes(Paths.get(file)));
        System.out.println("Cross-apps list at http://127.0.0.1:" + server.getAddress().getPort() + "/apps.json");
    }
}
