/*
 * Shows a web page in a WebView under a toolbar whose title follows the page's own title. The
 * address comes from the "url" extra, or, when that extra is absent, from the privacy path: it is
 * passed to CmyxUtils' getBaseUrl and then appended to the result.
 */
package com.torsaria.cmyx.login;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.torsaria.cmyx.R;
import com.torsaria.cmyx.app.viewstratum.BaseActivity;
import com.torsaria.cmyx.utils.CmyxUtils;

/**
 * Shows the page whose address the caller gives as the extra "url" (an agreement, a licence);
 * with no "url", the privacy policy.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initStatusbar();
        findViewById(R.id.return_pager).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.toolbar_title);
        WebView webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load, including pages reached through links, so the
                // toolbar always names the page being shown.
                title.setText(view.getTitle());
            }
        });
        String url = getIntent().getStringExtra("url");
        // Only a missing extra falls back to the privacy page; any string that is given is loaded
        // as it is.
        if (url == null) {
            url = CmyxUtils.getInstance().getBaseUrl("v3/various/privacy") + "v3/various/privacy";
        }
        webView.loadUrl(url);
    }
}
