package com.alvedex.wwrc.EmployeeHandbook;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alvedex.wwrc.R;

/**
 * Shows a remote document (extra "URL") inside the app when no viewer on the device takes it.
 */
public class WebviewActivity extends AppCompatActivity {

    private View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.mipmap.action_arrow_prev_white);
        toolbar.setNavigationOnClickListener(toolbarOnClickListener);

        String url = getIntent().getStringExtra("URL");
        TextView txtTitle = (TextView) toolbar.findViewById(R.id.txtTitle);
        // The last path segment names the document, e.g. ".../files/Policy.pdf" gives "Policy.pdf".
        txtTitle.setText(url.substring(url.lastIndexOf('/') + 1));

        WebView webView = (WebView) findViewById(R.id.webView);
        // Links inside the document stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
