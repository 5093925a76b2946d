package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stands in for the app's content server (the hosts frames.example and assets.example).
 * A small HTTP server on 127.0.0.1 that answers
 *   /frames/suit/womanSarees  {"suits":[...],"backgrounds":[...]}
 *   /frames/Sticker           {"sticker":[...]}
 * each list naming the PNGs in its own folder under stubs/content (suits, backgrounds, sticker),
 * and serves those files under /content/FOLDER/NAME. Listed URLs use the host the request asked
 * for, so with the JVM's http.proxyHost/http.proxyPort pointing at this server the code's own
 * URLs reach it unchanged; it therefore takes proxy-style absolute request URIs too.
 */
public class ContentServer {

    public static final File contentDir = new File("stubs/content");

    /** Starts a server on a free port of 127.0.0.1 and returns that port. */
    public static int start() throws IOException {
        return start(0);
    }

    /** Starts a server on the given port of 127.0.0.1 (0 = any free one) and returns its port. */
    public static int start(int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/frames/suit/womanSarees",
                exchange -> sendList(exchange, "suits", "backgrounds"));
        server.createContext("/frames/Sticker", exchange -> sendList(exchange, "sticker"));
        server.createContext("/content/", ContentServer::sendFile);
        server.start();
        return server.getAddress().getPort();
    }

    /** Runs the server from a command line: optional port argument, prints the port. */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Content server on 127.0.0.1:" + port + ", serving " + contentDir.getAbsolutePath());
    }

    static void sendList(HttpExchange exchange, String... folders) throws IOException {
        URI uri = exchange.getRequestURI();
        // A proxy-style request carries the asked-for host in its URI, a direct one in Host.
        String host = uri.getRawAuthority() != null ? uri.getRawAuthority()
                : exchange.getRequestHeaders().getFirst("Host");
        StringBuilder json = new StringBuilder("{");
        for (String folder : folders) {
            if (json.length() > 1) json.append(',');
            json.append('"').append(folder).append("\":[");
            String[] names = list(folder);
            for (int i = 0; i < names.length; i++) {
                if (i > 0) json.append(',');
                json.append("\"http://").append(host).append("/content/").append(folder)
                        .append('/').append(names[i]).append('"');
            }
            json.append(']');
        }
        json.append('}');
        send(exchange, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void sendFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        // Only /content/FOLDER/NAME where NAME is one of the files listed for FOLDER.
        if (parts.length == 4 && Arrays.asList(list(parts[2])).contains(parts[3])) {
            File file = new File(new File(contentDir, parts[2]), parts[3]);
            send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    static String[] list(String folder) {
        String[] names = new File(contentDir, folder).list((dir, name) -> name.endsWith(".png"));
        if (names == null) return new String[0];
        Arrays.sort(names);
        return names;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
