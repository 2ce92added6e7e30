package android.support.v7.app;

// Stand-in for the support library's AppCompatActivity, built on the platform Activity.

import android.app.ActionBar;
import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /**
     * The platform action bar of this activity, or null when the theme has none and no toolbar
     * was set.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    /**
     * Makes the toolbar this activity's action bar.
     */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * A title set later shows on the toolbar too, as on the support library's action bar.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }
}
