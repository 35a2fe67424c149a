/*
 * Checks three push paths. A refreshed token must be stored as the profile's api_key and
 * registered in the server's devices table. A boot broadcast must schedule one repeating alarm
 * every fifteen minutes. A GCM receive broadcast must start GcmIntentService, which the test then
 * runs on the started intent.
 */
package com.alvedex.wwrc.Notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.alvedex.wwrc.StandInTest;
import com.alvedex.wwrc.Utils.Utils;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Push: the refreshed push token, and the older GCM path and the notification alarm as
 * the manifest registers them.
 */
public class PushTest extends StandInTest {

    /**
     * Scans every device row and returns true at the first whose Token equals the given token.
     */
    private static boolean deviceRegistered(String token) throws Exception {
        for (JsonElement device : serverTable("devices")) {
            if (device.getAsJsonObject().get("Token").getAsString().equals(token)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void refreshedTokenIsStoredInTheProfileAndRegistered() throws Exception {
        signedIn(EMAIL);
        // The instance id is deleted first, so the token read next is a fresh one that the refresh
        // handler must pass on.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        String token = FirebaseInstanceId.getInstance().getToken();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        // The lambda cannot throw checked exceptions, so an error reading the server table is
        // rethrown as an AssertionError.
        await("the registration", () -> {
            try {
                return deviceRegistered(token);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        // After the refresh, the profile's api_key column must hold the push token.
        try (android.database.Cursor profile = app.getContentResolver().query(com.alvedex.wwrc.Profile.ProfileProvider.CONTENT_URI, new String[]{"api_key"}, null, null, null)) {
            profile.moveToFirst();
            assertEquals(token, profile.getString(0));
        }
    }

    @Test
    public void bootArmsTheNotificationAlarm() {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers, and idling the main looper
        // delivers it before the alarms are read.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, shadowOf(alarms).getScheduledAlarms().get(0).getIntervalMs());
    }

    @Test
    public void gcmIntentRunsTheGcmService() {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast only records the started service. The test builds GcmIntentService from
        // that intent and calls onHandleIntent itself, because Robolectric does not run started
        // services on its own.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("message", "hello"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(GcmIntentService.class, service).create().get().onHandleIntent(service);
    }
}
