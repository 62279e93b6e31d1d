/*
 * Serves the app's HTTPS calls from one listener, choosing the branch by the request's Host header
 * with any trailing port removed, so each production host name lands in its own case and any other
 * host gets a 404. start loads the users, contract and update JSON and the PKCS12 key once; later
 * calls return at once until stop clears the server, after which start reloads them. Each
 * request's query string and its form or JSON body are merged into one map before the branch reads
 * it. The login routes check an SMS code, a password or a Base64-decoded phone number against the
 * user list and record a fresh session token that getUserInfo later looks up. Contract signing
 * appends to signatures, push reports are kept per path, and a RuntimeException becomes a 500
 * carrying the exception text.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (stubs/: they cannot be had here). One HTTPS server on
 * 127.0.0.1:443 answers every host name of the production set-up (stubs/server/hosts maps them
 * here; stubs/server/stub.p12 is its certificate and the JVM's trust store). Its data are the
 * JSON files of stubs/server/data; what it is sent (codes, sessions, signatures, push reports) it
 * keeps in memory for as long as the JVM runs.
 */
public final class StubServer {
    private static final String PASSWORD = "stubpass";
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static HttpsServer server;

    static final Path DIR = Paths.get(System.getProperty("stub.dir", "stubs/server"));
    static List<JsonObject> users;
    /** The published contract; a run may publish another. */
    public static JsonObject contract;
    /** The published update; a run may publish another. */
    public static JsonObject update;
    /** phone -> the SMS code last sent to it */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** appToken -> user */
    static final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** what the push API was sent, by path, in order */
    public static final Map<String, List<Map<String, String>>> pushReports = new ConcurrentHashMap<>();
    /** "serialId:contractId" of each signature */
    public static final List<String> signatures = Collections.synchronizedList(new ArrayList<>());

    private StubServer() {
    }

