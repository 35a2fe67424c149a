/*
 * Stand-in (stubs/) for the ownCloud android library's client: the server's base URL, the
 * credentials, and the HTTP exchange that the operations run against the server's WebDAV folder
 * (base URL + /remote.php/webdav). WebDAV methods go through the served Apache HttpClient 4.5,
 * which sends any method name (PROPFIND, MKCOL, MOVE) where HttpURLConnection refuses them.
 */
package com.owncloud.android.lib.common;

import android.net.Uri;

import com.owncloud.android.lib.common.authentication.OwnCloudCredentials;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

import java.io.IOException;

public class OwnCloudClient {
    private static final String WEBDAV_PATH = "/remote.php/webdav";
    private static final int TIMEOUT = 60000;

    private final Uri mBaseUri;
    private final CloseableHttpClient mHttpClient;
    private OwnCloudCredentials mCredentials;

    public OwnCloudClient(Uri baseUri, boolean followRedirects) {
        mBaseUri = baseUri;
        RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT)
                .setRedirectsEnabled(followRedirects).build();
        mHttpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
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

    /** Sends the request with the credentials; the caller closes the response. */
    public CloseableHttpResponse executeMethod(HttpUriRequest request) throws IOException {
        if (mCredentials != null) {
            mCredentials.applyTo(request);
        }
        return mHttpClient.execute(request);
    }
}
