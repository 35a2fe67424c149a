/*
 * Stand-in (stubs/) for the ownCloud android library's credentials: a user name and password sent
 * as HTTP basic authentication.
 */
package com.owncloud.android.lib.common.authentication;

import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class OwnCloudCredentials {
    private final String mUsername;
    private final String mPassword;

    OwnCloudCredentials(String username, String password) {
        mUsername = username;
        mPassword = password;
    }

    public void applyTo(HttpRequest.Builder request) {
        String pair = mUsername + ":" + mPassword;
        request.setHeader("Authorization", "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8)));
    }
}
