// Stands in for the app's notification server, which cannot be had here: a JDK HTTP server on
// 127.0.0.1 holding the names given. Start: java stubs/NotificationServer.java PORT name...
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public class NotificationServer {
    public final Set<String> acknowledged = ConcurrentHashMap.newKeySet();
    private final List<String> names;
    private final HttpServer http;

    public NotificationServer(int port, List<String> names) throws IOException {
        this.names = names;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/index.php/app/getnotification", this::serve);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/index.php/app/getnotification";
    }

    public void stop() {
        http.stop(0);
    }

    /** A poll gets the names not yet acknowledged; a request with odid=a,b acknowledges those ids. */
    private void serve(HttpExchange exchange) throws IOException {
        System.out.println("served " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String odid = null, query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("odid=")) odid = URLDecoder.decode(pair.substring(5), UTF_8);
        }
        List<String> entries = new ArrayList<>();
        for (String id : odid == null ? names : List.of(odid.split(","))) {
            if (odid == null ? !acknowledged.contains(id) : acknowledged.add(id)) {
                entries.add("{\"" + (odid == null ? "name" : "not") + "\":\"" + id.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
            }
        }
        byte[] body = ("{\"notification\":[" + String.join(",", entries) + "]}").getBytes(UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("stand-in at " + new NotificationServer(Integer.parseInt(args[0]), List.of(args).subList(1, args.length)).url());
    }
}
