/*
 * Callback for one request's outcome: a success flag, the caller's request code and the result.
 */
package com.kelltontech.network;

public interface ApiCallback {

    void onResult(boolean isSuccess, int requestCode, Object result);
}
