package github.ankushsachdeva.emojicon.emoji;

// Stand-in for the emoji library's emoji item: one emoji as text.

public class Emojicon {

    private final String text;

    public Emojicon(String text) {
        this.text = text;
    }

    /** The emoji as text. */
    public String getEmoji() {
        return text;
    }
}
