/*
 * Stand-in for the app's web API (the baseUrl in utility/UrlBuilder.java), which cannot be had
 * here: a small HTTP server on this machine's loopback address that serves the three calls
 * rest/Webservice makes, answering from its data file webapi-data.json.
 *   GET devices/       every device
 *   GET devices/{id}   that device with its parameters; 404 for an unknown id
 *   PUT user/          the User JSON; 200 when its id and password match a user, 401 otherwise
 */
package com.welnonia.phantompower.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class WebApiServer {
    private static final String ROOT = "/PhantomPower/webapi/";
    private static final String DEVICES = ROOT + "devices/";

    private final HttpServer server;
    private final JsonArray devices;
    private final JsonArray users;

    /** Starts the server on a free port of the loopback address. */
    public WebApiServer() throws IOException {
        try (Reader reader = new InputStreamReader(
                WebApiServer.class.getResourceAsStream("/webapi-data.json"), StandardCharsets.UTF_8)) {
            JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
            devices = data.getAsJsonArray("devices");
            users = data.getAsJsonArray("users");
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(DEVICES, this::devices);
        server.createContext(ROOT + "user/", this::user);
        server.start();
    }

    /** The address to set as the app's baseUrl. */
    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    private void devices(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring(DEVICES.length());
        if (!exchange.getRequestMethod().equals("GET")) {
            reply(exchange, 405, "");
        } else if (id.isEmpty()) {
            reply(exchange, 200, devices.toString());
        } else {
            for (JsonElement device : devices) {
                if (device.getAsJsonObject().get("id").getAsString().equals(id)) {
                    reply(exchange, 200, device.toString());
                    return;
                }
            }
            reply(exchange, 404, "");
        }
    }

    private void user(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("PUT")) {
            reply(exchange, 405, "");
            return;
        }
        JsonElement user;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            user = JsonParser.parseReader(reader);
        } catch (JsonParseException e) {
            reply(exchange, 400, "");
            return;
        }
        // a user in the data is just its id and password, so the whole object must match
        if (user.isJsonObject() && users.contains(user)) {
            JsonObject accepted = new JsonObject();
            accepted.add("id", user.getAsJsonObject().get("id"));
            reply(exchange, 200, accepted.toString());
        } else {
            reply(exchange, 401, "");
        }
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
