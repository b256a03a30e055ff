package com.kelltontech.network.request;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * The app's one Volley queue. When the system property ff.api.base is set (for example
 * http://127.0.0.1:8080), the scheme and host of every request URL are replaced by it.
 */
public final class RequestManager {

    private static RequestQueue requestQueue;

    private RequestManager() {
    }

    public static synchronized void addRequest(Request<?> request) {
        if (requestQueue == null) {
            // Built and started once, on the first request. NoCache sends every request to the
            // network, and the stack passes each URL through rewriteUrl.
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(RequestManager::rewriteUrl)));
            requestQueue.start();
        }
        requestQueue.add(request);
    }

    static String rewriteUrl(String url) {
        String base = System.getProperty("ff.api.base");
        int hostStart = url.indexOf("://");
        if (base == null || base.isEmpty() || hostStart < 0) {
            return url;
        }
        int pathStart = url.indexOf('/', hostStart + 3);
        return base + (pathStart < 0 ? "" : url.substring(pathStart));
    }
}
