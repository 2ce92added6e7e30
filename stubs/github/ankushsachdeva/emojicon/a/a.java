package github.ankushsachdeva.emojicon.a;

// Stand-in for the emoji library's emoji item: one emoji as text.

public class a {

    private final String text;

    public a(String text) {
        this.text = text;
    }

    /** The emoji as text. */
    public String a() {
        return text;
    }
}
