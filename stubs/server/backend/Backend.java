/*
 * Accounts, Money, Content and Investing are each built with this Backend and then, in the
 * constructor's order, register their endpoints into one exact-path table, so a later route for
 * the same path replaces an earlier one. handle finds the endpoint by the request path and read
 * turns the body into a Call. answer then runs endpoints one at a time under the Backend's lock
 * and records each Call in lastCalls before answering. A byte[] answer is sent raw and anything
 * else as Gson JSON. All state lives in these objects and is gone once the process ends.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server in plain Java with its
 * state in memory. It speaks the app's transport: signed URLs, the AES-encrypted 'key' field of
 * "@: Encrypt" requests (other requests are plain form fields), and {code, errorMsg, result}
 * JSON answers. The IP-location service and the system-status address are served here too.
 */
public class Backend {

    /** A request as the server reads it: its path and its fields, decrypted where sent so. */
    public static class Call {
        public final String path;
        public final Map<String, String> fields;
        public final boolean encrypted;

        Call(String path, Map<String, String> fields, boolean encrypted) {
            this.path = path;
            this.fields = fields;
            this.encrypted = encrypted;
        }

        public String get(String name) {
            return fields.get(name);
        }

        public int getInt(String name) {
            String value = fields.get(name);
            // The value is parsed as a double and truncated, so "2.0" and "2.9" both give 2, while
            // a missing or empty field gives 0.
            return value == null || value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        }
    }

    /** An endpoint: answers a call with a JSON body. */
    public interface Endpoint {
        Object answer(Call call);
    }

    public static final String PREFIX = "/ahz123-rest/rest";
    static final Gson GSON = new Gson();

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private HttpServer server;
    /** The fields of the last call to each path, as the server read them. */
    public final Map<String, Call> lastCalls = new HashMap<>();
    public final Accounts accounts = new Accounts(this);
    public final Money money = new Money(this);
    public final Content content = new Content(this);
    public final Investing investing = new Investing(this);

    public Backend() {
        accounts.register();
        money.register();
        content.register();
        investing.register();
    }

    public void route(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** Starts on a free port of this machine, or on the given one. */
    public Backend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                reply(exchange, 404, "{\"code\":\"404\",\"errorMsg\":\"no such page\"}");
                return;
            }
            Call call = read(path, exchange);
            Predicate<Call> held = holdPick;
            if (held != null && held.test(call)) {
                holdPick = null;
                CountDownLatch latch = holdLatch;
                new Thread(() -> {
                    try {
                        latch.await();
                        answer(exchange, endpoint, call);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
                return;
            }
            answer(exchange, endpoint, call);
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 500, "{\"code\":\"500\",\"errorMsg\":\"" + e + "\"}");
        }
    }

    private void answer(HttpExchange exchange, Endpoint endpoint, Call call) throws IOException {
        synchronized (this) {
            lastCalls.put(call.path, call);
            Object answer = endpoint.answer(call);
            if (answer instanceof byte[]) {
                // A file (a picture, a package) goes out as it is.
                exchange.sendResponseHeaders(200, ((byte[]) answer).length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write((byte[]) answer);
                }
            } else {
                reply(exchange, 200, GSON.toJson(answer));
            }
        }
    }

    private volatile Predicate<Call> holdPick;
    private volatile CountDownLatch holdLatch;

    /** Holds the next call that pick takes back until the latch opens; the calls after it are answered meanwhile. */
    public void hold(Predicate<Call> pick, CountDownLatch latch) {
        holdLatch = latch;
        holdPick = pick;
    }

    private Call read(String path, HttpExchange exchange) throws Exception {
        Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
        String query = exchange.getRequestURI().getRawQuery();
        boolean signed = query != null && parseForm(query).containsKey("sign");
        if (!signed || !form.containsKey("key")) {
            return new Call(path, form, false);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        JsonObject json = JsonParser.parseString(decrypt(form.get("key"))).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            fields.put(entry.getKey(), value.isJsonNull() ? null : value.getAsString());
        }
        return new Call(path, fields, true);
    }

    /** AES-128-CBC with the app's key and IV; the app's Base64 breaks lines, which MIME allows. */
    static String decrypt(String base64) throws Exception {
        byte[] key = new byte[16];
        byte[] source = net.garrelin.app.rest.constants.Constants.KEY_BYTES;
        System.arraycopy(source, 0, key, 0, Math.min(source.length, key.length));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new IvParameterSpec("0102030405060708".getBytes(StandardCharsets.US_ASCII)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            fields.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to a call that succeeded. */
    public static Map<String, Object> ok(Object result) {
        return answer("0", "", result);
    }

    public static Map<String, Object> ok(Object result, String message) {
        return answer("0", message, result);
    }

    public static Map<String, Object> fail(String code, String message) {
        return answer(code, message, null);
    }

    private static Map<String, Object> answer(String code, String message, Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("errorMsg", message);
        body.put("result", result);
        return body;
    }

    /** Starts the server alone: java backend.Backend [port]. */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Replacement server at " + backend.url());
    }
}
