package android.support.v7.app;

// Stand-in for the support library's drawer toggle, built on the platform Toolbar. It puts a
// three-bar button on the toolbar that opens the drawer when closed and closes it when open.

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescRes;
    private final int closeDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                 int openDescRes, int closeDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescRes = openDescRes;
        this.closeDescRes = closeDescRes;
    }

    /** Puts the drawer button on the toolbar and matches its description to the drawer state. */
    public void syncState() {
        if (toolbar == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        toolbar.setNavigationIcon(new MenuIcon((int) (24 * density)));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
            }
        });
        updateDescription();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        updateDescription();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        updateDescription();
    }

    private void updateDescription() {
        if (toolbar != null) {
            // The description tells what a click does next.
            toolbar.setNavigationContentDescription(
                    drawerLayout.isDrawerOpen(Gravity.START) ? closeDescRes : openDescRes);
        }
    }

    /** Three white bars. */
    private static class MenuIcon extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        MenuIcon(int size) {
            this.size = size;
            paint.setColor(Color.WHITE);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect r = getBounds();
            float bar = r.height() / 12f;
            float left = r.left + r.width() / 8f;
            float right = r.right - r.width() / 8f;
            for (int i = 0; i < 3; i++) {
                float top = r.top + r.height() * (i + 1) / 4f - bar / 2;
                canvas.drawRect(left, top, right, top + bar, paint);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
