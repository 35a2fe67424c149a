/*
 * Stand-in (stubs/) for the Firebase service that is told when the registration token changes.
 * The push service is not rebuilt: a run starts the app's subclass and calls onTokenRefresh.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
