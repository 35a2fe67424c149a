/*
 * Stand-in (stubs/) for the ownCloud android library's client: the server's base URL, the
 * credentials, and the HTTP exchange that the operations run against the server's WebDAV folder
 * (base URL + /remote.php/webdav). It speaks through the JDK's java.net.http client, which sends
 * any method name (PROPFIND, MKCOL, MOVE) where HttpURLConnection refuses them.
 */
package com.owncloud.android.lib.common;

import android.net.Uri;

import com.owncloud.android.lib.common.authentication.OwnCloudCredentials;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

public class OwnCloudClient {
    private static final String WEBDAV_PATH = "/remote.php/webdav";
    private static final Duration TIMEOUT = Duration.ofSeconds(60);

    private final Uri mBaseUri;
    private final HttpClient mHttpClient;
    private OwnCloudCredentials mCredentials;

    public OwnCloudClient(Uri baseUri, boolean followRedirects) {
        mBaseUri = baseUri;
        mHttpClient = HttpClient.newBuilder().connectTimeout(TIMEOUT)
                .followRedirects(followRedirects ? HttpClient.Redirect.NORMAL : HttpClient.Redirect.NEVER).build();
    }

    public void setCredentials(OwnCloudCredentials credentials) {
        mCredentials = credentials;
    }

    /** The absolute URL of a remote path, each segment percent-encoded. */
    public String getWebdavUri(String remotePath) {
        return mBaseUri + WEBDAV_PATH + Uri.encode(remotePath, "/");
    }

    /** The path part of the WebDAV root, as the server's multistatus hrefs start with it. */
    public String getWebdavPath() {
        return Uri.parse(mBaseUri + WEBDAV_PATH).getPath();
    }

    /** A request for the remote path that carries the credentials. */
    public HttpRequest.Builder newRequest(String remotePath) {
        HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(getWebdavUri(remotePath))).timeout(TIMEOUT);
        if (mCredentials != null) {
            mCredentials.applyTo(builder);
        }
        return builder;
    }

    public <T> HttpResponse<T> executeMethod(HttpRequest request, HttpResponse.BodyHandler<T> bodyHandler) throws IOException, InterruptedException {
        return mHttpClient.send(request, bodyHandler);
    }
}