    /** Starts the server unless this JVM runs it already. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        users = new ArrayList<>();
        for (JsonElement user : read("users.json").getAsJsonArray()) {
            users.add(user.getAsJsonObject());
        }
        contract = read("contract.json").getAsJsonObject();
        update = read("update.json").getAsJsonObject();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR.resolve("stub.p12").toFile())) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /** Stops answering: every host of the app is then unreachable. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(DIR.resolve("data").resolve(name)), StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            switch (host) {
                case "www.mall.example":
                    send(exchange, 200, "text/html", "<html><head><title>OPC</title></head><body>" + path + "</body></html>");
                    return;
                case "opc.mall.example":
                    json(exchange, opc(path, params));
                    return;
                case "vps-api.mall.example":
                    if (path.equals("/app/sysTime")) {
                        send(exchange, 200, "text/plain", String.valueOf(System.currentTimeMillis()));
                    } else {
                        json(exchange, vps(path, params));
                    }
                    return;
                case "track.selrevio.com":
                    pushReports.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(params);
                    json(exchange, result("0000", "ok"));
                    return;
                case "static.cdn.example":
                    cdn(exchange, path);
                    return;
                default:
                    send(exchange, 404, "text/plain", "unknown host " + host);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", e.toString());
        }
    }

    private static JsonObject opc(String path, Map<String, String> params) {
        switch (path) {
            case "/ruralOpcAdmin/user/sendDaiMobile.do": {
                String phone = params.get("userMobile");
                if (user("userPhone", phone) == null) {
                    return result("1001", "该手机号未注册");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[stub-server] SMS to " + phone + ": 验证码 " + code);
                return result("0000", "发送成功");
            }
            case "/ruralOpcAdmin/app/appPhoneLogin.do": {
                String phone = params.get("phone");
                String code = params.get("code");
                if (code == null || !code.equals(smsCodes.get(phone))) {
                    return result("1002", "验证码错误");
                }
                smsCodes.remove(phone);
                return login(user("userPhone", phone), UUID.randomUUID().toString());
            }
            case "/ruralOpcAdmin/app/appAccountLogin.do": {
                JsonObject user = user("loginName", params.get("loginName"));
                if (user == null || !user.get("password").getAsString().equals(params.get("password"))) {
                    return result("1003", "账号或密码错误");
                }
                return login(user, UUID.randomUUID().toString());
            }
            case "/ruralOpcAdmin/app/appOneLogin.do": {
                String token = params.get("phoneToken");
                JsonObject user = null;
                try {
                    user = user("userPhone", new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8));
                } catch (RuntimeException e) {
                    // not a token of the one-tap stand-in
                }
                if (user == null) {
                    return result("1004", "本机号码未注册");
                }
                return login(user, UUID.randomUUID().toString());
            }
            case "/ruralOpcAdmin/app/getUserInfo.do": {
                String token = params.get("appToken");
                JsonObject user = token == null ? null : sessions.get(token);
                if (user == null) {
                    return result("1005", "登录已失效，请重新登录");
                }
                return login(user, token);
            }
            default:
                return result("404", "no such service " + path);
        }
    }

    private static JsonObject vps(String path, Map<String, String> params) {
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/yzgbasemgr/electronic/getContractInfo":
                if (!contract.get("type").getAsString().equals(params.get("type"))) {
                    answer.addProperty("responseCode", "1001");
                    answer.addProperty("responseMsg", "无此类型合同");
                    return answer;
                }
                answer.addProperty("responseCode", "0000");
                answer.add("responseObj", contract);
                return answer;
            case "/yzgbasemgr/contract/addContractSign":
                if (!contract.get("contractId").getAsString().equals(params.get("contractId"))
                        || user("serialId", params.get("usrOnlyid")) == null) {
                    answer.addProperty("responseCode", "1002");
                    answer.addProperty("responseMsg", "合同或用户不存在");
                    return answer;
                }
                signatures.add(params.get("usrOnlyid") + ":" + params.get("contractId"));
                answer.addProperty("responseCode", "0000");
                return answer;
            default:
                answer.addProperty("responseCode", "404");
                return answer;
        }
    }

    private static void cdn(HttpExchange exchange, String path) throws IOException {
        if (path.contains("/opc_android_update/")) {
            JsonArray data = new JsonArray();
            data.add(update);
            JsonObject updateInfo = new JsonObject();
            updateInfo.add("data", data);
            JsonObject answer = result("0000", "ok");
            answer.add("opc_android_update", updateInfo);
            json(exchange, answer);
            return;
        }
        Path file = DIR.resolve("data").resolve(Paths.get(path).getFileName().toString());
        if (path.startsWith("/app/") && Files.isRegularFile(file)) {
            send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(file));
        } else {
            send(exchange, 404, "text/plain", "not found " + path);
        }
    }

    private static JsonObject user(String field, String value) {
        for (JsonObject user : users) {
            if (value != null && value.equals(user.get(field).getAsString())) {
                return user;
            }
        }
        return null;
    }

    /** The login answer: the user's cookies, info with its appToken, and its home page. */
    private static JsonObject login(JsonObject user, String token) {
        sessions.put(token, user);
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("appUrl");
        info.addProperty("appToken", token);
        JsonObject cookie = new JsonObject();
        cookie.addProperty("domain", ".mall.example");
        cookie.addProperty("key", "opc_app_token");
        cookie.addProperty("value", token);
        JsonArray cookies = new JsonArray();
        cookies.add(cookie);
        JsonObject data = new JsonObject();
        data.add("cookieList", cookies);
        data.add("userInfo", info);
        data.add("appUrl", user.get("appUrl"));
        JsonObject answer = result("0000", "登录成功");
        answer.add("returnData", data);
        return answer;
    }

    private static JsonObject result(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("returnCode", code);
        answer.addProperty("returnMessage", message);
        return answer;
    }

    /** Query string, then a form or JSON body, as one map. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decodeForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/json") && !body.isEmpty()) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                params.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
            }
        } else {
            decodeForm(body, params);
        }
        return params;
    }

    private static void decodeForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange exchange, JsonObject answer) throws IOException {
        send(exchange, 200, "application/json;charset=utf-8", GSON.toJson(answer));
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
