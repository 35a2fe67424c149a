package com.alvedex.wwrc.Register;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvedex.wwrc.R;
import com.alvedex.wwrc.Utils.Utils;

/**
 * Sign-up, from the sign-in screen: accounts are the company's employee records, so the screen
 * shows the server's sign-up text (server text "Sign up") and goes back to sign-in.
 */
public class RegisterActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ((TextView) findViewById(R.id.txtMessage)).setText(Utils.getDialogMessage(this, "Sign up",
                getString(R.string.sign_up_message)));
        ((LinearLayout) findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
