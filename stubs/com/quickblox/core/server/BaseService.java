// Stand-in for the QuickBlox SDK class com.quickblox.core.server.BaseService: keeps the REST
// session token and its expiry and runs the SDK's JSON-over-HTTP calls to the chat server
// (protocol: see com.quickblox.chat.h). Calls run on a background thread; callbacks run on the
// main thread.
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quickblox.core.b_2;
import com.quickblox.core.exception.BaseServiceException;
import com.quickblox.core.exception.QBResponseException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseService {
    public static final Gson GSON = new Gson();

    public interface Parser<T> {
        T parse(JsonElement json);
    }

    private static final BaseService INSTANCE = new BaseService();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "qb-rest");
        t.setDaemon(true);
        return t;
    });

    private volatile String token;
    private volatile Date tokenExpirationDate;

    /** Throws when no session has been created yet. */
    public static BaseService getBaseService() throws BaseServiceException {
        if (INSTANCE.token == null) {
            throw new BaseServiceException("You have missed the authorization call. Please create a session first.");
        }
        return INSTANCE;
    }

    public Date getTokenExpirationDate() {
        return tokenExpirationDate;
    }

    public String getToken() {
        return token;
    }

    public static void setSession(String token, Date expirationDate) {
        INSTANCE.token = token;
        INSTANCE.tokenExpirationDate = expirationDate;
    }

    /** Runs the request off the main thread and hands the parsed answer (or the error) to callback on the main thread. */
    public static <T> void call(final String method, final String path, final Map<String, String> query,
                                final JsonElement body, final Parser<T> parser, final b_2<T> callback) {
        EXECUTOR.execute(() -> {
            T result = null;
            QBResponseException error = null;
            try {
                result = parser.parse(execute(method, path, query, body));
            } catch (QBResponseException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new QBResponseException(String.valueOf(e.getMessage()));
            }
            final T r = result;
            final QBResponseException err = error;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback == null) {
                    if (err != null) Log.w("BaseService", method + " " + path + ": " + err.getMessage());
                } else if (err != null) {
                    callback.a(err);
                } else {
                    callback.a(r, new Bundle());
                }
            });
        });
    }

    /** Sends one request to the base URL in "ff.api.base" (or QuickBlox's own) and returns the JSON answer. */
    public static JsonElement execute(String method, String path, Map<String, String> query, JsonElement body)
            throws QBResponseException {
        // This stub takes its base URL from the JVM system property ff.api.base, falling back to
        // the public QuickBlox API host. The real SDK is configured through its own settings
        // class, not through a system property.
        StringBuilder url = new StringBuilder(System.getProperty("ff.api.base", "https://api.quickblox.com")).append(path);
        try {
            if (query != null && !query.isEmpty()) {
                char sep = '?';
                for (Map.Entry<String, String> p : query.entrySet()) {
                    url.append(sep).append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(p.getValue(), "UTF-8"));
                    sep = '&';
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Accept", "application/json");
            if (INSTANCE.token != null) {
                conn.setRequestProperty("QB-Token", INSTANCE.token);
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = "";
            if (in != null) {
                try (InputStream is = in) {
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    for (int n; (n = is.read(b)) > 0; ) buf.write(b, 0, n);
                    text = buf.toString("UTF-8");
                }
            }
            conn.disconnect();
            JsonElement json = text.trim().isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(text);
            if (code >= 400) {
                String message = "HTTP " + code;
                if (json.isJsonObject() && ((JsonObject) json).has("errors")) {
                    JsonElement errors = ((JsonObject) json).get("errors");
                    message = errors.isJsonArray() && errors.getAsJsonArray().size() > 0
                            ? errors.getAsJsonArray().get(0).getAsString() : errors.toString();
                }
                throw new QBResponseException(message);
            }
            return json;
        } catch (QBResponseException e) {
            throw e;
        } catch (Exception e) {
            throw new QBResponseException("Connection failed: " + e.getMessage());
        }
    }
}
