/*
 * Turns incoming Firebase data messages into device notifications and a launcher badge count.
 * onMessageReceived handles only messages whose data has a module key. It passes them to setPush
 * and, for a listed module with an id, raises a badge counter kept in SharedPreferences. setPush
 * needs a stored profile plus id and module. It builds an inbox-style notification itself for
 * Messenger and hands every other module to setPushNotification, which calls a module-specific
 * HttpHelper. The public static lists hold state for the whole process. This class adds to
 * messengerNotificationList only, one entry per Messenger message, so its inbox shows every body
 * received since the process started.
 */
package com.alvedex.wwrc.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alvedex.wwrc.Dashboard.DashboardActivity;
import com.alvedex.wwrc.Messenger.activity.MessengerActivity;
import com.alvedex.wwrc.Profile.Profile;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Shared by every instance of the service and by any other code that holds the class; each
     * Messenger message handled here appends its body.
     */
    public static ArrayList<String> messengerNotificationList = new ArrayList<>();
    public static ArrayList<String> calendarNotificationList = new ArrayList<>();
    public static ArrayList<String> galleryNotificationList = new ArrayList<>();
    public static ArrayList<String> leaveNotificationList = new ArrayList<>();
    public static ArrayList<String> newsNotificationList = new ArrayList<>();
    public static ArrayList<String> eventNotificationList = new ArrayList<>();
    /**
     * Filled by setPushNotification from the service's own context before the email is read.
     */
    private Profile profile;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {

            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            String module = remoteMessage.getData().get("module");

            if (!(module == null)) {

                Integer clickMessage = 3333;
                // The boolean result is dropped, so the badge step below runs even when setPush
                // posted nothing, for example when no profile is stored.
                setPush(getBaseContext(),clickMessage,remoteMessage);

                // String.matches needs the whole module to match one alternative, so "News" counts
                // but "NewsFeed" does not.
                if (remoteMessage.getData().get("id") != null && module.matches("Messenger|Calendar|Media|Leave|News|Event|SO|PR")) {
                    SharedPreferences pref1 = getApplicationContext().getSharedPreferences("PUSH_NOTIFICATION_NUMBER", Context.MODE_PRIVATE);
                    // Read-modify-write of a persisted counter that starts at 0: a stored 4
                    // becomes 5, and the badge shows 5; apply writes the value asynchronously.
                    int count = pref1.getInt("NOTIFICATION_NUMBER", 0);
                    SharedPreferences.Editor editor1 = pref1.edit();
                    editor1.putInt("NOTIFICATION_NUMBER", count + 1);
                    editor1.apply();

                    ShortcutBadger.applyCount(getApplicationContext(), count + 1);
                }

            }
        }

        // A notification payload is only logged; it takes no part in the badge or in display here.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

    }

    public boolean setPush(Context context, Integer clickMessage, RemoteMessage remoteMessage) {

        // Returns false only when there is no profile or the message lacks id or module; a
        // delegated module returns true even if its later fetch shows nothing.
        boolean push = true;

        Profile profile = Utils.getProfile(context);

        if (null != profile) {

            if (null != remoteMessage.getData().get("id") && remoteMessage.getData().get("module") != null) {

                if (remoteMessage.getData().get("module").equals("Messenger")) {

                    // InboxStyle shows one line per addLine call when the notification is
                    // expanded, with the summary below them.
                    NotificationCompat.InboxStyle inboxNotificationMessenger = new NotificationCompat.InboxStyle();
                    inboxNotificationMessenger.setBigContentTitle(context.getString(R.string.app_name));

                    Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setStyle(inboxNotificationMessenger);
                    builder.setLargeIcon(bm);
                    builder.setSmallIcon(R.mipmap.icon);
                    builder.setAutoCancel(true);
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                    builder.setWhen(System.currentTimeMillis());
                    builder.setContentTitle(context.getString(R.string.app_name));

                    if (remoteMessage != null) {

                        builder.setContentText(remoteMessage.getData().get("body"));

                        messengerNotificationList.add(remoteMessage
                                .getData().get("body"));

                        // Rebuilds the inbox from the whole list on each message: the third
                        // Messenger message gives three lines and the summary "Messenger : 3
                        // notification".
                        for (int j = 0; j < messengerNotificationList.size(); j++) {

                            inboxNotificationMessenger.addLine(messengerNotificationList.get(j));

                        }

                        String summary = remoteMessage.getData().get("module") + " : " + messengerNotificationList.size() + " notification";
                        inboxNotificationMessenger.setSummaryText(summary);

                    }
                    // setDefaults replaces the flags set earlier, so sound, vibration and lights
                    // all apply.
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE
                            | NotificationCompat.DEFAULT_LIGHTS);

                    Intent activityIntent = new Intent(context, MessengerActivity.class);

                    // A body starting with "Reminder:" opens the dashboard instead of the
                    // messenger screen; the body must be present for this check.
                    if (remoteMessage.getData().get("body").startsWith("Reminder:")) {
                        activityIntent = new Intent(context, DashboardActivity.class);
                    }

                    activityIntent.putExtra("myNotificationId", 3452);
                    activityIntent.putExtra("AnyValue", 12345);

                    // NEW_TASK is required when starting an activity from a non-activity context;
                    // CLEAR_TASK removes whatever was already in that task first.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Messenger and Dashboard intents differ by component, so each keeps its own
                    // PendingIntent even with the shared request code 0; FLAG_UPDATE_CURRENT
                    // refreshes the extras of an existing one.
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(
                            context
                            , 0
                            , activityIntent
                            , PendingIntent.FLAG_UPDATE_CURRENT
                    );
                    builder.setContentIntent(resultPendingIntent);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Fixed id 12341 means each Messenger message replaces the previous
                    // notification; the accumulated inbox lines carry the earlier bodies.
                    notificationManager.notify(12341, builder.build());

                } else {

                    // Every module other than Messenger goes to a module-specific fetch, which
                    // receives the message and the context.
                    setPushNotification(context,TAG,remoteMessage);

                }

            } else {
                push = false;
            }

        } else {
            push = false;
        }

        return push;
    }

    private void setPushNotification(Context context, String TAG, RemoteMessage remoteMessage) {

        // Country and subsidiary are read from static login state and are only needed by the PR
        // and SO calls.
        String country = Utils.getLoginCountry();
        String subsidiary = Utils.getLoginSubsidiary();

        profile = Utils.getProfile(this);

        String email = profile.getEmail();

        // setPush has already checked that module is non-null; any module without a case, for
        // example one only counted for the badge, falls to default and nothing is fetched or
        // shown.
        switch (remoteMessage != null ? remoteMessage.getData().get("module") : "") {
            case "Event":
                com.alvedex.wwrc.Home.HttpHelper.getEventGson(context,TAG,remoteMessage);
                break;
            case "News":
                com.alvedex.wwrc.Home.HttpHelper.getNewsGson(context,TAG,remoteMessage);
                break;
            case "Leave":
                com.alvedex.wwrc.Home.HttpHelper.getLeaveGson(context,TAG,remoteMessage);
                break;
            case "Calendar":
                com.alvedex.wwrc.Home.HttpHelper.getCalendarGson(context,TAG,remoteMessage);
                break;
            case "Media":
                com.alvedex.wwrc.Home.HttpHelper.getImageGson(context,1,TAG,remoteMessage);
                break;
            case "PR":
                com.alvedex.wwrc.PRPendingforApproval.webapi.HttpHelper.getPRPendingApproval(context,TAG,country,subsidiary,"*",email,remoteMessage);
                break;
            case "SO":
                com.alvedex.wwrc.SoPendingForApproval.webapi.HttpHelper.getSoPendingApproval(context,TAG,country,subsidiary,email,remoteMessage);
                break;
            default:
                break;
        }

    }

}
