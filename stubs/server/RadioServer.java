/*
 * Replacement of the radio service, which can't be had here: GET /apps/{id} answers apps/{id}.json
 * beside this file, POST /devices keeps and prints each registration, GET /ipAddress/ answers the
 * caller's address. Run from the project folder (see README).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RadioServer {

    static final List<String> devices = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apps/", exchange -> {
            Path file = Path.of("stubs/server/apps", exchange.getRequestURI().getPath().substring(6) + ".json");
            if (exchange.getRequestURI().getPath().matches("/apps/\\d+") && Files.exists(file)) {
                send(exchange, 200, Files.readString(file));
            } else {
                send(exchange, 404, "");
            }
        });
        server.createContext("/devices", exchange -> {
            String device = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            devices.add(device);
            System.out.println("device registration " + devices.size() + ": " + device);
            send(exchange, 200, "");
        });
        server.createContext("/ipAddress/", exchange ->
                send(exchange, 200, "{\"ip\":\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"}"));
        server.start();
        System.out.println("radio service on http://127.0.0.1:" + port + "/");
    }

    static void send(HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
