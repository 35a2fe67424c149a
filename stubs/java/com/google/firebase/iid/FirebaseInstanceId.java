/*
 * Stand-in (stubs/) for Firebase Cloud Messaging's instance id, a push service that is not rebuilt
 * here. It issues this install a registration token (a random one, kept until deleteInstanceId),
 * as the push service would.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    /** Drops the token; the next getToken issues a new one. */
    public synchronized void deleteInstanceId() {
        token = null;
    }
}
