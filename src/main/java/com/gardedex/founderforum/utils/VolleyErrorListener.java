/*
 * Turns a Volley error into a failed ApiCallback result, tagged with the request code fixed at
 * construction so one callback can tell several requests apart.
 */
package com.gardedex.founderforum.utils;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kelltontech.network.ApiCallback;

public class VolleyErrorListener implements Response.ErrorListener
{

    private final ApiCallback callback;
    private final int requestCode;
    private String logTag = "VolleyErrorListener";

    public VolleyErrorListener(ApiCallback callback, int requestCode)
    {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        Log.d(logTag, "VolleyErrorListener->" + error.toString() + "==" + callback.getClass().getSimpleName() + "==" + requestCode);
        // The success flag is false, and the error's toString text is the payload.
        callback.onResult(false, requestCode, error.toString());
    }
}
