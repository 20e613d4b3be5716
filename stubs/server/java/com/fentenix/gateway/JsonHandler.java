/*
 * Not a stand-in itself: HTTP plumbing for the JSON server stand-ins in the test JVM. It hands a request's body to
 * the stand-in's answer and writes the JSON that comes back as the reply (200), with any header the answer added;
 * an answer that fails gives 500.
 */
package com.fentenix.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class JsonHandler implements HttpHandler {
    /** A stand-in's answer to one request body; it may add reply headers (such as Body-Sign) to the exchange. */
    public interface Answer {
        JSONObject answer(HttpExchange exchange, String body) throws Exception;
    }

    private final Answer answer;

    public JsonHandler(Answer answer) {
        this.answer = answer;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = answer.answer(exchange, body).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
        } catch (Exception e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }
}
