/*
 * Stand-in (stubs/) for the ownCloud android library's credentials factory.
 */
package com.owncloud.android.lib.common.authentication;

public class OwnCloudCredentialsFactory {

    public static OwnCloudCredentials newBasicCredentials(String username, String password) {
        return new OwnCloudCredentials(username, password);
    }
}
