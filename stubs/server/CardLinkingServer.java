/*
 * Stand-in for the card-linking server, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver that answers POST /programs/<program id>/cards as the SDK calls it.
 * Tests and the example start it on 127.0.0.1; `main` takes the port.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Map;
import java.util.UUID;

public final class CardLinkingServer {
    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/programs/", CardLinkingServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        int status = 201;
        JSONObject answer;
        try {
            if (exchange.getRequestHeaders().getFirst("X-Api-Key") == null) {
                status = 401;
                answer = error("An API key is required.");
            } else if (!exchange.getRequestMethod().equals("POST") || path.length != 4 || !path[3].equals("cards")) {
                status = 404;
                answer = error("No such resource.");
            } else {
                answer = card(path[2], new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                        StandardCharsets.UTF_8)));
            }
        } catch (JSONException exception) {
            status = 400;
            answer = error(exception.getMessage());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject card(String programId, JSONObject request) throws JSONException {
        String number = request.getString("number");
        int expMonth = request.getInt("expMonth");
        int expYear = request.getInt("expYear");
        String now = Instant.now().toString();
        return new JSONObject()
                .put("id", UUID.randomUUID().toString())
                .put("created", now)
                .put("updated", now)
                .put("scheme", number.startsWith("4") ? "VISA"
                        : number.matches("(5[1-5]|2[2-7]).*") ? "MASTERCARD"
                        : number.matches("3[47].*") ? "AMERICAN_EXPRESS" : "UNKNOWN")
                .put("programId", programId)
                .put("live", false)
                .put("firstNumbers", number.substring(0, 6))
                .put("lastNumbers", number.substring(number.length() - 4))
                .put("expMonth", expMonth)
                .put("expYear", expYear)
                .put("expDate", String.format("%04d-%02d", expYear, expMonth))
                .put("countryCode", request.getString("countryCode"))
                .put("metaData", request.optJSONObject("metaData"));
    }

    private static JSONObject error(String message) {
        return new JSONObject(Map.of("error", Map.of("message", String.valueOf(message))));
    }
}
