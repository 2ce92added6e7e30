package github.ankushsachdeva.emojicon;

// Stand-in for the emoji library's popup, built on the platform PopupWindow. It covers the key
// panel with three rows of seven keys: twenty common emoji and a backspace key at the end.

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class h extends android.widget.PopupWindow {

    /** Hears the backspace key. */
    public interface e {
        void a(View v);
    }

    /** Hears the popup close, a(), and open, a(height). */
    public interface f {
        void a();

        void a(int keyboardHeight);
    }

    private static final int[] EMOJI = {
            0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F609, 0x1F60E, 0x1F622,
            0x1F621, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F525,
            0x1F389, 0x1F31E, 0x1F436, 0x1F431, 0x1F355, 0x2615
    };
    private static final int COLUMNS = 7;
    private static final String BACKSPACE = "\u232B";

    private final View rootView;
    private github.ankushsachdeva.emojicon.b.a emojiListener;
    private e backspaceListener;
    private f stateListener;

    public h(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A touch outside the popup, on the editor or the format bar, closes it.
        setOutsideTouchable(true);
        setContentView(buildKeys(context));
    }

    /** Sizes the popup to the root view, or full width and 250dp when it has no size yet. */
    public void b() {
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height > 0 ? height
                : (int) (250 * rootView.getResources().getDisplayMetrics().density));
    }

    /** Shows the popup at the bottom, over the root view. */
    public void a() {
        if (isShowing()) {
            return;
        }
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (stateListener != null) {
            stateListener.a(getHeight());
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && stateListener != null) {
            stateListener.a();
        }
    }

    public void a(github.ankushsachdeva.emojicon.b.a listener) {
        emojiListener = listener;
    }

    public void a(e listener) {
        backspaceListener = listener;
    }

    public void a(f listener) {
        stateListener = listener;
    }

    private View buildKeys(Context context) {
        LinearLayout keys = new LinearLayout(context);
        keys.setOrientation(LinearLayout.VERTICAL);
        keys.setBackgroundColor(Color.WHITE);
        LinearLayout row = null;
        for (int i = 0; i <= EMOJI.length; i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                keys.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            TextView key = new TextView(context);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            key.setTextColor(Color.BLACK);
            if (i < EMOJI.length) {
                final github.ankushsachdeva.emojicon.a.a emoji =
                        new github.ankushsachdeva.emojicon.a.a(new String(Character.toChars(EMOJI[i])));
                key.setText(emoji.a());
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emojiListener != null) {
                            emojiListener.a(emoji);
                        }
                    }
                });
            } else {
                key.setText(BACKSPACE);
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backspaceListener != null) {
                            backspaceListener.a(v);
                        }
                    }
                });
            }
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return keys;
    }
}
