/*
 * Runs a recurring check, once a minute, that restarts the XMPP background service when a stored
 * status is 1, the device has internet, and the shared connection is missing or disconnected. Each
 * intent (re)starts a Timer whose task posts the check through mHandler. The check then reads the
 * status from TokenProvider and the connection from XMPPConn. The Timer is static, so a later
 * intent's schedule replaces the earlier one instead of adding a second.
 */
package com.alvedex.wwrc.Chat.xmpp;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;

import com.alvedex.wwrc.Login.TokenProvider;
import com.alvedex.wwrc.Utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.AbstractXMPPConnection;

public class XMPPTimerIntentService  extends IntentService{

    /**
     * 60 * 1000 milliseconds, which is one minute.
     */
    public static final long NOTIFY_INTERVAL = 60 * 1000;

    private static Timer mTimer = null;
    /**
     * The handler is bound to the looper of the thread that constructs the service, which is where
     * the posted checks run.
     */
    private Handler mHandler = new Handler();
    private AbstractXMPPConnection connection;

    public XMPPTimerIntentService() {
        super("XMPPTimerIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {


        // Cancels an earlier timer, also one of an earlier instance, so only one schedule runs.
        if (mTimer != null) {
            mTimer.cancel();
            // A cancelled Timer cannot schedule again (it throws IllegalStateException), so a
            // fresh one is created.
            mTimer = new Timer();
        }else{
            mTimer = new Timer();
        }


        try {

            // The delay of 0 runs the first check immediately. Later runs are fixed-rate, so they
            // try to keep one-minute spacing from the start time.
            mTimer.scheduleAtFixedRate(new TimeDisplayTimerTask(), 0, NOTIFY_INTERVAL);

        }catch (Exception e){

            e.fillInStackTrace();
        }
    }

    private void initConnection(){

        if(getStatus(this.getBaseContext()) == 1){

            connection = XMPPConn.getInstance().getConn();

            if(Utils.isConnectingToInternet(this.getBaseContext())){

                if(connection != null) {
                    if(!connection.isConnected()) {
                        // The stale, unconnected object is disconnected before the service is
                        // asked to set up a new connection.
                        connection.disconnect();
                        startService(new Intent(this, BackgroundXMPPService.class));
                    }
                }else{
                    startService(new Intent(this, BackgroundXMPPService.class));
                }
            }


        }

    }

    /**
     * Reads the "status" column from the first row only. It returns 0 when the cursor is null, has
     * no rows or the query throws, so the check is skipped in those cases.
     */
    public static int getStatus(Context mContext) {

        Cursor cursor = null;
        int status = 0;

        try {

            cursor = mContext.getContentResolver().query(TokenProvider.CONTENT_URI, null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {

                status = cursor.getInt(cursor.getColumnIndex("status"));

            }

        } catch (Exception e) {
            e.fillInStackTrace();

        } finally {

            if (cursor != null) {
                cursor.close();
            }
        }


        return status;

    }


    /**
     * Not static, so that it can reach the service's mHandler and initConnection.
     */
    class TimeDisplayTimerTask extends TimerTask {

        @Override
        public void run() {

            // hand the reconnect check over to the handler's thread
            mHandler.post(new Runnable() {

                @Override
                public void run() {

                    initConnection();


                }

            });

        }

    }
}
