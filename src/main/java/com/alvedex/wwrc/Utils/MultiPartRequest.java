/*
 * Sends a Gson-parsed request whose body is a multipart form built once in the constructor with
 * Apache's MultipartEntityBuilder. Volley then takes the Content-Type, boundary included, from
 * getBodyContentType and the bytes from getBody. getBody writes the whole entity into memory
 * through MultiPartChat's CountingOutputStream, which reports progress to the listener, so
 * progress tracks bytes written into that buffer.
 */
package com.alvedex.wwrc.Utils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.alvedex.wwrc.Chat.xmpp.MultiPartChat;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * The profile update (PUT api/Account) as a multipart form: the contact number, the reminder flag
 * and, when one is given, the new photo; upload progress goes to the listener.
 */
public class MultiPartRequest<T> extends GsonRequest<T> {
    private final HttpEntity entity;
    private final MultipartProgressListener progressListener;

    public MultiPartRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
                            Response.Listener<T> listener, Response.ErrorListener errorListener,
                            File file, MultipartProgressListener progressListener, String contactNo, String reminder) {
        super(method, url, clazz, headers, listener, errorListener);
        this.progressListener = progressListener;
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        // A null value becomes an empty string, so both text fields are always in the form.
        builder.addTextBody("ContactNo", contactNo == null ? "" : contactNo);
        builder.addTextBody("ReceiveReminder", reminder == null ? "" : reminder);
        if (file != null) {
            String name = file.getName().toLowerCase();
            // Chosen by extension alone: .jpg or .jpeg in any case gives image/jpeg, anything
            // else, e.g. photo.gif, is sent as image/png.
            String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "image/png";
            builder.addBinaryBody("FileImage", file, ContentType.create(type), file.getName());
        }
        entity = builder.build();
    }

    @Override
    public String getBodyContentType() {
        // The value carries the boundary, e.g. multipart/form-data; boundary=..., which must match
        // the body, so both come from the same entity.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(new MultiPartChat.CountingOutputStream(bos, entity.getContentLength(), progressListener));
        } catch (IOException e) {
            // On a write failure the bytes written so far are still returned and the error is only
            // logged.
            VolleyLog.e(e.getMessage());
        }
        return bos.toByteArray();
    }

    /**
     * Lets callers name the listener through this class; it adds no methods.
     */
    public interface MultipartProgressListener extends MultiPartChat.MultipartProgressListener {
    }
}
