/*
 * Thin static wrappers over one shared AsyncHttpClient, so retries, timeouts or a proxy set on
 * that client apply to every request the app sends. Both calls return at once, and the reply
 * reaches the given handler later.
 */
package com.lorrolio.store.web;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Sends the app's requests through one AsyncHttpClient. The reply comes back to the handler on
 * the thread that created it.
 */
public class WebReq {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * The params go into the query string.
     */
    public static void Get(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        client.get(context, url, params, handler);
    }

    /**
     * The params go into the body as form fields.
     */
    public static void Post(Context context, String url, RequestParams params, ResponseHandlerInterface handler) {
        client.post(context, url, params, handler);
    }
}
