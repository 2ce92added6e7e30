package android.support.v7.app;

// Stand-in for the support library's activity base with a toolbar action bar, built on the
// platform Activity.setActionBar.

import android.support.v7.widget.Toolbar;

public class e extends AppCompatActivity {

    /**
     * Makes the toolbar this activity's action bar.
     */
    public void a(Toolbar toolbar) {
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
