/*
 * Shows a static screen with a banner ad and two tap targets. The privacy text opens the in-app
 * web screen on its privacy policy page. The other layout opens a store listing through a market
 * link, or the same listing on the web store page when no app handles that link. Pressing back
 * closes this screen and then starts MainActivity.
 */
package com.teltator.spanishkeyboard.Activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.teltator.spanishkeyboard.R;

public class AboutUS extends AppCompatActivity {

    LinearLayout hdWallpaperLayout;

    TextView privacyText;

    @Override
    public void onBackPressed() {
        // The superclass call finishes this activity, and then a new MainActivity is started, so
        // the main screen appears even when it was not below this one.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        setTitle("About Us");
        // The ads SDK is initialised with the app id from resources before the banner below
        // requests its first ad.
        MobileAds.initialize(this, getResources().getString(R.string.google_ad_id));
        ((AdView) findViewById(R.id.adViewabout)).loadAd(new AdRequest.Builder().build());

        privacyText = (TextView) findViewById(R.id.privacytxt);

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getApplicationContext(), Webview.class);
                // Webview only checks whether this extra is non-null. The key, not the value,
                // selects the privacy policy page.
                intent.putExtra("Privacy", "Privacy");
                startActivity(intent);
            }
        });
        hdWallpaperLayout = (LinearLayout) findViewById(R.id.hdwallpaperadd);


        hdWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Uri appStore = Uri.parse("market://details?id=com.example.hdwallpaper");

                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, appStore);
                // With no-history, the store screen is not kept in the back stack once the user
                // leaves it. New-document plus multiple-task opens it in a separate task.
                appStoreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                try {
                    startActivity(appStoreIntent);
                } catch (ActivityNotFoundException e) {
                    // No market app installed, fall back to the web store page
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.hdwallpaper")));
                }
            }
        });
    }
}
