/*
 * Backend stand-in: one small HTTP server on loopback that plays the app's three servers, the
 * main API (at "/"), the lottery service (under "/lottery/") and the upload service (under
 * "/upload/"), for the tests and the start command. Every answer is computed from the request
 * and stubs/backend/data.json (read relative to the working directory, the project root).
 */
package backend;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final Path uploadDir;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Path> savedFiles = new ConcurrentHashMap<>();
    private final Map<String, Path> shippedFiles = new HashMap<>();

    private BackendServer(int port, JsonObject data) throws IOException {
        this.data = data;
        this.uploadDir = Files.createTempDirectory("backend-upload");
        // The accounts' avatars ship beside data.json and are served like uploaded files; stop() leaves them.
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            String image = account.getAsJsonObject().get("imgUrl").getAsString();
            if (image.startsWith("files/")) {
                String name = image.substring("files/".length());
                shippedFiles.put(name, Path.of("stubs", "backend", name));
            }
        }
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", ex -> handle(ex, this::mainApi));
        server.createContext("/lottery/", ex -> handle(ex, this::lottery));
        server.createContext("/upload/", ex -> handle(ex, this::upload));
        server.setExecutor(executor);
    }

    public static BackendServer start(int port) throws IOException {
        String text = Files.readString(Path.of("stubs", "backend", "data.json"), UTF_8);
        BackendServer backend = new BackendServer(port, GSON.fromJson(text, JsonObject.class));
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            for (Path file : savedFiles.values()) {
                Files.deleteIfExists(file);
            }
            Files.deleteIfExists(uploadDir);
        } catch (IOException e) {
            System.err.println("backend: could not clean " + uploadDir + ": " + e);
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println(backend.url());
        Thread.currentThread().join();
    }

    // ---- request plumbing ----

    private interface Route {
        void serve(HttpExchange ex, String path, Map<String, String> params) throws IOException;
    }

    private void handle(HttpExchange ex, Route route) throws IOException {
        try {
            Map<String, String> params = new HashMap<>();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(ex.getRequestBody().readAllBytes(), UTF_8), params);
            }
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            route.serve(ex, path, params);
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A JSON answer {codeKey: code, msgKey: msg, data: payload}. */
    private static void reply(HttpExchange ex, String codeKey, String msgKey, int code, String msg, Object payload)
            throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty(codeKey, code);
        answer.addProperty(msgKey, msg);
        answer.add("data", GSON.toJsonTree(payload));
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(UTF_8));
    }

    /** The main API's and upload service's shape: {code, msgs, data}. */
    private static void base(HttpExchange ex, int code, String msgs, Object payload) throws IOException {
        reply(ex, "code", "msgs", code, msgs, payload);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
    }

    private static Integer intParam(Map<String, String> params, String name, Integer fallback) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- main API ----

    private void mainApi(HttpExchange ex, String path, Map<String, String> params) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("GET") && path.startsWith("/download/")) {
            download(ex, path.substring("/download/".length()));
            return;
        }
        // A non-empty token this server did not issue has expired. Login is exempt: it is how a
        // user with a stale saved token gets a new one.
        String token = params.getOrDefault("token", "");
        if (!path.equals("/login") && !token.isEmpty() && !issuedTokens.contains(token)) {
            base(ex, 403, "登录已失效", null);
            return;
        }
        switch (method + " " + path) {
            case "POST /login" -> login(ex, params);
            case "GET /app/city/cityList" -> base(ex, 1, "成功", data.getAsJsonArray("cities"));
            case "GET /app/information/infoList" -> infoList(ex, params);
            case "GET /app/information/infoContent" -> infoContent(ex, params);
            case "GET /app/time/timeList" -> timeList(ex);
            case "GET /newversion" -> newVersion(ex);
            default -> notFound(ex);
        }
    }

    private void newVersion(HttpExchange ex) throws IOException {
        JsonObject version = data.getAsJsonObject("version").deepCopy();
        version.addProperty("file_path", url() + "download/" + version.remove("file").getAsString());
        base(ex, 1, "成功", version);
    }

    private void login(HttpExchange ex, Map<String, String> params) throws IOException {
        String account = params.getOrDefault("account", "");
        String password = params.getOrDefault("password", "");
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject known = element.getAsJsonObject();
            if (known.get("account").getAsString().equals(account)
                    && known.get("password").getAsString().equals(password)) {
                JsonObject user = known.deepCopy();
                user.remove("password");
                String token = UUID.randomUUID().toString().replace("-", "");
                issuedTokens.add(token);
                user.addProperty("token", token);
                base(ex, 1, "登录成功", user);
                return;
            }
        }
        base(ex, 0, "账号或密码错误", null);
    }

    /** The city whose field key reads as value, or null. */
    private JsonObject city(String key, String value) {
        for (JsonElement city : data.getAsJsonArray("cities")) {
            if (city.getAsJsonObject().get(key).getAsString().equals(value)) {
                return city.getAsJsonObject();
            }
        }
        return null;
    }

    private void infoList(HttpExchange ex, Map<String, String> params) throws IOException {
        Integer page = intParam(params, "page", 1);
        Integer pageSize = intParam(params, "pageSize", 10);
        Integer cityId = intParam(params, "cityId", null);
        if (page == null || pageSize == null || cityId == null || page < 1 || pageSize < 1) {
            base(ex, 0, "参数错误", null);
            return;
        }
        JsonObject city = city("cityId", String.valueOf(cityId));
        JsonArray items = new JsonArray();
        int index = 0;
        int from = (page - 1) * pageSize;
        for (JsonElement element : data.getAsJsonArray("infos")) {
            JsonObject info = element.getAsJsonObject();
            if (info.get("cityId").getAsInt() != cityId) {
                continue;
            }
            if (index >= from && index < from + pageSize) {
                JsonObject item = info.deepCopy(); // the list carries no HTML body
                item.remove("content");
                item.remove("cityId");
                item.add("cityName", city.get("cityName"));
                items.add(item);
            }
            index++;
        }
        base(ex, 1, "成功", items);
    }

    private void infoContent(HttpExchange ex, Map<String, String> params) throws IOException {
        Integer id = intParam(params, "id", null);
        for (JsonElement element : data.getAsJsonArray("infos")) {
            JsonObject info = element.getAsJsonObject();
            if (id != null && info.get("id").getAsInt() == id) {
                base(ex, 1, "成功", info.get("content").getAsString());
                return;
            }
        }
        base(ex, 0, "资讯不存在", null);
    }

    private void timeList(HttpExchange ex) throws IOException {
        JsonObject time = data.getAsJsonObject("time");
        int drawDay = time.get("drawDayOfMonth").getAsInt();
        LocalDate today = LocalDate.now();
        LocalDate next = today.withDayOfMonth(Math.min(drawDay, today.lengthOfMonth()));
        if (next.isBefore(today)) {
            LocalDate month = today.plusMonths(1).withDayOfMonth(1);
            next = month.withDayOfMonth(Math.min(drawDay, month.lengthOfMonth()));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("nextLotteryTime", next.toString());
        answer.addProperty("updataTime", time.get("updataTime").getAsString());
        answer.addProperty("day", ChronoUnit.DAYS.between(today, next));
        base(ex, 1, "成功", answer);
    }

    private void download(HttpExchange ex, String name) throws IOException {
        JsonElement size = data.getAsJsonObject("downloads").get(name);
        if (size == null) {
            notFound(ex);
            return;
        }
        byte[] body = new byte[size.getAsInt()];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i % 251);
        }
        send(ex, 200, "application/vnd.android.package-archive", body);
    }

    // ---- lottery service: {status, msg, data} ----

    private void lottery(HttpExchange ex, String path, Map<String, String> params) throws IOException {
        if (!ex.getRequestMethod().equals("GET") || !path.equals("/lottery/yaohao")) {
            notFound(ex);
            return;
        }
        String city = params.getOrDefault("city", "").trim();
        String name = params.getOrDefault("name", "").trim();
        JsonArray list = new JsonArray();
        if (city("cityName", city) == null) {
            reply(ex, "status", "msg", 1, "暂不支持该城市", list);
            return;
        }
        JsonArray records = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("lottery")) {
            JsonObject record = element.getAsJsonObject();
            if (!name.isEmpty() && record.get("city").getAsString().equals(city)
                    && (record.get("name").getAsString().contains(name) || record.get("tid").getAsString().contains(name))) {
                records.add(record);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("dispNum", records.size());
        result.addProperty("status", 0);
        result.add("disp_data", records);
        list.add(result);
        reply(ex, "status", "msg", 0, "成功", list);
    }

    // ---- upload service ----

    private void upload(HttpExchange ex, String path, Map<String, String> params) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("GET") && path.startsWith("/upload/files/")) {
            String name = path.substring("/upload/files/".length());
            Path file = savedFiles.getOrDefault(name, shippedFiles.get(name));
            if (file == null) {
                notFound(ex);
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
            send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        } else if (method.equals("POST") && path.equals("/upload/upload")) {
            Part file = null;
            for (Part part : parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes())) {
                if ("message".equals(part.name()) && part.fileName() != null) {
                    file = part;
                }
            }
            if (file == null) {
                base(ex, 0, "没有上传文件", null);
                return;
            }
            String saved = UUID.randomUUID().toString().substring(0, 8) + "_"
                    + (file.fileName().isEmpty() ? "file" : file.fileName().replaceAll("[^A-Za-z0-9._-]", "_"));
            Path target = uploadDir.resolve(saved);
            Files.write(target, file.content());
            savedFiles.put(saved, target);
            base(ex, 1, "上传成功", "files/" + saved);
        } else {
            notFound(ex);
        }
    }

    private record Part(String name, String fileName, byte[] content) {
    }

    /** Splits a multipart/form-data body on the boundary named in its Content-Type, on bytes. */
    private static List<Part> parseMultipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String boundary = contentType.substring(at + "boundary=".length()).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        // each part: delimiter CRLF headers CRLF CRLF content CRLF delimiter; "--" after the last one
        while (pos >= 0 && pos + delimiter.length + 2 <= body.length && body[pos + delimiter.length] != '-') {
            int headersStart = pos + delimiter.length + 2;
            int headersEnd = indexOf(body, blankLine, headersStart);
            int contentEnd = headersEnd < 0 ? -1 : indexOf(body, nextDelimiter, headersEnd + blankLine.length);
            if (contentEnd < 0) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, ISO_8859_1);
            parts.add(new Part(headerParam(headers, "name"), headerParam(headers, "filename"),
                    Arrays.copyOfRange(body, headersEnd + blankLine.length, contentEnd)));
            pos = contentEnd + 2;
        }
        return parts;
    }

    /** A quoted parameter of a part's Content-Disposition (name, filename); null when absent. */
    private static String headerParam(String headers, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? new String(m.group(1).getBytes(ISO_8859_1), UTF_8) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
