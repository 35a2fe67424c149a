/*
 * Fetches the current server copy of a leave application named in an incoming intent, stores it in
 * the local leave content provider, then alerts the user. onHandleIntent passes the intent's leave
 * and message to getGson, which queues an authenticated Volley GET. A response updates or inserts
 * the server copy, while an error inserts the intent's own copy only if no row exists yet. Both
 * storage paths call sendNotification from a finally block, so the alert goes out even when the
 * database write fails. The alert is a system notification unless the app is open on the
 * dashboard; in that case it plays a sound, vibrates and sends a local broadcast instead.
 */
package com.alvedex.wwrc.Dashboard;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alvedex.wwrc.Leave.Leave;
import com.alvedex.wwrc.Leave.LeaveProvider;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.AppController;
import com.alvedex.wwrc.Utils.DBHelper;
import com.alvedex.wwrc.Utils.GsonRequest;
import com.alvedex.wwrc.Utils.Utils;

import java.util.HashMap;

public class DashboardLeaveAlarmIntentService extends IntentService {
    /**
     * Used both as the log tag and as the tag the request is queued under.
     */
    private String TAG = "DASHBOARD LEAVE ALARM";
    NotificationCompat.Builder notification;
    /**
     * One fixed notification id, so each new leave alert replaces the previous one rather than
     * stacking.
     */
    private static final int UNIQUEID = 45617;

