package github.ankushsachdeva.emojicon.b;

// Stand-in for the emoji library's listener for a chosen emoji.

public interface a {

    void a(github.ankushsachdeva.emojicon.a.a emojicon);
}
