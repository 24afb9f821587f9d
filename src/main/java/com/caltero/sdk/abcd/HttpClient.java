/*
 * post sends a JSON body on a new thread per call and always delivers exactly one callback on the
 * main thread through BZSDK.runOnMainThread: ok with the body text for a 200 reply, fail
 * otherwise. Non-200 codes, connection failures, timeouts and I/O errors all end as fail. Callers
 * parse the JSON themselves inside ok.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Posts JSON on a background thread and answers on the main thread. */
public class HttpClient {
    public interface HttpCallback {
        void ok(String returnStr);

        void fail();
    }

    public static void post(final String url, final String json, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays null unless a 200 reply is read through; null is what selects fail.
                String body = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // 15 seconds each for connecting and reading, so an unresponsive server turns
                    // into fail.
                    connection.setConnectTimeout(15 * 1000);
                    connection.setReadTimeout(15 * 1000);
                    // setDoOutput turns the request into a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream os = connection.getOutputStream()) {
                        os.write(json.getBytes(StandardCharsets.UTF_8));
                    }
                    // Any other status leaves body null, so error bodies are never passed on.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        try (InputStream is = connection.getInputStream()) {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            for (int n; (n = is.read(buffer)) > 0; ) {
                                out.write(buffer, 0, n);
                            }
                            // Decoded as UTF-8 whatever charset the reply declares.
                            body = out.toString("UTF-8");
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    LogHelper.error(url + " " + e);
                }
                // Copied into a final local so the main-thread runnable can capture it.
                final String result = body;
                BZSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.fail();
                        } else {
                            callback.ok(result);
                        }
                    }
                });
            }
        }).start();
    }
}
