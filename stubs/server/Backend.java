/*
 * Stand-in for the app's backend (not to be had here): a small server on the JDK's HttpServer, all
 * in memory. Run: java stubs/server/Backend.java [port]  (8642 by default, as R.string.http_url).
 * SMS codes are random and written to this console as the SMS would be sent. It never marks a user
 * as paid: orders are made, no payment is ever confirmed.
 * Every answer is JSON {code, msg, data}; code 200 is success.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends every path to one handler, and all state lives in the two maps below, so a restart forgets
 * every SMS code and every login token.
 */
public class Backend {
    static final SecureRandom random = new SecureRandom();
    /**
     * Maps a phone number to its latest SMS code; a new /sms request for the same phone overwrites
     * the earlier code.
     */
    static final Map<String, String> codes = new ConcurrentHashMap<>();
    /**
     * Maps a login token to the user's JSON object text, which /login and /user splice unchanged
     * into their data field.
     */
    static final Map<String, String> users = new ConcurrentHashMap<>();
    static final String PLANS = "[{\"id\":\"1\",\"name\":\"月度会员\",\"zfbMoney\":\"9.9\",\"wxMoney\":\"9.9\"},"
            + "{\"id\":\"2\",\"name\":\"年度会员\",\"zfbMoney\":\"39.9\",\"wxMoney\":\"39.9\"},"
            + "{\"id\":\"3\",\"name\":\"永久会员\",\"zfbMoney\":\"68\",\"wxMoney\":\"68\"}]";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8642;
        // Binds to loopback, so only clients on the same machine can connect; a backlog of 0
        // leaves the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", Backend::handle);
        server.start();
        System.out.println("backend on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The body is parsed as a form on every request, including the two HTML pages, which
        // ignore it.
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String answer;
        if (path.equals("/xy") || path.equals("/zc")) {
            String title = path.equals("/xy") ? "用户协议" : "隐私政策";
            send(exchange, "text/html", "<html><body><h1>" + title + "</h1><p>" + title + "的内容。</p></body></html>");
            return;
        }
        String phone = form.getOrDefault("phone", "");
        // A missing or unknown token gives a null user, which /user and /pay answer with a 400
        // asking the caller to log in.
        String user = users.get(form.getOrDefault("token", ""));
        switch (path) {
            case "/sms":
                // Accepts exactly 11 digits starting with 1, such as 13800138000; anything else
                // fails before a code is made.
                if (!phone.matches("1\\d{10}")) {
                    answer = fail("手机号不正确");
                    break;
                }
                // nextInt(1000000) gives 0 to 999999, zero-padded to six digits, so 42 becomes
                // "000042".
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": " + code);
                answer = ok("null");
                break;
            case "/login":
                // For a phone with no stored code, codes.get gives null, which never equals a
                // String, so login fails; after a match the code is removed, so it works only
                // once.
                if (!form.getOrDefault("code", "").equals(codes.get(phone))) {
                    answer = fail("验证码错误");
                    break;
                }
                codes.remove(phone);
                String token = UUID.randomUUID().toString();
                // A stored code exists only for a phone that passed the 11-digit check, so
                // substring(7) keeps its last four digits: 13800138000 gives "用户8000".
                users.put(token, "{\"name\":\"用户" + phone.substring(7) + "\",\"photo\":\"\",\"vipId\":\"\",\"time\":0,\"vip\":false}");
                answer = ok("{\"token\":\"" + token + "\",\"user\":" + users.get(token) + "}");
                break;
            case "/user":
                answer = user == null ? fail("请先登录") : ok(user);
                break;
            case "/vip/list":
                answer = ok(PLANS);
                break;
            case "/vip/paytype":
                answer = ok("{\"wx\":true,\"zfb\":true}");
                break;
            case "/pay":
                answer = user == null ? fail("请先登录") : ok(order(form));
                break;
            default:
                // The 404 appears only inside the JSON body; send still answers with HTTP status
                // 200.
                answer = "{\"code\":404,\"msg\":\"没有这个接口\"}";
        }
        send(exchange, "application/json", answer);
    }

    /**
     * An unpaid order for a plan (vipId) or a sum (amount): WeChat's PayReq fields or Alipay's order
     * string.
     */
    static String order(Map<String, String> form) {
        String id = Long.toString(Math.abs(random.nextLong()), 36);
        // vipId wins when both keys are sent; with neither key the text becomes "amount_null".
        String what = form.containsKey("vipId") ? "vip_" + form.get("vipId") : "amount_" + form.get("amount");
        // Any other type, including a missing one, gets the Alipay-style order string.
        if ("wechat".equals(form.get("type"))) {
            return "{\"appid\":\"WX_APP_ID\",\"partnerid\":\"stand-in\",\"prepayid\":\"" + id + "\",\"package\":\"Sign=WXPay\","
                    + "\"noncestr\":\"" + id + "\",\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"" + what + "\"}";
        }
        // Quoted so that the data field holds a JSON string rather than an object.
        return "\"out_trade_no=" + id + "&subject=" + what + "\"";
    }

    static String ok(String data) {
        return "{\"code\":200,\"msg\":\"ok\",\"data\":" + data + "}";
    }

    static String fail(String msg) {
        return "{\"code\":400,\"msg\":\"" + msg + "\"}";
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            // i > 0 drops pairs that have no '=' or an empty key, so an empty body yields an empty
            // map; a repeated key keeps its last value, and keys are not URL-decoded.
            if (i > 0) {
                form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        // Always answers 200 with the exact byte length, so success is read from the code field,
        // not the HTTP status.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.flush();
    }
}
