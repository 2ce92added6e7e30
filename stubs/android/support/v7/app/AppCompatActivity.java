package android.support.v7.app;

// Stand-in for the support library's AppCompatActivity, built on the platform Activity.

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * The platform action bar of this activity, or null when the theme has none and no toolbar
     * was set.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