    public DashboardLeaveAlarmIntentService(){
        super("DashboardLeaveAlarmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Leave leave = intent.getParcelableExtra("leave");
        String message = intent.getStringExtra("msg");
        // The request is asynchronous, so onHandleIntent returns as soon as it is queued; storage
        // and notification happen later in the Volley callbacks.
        getGson(message, leave);

    }
    private void sendNotification(String message, Leave leave) {
        // Three outcomes: with the app not open, a system notification; with it open on the
        // dashboard, sound, vibration and a local broadcast; with it open elsewhere, the same
        // system notification.
        if (!Utils.getIsActivityOpen(getBaseContext())) {
            Uri notificationSound = Uri.parse( "android.resource://" + getPackageName() + "/" + R.raw.notification );
            notification = new NotificationCompat.Builder( this );
            notification.setAutoCancel( true );
            notification.setSmallIcon( R.mipmap.icon );
            notification.setWhen( System.currentTimeMillis() );
            notification.setContentTitle( "Applied leave by: " + leave.getName() );
            notification.setSound( notificationSound );
            notification.setContentText( message );
            // The pattern alternates off and on durations starting with off: wait 1 s, vibrate 1
            // s, wait 1 s, vibrate 1 s, wait 1 s.
            notification.setVibrate( new long[]{1000, 1000, 1000, 1000, 1000} );

            Intent intent = new Intent( this, DashboardActivity.class );
            intent.putExtra("leave", leave);
            intent.putExtra("isEmployeeLeave", true);
            intent.putExtra("position", 0);
            // The leave id as request code gives each leave its own PendingIntent, for example ids
            // 12 and 13 stay separate; FLAG_UPDATE_CURRENT replaces the extras when the same leave
            // alerts again.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, leave.getId().intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
            notificationManager.notify( UNIQUEID, notification.build() );
        } else {
            if (Utils.getIsDashboad()){
                // The sound is started through the main looper, and the player releases itself
                // when playback completes, so no reference to it has to be kept.
                new Handler( this.getMainLooper() ).post( new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer mp = MediaPlayer.create( getApplication(), R.raw.notification );
                        mp.setOnCompletionListener( new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                player.release();
                            }
                        } );
                        mp.start();

                    }
                } );
                // The dashboard gets the leave through a local broadcast on
                // DashboardActivity.ACTION, carrying the same extras the notification's
                // PendingIntent would.
                LocalBroadcastManager bManager = LocalBroadcastManager.getInstance(this);
                Intent intent = new Intent(DashboardActivity.ACTION);
                intent.putExtra("leave", leave);
                intent.putExtra("isEmployeeLeave", true);
                intent.putExtra("position", 0);
                bManager.sendBroadcast(intent);
                Utils.vibrate(1000, getBaseContext());
            } else {

                // App open but not on the dashboard: builds the same notification as the
                // closed-app branch.
                Uri notificationSound = Uri.parse( "android.resource://" + getPackageName() + "/" + R.raw.notification );
                notification = new NotificationCompat.Builder( this );
                notification.setAutoCancel( true );
                notification.setSmallIcon( R.mipmap.icon );
                notification.setWhen( System.currentTimeMillis() );
                notification.setContentTitle( "Applied leave by: " + leave.getName() );
                notification.setSound( notificationSound );
                notification.setContentText( message );
                notification.setVibrate( new long[]{1000, 1000, 1000, 1000, 1000} );

                Intent intent = new Intent( this, DashboardActivity.class );
                intent.putExtra("leave", leave);
                intent.putExtra("isEmployeeLeave", true);
                intent.putExtra("position", 0);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, leave.getId().intValue(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.setContentIntent(pendingIntent);
                NotificationManager notificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
                notificationManager.notify( UNIQUEID, notification.build() );

            }
        }
    }


    /**
     * Returns true when at least one provider row has this leave_id, compared as the
     * String.valueOf text of the id. Any exception during the query leaves the result false, and
     * the cursor is closed in every case.
     */
    public static boolean isLeaveExists(Object uuid, Context context) {
        Cursor cursor = null;
        boolean exists = false;

        try {
            cursor = context.getContentResolver().query(LeaveProvider.CONTENT_URI, null, "leave_id=?" , new String[]{String.valueOf(uuid)}, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                exists = true;
            }
        } catch (Exception cursorError) {
            cursorError.fillInStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;

    }

    /**
     * Stores the intent's own copy of the leave after the fetch fails; insert only, so an existing
     * row for the id is left untouched.
     */
    public void insertEmployeeLeave(String message, Leave leave) {
        new DBHelper(getBaseContext());
        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put("leave_id", leave.getId());
            cv.put("name", leave.getName());
            cv.put("employee_id", leave.getEmployeeId());
            cv.put("department", leave.getDepartment());
            cv.put("superior_id", leave.getSuperiorId());
            cv.put("position", leave.getPosition());
            cv.put("superior", leave.getSuperior());
            cv.put("type_code", leave.getTypeCode());
            cv.put("type", leave.getType());
            cv.put("remarks", leave.getRemarks());
            cv.put("leave_days", leave.getLeaveDays());
            cv.put("leave_from", leave.getLeaveFrom());
            cv.put("leave_to", leave.getLeaveTo());
            cv.put("status", leave.getStatus());
            cv.put("status_remarks", leave.getStatusRemark());
            cv.put("status_update_by", leave.getStatusUpdateBy());
            cv.put("status_update_on", leave.getStatusUpdateOn());
            cv.put("last_update", leave.getLastUpdate());
            cv.put("new_create", String.valueOf(leave.getNewCreate()));
            // is_employee_leave is "true" when the user is the superior, or is neither superior
            // nor applicant, and "false" only when the user applied and is not the superior. With
            // profile id 7: superior 7 gives true; superior 3 and employee 9 gives true; superior
            // 3 and employee 7 gives false.
            if(leave.getSuperiorId().equals(Utils.getProfile(getBaseContext()).getId())){
                cv.put("is_employee_leave",  String.valueOf(true));
            }else if(!leave.getSuperiorId().equals(Utils.getProfile(getBaseContext()).getId()) && !leave.getEmployeeId().equals(Utils.getProfile(getBaseContext()).getId())){
                cv.put("is_employee_leave",  String.valueOf(true));

            }else if(!leave.getSuperiorId().equals(Utils.getProfile(getBaseContext()).getId()) && leave.getEmployeeId().equals(Utils.getProfile(getBaseContext()).getId())){
                cv.put("is_employee_leave",  String.valueOf(false));
            }
            cv.put("create_date", leave.getCreateDate());

            if(!isLeaveExists(leave.getId(), getBaseContext())){
                getContentResolver().insert(LeaveProvider.CONTENT_URI, cv);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider My Leave Error :" + e.toString());
        } finally {
            // Because this runs in finally, the user is alerted even if building the values or the
            // insert throws, for example when the superior id is null.
            sendNotification(message, leave);
        }
    }

    public void getGson(final String message, final Leave leave){

        // The stored token is sent as a Bearer authorization header.
        String tkn = Utils.getToken(getBaseContext());

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + tkn);

        // The leave id is passed through Utils.encode before it is appended to the URL path.
        GsonRequest<Leave> greq = new GsonRequest<Leave>(Request.Method.GET,
                "https://app.company.example/mintranet/api/Leave/"+ Utils.encode(leave.getId()), Leave.class,
                headers, responseListener(message, leave),
                errorListener(message, leave)){

        };
        // The timeout is Utils.INTERNET_LOADING milliseconds with one retry and Volley's default
        // backoff multiplier, so a slow server can get a second attempt before the error listener
        // runs.
        greq.setRetryPolicy(new DefaultRetryPolicy(Utils.INTERNET_LOADING, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(greq, TAG);
    }

    /**
     * Upserts the server copy: it updates the row with a matching leave_id when one exists and
     * inserts otherwise, then notifies from finally.
     */
    private void insertLeave(String message, Leave leave){
        ContentValues cv = null;
        try {
            cv = new ContentValues();
            cv.put("leave_id", leave.getId());
            cv.put("name", leave.getName());
            cv.put("employee_id", leave.getEmployeeId());
            cv.put("department", leave.getDepartment());
            cv.put("position", leave.getPosition());
            cv.put("superior", leave.getSuperior());
            cv.put("superior_id", leave.getSuperiorId());
            cv.put("type_code", leave.getTypeCode());
            cv.put("type", leave.getType());
            cv.put("remarks", leave.getRemarks());
            cv.put("leave_days", leave.getLeaveDays());
            cv.put("leave_from", leave.getLeaveFrom());
            cv.put("leave_to", leave.getLeaveTo());
            cv.put("status", leave.getStatus());
            cv.put("status_remarks", leave.getStatusRemark());
            cv.put("status_update_by", leave.getStatusUpdateBy());
            cv.put("status_update_on", leave.getStatusUpdateOn());
            cv.put("last_update", leave.getLastUpdate());
            cv.put("new_create", String.valueOf(leave.getNewCreate()));
            // Same is_employee_leave rule as in insertEmployeeLeave, applied here to the server
            // copy.
            if(leave.getSuperiorId().equals(Utils.getProfile(getBaseContext()).getId())){
                cv.put("is_employee_leave",  String.valueOf(true));
            }else if(!leave.getSuperiorId().equals(Utils.getProfile(getBaseContext()).getId()) && !leave.getEmployeeId().equals(Utils.getProfile(getBaseContext()).getId())){
                cv.put("is_employee_leave",  String.valueOf(true));

            }else if(!leave.getSuperiorId().equals(Utils.getProfile(getBaseContext()).getId()) && leave.getEmployeeId().equals(Utils.getProfile(getBaseContext()).getId())){
                cv.put("is_employee_leave",  String.valueOf(false));
            }
            cv.put("create_date", leave.getCreateDate());

            if(isLeaveExists(leave.getId(), getBaseContext())){
                getContentResolver().update(LeaveProvider.CONTENT_URI, cv, "leave_id=?", new String[]{String.valueOf(leave.getId())});
            }else{
                getContentResolver().insert(LeaveProvider.CONTENT_URI, cv);
            }
        } catch (Exception e) {
            Log.i(TAG, "Content Provider Edit Application Error :" + e.toString());
        } finally {
            sendNotification(message, leave);
        }
    }
    private Response.Listener<Leave> responseListener(final String message, final Leave leave){
        return new Response.Listener<Leave>() {
            @Override
            public void onResponse(Leave response) {
                // The check reads the intent's leave, not the response. When that copy is marked
                // newly created, nothing is stored and no notification is sent on this path.
                if(!leave.getNewCreate()){
                    insertLeave(message, response);
                }
            }
        };
    }

    private Response.ErrorListener errorListener(final String message, final Leave leave){
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure, including a timeout after the retry, falls back to the copy
                // that came with the intent.
                insertEmployeeLeave(message, leave);
            }
        };
    }
}
