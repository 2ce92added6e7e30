package github.ankushsachdeva.emojicon;

// Stand-in for the emoji library's grid view, here only the holder of its listener for a chosen
// emoji.

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView {

    public interface OnEmojiconClickedListener {

        void onEmojiconClicked(Emojicon emojicon);
    }
}
