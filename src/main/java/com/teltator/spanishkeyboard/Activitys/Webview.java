/*
 * Shows one web page chosen by intent extras. An "About" extra loads the site's home page.
 * Otherwise a "Privacy" extra loads the privacy policy page, and with neither extra nothing is
 * loaded. JavaScript is enabled and links open inside the same view. A progress dialog shows until
 * a page finishes, and load errors show both a toast and an alert dialog.
 */
package com.teltator.spanishkeyboard.Activitys;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.teltator.spanishkeyboard.R;

public class Webview extends Activity {

    private WebView webView;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);
        setTitle("Privacy/Policy");

        String ABOUT = getIntent().getStringExtra("About");
        String Privacy=getIntent().getStringExtra("Privacy");
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Shown before the client is attached and loading starts, then dismissed in
        // onPageFinished.
        loadingDialog = ProgressDialog.show(Webview.this, "Privacy/Policy",
                "Loading...");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished runs for every page, including later links, so the dialog is
                // dismissed only if it is still up.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this view
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                // The same error description appears twice, briefly in the toast and then in the
                // alert dialog, which stays until dismissed.
                Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.show();
            }
        });
        // When both extras are present, About takes precedence over Privacy.
        if (ABOUT != null) {
           webView.loadUrl("http://www.company.example");
        } else if (Privacy != null) {
            webView.loadUrl("https://www.company.example/privacy-policy");
        } else {
            return;
        }

    }


}
