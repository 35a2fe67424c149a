/*
 * A Volley request that sends a group's id, name and new-flag, choosing the body format by whether
 * the group carries an icon file. The constructor stores the group and at once builds a multipart
 * entity. getBodyContentType and getBody both branch on the same file check: with a file, the
 * entity is written through CountingOutputStream, which reports progress; without one, a
 * form-encoded string is sent. The response is decoded with the charset from its headers and
 * parsed by Gson into clazz before reaching the listener.
 */
package com.alvedex.wwrc.Messenger.webapi;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.alvedex.wwrc.Messenger.model.Group;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * Creates a custom request for sending the group information
 * (group id, group name and whether the group is new) to the server.
 * When the group has an icon file, it is sent as a multipart request
 * along with the icon; otherwise the information is sent form-encoded.
 */

public class MultiPartGroup<T> extends Request<T> {

    /**
     * The builder and the entity built from it are filled once in the constructor, and getBody
     * only serializes mHttpEntity.
     */
    private MultipartEntityBuilder mBuilder = MultipartEntityBuilder.create();
    private HttpEntity mHttpEntity;
    private Gson mGson = new Gson();
    private final Response.Listener<T> mListener;
    private final MultipartProgressListener multipartProgressListener;
    private Class<T> clazz;
    private Map<String, String> headers;
    private Group mGroup;
    private String TAG = "MULTIPART REQUEST";

    public MultiPartGroup(int method, String url, Class<T> clazz, Map<String, String> headers,
                        Response.Listener<T> listener, Response.ErrorListener errorListener, Group mGroup, MultipartProgressListener multipartProgressListener) {
        super(method, url, errorListener);
        mGson = new Gson();
        this.clazz = clazz;
        this.mListener = listener;
        this.multipartProgressListener = multipartProgressListener;
        this.headers = headers;
        this.mGroup = mGroup;

        // This call must follow the assignment of mGroup, because it reads every field of the
        // group.
        buildMultipartEntity();
    }

    public interface MultipartProgressListener
    {
        void transferred(long num, long percentage);
    }

    /**
     * Passes each write through to the wrapped stream, then reports the running byte count and its
     * percentage of mFileLength to the listener.
     */
    public static class CountingOutputStream extends FilterOutputStream {

        private final MultipartProgressListener progListener;
        private long transferred;
        private long mFileLength;

        public CountingOutputStream(final OutputStream out,final long fileLength,
                                    final MultipartProgressListener listener) {
            super(out);
            mFileLength = fileLength;
            progListener = listener;
            transferred = 0;
        }

        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);

            // update num bytes written and progress
            if (progListener != null) {
                transferred += (long) length;
                // The percentage uses integer division, transferred*100/mFileLength. For example,
                // 512 of 2048 bytes gives 25. The count advances only when a listener is set.
                progListener.transferred(transferred, (int) ((transferred * 100) / mFileLength));
            }
        }

        public void write(int oneByte) throws IOException {
            out.write(oneByte);

            // update num bytes written
            if (progListener != null) {
                // Each single-byte write adds one to the count and reports progress with the same
                // formula.
                transferred++;
                progListener.transferred(transferred, (int) ((transferred * 100) / mFileLength));
            }
        }

    }

    private void buildMultipartEntity() {
        mBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        mBuilder.addTextBody("GroupId", mGroup.getGroupId());

        if (mGroup.getGroupName() != null)
            mBuilder.addTextBody("GroupName", mGroup.getGroupName(),
                    ContentType.create("text/plain", "UTF-8"));

        // IsNew is sent as "1" or "0", the same values the form-encoded branch of getBody uses.
        mBuilder.addTextBody("IsNew",
                (mGroup.getIsNew()) ? String.valueOf(1) : String.valueOf(0));

        Log.i(TAG, "Testing" + " " + String.valueOf(mGroup.getIsNew()) + " " +
                ((mGroup.getIsNew()) ? (String.valueOf(1)) : String.valueOf(0)));

        if (mGroup.getFile() != null) {
            String filename = mGroup.getFile().getName();
            // The MIME subtype comes from the text after the last dot. "jpg" or "jpeg" give
            // image/jpeg, and any other ending gives image/png; the comparison is case-sensitive,
            // so "icon.JPG" is sent as png.
            String[] split = filename.split("\\.");
            String name = "png";

            if(split[split.length - 1].equals("jpg") || split[split.length - 1].equals("jpeg"))
                name = "jpeg";

            mBuilder.addBinaryBody("GroupImage", mGroup.getFile(),
                    ContentType.create("image/" + name), mGroup.getFile().getName());
        }

        mHttpEntity = mBuilder.build();
    }

    @Override
    public String getBodyContentType() {

        // This must agree with getBody. The multipart type carries the boundary built into
        // mHttpEntity, while a group without a file is sent as form-encoded UTF-8.
        if (mGroup.getFile() != null)
            return mHttpEntity.getContentType().getValue();
        return ContentType.create("application/x-www-form-urlencoded", "UTF-8").toString();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        if (mGroup.getFile() != null) {
            // The denominator is the length of the whole entity, including text parts and
            // boundaries. Progress therefore reaches 100 once the full body is in memory, before
            // Volley sends the bytes.
            long length = mHttpEntity.getContentLength();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            CountingOutputStream cos = new CountingOutputStream(bos, length, multipartProgressListener);
            try {
                mHttpEntity.writeTo(cos);
            } catch (IOException e) {
                VolleyLog.e(e.getMessage());
                // IO failures are rethrown as AuthFailureError, the only checked exception getBody
                // declares, so Volley treats the request as failed.
                throw new AuthFailureError(e.getMessage(), e);
            }

            Log.i(TAG, bos.toString());
            return bos.toByteArray();
        }

        // Without a file, the body looks like "GroupId=42&IsNew=1&GroupName=My+Team". The
        // GroupName part is omitted when the name is null.
        String selected = ((mGroup.getIsNew()) ? String.valueOf(1) : String.valueOf(0));
        String groupName = (mGroup.getGroupName() != null) ? "&GroupName=" + encode(mGroup.getGroupName()) : "";
        String uri = "GroupId=" + mGroup.getGroupId() + "&IsNew=" + selected + groupName;

        Log.i(TAG, "Testing1 " + uri);

        return uri.getBytes();
    }

    // Form-encodes a value so characters like '&' or '=' don't break the body
    private static String encode(String value) {
        try {
            // If UTF-8 were unsupported, the raw value would be returned unencoded.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The bytes are decoded with the charset from the response's Content-Type header and
            // then mapped onto clazz by Gson.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            Log.i(TAG, "StatusCode: " + response.statusCode);
            Log.i(TAG, "Response Data: " + json);

            return Response.success(
                    mGson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both charset failures and JSON failures become a ParseError, which Volley routes to
            // the error listener.
            Log.i(TAG, "Failure 1: " + e.getMessage());
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            Log.i(TAG, "Failure 2: " + e.getMessage());
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // When caller-supplied headers are present they replace Volley's defaults entirely;
        // otherwise the defaults are used.
        return (headers != null) ? headers : super.getHeaders();
    }
}
