/*
 * Each post starts a new thread. It sends the params as a form to the base address plus path, with
 * 10-second timeouts, and parses the reply body as JSON whatever the status. Any exception
 * (network, timeout or an unparsable body) becomes a fixed network-error message. The outcome goes
 * to a main-thread Handler, so listeners may touch views. On failure the message is toasted before
 * error is called. Requests are independent and may finish in any order.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.R;
import com.yc.basis.entrance.MyApplication;
import com.yc.basis.utils.MyLog;
import com.yc.basis.utils.Toaster;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a form to the server (R.string.http_url) on a background thread. The answer is JSON
 * {code, msg, data}: code 200 hands data to success on the main thread; anything else toasts msg
 * and calls error.
 */
public class HttpUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(String path, Map<String, String> params, BaseHttpListener listener) {
        new Thread(() -> {
            Object data = null;
            String error;
            try {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Values are URL-encoded but keys are not, so {q="a b"} becomes q=a+b. Entries
                    // are joined with & in the map's iteration order.
                    body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(
                        MyApplication.context.getString(R.string.http_url) + path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Enabling output makes HttpURLConnection send a POST.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes("UTF-8"));
                }
                // A status of 400 or more puts the body in the error stream; getInputStream would
                // throw instead.
                boolean ok = connection.getResponseCode() < 400;
                JSONObject json = new JSONObject(read(ok ? connection.getInputStream() : connection.getErrorStream()));
                MyLog.d(path + " " + json);
                // A code other than 200, or no code at all (optInt then gives 0), is an error. msg
                // falls back to a default text. data only reaches success when there is no error.
                error = json.optInt("code") == 200 ? null : json.optString("msg", "请求失败");
                data = json.opt("data");
            } catch (Exception e) {
                MyLog.d(path + " " + e);
                error = "网络错误";
            }
            final Object result = data;
            final String message = error;
            handler.post(() -> {
                if (message == null) {
                    listener.success(result);
                } else {
                    Toaster.toast(message);
                    listener.error(message);
                }
            });
        }).start();
    }

    /**
     * Closes the stream it is given and decodes all of its bytes as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
