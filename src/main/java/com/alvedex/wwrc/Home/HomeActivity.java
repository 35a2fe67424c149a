package com.alvedex.wwrc.Home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alvedex.wwrc.Login.LoginActivity;
import com.alvedex.wwrc.Notification.NotificationEventReceiver;
import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

/**
 * The launcher: checks the server (api/System/Check/1, which also brings the server texts and
 * settings up to date), then opens the dashboard when someone is signed in, else the sign-in
 * screen.
 */
public class HomeActivity extends AppCompatActivity {
    /** The device-registration broadcast that the sign-in screen listens to ("reg_id"). */
    public static final String ACTION = "com.alvedex.wwrc.REGISTRATION";
    private static final String TAG = "HOME";
    private boolean routed = false;

    private final BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            route();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        NotificationEventReceiver.setupAlarm(getApplicationContext());
        LocalBroadcastManager.getInstance(this).registerReceiver(systemReceiver, new IntentFilter(TAG));
        if (Utils.isConnectingToInternet(this)) {
            HttpHelper.setSystemSetting(this, TAG);
        } else {
            route();
        }
    }

    private void route() {
        if (routed) {
            return;
        }
        routed = true;
        if (!Utils.getToken(this).equals("") && Utils.getProfile(this) != null) {
            Utils.clearPreviousActivity(this);
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(systemReceiver);
        super.onDestroy();
    }
}
