/*
 * A Volley request that decodes the answer body with the charset from its headers and trims it.
 * read then turns it into clazz, and Volley's parsing step delivers the result to the listener.
 * Decoding and parse failures become a ParseError for the error listener. Headers come from the
 * constructor when they are given.
 */
package com.alvedex.wwrc.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley request whose JSON answer is read with Gson into clazz. String, org.json's JSONObject
 * and Gson's JsonObject are read as such; an empty answer gives an empty object (or null).
 * The body, unless a caller overrides getBody, is form-encoded.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Null headers fall back to Volley's defaults.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener must not be null: this is the only place it is used.
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset falls back to UTF-8 when the answer names none. Trimming keeps
            // whitespace from hiding a leading brace, and turns an all-whitespace answer into an
            // empty string.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(read(json.trim()), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JsonSyntaxException | JSONException | IllegalStateException e) {
            return Response.error(new ParseError(e));
        }
    }

    private T read(String json) throws JSONException {
        if (clazz == String.class) {
            return clazz.cast(json);
        } else if (clazz == JSONObject.class) {
            // Any answer not starting with a brace, such as "[]" or an empty one, gives an empty
            // JSONObject.
            return clazz.cast(json.startsWith("{") ? new JSONObject(json) : new JSONObject());
        } else if (clazz == JsonObject.class) {
            return clazz.cast(json.startsWith("{") ? JsonParser.parseString(json).getAsJsonObject() : new JsonObject());
        } else if (json.isEmpty()) {
            return null;
        }
        // For every other class, Gson maps the JSON onto clazz's fields.
        return gson.fromJson(json, clazz);
    }
}
