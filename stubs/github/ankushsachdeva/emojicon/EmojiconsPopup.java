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

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconsPopup extends android.widget.PopupWindow {

    /** Hears the backspace key. */
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    /** The popup takes the keyboard's place, so its opening and closing are reported here. */
    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    private static final int[] EMOJI = {
            0x1F600, 0x1F602, 0x1F60A, 0x1F60D, 0x1F609, 0x1F60E, 0x1F622,
            0x1F621, 0x1F44D, 0x1F44F, 0x1F64F, 0x1F4AA, 0x2764, 0x1F525,
            0x1F389, 0x1F31E, 0x1F436, 0x1F431, 0x1F355, 0x2615
    };
    private static final int COLUMNS = 7;
    private static final String BACKSPACE = "\u232B";

    private final View rootView;
    private EmojiconGridView.OnEmojiconClickedListener emojiListener;
    private OnEmojiconBackspaceClickedListener backspaceListener;
    private OnSoftKeyboardOpenCloseListener stateListener;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // A touch outside the popup, on the editor or the format bar, closes it.
        setOutsideTouchable(true);
        setContentView(buildKeys(context));
    }

    /** Sizes the popup to the root view, or full width and 250dp when it has no size yet. */
    public void setSizeForSoftKeyboard() {
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        setWidth(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height > 0 ? height
                : (int) (250 * rootView.getResources().getDisplayMetrics().density));
    }

    /** Shows the popup at the bottom, over the root view. */
    public void showAtBottom() {
        if (isShowing()) {
            return;
        }
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        if (stateListener != null) {
            stateListener.onKeyboardOpen(getHeight());
        }
    }

    @Override
    public void dismiss() {
        boolean wasShowing = isShowing();
        super.dismiss();
        if (wasShowing && stateListener != null) {
            stateListener.onKeyboardClose();
        }
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        emojiListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        backspaceListener = listener;
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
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
                final Emojicon emoji = new Emojicon(new String(Character.toChars(EMOJI[i])));
                key.setText(emoji.getEmoji());
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (emojiListener != null) {
                            emojiListener.onEmojiconClicked(emoji);
                        }
                    }
                });
            } else {
                key.setText(BACKSPACE);
                key.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (backspaceListener != null) {
                            backspaceListener.onEmojiconBackspaceClicked(v);
                        }
                    }
                });
            }
            row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        return keys;
    }
}
