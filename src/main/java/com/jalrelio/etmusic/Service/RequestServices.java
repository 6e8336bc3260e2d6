/*
 * Builds a query string from name/value pairs, then does one HTTP GET on a new thread per call. It
 * posts exactly one of the two callbacks to the main looper. Nothing is cached or reused between
 * calls.
 */
package com.jalrelio.etmusic.Service;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * GETs the url with the params as its query string off the main thread. A 2xx body goes to
 * successCallback, any other status or an IOException to failedCallback, on the main thread.
 */
public class RequestServices {
    private final List<Pair<String, String>> params;
    private final String url;

    public RequestServices(List<Pair<String, String>> params, String url) {
        this.params = params;
        this.url = url;
    }

    public void sendGetRequest(RequestCallBack callBack) {
        // Created on the calling thread, but bound to the main looper, so the callbacks can touch
        // views whichever thread calls sendGetRequest.
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String query = "";
            String body = null;
            String failure;
            try {
                for (Pair<String, String> param : params) {
                    // For example, [(artist_id, 5)] gives "?artist_id=5", and a second pair
                    // appends "&name=value". Names and values are URL-encoded as UTF-8, so a space
                    // becomes "+".
                    query += (query.isEmpty() ? "?" : "&") + URLEncoder.encode(param.first, "UTF-8")
                            + "=" + URLEncoder.encode(param.second, "UTF-8");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
                int status = connection.getResponseCode();
                // Set before the status check, so a non-2xx answer leaves body null and this text,
                // such as "HTTP 500", becomes the failure message.
                failure = "HTTP " + status;
                if (status / 100 == 2) {
                    try (InputStream in = connection.getInputStream()) {
                        body = new String(in.readAllBytes(), "UTF-8");
                    }
                }
            } catch (IOException e) {
                failure = e.toString();
            }
            // Copied into effectively final locals because the posted lambda cannot capture the
            // variables reassigned above.
            String response = body;
            String message = failure;
            mainThread.post(() -> {
                // A null body means either a non-2xx status or an IOException. An empty 2xx body
                // still counts as success.
                if (response != null) {
                    callBack.successCallback(response);
                } else {
                    callBack.failedCallback(message);
                }
            });
        }).start();
    }
}
