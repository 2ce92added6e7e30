/*
 * Shows setup instructions as two read-only text lists, with seven step strings in one and two row
 * strings in the other, followed by a banner ad. Both lists use the same mytextview row layout,
 * and nothing on the screen responds to taps.
 */
package com.teltator.spanishkeyboard.Activitys;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltator.spanishkeyboard.R;

public class AddKeyboard extends AppCompatActivity{

    /**
     * Stays null until onCreate fills it from string resources. The adapter keeps its order as the
     * row order.
     */
    String[] steps = null;
    ListView stepListView;
    ListView rowListView;
    String[] rows = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_keyboard);
        setTitle(" Default Spanish Keyboard");

        stepListView = (ListView) findViewById(R.id.listview);
        rowListView=(ListView)findViewById(R.id.listview2);
        steps = new String[] {
                getResources().getString(R.string.step1),
                getResources().getString(R.string.step2),
                getResources().getString(R.string.step3),
                getResources().getString(R.string.step4),
                getResources().getString(R.string.step5),
                getResources().getString(R.string.step6),
                getResources().getString(R.string.step7)
        };

        rows= new String[]{
                getResources().getString(R.string.row1),
                getResources().getString(R.string.row2)
        };
        // Adapter: You need three parameters 'the context, id of the layout (it will be where the data is shown),
        // and the array that contains the data
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.mytextview, steps);
        // The second list reuses the single-line row layout of the first, so both lists look
        // alike.
        ArrayAdapter<String> adapter2=new ArrayAdapter<String>(getApplicationContext(),R.layout.mytextview,rows);

        // Here, you set the data in your ListView
        stepListView.setAdapter(adapter);
        rowListView.setAdapter(adapter2);
        AdView mAdView = (AdView) findViewById(R.id.adViewkeyboard);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }


}
