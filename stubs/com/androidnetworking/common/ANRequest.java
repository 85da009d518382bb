package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved com.androidnetworking library: a form-encoded POST sent off the main thread.
 * The system property "androidnetworking.baseUrl", when set, replaces the scheme, host and port of every URL.
 */
public class ANRequest {

    public static final String BASE_URL_PROPERTY = "androidnetworking.baseUrl";

    private final String url;
    private final List<String[]> params;

    ANRequest(String url, List<String[]> params) {
        this.url = url;
        this.params = params;
    }

    public static class PostRequestBuilder {
        private final String url;
        private final List<String[]> params = new ArrayList<>();

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        /** Adds a body parameter. */
        public PostRequestBuilder addBodyParameter(String key, String value) {
            params.add(new String[]{key, value});
            return this;
        }

        /**
         * The priority is ignored here, while the library uses it to order queued requests.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        /** Builds the request. */
        public ANRequest build() {
            return new ANRequest(url, params);
        }
    }

    /** Posts the body on a background thread; the answer or the failure is delivered on the main thread. */
    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = new JSONObject(post());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e instanceof ANError ? (ANError) e : new ANError(e));
                        }
                    });
                }
            }
        }, "androidnetworking").start();
    }

    private String post() throws Exception {
        URL target = new URL(url);
        String baseUrl = System.getProperty(BASE_URL_PROPERTY);
        if (baseUrl != null && baseUrl.length() > 0) {
            target = new URL(baseUrl.replaceAll("/+$", "") + target.getFile());
        }
        StringBuilder body = new StringBuilder();
        for (String[] param : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] bytes = body.toString().getBytes("UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();

            int code = connection.getResponseCode();
            // A non-2xx answer becomes an ANError with only a message, while the library's ANError
            // also carries the status code and error body.
            if (code < 200 || code >= 300) {
                throw new ANError("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
