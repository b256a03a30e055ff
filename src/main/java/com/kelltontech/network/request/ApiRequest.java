package com.kelltontech.network.request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A JSON API call: GET when the payload is null, else POST of the payload. The reply body is
 * parsed with Gson into the response class and handed to deliverResponse / onSuccess on the main
 * thread; the raw reply stays in networkResponse.
 */
public class ApiRequest<T> extends Request<T> {

    private static final Gson GSON = new Gson();

    private final Map<String, String> headers;
    private final String payload;
    private final Class<T> responseClass;
    protected NetworkResponse networkResponse;

    public ApiRequest(String url, Map<String, String> headers, String payload, Class<T> responseClass,
                      Response.ErrorListener errorListener) {
        // A null payload makes this a GET, and getBody then sends no body. Any non-null payload,
        // even an empty string, makes it a POST.
        super(payload == null ? Method.GET : Method.POST, url, errorListener);
        this.headers = headers;
        this.payload = payload;
        this.responseClass = responseClass;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Never returns null: when no headers were given, this is an empty map.
        return headers != null ? headers : new HashMap<String, String>();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return payload == null ? null : payload.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Kept before parsing, so status and headers stay readable even when the body fails to
        // parse.
        networkResponse = response;
        try {
            // Reads the body as UTF-8 whatever charset the reply declares. An empty body gives a
            // null result that still counts as success.
            T result = GSON.fromJson(new String(response.data, StandardCharsets.UTF_8), responseClass);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        onSuccess(response);
    }

    /**
     * Does nothing by default; subclasses override it to take the parsed result.
     */
    protected void onSuccess(T response) {
    }
}
