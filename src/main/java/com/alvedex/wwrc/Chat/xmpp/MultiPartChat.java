/*
 * Uploads a chat image as a multipart Volley request with an "OXUser" text field, and parses the
 * JSON reply into the given class with Gson. The constructor builds the multipart entity once.
 * getBodyContentType and getBody then both use that entity when a file is given, or a URL-encoded
 * "OXUser" body when it is not. getBody copies the entity into memory through
 * CountingOutputStream, which reports each write to the progress listener. parseNetworkResponse
 * turns charset or JSON errors into ParseError, and deliverResponse passes a parsed object to the
 * listener.
 */
package com.alvedex.wwrc.Chat.xmpp;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.alvedex.wwrc.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class MultiPartChat<T> extends Request<T> {

    private Gson mGson;
    private Class<T> clazz;
    private Map<String, String> headers;
    private final Response.Listener<T> mListener;
    private final File mFilePart;

    private HttpEntity httpEntitiy;

    private final MultipartProgressListener multipartProgressListener;

    private MultipartEntityBuilder mBuilder = MultipartEntityBuilder.create();
    private long mFileLength = 0;
    private String mOxUser;


    private String TAG = "MULTIPART REQUEST";

    /**
     * Make a request and return a parsed object from JSON.
     *
     * @param method                 the HTTP method to use
     * @param url                    URL of the request to make
     * @param clazz                  Relevant class object, for Gson's reflection
     * @param headers                Map of request headers
     */
    public MultiPartChat(int method, String url, Class<T> clazz, Map<String, String> headers,
                         Response.Listener<T> listener, Response.ErrorListener errorListener
                            ,File file, MultipartProgressListener multipartProgressListener,
                         String mOxUser) {
        super(method, url, errorListener);

        mGson = new Gson();

        this.clazz = clazz;
        this.mListener = listener;
        this.mFilePart = file;
        // Starts as the raw file size, but getBody replaces it with the full entity length before
        // any progress is reported.
        mFileLength = this.mFilePart != null ? this.mFilePart.length() : 0;
        this.multipartProgressListener = multipartProgressListener;
        this.headers = headers;

        this.mOxUser = mOxUser;

        // The entity is built here, and only once, so the boundary in getBodyContentType's header
        // matches the boundary written by getBody.
        buildMultipartEntity();
    }


    private void buildMultipartEntity() {


        mBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);


        // EntityBuilder

        mBuilder.addTextBody("OXUser", mOxUser);

        if(mFilePart != null){
            // The last dot-separated piece is taken as the extension. A name with no dot yields
            // the whole name.
            String[] arr = mFilePart.getName().split("\\.");

            // The match is exact and case-sensitive: "a.jpeg" gives image/jpeg, but "a.JPG",
            // "a.gif" and "a" all give image/png.
            String imageType = (arr[arr.length - 1].equals("jpg") || arr[arr.length - 1].equals("jpeg")) ? "jpeg" : "png";

            mBuilder.addBinaryBody(
                    "FileImage",
                    mFilePart,
                    ContentType.create("image/" + imageType),
                    mFilePart.getName());
        }

        httpEntitiy = mBuilder.build();


    }

    @Override
    public String getBodyContentType() {

        if(mFilePart != null) {
            // This value carries the boundary parameter that the builder chose, and the server
            // needs it to split the parts.
            return httpEntitiy.getContentType().getValue();
        }else{

            return ContentType.APPLICATION_FORM_URLENCODED.toString();
        }

    }



    @Override
    public byte[] getBody() throws AuthFailureError {

          if(this.mFilePart != null) {

              // The denominator covers headers and boundaries as well as the file, so the
              // percentage reaches 100 only when the last entity byte is written.
              mFileLength = httpEntitiy.getContentLength();

              ByteArrayOutputStream bos = new ByteArrayOutputStream();

              try {

                  CountingOutputStream cos = new CountingOutputStream(bos, mFileLength, multipartProgressListener);

                  httpEntitiy.writeTo(cos);

              } catch (IOException e) {
                  VolleyLog.e(e.getMessage());
                  // getBody may only throw AuthFailureError, so a write failure is wrapped in one.
                  throw new AuthFailureError(e.getMessage(), e);
              }

              Log.i(TAG, bos.toString());

              return  bos.toByteArray();
          }


          // Normal Request byte
          return Utils.encode("OXUser=" + mOxUser ).getBytes();
    }





    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        try {
            // Decodes with the charset named in the response Content-Type, or Volley's default
            // when none is named.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));

            Log.i(TAG, "StatusCode: " + response.statusCode);
            Log.i(TAG, "Response Data: " + json);

            return Response.success(

                    mGson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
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

        // When a map is supplied, it replaces Volley's default headers completely rather than
        // adding to them.
        return headers != null ? headers : super.getHeaders();
    }

    public interface MultipartProgressListener {

        /**
         * The first argument is the running byte count, the second a whole percentage of the
         * stream length.
         */
        void transferred(long transfered, long progress);
    }


    /**
     * Passes every write straight to the wrapped stream, then gives the listener the running total
     * and the total times 100 divided by the length. A listener therefore needs a non-zero length,
     * because long division by zero throws ArithmeticException.
     */
    public static class CountingOutputStream extends FilterOutputStream {

        private final MultipartProgressListener progListener;
        private long transferred;
        private long mFileLength;

        public CountingOutputStream(final OutputStream out, long fileLength, final MultipartProgressListener listener) {
            super(out);
            mFileLength = fileLength;
            this.progListener = listener;
            transferred = 0;
        }

        /**
         * Without this override, FilterOutputStream would forward an array one byte at a time
         * through write(int). This version forwards it in one call and counts it once.
         */
        public void write(byte[] buffer, int offset, int length) throws IOException {
            out.write(buffer, offset, length);

            if (progListener != null) {
                transferred += length;
                // Example: 4096 bytes written of a 16384-byte entity gives 4096 * 100 / 16384 =
                // 25.
                this.progListener.transferred(transferred, (int) (transferred * 100 / mFileLength));
            }
        }

        public void write(int oneByte) throws IOException {
            out.write(oneByte);

            if (progListener != null) {
                transferred++;
                this.progListener.transferred(transferred, (int) (transferred * 100 / mFileLength));
            }
        }
    }


}
