package com.kelltontech.listener;

import com.kelltontech.network.ApiCallback;

/**
 * Receives the outcome of an API request, tagged with the caller's request code.
 */
public interface ResponseListener extends ApiCallback {

    void onResponse(boolean isSuccess, int requestCode, Object response);

    /**
     * Lets any ResponseListener serve as an ApiCallback; implementers write only onResponse.
     */
    @Override
    default void onResult(boolean isSuccess, int requestCode, Object result) {
        onResponse(isSuccess, requestCode, result);
    }
}
