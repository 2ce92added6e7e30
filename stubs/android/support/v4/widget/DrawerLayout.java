package android.support.v4.widget;

// Stand-in for the support library's DrawerLayout, built on the platform FrameLayout. The first
// child is the content, the second child is the drawer. The drawer is hidden while closed and
// shown over the content while open. There is only one drawer, so gravity arguments are ignored.

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener drawerListener;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The drawer starts closed. Being clickable, it keeps touches from reaching the content
        // under it while open.
        if (indexOfChild(child) == 1) {
            child.setVisibility(View.GONE);
            child.setClickable(true);
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        drawerListener = listener;
    }

    public void openDrawer(int gravity) {
        setDrawerOpen(true);
    }

    public void closeDrawer(int gravity) {
        setDrawerOpen(false);
    }

    public void closeDrawers() {
        setDrawerOpen(false);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = getDrawer();
        return drawer != null && drawer.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A touch outside the open drawer closes it and does not reach the content, as a tap on
        // the dimmed content would.
        View drawer = getDrawer();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isDrawerOpen(Gravity.START)
                && (ev.getX() < drawer.getLeft() || ev.getX() >= drawer.getRight()
                || ev.getY() < drawer.getTop() || ev.getY() >= drawer.getBottom())) {
            closeDrawer(Gravity.START);
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private View getDrawer() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void setDrawerOpen(boolean open) {
        View drawer = getDrawer();
        if (drawer == null || isDrawerOpen(Gravity.START) == open) {
            return;
        }
        drawer.setVisibility(open ? View.VISIBLE : View.GONE);
        if (drawerListener != null) {
            if (open) {
                drawerListener.onDrawerOpened(drawer);
            } else {
                drawerListener.onDrawerClosed(drawer);
            }
        }
    }
}
