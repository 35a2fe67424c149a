package com.alvedex.wwrc.Utils;

import com.android.volley.Response;

import java.util.Map;

/**
 * A GsonRequest sent as it is, with no body of its own.
 */
public class GRequest<T> extends GsonRequest<T> {
    public GRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                    Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, clazz, headers, listener, errorListener);
    }
}
