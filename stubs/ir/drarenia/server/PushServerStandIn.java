package ir.drarenia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the push server, which can't be had here; it is not part of the app. A small HTTP
 * server on this machine's loopback address: POST /deliver takes a delivery report (its form
 * fields land in deliveries), and GET /name serves the file of that name from the images folder.
 */
public class PushServerStandIn {

    public final BlockingQueue<Map<String, String>> deliveries = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public PushServerStandIn(final File images) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/deliver", exchange -> {
            Map<String, String> report = new HashMap<>();
            for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                String[] pair = field.split("=", 2);
                report.put(URLDecoder.decode(pair[0], "UTF-8"), pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
            }
            deliveries.add(report);
            respond(exchange, 200, new byte[0]);
        });
        server.createContext("/", exchange -> {
            File file = new File(images, exchange.getRequestURI().getPath().substring(1));
            if (file.isFile()) {
                respond(exchange, 200, Files.readAllBytes(file.toPath()));
            } else {
                respond(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    private static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The address that the push SDK's serverUrl is set to.
     */
    public String url() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
