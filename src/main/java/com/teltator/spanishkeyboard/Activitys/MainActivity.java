/*
 * Runs a screen with a built-in on-screen keyboard panel that types into a rich-text editor
 * through an InputConnection taken from the editor itself, while the system keyboard is kept
 * hidden. Each key press in onClick picks its text from one of three AppState maps by
 * keyboardMode, looks the current word up in WordDatabaseHelper and redraws the suggestion strip
 * from AppState.suggestions; tapping a suggestion replaces the word before the cursor. Formatting
 * popups and the color dialog apply size, typeface and color spans to a selection saved in
 * selectionStart and selectionEnd before they open. The translate button starts TranslateTask,
 * which opens the Translator screen, posts the text over HTTP, parses the JSON reply and leaves
 * the result in AppState.translatedText. A navigation drawer, banner and interstitial ads and a
 * rate prompt complete the screen, and onCreate must bind the editor and layouts before bindViews
 * wires the keys and fills the key maps.
 */
package com.teltator.spanishkeyboard.Activitys;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.kobakei.ratethisapp.RateThisApp;
import com.teltator.spanishkeyboard.R;
import com.teltator.spanishkeyboard.Keyboard.ImePreferences;
import com.teltator.spanishkeyboard.Utils.AppState;
import com.teltator.spanishkeyboard.Utils.DialogPreferences;
import com.teltator.spanishkeyboard.Utils.MyEditText;
import com.teltator.spanishkeyboard.Utils.ThemePrefs;
import com.teltator.spanishkeyboard.Utils.TypefaceStyleSpan;
import com.teltator.spanishkeyboard.database.WordDatabaseHelper;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;
import yuku.ambilwarna.AmbilWarnaDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements
        View.OnClickListener, AmbilWarnaDialog.OnAmbilWarnaListener {


    /**
     * Most recent formatting popup. showFontSizeDialog and showFontPicker each build a new one and
     * store it here, created focusable so it takes input focus while it is shown.
     */
    PopupWindow popupWindow;
    ImageView translateButton;
    ImageView clearButton;
    /**
     * Editable of the editor as read by the last typeface tap. Every font handler reloads it from
     * inputEditor before adding its span, so no handler depends on a value left here by another.
     */
    Spannable spannableText;
    private ImageView fontSizeButton;
    private ImageView fontStyleButton;
    /**
     * Static: every instance and any other class share one slot, which holds the editor of
     * whichever instance last ran onCreate.
     */
    public static MyEditText inputEditor;
    private ImageView colorButton;
    private AmbilWarnaDialog colorPicker;
    /**
     * Ten static suggestion slots in the candidate strip. updateCandidates fills at most the first
     * nine; the tenth is hidden by hideCandidates and has a click listener, but updateCandidates
     * does not set its text.
     */
    public static TextView candidateText1;
    public static TextView candidateText2;
    public static TextView candidateText3;
    public static TextView candidateText4;
    public static TextView candidateText5;
    public static TextView candidateText6;
    public static TextView candidateText7;
    public static TextView candidateText8;
    public static TextView candidateText9;
    public static TextView candidateText10;
    /**
     * Separator images between suggestion slots. For n visible suggestions the show helpers turn
     * on icons 1 to n-1, with icon 1 also shown for a single suggestion, and updateCandidates
     * turns on icon 10 whenever the list is not empty.
     */
    ImageView candidateIcon1;
    ImageView candidateIcon2;
    ImageView candidateIcon3;
    ImageView candidateIcon4;
    ImageView candidateIcon5;
    ImageView candidateIcon6;
    ImageView candidateIcon7;
    ImageView candidateIcon8;
    ImageView candidateIcon9;
    ImageView candidateIcon10;
    ImageView emojiButton;
    ImageView shiftButton;
    ImageView enterButton;
    ImageView deleteButton;
    ImageView keyboardToggleButton;


    LinearLayout keyboardLayout;
    /**
     * Connection that onClick, the delete long press and the candidate taps write through.
     * onCreate sets it via setInputConnection; onClick returns early while it is null.
     */
    InputConnection activeConnection;
    String logTag = "Spanish: ";
    /**
     * Selects the map onClick reads: "Spanish" uses AppState.normalKeys, "Spanish_Shift" uses
     * shiftKeys and "Spanish_No" uses numberKeys. Any other value leaves pendingKey as it was, so
     * the previous key's text would be committed again.
     */
    String keyboardMode = "Spanish";
    /**
     * URL-encoded copy of the trimmed input, set by the translate button. TranslateTask does its
     * own encoding of AppState.inputText when it builds the request.
     */
    String encodedInput;
    ImageView shiftIconView;
    /**
     * Text about to be committed: the mapped key text in onClick, or the tapped suggestion in the
     * candidate handlers. Being a field, it keeps its value until the next key or candidate
     * replaces it.
     */
    String pendingKey = "";
    /**
     * Characters between the last space and the cursor, as computed by updateLastWord. onClick and
     * the candidate handlers refresh it right before each use rather than trusting the stored
     * value.
     */
    String lastWord = "";
    InterstitialAd interstitialAd;
    /**
     * Selection bounds saved when a formatting popup or the color dialog opens, or on a long press
     * of the editor. The popup callbacks and onOk style this saved range rather than the live
     * selection, so every change made in one popup session hits the same characters.
     */
    private int selectionStart;
    private int selectionEnd;

    public LinearLayout editLayout;
    public LinearLayout candidateLayout;

    public LinearLayout row3Layout;
    /**
     * Screen rectangle of the last formatting button passed to getViewRect. The popups are placed
     * from its left and top, so the click handlers call getViewRect before showing one; while it
     * is still null the show call throws and the surrounding catch only prints the trace.
     */
    private static Rect lastAnchorRect;
    /**
     * Connection made from the editor in onCreate. The same object is handed to
     * setInputConnection, so this field and activeConnection refer to one connection; the emoji
     * listeners write through this field.
     */
    InputConnection inputConnection;


    /**
     * Opens a slider popup above the font-size button and applies each slider value as an absolute
     * text size, in density-independent pixels, to the saved selection. For example, with the
     * range 4 to 9 saved and the slider moved to 24, the five characters at indexes 4 to 8 are
     * drawn at 24dp. The slider listener keeps firing after this method returns, so it reads
     * selectionStart and selectionEnd as they are at that moment.
     */
    @SuppressLint("WrongViewCast")
    private void showFontSizeDialog(View v) {
        try {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.tack_fontsize_dialog, (ViewGroup)
                    findViewById(R.id.linear));
            // WRAP_CONTENT in both directions sizes the popup to its layout; the last argument
            // makes it focusable.
            popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

            // TOP|LEFT gravity makes the offsets plain window coordinates: the popup's top-left
            // corner goes at the button's left edge, 200 pixels above its top. A button at (40,
            // 900) gives a popup at (40, 700).
            popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, lastAnchorRect.left, lastAnchorRect.top - 200);

            // Read once here; the slider callbacks reuse this range on every change, since each
            // callback replaces the editor text and then restores the selection from these values.
            selectionStart = inputEditor.getSelectionStart();
            selectionEnd = inputEditor.getSelectionEnd();

            SeekBar seekBar = (SeekBar) popupView.findViewById(R.id.seekBar);
            // Called before the listener is attached, so this starting value of 18 adds no span.
            seekBar.setProgress(18);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.d("Seekbar", "" + progress);
                    // getText returns the editor's own Editable, so setSpan styles the text in
                    // place; setText then refreshes the view with it and setSelection re-applies
                    // the saved range.
                    Spannable spanRange = inputEditor.getText();
                    // EXCLUSIVE_EXCLUSIVE: text typed at either end of the range does not take
                    // this size, unlike the typeface spans below, which are inclusive.
                    spanRange.setSpan(new AbsoluteSizeSpan(progress, true), selectionStart, selectionEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    inputEditor.setText(spanRange);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

        } catch (Exception e) {
            // Any failure while building or showing the popup, such as a null anchor, is printed
            // and the rest of the setup is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Opens a popup 550 pixels above the font-style button with sample texts, each drawn in the
     * typeface it offers: the three built-in families plus fonts loaded from the app's assets
     * under fonts/. Tapping a sample wraps the saved selection in a TypefaceStyleSpan for that
     * typeface and refreshes the editor. The handlers run after this method returns and read
     * selectionStart and selectionEnd as saved here.
     */
    private void showFontPicker(final View v) {
        try {
            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            final View popupView = layoutInflater.inflate(R.layout.fontlist, (ViewGroup)
                    findViewById(R.id.linear));
            popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);

            // Same placement rule as the size popup with a larger offset: a button whose top is at
            // 900 puts the list's top edge at 350.
            popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT, lastAnchorRect.left, lastAnchorRect.top - 550);

            selectionStart = inputEditor.getSelectionStart();
            selectionEnd = inputEditor.getSelectionEnd();


            // Re-applies the range just read, so opening the list leaves the editor's selection
            // where it was.
            inputEditor.setSelection(selectionStart, selectionEnd);
            // Each sample TextView gets the typeface of its entry, so the list previews the fonts
            // before one is chosen.
            TextView Sans = (TextView) popupView.findViewById(R.id.sanstxt);
            Sans.setTypeface(Typeface.SANS_SERIF);

            TextView serif = (TextView) popupView.findViewById(R.id.sariftxt);
            serif.setTypeface(Typeface.SERIF);
            TextView MONOSPACE = (TextView) popupView.findViewById(R.id.monospacetxt);
            MONOSPACE.setTypeface(Typeface.MONOSPACE);

            TextView Amatic = (TextView) popupView.findViewById(R.id.amatictxt);
            // createFromAsset throws when the asset cannot be loaded; the outer catch then ends
            // setup, and samples further down get neither their preview typeface nor a click
            // listener.
            Amatic.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Amatic.ttf"));

            TextView Arabella = (TextView) popupView.findViewById(R.id.Arabellatxt);
            Arabella.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Arabella.ttf"));

            TextView Ballparkweinertxt = (TextView) popupView.findViewById(R.id.BallparkWeinertxt);
            Ballparkweinertxt.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Ballpark Weiner.ttf"));

            TextView BlackJar = (TextView) popupView.findViewById(R.id.BlackJartxt);
            BlackJar.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Black Jar.ttf"));

            TextView Circotxt = (TextView) popupView.findViewById(R.id.Circotxt);
            Circotxt.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Circo.ttf"));


            TextView ComicNeue = (TextView) popupView.findViewById(R.id.ComicNeuetxt);
            ComicNeue.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Comic Neue.ttf"));

            TextView DolceVita = (TextView) popupView.findViewById(R.id.DolceVitatxt);
            DolceVita.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Dolce Vita.ttf"));


            TextView Freshman = (TextView) popupView.findViewById(R.id.Freshmantxt);
            Freshman.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Freshman.ttf"));

            TextView Gabrielle = (TextView) popupView.findViewById(R.id.Gabrielletxt);
            Gabrielle.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Gabrielle.ttf"));

            TextView JennaSue = (TextView) popupView.findViewById(R.id.JennaSuetxt);
            JennaSue.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Jenna Sue.ttf"));

            TextView Nickelodeon = (TextView) popupView.findViewById(R.id.Nickelodeontxt);
            Nickelodeon.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Nickelodeon.ttf"));

            TextView OptimusPrinceps = (TextView) popupView.findViewById(R.id.OptimusPrincepstxt);
            OptimusPrinceps.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Optimus Princeps.ttf"));

            TextView QaskinBlack_PersonalUse = (TextView) popupView.findViewById(R.id.QaskinBlack_PersonalUsetxt);
            QaskinBlack_PersonalUse.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/QaskinBlack_PersonalUse.ttf"));


            TextView Walkway = (TextView) popupView.findViewById(R.id.Walkwaytxt);
            Walkway.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Walkway.ttf"));


            // Built-in family handler: styles the saved range with an empty family name and the
            // given Typeface. SPAN_INCLUSIVE_INCLUSIVE lets text typed at either end of the range
            // join the span. setText and setSelection then redraw the editor and put the saved
            // range back.
            Sans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", Typeface.SANS_SERIF);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);

                }
            });
            // Same steps as the sans-serif handler, with Typeface.SERIF.
            serif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", Typeface.SERIF);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            // Same steps again, with the monospace family.
            MONOSPACE.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", Typeface.MONOSPACE);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            // Asset font handler: builds a new Typeface from the same asset file as the sample on
            // each tap, then applies it exactly as the built-in handlers do.
            Amatic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Amatic.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            // Same steps as the Amatic handler with its own file; the path here must match the one
            // used for the preview above, or the preview and the applied font differ.
            Arabella.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Arabella.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });


            Ballparkweinertxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Ballpark Weiner.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            BlackJar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Black Jar.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            Circotxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Circo.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });


            ComicNeue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Comic Neue.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });

            DolceVita.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Dolce Vita.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            Freshman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Freshman.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            Gabrielle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Gabrielle.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });

            JennaSue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Jenna Sue.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            Nickelodeon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Nickelodeon.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            OptimusPrinceps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Optimus Princeps.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });


            // The asset path appears twice, for the preview and for this handler; renaming the
            // font file means changing both.
            QaskinBlack_PersonalUse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/QaskinBlack_PersonalUse.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            Walkway.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spannableText = inputEditor.getText();
                    Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/Walkway.ttf");
                    final TypefaceStyleSpan typefaceStyleSpan = new TypefaceStyleSpan(
                            "", myTypeface);
                    spannableText.setSpan(typefaceStyleSpan, selectionStart, selectionEnd,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    inputEditor.setText(spannableText);
                    inputEditor.setSelection(selectionStart, selectionEnd);
                }
            });
            // Runs once setup finishes, again leaving the saved range selected while the list is
            // open.
            inputEditor.setSelection(selectionStart, selectionEnd);
        } catch (Exception e) {
            // A failed view lookup, a missing font asset or a null anchor lands here; the trace is
            // printed and the handlers not yet attached stay unattached.
            e.printStackTrace();
        }
    }

    /**
     * Makes suggestion slots 1 to 9 and separators 1 to 8 visible. Like the other show helpers it
     * only turns views on, so it relies on hideCandidates having hidden every slot first, as
     * updateCandidates does.
     */
    private void showNineCandidates() {
        candidateText1.setVisibility(View.VISIBLE);
        candidateText2.setVisibility(View.VISIBLE);
        candidateText3.setVisibility(View.VISIBLE);
        candidateText4.setVisibility(View.VISIBLE);
        candidateText5.setVisibility(View.VISIBLE);
        candidateText6.setVisibility(View.VISIBLE);
        candidateText7.setVisibility(View.VISIBLE);
        candidateText8.setVisibility(View.VISIBLE);
        candidateText9.setVisibility(View.VISIBLE);
        candidateIcon1.setVisibility(View.VISIBLE);
        candidateIcon2.setVisibility(View.VISIBLE);
        candidateIcon3.setVisibility(View.VISIBLE);
        candidateIcon4.setVisibility(View.VISIBLE);
        candidateIcon5.setVisibility(View.VISIBLE);
        candidateIcon6.setVisibility(View.VISIBLE);
        candidateIcon7.setVisibility(View.VISIBLE);
        candidateIcon8.setVisibility(View.VISIBLE);
    }

    /**
     * Slots 1 to 8 with separators 1 to 7.
     */
    private void showEightCandidates() {
        candidateText1.setVisibility(View.VISIBLE);
        candidateText2.setVisibility(View.VISIBLE);
        candidateText3.setVisibility(View.VISIBLE);
        candidateText4.setVisibility(View.VISIBLE);
        candidateText5.setVisibility(View.VISIBLE);
        candidateText6.setVisibility(View.VISIBLE);
        candidateText7.setVisibility(View.VISIBLE);
        candidateText8.setVisibility(View.VISIBLE);
        candidateIcon1.setVisibility(View.VISIBLE);
        candidateIcon2.setVisibility(View.VISIBLE);
        candidateIcon3.setVisibility(View.VISIBLE);
        candidateIcon4.setVisibility(View.VISIBLE);
        candidateIcon5.setVisibility(View.VISIBLE);
        candidateIcon6.setVisibility(View.VISIBLE);
        candidateIcon7.setVisibility(View.VISIBLE);
    }


    /**
     * Slots 1 to 7 with separators 1 to 6.
     */
    private void showSevenCandidates() {
        candidateText1.setVisibility(View.VISIBLE);
        candidateText2.setVisibility(View.VISIBLE);
        candidateText3.setVisibility(View.VISIBLE);
        candidateText4.setVisibility(View.VISIBLE);
        candidateText5.setVisibility(View.VISIBLE);
        candidateText6.setVisibility(View.VISIBLE);
        candidateText7.setVisibility(View.VISIBLE);
        candidateIcon1.setVisibility(View.VISIBLE);
        candidateIcon2.setVisibility(View.VISIBLE);
        candidateIcon3.setVisibility(View.VISIBLE);
        candidateIcon4.setVisibility(View.VISIBLE);
        candidateIcon5.setVisibility(View.VISIBLE);
        candidateIcon6.setVisibility(View.VISIBLE);
    }

    /**
     * Slots 1 to 6 with separators 1 to 5.
     */
    private void showSixCandidates() {
        candidateText1.setVisibility(View.VISIBLE);
        candidateText2.setVisibility(View.VISIBLE);
        candidateText3.setVisibility(View.VISIBLE);
        candidateText4.setVisibility(View.VISIBLE);
        candidateText5.setVisibility(View.VISIBLE);
        candidateText6.setVisibility(View.VISIBLE);
        candidateIcon1.setVisibility(View.VISIBLE);
        candidateIcon2.setVisibility(View.VISIBLE);
        candidateIcon3.setVisibility(View.VISIBLE);
        candidateIcon4.setVisibility(View.VISIBLE);
        candidateIcon5.setVisibility(View.VISIBLE);
    }


    /**
     * Slots 1 to 5 with separators 1 to 4.
     */
    private void showFiveCandidates() {
        candidateText1.setVisibility(View.VISIBLE);
        candidateText2.setVisibility(View.VISIBLE);
        candidateText3.setVisibility(View.VISIBLE);
        candidateText4.setVisibility(View.VISIBLE);
        candidateText5.setVisibility(View.VISIBLE);
        candidateIcon1.setVisibility(View.VISIBLE);
        candidateIcon2.setVisibility(View.VISIBLE);
        candidateIcon3.setVisibility(View.VISIBLE);
        candidateIcon4.setVisibility(View.VISIBLE);
    }

    /**
     * Slots 1 to 4 with separators 1 to 3.
     */
    private void showFourCandidates() {
        candidateText1.setVisibility(View.VISIBLE);
        candidateText2.setVisibility(View.VISIBLE);
        candidateText3.setVisibility(View.VISIBLE);
        candidateText4.setVisibility(View.VISIBLE);
        candidateIcon1.setVisibility(View.VISIBLE);
        candidateIcon2.setVisibility(View.VISIBLE);
        candidateIcon3.setVisibility(View.VISIBLE);
    }

    /**
     * Slots 1 to 3 with separators 1 and 2.
     */
    private void showThreeCandidates() {
        candidateText1.setVisibility(View.VISIBLE);
        candidateText2.setVisibility(View.VISIBLE);
        candidateText3.setVisibility(View.VISIBLE);
        candidateIcon1.setVisibility(View.VISIBLE);
        candidateIcon2.setVisibility(View.VISIBLE);
    }

    /**
     * Slots 1 and 2 with separator 1 between them.
     */
    private void showTwoCandidates() {
        candidateText1.setVisibility(View.VISIBLE);
        candidateText2.setVisibility(View.VISIBLE);
        candidateIcon1.setVisibility(View.VISIBLE);
    }

    private void showOneCandidate() {
        candidateText1.setVisibility(View.VISIBLE);
        candidateIcon1.setVisibility(View.VISIBLE);
    }

    /**
     * Navigation drawer entries; bindViews gives each one a click listener.
     */
    LinearLayout homeButton;
    LinearLayout translatorButton;
    LinearLayout addKeyboardButton;
    LinearLayout rateUsButton;
    LinearLayout moreAppsButton;
    LinearLayout aboutUsButton;
    LinearLayout settingsButton;
    LinearLayout wallpaperButton;
    /**
     * Drawer opened by the toolbar toggle set up in onCreate; the home entry closes it, and
     * onBackPressed looks it up again by id.
     */
    DrawerLayout drawerLayout;

    /**
     * Letter keys. The apply*Labels methods swap their labels, while the text they commit comes
     * from the AppState maps keyed by view id, so labels and maps must stay in step.
     */
    private Button keyButton1;
    private Button keyButton2;
    private Button keyButton3;
    private Button keyButton4;
    private Button keyButton5;
    private Button keyButton6;
    private Button keyButton7;
    private Button keyButton8;
    private Button keyButton9;
    private Button keyButton0;
    private Button keyButton11;
    private Button keyButton12;
    private Button keyButton13;
    private Button keyButton14;
    private Button keyButton15;
    private Button keyButton16;
    private Button keyButton17;
    private Button keyButton18;
    private Button keyButton19;
    private Button keyButton20;
    /**
     * Second letter row. Their labels use string indexes 21 to 30 while keyButton22 to keyButton29
     * use 32 to 39, leaving index 31 out; the AppState maps in bindViews follow the same
     * numbering.
     */
    private Button symbolButton11;
    private Button symbolButton12;
    private Button symbolButton13;
    private Button symbolButton14;
    private Button symbolButton15;
    private Button symbolButton16;
    private Button symbolButton17;
    private Button symbolButton18;
    private Button symbolButton19;
    private Button symbolButton20;
    private Button keyButton22;
    private Button keyButton23;
    private Button keyButton24;
    private Button keyButton25;
    private Button keyButton26;
    private Button keyButton27;
    private Button keyButton28;
    private Button keyButton29;
    /**
     * Switches between letter and number layouts through its own listener, so it has no entry in
     * the AppState maps.
     */
    private Button numberButton;
    private Button commaButton;
    private Button spaceButton;
    /**
     * Hides the panel through its own listener; like the number key it has no map entry.
     */
    private Button hidePanelButton;
    private Button periodButton;
    EmojiconsPopup emojiPopup;
    /**
     * True when the next shift tap should show the unshifted layout; the shift listener flips it.
     * It starts true, so the first tap applies the normal labels and the second the shifted ones.
     */
    boolean shiftOn = true;
    /**
     * True while a letter layout shows, so the next number-key tap switches to numbers. The
     * number-key listener clears it on that switch, and the shift and number listeners set it
     * again.
     */
    boolean numbersOn = true;
    /**
     * Word store queried by onClick with the current word; built and opened in onCreate.
     */
    WordDatabaseHelper database = null;


    /**
     * Reads the saved theme name that applyTheme and the two label methods branch on; created in
     * onCreate before applyTheme first runs.
     */
    ThemePrefs themeManager;


    /**
     * Styles the panel for the saved theme name. "black" and "white" map to the theme_black and
     * theme_white drawables, and any other name is used directly as a drawable name. The letter,
     * symbol, number, comma, hide and period keys then get a fresh key background; names in the
     * light list get black text and icons, names in the dark list white, and a name in neither
     * list keeps the colors and icons the keys already have.
     */
    private void applyTheme() {

        if (!themeManager.getThemeName().equals("white") && !themeManager.getThemeName().equals("black")) {
            Log.d("Background", "if enter");
            // getIdentifier returns 0 when no drawable has this name, and setBackgroundResource(0)
            // then clears the background.
            keyboardLayout.setBackgroundResource(getResources().getIdentifier(themeManager.getThemeName(), "drawable", getPackageName()));

        }
        if (themeManager.getThemeName().equals("black")) {
            Log.d("Background", "if enter");
            keyboardLayout.setBackgroundResource(getResources().getIdentifier("theme_black", "drawable", getPackageName()));
        }

        if (themeManager.getThemeName().equals("white")) {
            Log.d("Background", "if enter");
            keyboardLayout.setBackgroundResource(getResources().getIdentifier("theme_white", "drawable", getPackageName()));

        }

        // One getDrawable call per key gives each key its own Drawable object; a single object set
        // on many views would share its state and bounds.
        keyButton1.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton2.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton3.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton4.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton5.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton6.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton7.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton8.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton9.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton0.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton11.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton12.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton13.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton14.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton15.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton16.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton17.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton18.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton19.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton20.setBackground(getResources().getDrawable(R.drawable.key_background_new));

        symbolButton11.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        symbolButton12.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        symbolButton13.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        symbolButton14.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        symbolButton15.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        symbolButton16.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        symbolButton17.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        symbolButton18.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        symbolButton19.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        symbolButton20.setBackground(getResources().getDrawable(R.drawable.key_background_new));

        keyButton22.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton23.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton24.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton25.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton26.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton27.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton28.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton29.setBackground(getResources().getDrawable(R.drawable.key_background_new));

        numberButton.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        commaButton.setBackground(getResources().getDrawable(R.drawable.key_background_new));

        // The space key is left out here; the theme branches below give it a space drawable
        // matching the light or dark set.
        hidePanelButton.setBackground(getResources().getDrawable(R.drawable.key_background_new));

        periodButton.setBackground(getResources().getDrawable(R.drawable.key_background_new));


        // Light backgrounds: white and keyboard_bg1, 3, 7, 8, 9 and 11 get black key text and the
        // black icon set.
        if (themeManager.getThemeName().equals("white") || themeManager.getThemeName().equals("keyboard_bg1") || themeManager.getThemeName().equals("keyboard_bg3") || themeManager.getThemeName().equals("keyboard_bg7") || themeManager.getThemeName().equals("keyboard_bg8") || themeManager.getThemeName().equals("keyboard_bg9") || themeManager.getThemeName().equals("keyboard_bg11")) {

            Log.d("Theme", "    onRelease if");

            spaceButton.setBackground(getResources().getDrawable(R.drawable.sym_keyboard_space_black));
            enterButton.setImageResource(R.drawable.ic_return_black_24dp);
            shiftButton.setImageResource(R.drawable.ic_shift_black_24dp);
            emojiButton.setImageResource(R.drawable.ic_emoticon_black);
            deleteButton.setImageResource(R.drawable.ic_backspace_black_24dp);


            keyButton1.setTextColor(Color.BLACK);
            keyButton2.setTextColor(Color.BLACK);
            keyButton3.setTextColor(Color.BLACK);
            keyButton4.setTextColor(Color.BLACK);
            keyButton5.setTextColor(Color.BLACK);
            keyButton6.setTextColor(Color.BLACK);
            keyButton7.setTextColor(Color.BLACK);
            keyButton8.setTextColor(Color.BLACK);
            keyButton9.setTextColor(Color.BLACK);
            keyButton0.setTextColor(Color.BLACK);
            keyButton11.setTextColor(Color.BLACK);
            keyButton12.setTextColor(Color.BLACK);
            keyButton13.setTextColor(Color.BLACK);
            keyButton14.setTextColor(Color.BLACK);
            keyButton15.setTextColor(Color.BLACK);
            keyButton16.setTextColor(Color.BLACK);
            keyButton17.setTextColor(Color.BLACK);
            keyButton18.setTextColor(Color.BLACK);
            keyButton19.setTextColor(Color.BLACK);
            keyButton20.setTextColor(Color.BLACK);
            symbolButton11.setTextColor(Color.BLACK);
            symbolButton12.setTextColor(Color.BLACK);
            symbolButton13.setTextColor(Color.BLACK);
            symbolButton14.setTextColor(Color.BLACK);
            symbolButton15.setTextColor(Color.BLACK);
            symbolButton16.setTextColor(Color.BLACK);
            symbolButton17.setTextColor(Color.BLACK);
            symbolButton18.setTextColor(Color.BLACK);
            symbolButton19.setTextColor(Color.BLACK);
            symbolButton20.setTextColor(Color.BLACK);
            keyButton22.setTextColor(Color.BLACK);
            keyButton23.setTextColor(Color.BLACK);
            keyButton24.setTextColor(Color.BLACK);
            keyButton25.setTextColor(Color.BLACK);
            keyButton26.setTextColor(Color.BLACK);
            keyButton27.setTextColor(Color.BLACK);
            keyButton28.setTextColor(Color.BLACK);
            keyButton29.setTextColor(Color.BLACK);
            numberButton.setTextColor(Color.BLACK);
            commaButton.setTextColor(Color.BLACK);
            spaceButton.setTextColor(Color.BLACK);
            hidePanelButton.setTextColor(Color.BLACK);
            periodButton.setTextColor(Color.BLACK);

        } else if (themeManager.getThemeName().equals("black") || themeManager.getThemeName().equals("keyboard_bg2") || themeManager.getThemeName().equals("keyboard_bg4") || themeManager.getThemeName().equals("keyboard_bg5") || themeManager.getThemeName().equals("keyboard_bg6") || themeManager.getThemeName().equals("keyboard_bg10") || themeManager.getThemeName().equals("keyboard_bg12")) {
            // Dark backgrounds: black and keyboard_bg2, 4, 5, 6, 10 and 12 get white key text and
            // the white icon set.
            Log.d("Theme", "    onRelease else");

            spaceButton.setBackground(getResources().getDrawable(R.drawable.sym_keyboard_space));
            enterButton.setImageResource(R.drawable.ic_return_white_24dp);
            shiftButton.setImageResource(R.drawable.ic_shift_white_24dp);
            emojiButton.setImageResource(R.drawable.ic_emoticon_white);
            deleteButton.setImageResource(R.drawable.ic_backspace_white_24dp);


            keyButton1.setTextColor(Color.WHITE);
            keyButton2.setTextColor(Color.WHITE);
            keyButton3.setTextColor(Color.WHITE);
            keyButton4.setTextColor(Color.WHITE);
            keyButton5.setTextColor(Color.WHITE);
            keyButton6.setTextColor(Color.WHITE);
            keyButton7.setTextColor(Color.WHITE);
            keyButton8.setTextColor(Color.WHITE);
            keyButton9.setTextColor(Color.WHITE);
            keyButton0.setTextColor(Color.WHITE);
            keyButton11.setTextColor(Color.WHITE);
            keyButton12.setTextColor(Color.WHITE);
            keyButton13.setTextColor(Color.WHITE);
            keyButton14.setTextColor(Color.WHITE);
            keyButton15.setTextColor(Color.WHITE);
            keyButton16.setTextColor(Color.WHITE);
            keyButton17.setTextColor(Color.WHITE);
            keyButton18.setTextColor(Color.WHITE);
            keyButton19.setTextColor(Color.WHITE);
            keyButton20.setTextColor(Color.WHITE);
            symbolButton11.setTextColor(Color.WHITE);
            symbolButton12.setTextColor(Color.WHITE);
            symbolButton13.setTextColor(Color.WHITE);
            symbolButton14.setTextColor(Color.WHITE);
            symbolButton15.setTextColor(Color.WHITE);
            symbolButton16.setTextColor(Color.WHITE);
            symbolButton17.setTextColor(Color.WHITE);
            symbolButton18.setTextColor(Color.WHITE);
            symbolButton19.setTextColor(Color.WHITE);
            symbolButton20.setTextColor(Color.WHITE);
            keyButton22.setTextColor(Color.WHITE);
            keyButton23.setTextColor(Color.WHITE);
            keyButton24.setTextColor(Color.WHITE);
            keyButton25.setTextColor(Color.WHITE);
            keyButton26.setTextColor(Color.WHITE);
            keyButton27.setTextColor(Color.WHITE);
            keyButton28.setTextColor(Color.WHITE);
            keyButton29.setTextColor(Color.WHITE);
            numberButton.setTextColor(Color.WHITE);
            commaButton.setTextColor(Color.WHITE);
            spaceButton.setTextColor(Color.WHITE);
            hidePanelButton.setTextColor(Color.WHITE);
            periodButton.setTextColor(Color.WHITE);
        }


    }

    /**
     * Returns the view's bounds in screen coordinates and stores them in lastAnchorRect for the
     * popups. A null view, or a NullPointerException while locating it, gives null and leaves
     * lastAnchorRect unchanged. For a 96 by 96 button at (40, 900) the result is left 40, top 900,
     * right 136, bottom 996.
     */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        if (view == null) {
            return null;
        }
        try {
            // Fills location with x and y measured from the screen's top-left corner.
            view.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }
        // remembered as the anchor for the next font popup
        lastAnchorRect = new Rect();
        lastAnchorRect.left = location[0];
        lastAnchorRect.top = location[1];
        lastAnchorRect.right = lastAnchorRect.left + view.getWidth();
        lastAnchorRect.bottom = lastAnchorRect.top + view.getHeight();
        return lastAnchorRect;
    }

    /**
     * Creates the interstitial with the unit id from resources and starts loading one. The
     * listener set here loads a new ad whenever one is closed, keeping one ready for the next
     * show; it stays in place only until setAboutUsAdListener or showTranslatorAd replaces it.
     */
    private void setupInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAdId));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitialAd();
            }
        });
        requestInterstitialAd();


    }

    /**
     * Starts loading with a default request; isLoaded reports true once loading succeeds.
     */
    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Hides the system keyboard for the focused window and shows the in-app panel, recording in
     * AppState.keyboardHidden that the panel is up. getCurrentFocus must return a view here, since
     * its window token is read directly.
     */
    private void hideKeyboardAndShowPanel() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        keyboardLayout.setVisibility(LinearLayout.VISIBLE);
        AppState.keyboardHidden = false;
    }

    /**
     * Touch handler that shows the panel on any touch; returning true consumes the event so the
     * touched view does not process it further.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideKeyboardAndShowPanel();
            return true;
        }
    };

    /**
     * Rebuilds the suggestion strip from AppState.suggestions: everything is hidden first, then
     * the first n entries, at most nine, go into slots 1 to n with their separators. For three
     * suggestions slots 1 to 3 and separators 1 and 2 show; for twelve only the first nine appear.
     * An empty list hides the whole strip.
     */
    private void updateCandidates() {
        hideCandidates();
        Log.d(logTag, "setValue     Entry  guj sug");
        if (AppState.suggestions.size() > 0) {
            Log.d(logTag, "setValue     Entry  name_ArrayList");
            // The strip and separator 10 become visible before the size branches; for any size of
            // 1 or more exactly one branch below matches.
            candidateLayout.setVisibility(View.VISIBLE);
            candidateIcon10.setVisibility(View.VISIBLE);
            // Each helper shows n texts and the n-1 separator icons between them; a single
            // suggestion shows its text and the first icon.
            if (AppState.suggestions.size() == 1) {
                candidateText1.setText(AppState.suggestions.get(0));
                showOneCandidate();
            }
            if (AppState.suggestions.size() == 2) {
                candidateText1.setText(AppState.suggestions.get(0));
                candidateText2.setText(AppState.suggestions.get(1));
                showTwoCandidates();
            }
            if (AppState.suggestions.size() == 3) {
                candidateText1.setText(AppState.suggestions.get(0));
                candidateText2.setText(AppState.suggestions.get(1));
                candidateText3.setText(AppState.suggestions.get(2));
                showThreeCandidates();
            }
            if (AppState.suggestions.size() == 4) {
                Log.d(logTag, "setValue     Entry 4 name_ArrayList");
                candidateText1.setText(AppState.suggestions.get(0));
                candidateText2.setText(AppState.suggestions.get(1));
                candidateText3.setText(AppState.suggestions.get(2));
                candidateText4.setText(AppState.suggestions.get(3));
                showFourCandidates();
            }
            if (AppState.suggestions.size() == 5) {
                candidateText1.setText(AppState.suggestions.get(0));
                candidateText2.setText(AppState.suggestions.get(1));
                candidateText3.setText(AppState.suggestions.get(2));
                candidateText4.setText(AppState.suggestions.get(3));
                candidateText5.setText(AppState.suggestions.get(4));
                showFiveCandidates();
            }
            if (AppState.suggestions.size() == 6) {
                candidateText1.setText(AppState.suggestions.get(0));
                candidateText2.setText(AppState.suggestions.get(1));
                candidateText3.setText(AppState.suggestions.get(2));
                candidateText4.setText(AppState.suggestions.get(3));
                candidateText5.setText(AppState.suggestions.get(4));
                candidateText6.setText(AppState.suggestions.get(5));
                showSixCandidates();
            }
            if (AppState.suggestions.size() == 7) {
                candidateText1.setText(AppState.suggestions.get(0));
                candidateText2.setText(AppState.suggestions.get(1));
                candidateText3.setText(AppState.suggestions.get(2));
                candidateText4.setText(AppState.suggestions.get(3));
                candidateText5.setText(AppState.suggestions.get(4));
                candidateText6.setText(AppState.suggestions.get(5));
                candidateText7.setText(AppState.suggestions.get(6));
                showSevenCandidates();
            }
            if (AppState.suggestions.size() == 8) {
                candidateText1.setText(AppState.suggestions.get(0));
                candidateText2.setText(AppState.suggestions.get(1));
                candidateText3.setText(AppState.suggestions.get(2));
                candidateText4.setText(AppState.suggestions.get(3));
                candidateText5.setText(AppState.suggestions.get(4));
                candidateText6.setText(AppState.suggestions.get(5));
                candidateText7.setText(AppState.suggestions.get(6));
                candidateText8.setText(AppState.suggestions.get(7));
                showEightCandidates();
            }
            // Nine or more entries; anything past the ninth is not shown.
            if (AppState.suggestions.size() == 9 || AppState.suggestions.size() > 9) {
                candidateText1.setText(AppState.suggestions.get(0));
                candidateText2.setText(AppState.suggestions.get(1));
                candidateText3.setText(AppState.suggestions.get(2));
                candidateText4.setText(AppState.suggestions.get(3));
                candidateText5.setText(AppState.suggestions.get(4));
                candidateText6.setText(AppState.suggestions.get(5));
                candidateText7.setText(AppState.suggestions.get(6));
                candidateText8.setText(AppState.suggestions.get(7));
                candidateText9.setText(AppState.suggestions.get(8));
                showNineCandidates();
            }
        } else {
            candidateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all ten slots and all ten separators, so a shorter list shown after a longer one
     * leaves no stale slots visible.
     */
    private void hideCandidates() {
        candidateText1.setVisibility(View.GONE);
        candidateText2.setVisibility(View.GONE);
        candidateText3.setVisibility(View.GONE);
        candidateText4.setVisibility(View.GONE);
        candidateText5.setVisibility(View.GONE);
        candidateText6.setVisibility(View.GONE);
        candidateText7.setVisibility(View.GONE);
        candidateText8.setVisibility(View.GONE);
        candidateText9.setVisibility(View.GONE);
        candidateText10.setVisibility(View.GONE);
        candidateIcon1.setVisibility(View.GONE);
        candidateIcon2.setVisibility(View.GONE);
        candidateIcon3.setVisibility(View.GONE);
        candidateIcon4.setVisibility(View.GONE);
        candidateIcon5.setVisibility(View.GONE);
        candidateIcon6.setVisibility(View.GONE);
        candidateIcon7.setVisibility(View.GONE);
        candidateIcon8.setVisibility(View.GONE);
        candidateIcon9.setVisibility(View.GONE);
        candidateIcon10.setVisibility(View.GONE);
    }

    /**
     * Sets lastWord to the text after the last space before the cursor. With "hola amig" and the
     * cursor at 9 the prefix is "hola amig", the last space is at 4 and lastWord becomes "amig";
     * right after a space it is empty, and with no space it is the whole prefix. Only spaces split
     * words here, so a comma or newline stays part of the word.
     */
    private void updateLastWord() {
        // getSelectionEnd is the end of a selected range or the cursor position; -1 means the
        // editor has no selection.
        int pos = inputEditor.getSelectionEnd();
        String preceding = inputEditor.getText().toString();

        // Guards the substring call: with -1 the whole text is kept instead of throwing.
        if (pos >= 0) {
            preceding = preceding.substring(0, pos);
        }

        int lastSpacePosition = preceding.lastIndexOf(" ");
        if (lastSpacePosition != -1) {
            // Skips the single space character itself, so "hola amig" yields "amig" rather than "
            // amig".
            preceding = preceding.substring(lastSpacePosition + " ".length());

        }

        this.lastWord = preceding;

    }

    /**
     * Shows the shifted labels from the shiftkey_ strings and hides row 3. It changes labels only;
     * keyboardMode, set by the caller, decides what onClick commits, so these labels must match
     * AppState.shiftKeys as filled in bindViews. The shift icon changes only for the white and
     * black themes.
     */
    private void applyShiftLabels() {
        if (themeManager.getThemeName().equals("white"))
            shiftButton.setImageResource(R.drawable.ic_lock_shift);
        else if (themeManager.getThemeName().equals("black"))
            shiftButton.setImageResource(R.drawable.ic_lock_shift_for_black);

        // Row 3 belongs to the number layout, so the letter layouts hide it.
        row3Layout.setVisibility(View.GONE);

        keyButton1.setText(getResources().getString(R.string.shiftkey_1));
        keyButton2.setText(getResources().getString(R.string.shiftkey_2));
        keyButton3.setText(getResources().getString(R.string.shiftkey_3));
        keyButton4.setText(getResources().getString(R.string.shiftkey_4));
        keyButton5.setText(getResources().getString(R.string.shiftkey_5));
        keyButton6.setText(getResources().getString(R.string.shiftkey_6));
        keyButton7.setText(getResources().getString(R.string.shiftkey_7));
        keyButton8.setText(getResources().getString(R.string.shiftkey_8));
        keyButton9.setText(getResources().getString(R.string.shiftkey_9));
        keyButton0.setText(getResources().getString(R.string.shiftkey_0));
        keyButton11.setText(getResources().getString(R.string.shiftkey_11));
        keyButton12.setText(getResources().getString(R.string.shiftkey_12));
        keyButton13.setText(getResources().getString(R.string.shiftkey_13));
        keyButton14.setText(getResources().getString(R.string.shiftkey_14));
        keyButton15.setText(getResources().getString(R.string.shiftkey_15));
        keyButton16.setText(getResources().getString(R.string.shiftkey_16));
        keyButton17.setText(getResources().getString(R.string.shiftkey_17));
        keyButton18.setText(getResources().getString(R.string.shiftkey_18));
        keyButton19.setText(getResources().getString(R.string.shiftkey_19));
        keyButton20.setText(getResources().getString(R.string.shiftkey_20));

        symbolButton11.setText(getResources().getString(R.string.shiftkey_21));
        symbolButton12.setText(getResources().getString(R.string.shiftkey_22));
        symbolButton13.setText(getResources().getString(R.string.shiftkey_23));
        symbolButton14.setText(getResources().getString(R.string.shiftkey_24));
        symbolButton15.setText(getResources().getString(R.string.shiftkey_25));
        symbolButton16.setText(getResources().getString(R.string.shiftkey_26));
        symbolButton17.setText(getResources().getString(R.string.shiftkey_27));
        symbolButton18.setText(getResources().getString(R.string.shiftkey_28));
        symbolButton19.setText(getResources().getString(R.string.shiftkey_29));
        symbolButton20.setText(getResources().getString(R.string.shiftkey_30));
        keyButton22.setText(getResources().getString(R.string.shiftkey_32));
        keyButton23.setText(getResources().getString(R.string.shiftkey_33));
        keyButton24.setText(getResources().getString(R.string.shiftkey_34));
        keyButton25.setText(getResources().getString(R.string.shiftkey_35));
        keyButton26.setText(getResources().getString(R.string.shiftkey_36));
        keyButton27.setText(getResources().getString(R.string.shiftkey_37));
        keyButton28.setText(getResources().getString(R.string.shiftkey_38));
        keyButton29.setText(getResources().getString(R.string.shiftkey_39));


        // The number key keeps its label in both letter layouts, since it leads to numbers from
        // either one.
        numberButton.setText(getResources().getString(R.string.number));
        commaButton.setText(getResources().getString(R.string.coma));
        spaceButton.setText(" ");
        periodButton.setText(".");


    }


    /**
     * Restores the unshifted labels from the key_ strings, mirroring applyShiftLabels; they must
     * stay in step with AppState.normalKeys.
     */
    private void applyNormalLabels() {
        if (themeManager.getThemeName().equals("white"))
            shiftButton.setImageResource(R.drawable.shift_white);
        else if (themeManager.getThemeName().equals("black"))
            shiftButton.setImageResource(R.drawable.shift_keyboard_white);

        row3Layout.setVisibility(View.GONE);

        keyButton1.setText(getResources().getString(R.string.key_1));
        keyButton2.setText(getResources().getString(R.string.key_2));
        keyButton3.setText(getResources().getString(R.string.key_3));
        keyButton4.setText(getResources().getString(R.string.key_4));
        keyButton5.setText(getResources().getString(R.string.key_5));
        keyButton6.setText(getResources().getString(R.string.key_6));
        keyButton7.setText(getResources().getString(R.string.key_7));
        keyButton8.setText(getResources().getString(R.string.key_8));
        keyButton9.setText(getResources().getString(R.string.key_9));
        keyButton0.setText(getResources().getString(R.string.key_0));
        keyButton11.setText(getResources().getString(R.string.key_11));
        keyButton12.setText(getResources().getString(R.string.key_12));
        keyButton13.setText(getResources().getString(R.string.key_13));
        keyButton14.setText(getResources().getString(R.string.key_14));
        keyButton15.setText(getResources().getString(R.string.key_15));
        keyButton16.setText(getResources().getString(R.string.key_16));
        keyButton17.setText(getResources().getString(R.string.key_17));
        keyButton18.setText(getResources().getString(R.string.key_18));
        keyButton19.setText(getResources().getString(R.string.key_19));
        keyButton20.setText(getResources().getString(R.string.key_20));

        symbolButton11.setText(getResources().getString(R.string.key_21));
        symbolButton12.setText(getResources().getString(R.string.key_22));
        symbolButton13.setText(getResources().getString(R.string.key_23));
        symbolButton14.setText(getResources().getString(R.string.key_24));
        symbolButton15.setText(getResources().getString(R.string.key_25));
        symbolButton16.setText(getResources().getString(R.string.key_26));
        symbolButton17.setText(getResources().getString(R.string.key_27));
        symbolButton18.setText(getResources().getString(R.string.key_28));
        symbolButton19.setText(getResources().getString(R.string.key_29));
        symbolButton20.setText(getResources().getString(R.string.key_30));
        keyButton22.setText(getResources().getString(R.string.key_32));
        keyButton23.setText(getResources().getString(R.string.key_33));
        keyButton24.setText(getResources().getString(R.string.key_34));
        keyButton25.setText(getResources().getString(R.string.key_35));
        keyButton26.setText(getResources().getString(R.string.key_36));
        keyButton27.setText(getResources().getString(R.string.key_37));
        keyButton28.setText(getResources().getString(R.string.key_38));
        keyButton29.setText(getResources().getString(R.string.key_39));

        commaButton.setText(getResources().getString(R.string.coma));
        spaceButton.setText(" ");
        periodButton.setText(".");


        numberButton.setText(getResources().getString(R.string.number));
    }

    /**
     * Shows digits and symbols, reveals row 3 and relabels the number key so it offers the way
     * back to letters. The labels match AppState.numberKeys entry for entry, since onClick commits
     * from that map in this mode.
     */
    private void applyNumberLabels() {
        // Clearing shiftOn makes the next shift tap go to the shifted layout, which also leaves
        // number mode.
        shiftOn = false;
        row3Layout.setVisibility(View.VISIBLE);

        keyButton1.setText(getResources().getString(R.string.one));
        keyButton2.setText(getResources().getString(R.string.two));
        keyButton3.setText(getResources().getString(R.string.there));
        keyButton4.setText(getResources().getString(R.string.four));
        keyButton5.setText(getResources().getString(R.string.five));
        keyButton6.setText(getResources().getString(R.string.six));
        keyButton7.setText(getResources().getString(R.string.seven));
        keyButton8.setText(getResources().getString(R.string.eight));
        keyButton9.setText(getResources().getString(R.string.nine));
        keyButton0.setText(getResources().getString(R.string.zero));
        keyButton11.setText("@");
        keyButton12.setText("#");
        keyButton13.setText("$");
        keyButton14.setText("₹");
        keyButton15.setText("?");
        keyButton16.setText("&");
        keyButton17.setText("(");
        keyButton18.setText(")");
        keyButton19.setText("{");
        keyButton20.setText("}");

        symbolButton11.setText("!");
        symbolButton12.setText("\"");
        symbolButton13.setText("'");
        symbolButton14.setText(":");
        symbolButton15.setText(";");
        symbolButton16.setText("°");
        symbolButton17.setText("<");
        symbolButton18.setText(">");
        symbolButton19.setText("_");
        symbolButton20.setText("/");
        keyButton22.setText("*");
        keyButton23.setText("-");
        keyButton24.setText("+");
        keyButton25.setText("÷");
        keyButton26.setText("%");
        keyButton27.setText("=");
        keyButton28.setText("|");
        keyButton29.setText("।।");


        // The number key now carries the language label; the next tap on it runs the numbersOn
        // false branch of its listener and returns to letters.
        numberButton.setText(getResources().getString(R.string.Spanish));
        commaButton.setText(getResources().getString(R.string.coma));
        spaceButton.setText(" ");
        periodButton.setText(".");


    }

    /**
     * Replaces the interstitial listener so the about screen opens once an ad is closed or fails
     * to load; the other callbacks only log.
     */
    private void setAboutUsAdListener() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
                startActivity(new Intent(MainActivity.this, AboutUS.class));
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");

            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
                startActivity(new Intent(MainActivity.this, AboutUS.class));
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }
        });
    }

    /**
     * Shows a loaded ad and lets onAdClosed open the about screen, or opens it at once when no ad
     * is ready. setAboutUsAdListener must run first for the loaded case to reach that screen.
     */
    private void showAboutUsAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            startActivity(new Intent(this, AboutUS.class));

        }
    }

    /**
     * Builds a new emoji popup over the keyboard panel on each call, sized like a soft keyboard
     * and shown at the bottom. Picked emoji and the popup's backspace go through inputConnection
     * via the listener classes at the end of this class.
     */
    private void setupEmojiPopup() {
        emojiPopup = new EmojiconsPopup(keyboardLayout, this);
        emojiPopup.setSizeForSoftKeyboard();
        emojiPopup.showAtBottom();
        emojiPopup.setOnEmojiconClickedListener(new EmojiSelectListener());
        emojiPopup.setOnEmojiconBackspaceClickedListener(new BackspaceListener());
        emojiPopup.setOnSoftKeyboardOpenCloseListener(new PopupStateListener());
    }

    /**
     * Looks up the drawer entries, candidate, formatting and key views and attaches their
     * listeners, then fills AppState.normalKeys, shiftKeys and numberKeys, mapping each key's view
     * id to the text it commits. onCreate must assign inputEditor, editLayout and keyboardLayout
     * first, because listeners here use them and editLayout is dereferenced directly in this
     * method.
     */
    public void bindViews() {


        homeButton = (LinearLayout) findViewById(R.id.home);
        addKeyboardButton = (LinearLayout) findViewById(R.id.defaultgujarati);
        // The home entry closes the drawer and stays on this screen.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
        addKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AddKeyboard.class));
            }
        });
        translatorButton = (LinearLayout) findViewById(R.id.translator);
        translatorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Translator.class));
            }
        });
        rateUsButton = (LinearLayout) findViewById(R.id.rate_us);
        rateUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app through a market: URI first and falls back to the web page
                // when no activity handles it. NO_HISTORY keeps the store out of this app's back
                // stack, and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                }
            }
        });
        moreAppsButton = (LinearLayout) findViewById(R.id.moreapp);
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotomarket = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
                // Same back-stack flags as the rate entry, without MULTIPLE_TASK.
                gotomarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                startActivity(gotomarket);

            }
        });
        aboutUsButton = (LinearLayout) findViewById(R.id.aboutus);
        aboutUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The about-screen listener must replace the current one before the ad is shown,
                // or closing the ad would not open the about screen.
                setAboutUsAdListener();
                showAboutUsAd();
                // Leaves full-screen mode if the window was in it.
                MainActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        });
        settingsButton = (LinearLayout) findViewById(R.id.setting);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ImePreferences.class));
            }
        });
        wallpaperButton = (LinearLayout) findViewById(R.id.hdwallpaperadd);
        wallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same market-then-web pattern as the rate entry, for a fixed package name.
                Uri uri = Uri.parse("market://details?id=com.example.wallpapers");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.wallpapers")));
                }
            }
        });


        emojiButton = (ImageView) findViewById(R.id.buttonEmoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap builds and shows a fresh emoji popup.
                setupEmojiPopup();
            }
        });


        candidateText1 = (TextView) findViewById(R.id.textView1);
        candidateText2 = (TextView) findViewById(R.id.textView2);
        candidateText3 = (TextView) findViewById(R.id.textView3);
        candidateText4 = (TextView) findViewById(R.id.textView4);
        candidateText5 = (TextView) findViewById(R.id.textView5);
        candidateText6 = (TextView) findViewById(R.id.textView6);
        candidateText7 = (TextView) findViewById(R.id.textView7);
        candidateText8 = (TextView) findViewById(R.id.textView8);
        candidateText9 = (TextView) findViewById(R.id.textView9);
        candidateText10 = (TextView) findViewById(R.id.textView10);
        candidateIcon1 = (ImageView) findViewById(R.id.imageView);
        candidateIcon2 = (ImageView) findViewById(R.id.imageView2);
        candidateIcon3 = (ImageView) findViewById(R.id.imageView3);
        candidateIcon4 = (ImageView) findViewById(R.id.imageView4);
        candidateIcon5 = (ImageView) findViewById(R.id.imageView5);
        candidateIcon6 = (ImageView) findViewById(R.id.imageView6);
        candidateIcon7 = (ImageView) findViewById(R.id.imageView7);
        candidateIcon8 = (ImageView) findViewById(R.id.imageView8);
        candidateIcon9 = (ImageView) findViewById(R.id.imageView9);
        candidateIcon10 = (ImageView) findViewById(R.id.imageView10);


        translateButton = (ImageView) findViewById(R.id.transalate_img);
        clearButton = (ImageView) findViewById(R.id.clear_img);
        // Same view id as shiftButton below, so both fields point at one view.
        shiftIconView = (ImageView) findViewById(R.id.button_21);

        translateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the trimmed input in AppState for the translation and for the next
                // onCreate, and writes it back to the editor; setText with a plain String drops
                // any spans the text had.
                AppState.inputText = inputEditor.getText().toString().trim();
                inputEditor.setText(AppState.inputText);
                if (AppState.inputText.length() > 0) {
                    try {
                        // Uses a fixed charset name; the UnsupportedEncodingException branch runs
                        // only if utf-8 is unknown to the runtime.
                        encodedInput = URLEncoder.encode(AppState.inputText, "utf-8");
                        // The editor is cleared before the task starts; the text stays available
                        // in AppState.inputText.
                        inputEditor.setText("");


                        // The task starts only when AppState reports a connection. Its constructor
                        // opens the Translator screen, or the ad leading to it, before execute
                        // runs, so that screen opens before the reply is back and the result lands
                        // later in AppState.translatedText.
                        if (AppState.isConnected(MainActivity.this))
                            new TranslateTask().execute(new String[]{AppState.inputText});


                        // Set whether or not the task was started, since it sits outside the
                        // connection check.
                        AppState.translateRequested = true;
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else
                    Toast.makeText(getApplicationContext(), "Please Enter the text", Toast.LENGTH_SHORT).show();
            }
        });
        // Tapping the area around the editor swaps the system keyboard for the in-app panel, like
        // hideKeyboardAndShowPanel.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(MainActivity.this.getCurrentFocus().getWindowToken(), 0);

                AppState.keyboardHidden = false;
                keyboardLayout.setVisibility(View.VISIBLE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEditor.setText("");
            }
        });
        candidateText1 = (TextView) findViewById(R.id.textView1);
        candidateText2 = (TextView) findViewById(R.id.textView2);
        candidateText3 = (TextView) findViewById(R.id.textView3);
        candidateText4 = (TextView) findViewById(R.id.textView4);
        keyButton1 = (Button) findViewById(R.id.button_1);
        keyButton2 = (Button) findViewById(R.id.button_2);
        keyButton3 = (Button) findViewById(R.id.button_3);
        keyButton4 = (Button) findViewById(R.id.button_4);
        keyButton5 = (Button) findViewById(R.id.button_5);
        keyButton6 = (Button) findViewById(R.id.button_6);
        keyButton7 = (Button) findViewById(R.id.button_7);
        keyButton8 = (Button) findViewById(R.id.button_8);
        keyButton9 = (Button) findViewById(R.id.button_9);
        keyButton0 = (Button) findViewById(R.id.button_0);
        keyButton11 = (Button) findViewById(R.id.button_11);
        keyButton12 = (Button) findViewById(R.id.button_12);
        keyButton13 = (Button) findViewById(R.id.button_13);
        keyButton14 = (Button) findViewById(R.id.button_14);
        keyButton15 = (Button) findViewById(R.id.button_15);
        keyButton16 = (Button) findViewById(R.id.button_16);
        keyButton17 = (Button) findViewById(R.id.button_17);
        keyButton18 = (Button) findViewById(R.id.button_18);
        keyButton19 = (Button) findViewById(R.id.button_19);
        keyButton20 = (Button) findViewById(R.id.button_20);
        symbolButton11 = (Button) findViewById(R.id.mbutton_11);
        symbolButton12 = (Button) findViewById(R.id.mbutton_12);
        symbolButton13 = (Button) findViewById(R.id.mbutton_13);
        symbolButton14 = (Button) findViewById(R.id.mbutton_14);
        symbolButton15 = (Button) findViewById(R.id.mbutton_15);
        symbolButton16 = (Button) findViewById(R.id.mbutton_16);
        symbolButton17 = (Button) findViewById(R.id.mbutton_17);
        symbolButton18 = (Button) findViewById(R.id.mbutton_18);
        symbolButton19 = (Button) findViewById(R.id.mbutton_19);
        symbolButton20 = (Button) findViewById(R.id.mbutton_20);
        shiftButton = (ImageView) findViewById(R.id.button_21);
        keyButton22 = (Button) findViewById(R.id.button_22);
        keyButton23 = (Button) findViewById(R.id.button_23);
        keyButton24 = (Button) findViewById(R.id.button_24);
        keyButton25 = (Button) findViewById(R.id.button_25);
        keyButton26 = (Button) findViewById(R.id.button_26);
        keyButton27 = (Button) findViewById(R.id.button_27);
        keyButton28 = (Button) findViewById(R.id.button_28);
        keyButton29 = (Button) findViewById(R.id.button_29);
        // Bottom row ids: 31 number, 32 comma, 33 space, 34 hide, 35 period, 36 enter; the maps
        // below hold entries for 32, 33, 35 and 36.
        numberButton = (Button) findViewById(R.id.button_31);
        commaButton = (Button) findViewById(R.id.button_32);
        spaceButton = (Button) findViewById(R.id.button_33);
        hidePanelButton = (Button) findViewById(R.id.button_34);
        periodButton = (Button) findViewById(R.id.button_35);
        enterButton = (ImageView) findViewById(R.id.button_36);
        deleteButton = (ImageView) findViewById(R.id.button_delete);

        keyboardToggleButton = (ImageView) findViewById(R.id.open_keyboard);

        // Flips between the in-app panel and the system keyboard. With keyboardHidden false the
        // panel is hidden, the flag set true and the system keyboard toggled; with it true the
        // panel returns, the flag clears, and after the toggle the system keyboard is hidden again
        // so the two do not overlap.
        keyboardToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardLayout.setVisibility(View.GONE);
                if (!AppState.keyboardHidden) {

                    keyboardLayout.setVisibility(LinearLayout.GONE);
                    AppState.keyboardHidden = true;
                } else if (AppState.keyboardHidden) {

                    keyboardLayout.setVisibility(View.VISIBLE);
                    AppState.keyboardHidden = false;

                }

                InputMethodManager inputManager = (InputMethodManager)  getSystemService(MainActivity.this.INPUT_METHOD_SERVICE);
                // toggleSoftInput shows the system keyboard if it is hidden and hides it if it is
                // shown; SHOW_FORCED keeps a shown one up until it is hidden explicitly.
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                if (keyboardLayout.getVisibility()==View.VISIBLE)
                {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }


            }
        });


        keyButton1.setOnClickListener(this);
        keyButton2.setOnClickListener(this);
        keyButton3.setOnClickListener(this);
        keyButton4.setOnClickListener(this);
        keyButton5.setOnClickListener(this);
        keyButton6.setOnClickListener(this);
        keyButton7.setOnClickListener(this);
        keyButton8.setOnClickListener(this);
        keyButton9.setOnClickListener(this);
        keyButton0.setOnClickListener(this);
        keyButton11.setOnClickListener(this);
        keyButton12.setOnClickListener(this);
        keyButton13.setOnClickListener(this);
        keyButton14.setOnClickListener(this);
        keyButton15.setOnClickListener(this);
        keyButton16.setOnClickListener(this);
        keyButton17.setOnClickListener(this);
        keyButton18.setOnClickListener(this);
        keyButton19.setOnClickListener(this);
        keyButton20.setOnClickListener(this);

        symbolButton11.setOnClickListener(this);
        symbolButton12.setOnClickListener(this);
        symbolButton13.setOnClickListener(this);
        symbolButton14.setOnClickListener(this);
        symbolButton15.setOnClickListener(this);
        symbolButton16.setOnClickListener(this);
        symbolButton17.setOnClickListener(this);
        symbolButton18.setOnClickListener(this);
        symbolButton19.setOnClickListener(this);
        symbolButton20.setOnClickListener(this);
        // Toggles between the shifted and normal layouts by shiftOn and sets keyboardMode to
        // match. Both branches set numbersOn true, so after shift the number key again switches to
        // numbers. Coming from the number layout, shiftOn is false and the tap goes to the shifted
        // layout.
        shiftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shiftOn) {
                    keyboardMode = "Spanish";
                    shiftOn = false;
                    applyNormalLabels();

                } else if (!shiftOn) {
                    keyboardMode = "Spanish_Shift";
                    shiftOn = true;
                    applyShiftLabels();
                }
                numbersOn = true;
            }
        });

        keyButton22.setOnClickListener(this);
        keyButton23.setOnClickListener(this);
        keyButton24.setOnClickListener(this);
        keyButton25.setOnClickListener(this);
        keyButton26.setOnClickListener(this);
        keyButton27.setOnClickListener(this);
        keyButton28.setOnClickListener(this);
        keyButton29.setOnClickListener(this);

        // numbersOn true means a letter layout is showing: the tap switches to numbers and clears
        // the flag. With the flag false the tap returns to normal letters, not shifted ones, and
        // clears shiftOn so the next shift tap goes to the shifted layout.
        numberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!numbersOn) {
                    keyboardMode = "Spanish";
                    shiftOn = false;
                    numbersOn = true;
                    applyNormalLabels();

                } else if (numbersOn) {
                    keyboardMode = "Spanish_No";
                    applyNumberLabels();
                    numbersOn = false;
                }
            }
        });

        commaButton.setOnClickListener(this);
        spaceButton.setOnClickListener(this);
        // Hides the panel and toggles the system keyboard, which normally brings it up in place of
        // the panel.
        hidePanelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardLayout.setVisibility(View.GONE);
                InputMethodManager inputManager = (InputMethodManager)  getSystemService(MainActivity.this.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
            }
        });

        periodButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        // A long press deletes one character before the cursor; returning true consumes it, so the
        // short-click handler does not also delete.
        deleteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                activeConnection.deleteSurroundingText(1, 0);
                Log.d("Translator : long press", "true");
                return true;
            }
        });
        deleteButton.setOnClickListener(this);

        // Candidate taps share one pattern: read the slot's text, refresh lastWord from the
        // editor, delete that many characters before the cursor and commit the candidate.
        candidateText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText1.getText().toString();
                // lastWord is read again from the editor, so after a key or a delete it is the
                // whole word before the cursor. For example, "hol" removes 3 characters and the
                // candidate replaces just that word.
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                // newCursorPosition 1 puts the cursor just after the committed candidate.
                activeConnection.commitText(pendingKey, 1);
            }
        });

        candidateText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText2.getText().toString();
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                activeConnection.commitText(pendingKey, 1);
            }
        });
        candidateText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText4.getText().toString();
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                activeConnection.commitText(pendingKey, 1);
            }
        });

        candidateText3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps run in a different order here, with the same result, since reading the
                // slot's text does not change lastWord.
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                pendingKey = candidateText3.getText().toString();
                activeConnection.commitText(pendingKey, 1);
            }
        });

        candidateText4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText4.getText().toString();
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                activeConnection.commitText(pendingKey, 1);
            }
        });

        candidateText5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText5.getText().toString();
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                activeConnection.commitText(pendingKey, 1);
            }
        });

        candidateText6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText6.getText().toString();
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                activeConnection.commitText(pendingKey, 1);
            }
        });

        candidateText7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText7.getText().toString();
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                activeConnection.commitText(pendingKey, 1);
            }
        });

        candidateText8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText8.getText().toString();
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                activeConnection.commitText(pendingKey, 1);
            }
        });
        candidateText9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText9.getText().toString();
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                activeConnection.commitText(pendingKey, 1);
            }
        });
        // Same pattern for slot 10, whose text updateCandidates does not set.
        candidateText10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingKey = candidateText10.getText().toString();
                updateLastWord();
                activeConnection.deleteSurroundingText(lastWord.length(), 0);
                activeConnection.commitText(pendingKey, 1);
            }
        });

        // key id -> committed text for the normal, shifted and number layouts
        AppState.normalKeys.put(R.id.button_1, getResources().getString(R.string.key_1));
        AppState.normalKeys.put(R.id.button_2, getResources().getString(R.string.key_2));
        AppState.normalKeys.put(R.id.button_3, getResources().getString(R.string.key_3));
        AppState.normalKeys.put(R.id.button_4, getResources().getString(R.string.key_4));
        AppState.normalKeys.put(R.id.button_5, getResources().getString(R.string.key_5));
        AppState.normalKeys.put(R.id.button_6, getResources().getString(R.string.key_6));
        AppState.normalKeys.put(R.id.button_7, getResources().getString(R.string.key_7));
        AppState.normalKeys.put(R.id.button_8, getResources().getString(R.string.key_8));
        AppState.normalKeys.put(R.id.button_9, getResources().getString(R.string.key_9));
        AppState.normalKeys.put(R.id.button_0, getResources().getString(R.string.key_0));
        AppState.normalKeys.put(R.id.button_11, getResources().getString(R.string.key_11));
        AppState.normalKeys.put(R.id.button_12, getResources().getString(R.string.key_12));
        AppState.normalKeys.put(R.id.button_13, getResources().getString(R.string.key_13));
        AppState.normalKeys.put(R.id.button_14, getResources().getString(R.string.key_14));
        AppState.normalKeys.put(R.id.button_15, getResources().getString(R.string.key_15));
        AppState.normalKeys.put(R.id.button_16, getResources().getString(R.string.key_16));
        AppState.normalKeys.put(R.id.button_17, getResources().getString(R.string.key_17));

        AppState.normalKeys.put(R.id.button_18, getResources().getString(R.string.key_18));
        AppState.normalKeys.put(R.id.button_19, getResources().getString(R.string.key_19));
        AppState.normalKeys.put(R.id.button_20, getResources().getString(R.string.key_20));
        AppState.normalKeys.put(R.id.mbutton_11, getResources().getString(R.string.key_21));
        AppState.normalKeys.put(R.id.mbutton_12, getResources().getString(R.string.key_22));
        AppState.normalKeys.put(R.id.mbutton_13, getResources().getString(R.string.key_23));
        AppState.normalKeys.put(R.id.mbutton_14, getResources().getString(R.string.key_24));
        AppState.normalKeys.put(R.id.mbutton_15, getResources().getString(R.string.key_25));
        AppState.normalKeys.put(R.id.mbutton_16, getResources().getString(R.string.key_26));
        AppState.normalKeys.put(R.id.mbutton_17, getResources().getString(R.string.key_27));
        AppState.normalKeys.put(R.id.mbutton_18, getResources().getString(R.string.key_28));
        AppState.normalKeys.put(R.id.mbutton_19, getResources().getString(R.string.key_29));
        AppState.normalKeys.put(R.id.mbutton_20, getResources().getString(R.string.key_30));
        AppState.normalKeys.put(R.id.button_22, getResources().getString(R.string.key_32));
        AppState.normalKeys.put(R.id.button_23, getResources().getString(R.string.key_33));
        AppState.normalKeys.put(R.id.button_24, getResources().getString(R.string.key_34));
        AppState.normalKeys.put(R.id.button_25, getResources().getString(R.string.key_35));
        AppState.normalKeys.put(R.id.button_26, getResources().getString(R.string.key_36));
        AppState.normalKeys.put(R.id.button_27, getResources().getString(R.string.key_37));
        AppState.normalKeys.put(R.id.button_28, getResources().getString(R.string.key_38));
        AppState.normalKeys.put(R.id.button_29, getResources().getString(R.string.key_39));

        // Comma, space, period and enter commit the same text in all three maps. An id missing
        // from a map makes get return null.
        AppState.normalKeys.put(R.id.button_32, getResources().getString(R.string.coma));
        AppState.normalKeys.put(R.id.button_33, " ");
        AppState.normalKeys.put(R.id.button_35, ".");
        AppState.normalKeys.put(R.id.button_36, "\n");

        // Shifted map with the same id-to-index pairing as applyShiftLabels, so each key commits
        // the label it shows.
        AppState.shiftKeys.put(R.id.button_1, getResources().getString(R.string.shiftkey_1));
        AppState.shiftKeys.put(R.id.button_2, getResources().getString(R.string.shiftkey_2));
        AppState.shiftKeys.put(R.id.button_3, getResources().getString(R.string.shiftkey_3));
        AppState.shiftKeys.put(R.id.button_4, getResources().getString(R.string.shiftkey_4));
        AppState.shiftKeys.put(R.id.button_5, getResources().getString(R.string.shiftkey_5));
        AppState.shiftKeys.put(R.id.button_6, getResources().getString(R.string.shiftkey_6));
        AppState.shiftKeys.put(R.id.button_7, getResources().getString(R.string.shiftkey_7));
        AppState.shiftKeys.put(R.id.button_8, getResources().getString(R.string.shiftkey_8));
        AppState.shiftKeys.put(R.id.button_9, getResources().getString(R.string.shiftkey_9));
        AppState.shiftKeys.put(R.id.button_0, getResources().getString(R.string.shiftkey_0));
        AppState.shiftKeys.put(R.id.button_11, getResources().getString(R.string.shiftkey_11));
        AppState.shiftKeys.put(R.id.button_12, getResources().getString(R.string.shiftkey_12));
        AppState.shiftKeys.put(R.id.button_13, getResources().getString(R.string.shiftkey_13));
        AppState.shiftKeys.put(R.id.button_14, getResources().getString(R.string.shiftkey_14));
        AppState.shiftKeys.put(R.id.button_15, getResources().getString(R.string.shiftkey_15));
        AppState.shiftKeys.put(R.id.button_16, getResources().getString(R.string.shiftkey_16));
        AppState.shiftKeys.put(R.id.button_17, getResources().getString(R.string.shiftkey_17));
        AppState.shiftKeys.put(R.id.button_18, getResources().getString(R.string.shiftkey_18));
        AppState.shiftKeys.put(R.id.button_19, getResources().getString(R.string.shiftkey_19));
        AppState.shiftKeys.put(R.id.button_20, getResources().getString(R.string.shiftkey_20));
        AppState.shiftKeys.put(R.id.mbutton_11, getResources().getString(R.string.shiftkey_21));
        AppState.shiftKeys.put(R.id.mbutton_12, getResources().getString(R.string.shiftkey_22));
        AppState.shiftKeys.put(R.id.mbutton_13, getResources().getString(R.string.shiftkey_23));
        AppState.shiftKeys.put(R.id.mbutton_14, getResources().getString(R.string.shiftkey_24));
        AppState.shiftKeys.put(R.id.mbutton_15, getResources().getString(R.string.shiftkey_25));
        AppState.shiftKeys.put(R.id.mbutton_16, getResources().getString(R.string.shiftkey_26));
        AppState.shiftKeys.put(R.id.mbutton_17, getResources().getString(R.string.shiftkey_27));
        AppState.shiftKeys.put(R.id.mbutton_18, getResources().getString(R.string.shiftkey_28));
        AppState.shiftKeys.put(R.id.mbutton_19, getResources().getString(R.string.shiftkey_29));
        AppState.shiftKeys.put(R.id.mbutton_20, getResources().getString(R.string.shiftkey_30));
        AppState.shiftKeys.put(R.id.button_22, getResources().getString(R.string.shiftkey_32));
        AppState.shiftKeys.put(R.id.button_23, getResources().getString(R.string.shiftkey_33));
        AppState.shiftKeys.put(R.id.button_24, getResources().getString(R.string.shiftkey_34));
        AppState.shiftKeys.put(R.id.button_25, getResources().getString(R.string.shiftkey_35));
        AppState.shiftKeys.put(R.id.button_26, getResources().getString(R.string.shiftkey_36));
        AppState.shiftKeys.put(R.id.button_27, getResources().getString(R.string.shiftkey_37));
        AppState.shiftKeys.put(R.id.button_28, getResources().getString(R.string.shiftkey_38));
        AppState.shiftKeys.put(R.id.button_29, getResources().getString(R.string.shiftkey_39));
        AppState.shiftKeys.put(R.id.button_32, getResources().getString(R.string.coma));
        AppState.shiftKeys.put(R.id.button_33, " ");
        AppState.shiftKeys.put(R.id.button_35, ".");
        AppState.shiftKeys.put(R.id.button_36, "\n");

        // Number map matching the labels set in applyNumberLabels one for one.
        AppState.numberKeys.put(R.id.button_1, getResources().getString(R.string.one));
        AppState.numberKeys.put(R.id.button_2, getResources().getString(R.string.two));
        AppState.numberKeys.put(R.id.button_3, getResources().getString(R.string.there));
        AppState.numberKeys.put(R.id.button_4, getResources().getString(R.string.four));
        AppState.numberKeys.put(R.id.button_5, getResources().getString(R.string.five));
        AppState.numberKeys.put(R.id.button_6, getResources().getString(R.string.six));
        AppState.numberKeys.put(R.id.button_7, getResources().getString(R.string.seven));
        AppState.numberKeys.put(R.id.button_8, getResources().getString(R.string.eight));
        AppState.numberKeys.put(R.id.button_9, getResources().getString(R.string.nine));
        AppState.numberKeys.put(R.id.button_0, getResources().getString(R.string.zero));
        AppState.numberKeys.put(R.id.button_11, "@");
        AppState.numberKeys.put(R.id.button_12, "#");
        AppState.numberKeys.put(R.id.button_13, "$");
        AppState.numberKeys.put(R.id.button_14, "₹");
        AppState.numberKeys.put(R.id.button_15, "?");
        AppState.numberKeys.put(R.id.button_16, "&");
        AppState.numberKeys.put(R.id.button_17, "(");
        AppState.numberKeys.put(R.id.button_18, ")");
        AppState.numberKeys.put(R.id.button_19, "{");
        AppState.numberKeys.put(R.id.button_20, "}");
        AppState.numberKeys.put(R.id.mbutton_11, "!");
        AppState.numberKeys.put(R.id.mbutton_12, "\"");
        AppState.numberKeys.put(R.id.mbutton_13, "'");
        AppState.numberKeys.put(R.id.mbutton_14, ":");
        AppState.numberKeys.put(R.id.mbutton_15, ";");
        AppState.numberKeys.put(R.id.mbutton_16, "°");
        AppState.numberKeys.put(R.id.mbutton_17, "<");
        AppState.numberKeys.put(R.id.mbutton_18, ">");
        AppState.numberKeys.put(R.id.mbutton_19, "_");
        AppState.numberKeys.put(R.id.mbutton_20, "/");
        AppState.numberKeys.put(R.id.button_22, "*");
        AppState.numberKeys.put(R.id.button_23, "-");
        AppState.numberKeys.put(R.id.button_24, "+");
        AppState.numberKeys.put(R.id.button_25, "÷");
        AppState.numberKeys.put(R.id.button_26, "%");
        AppState.numberKeys.put(R.id.button_27, "=");
        AppState.numberKeys.put(R.id.button_28, "|");
        AppState.numberKeys.put(R.id.button_29, "।।");
        AppState.numberKeys.put(R.id.button_32, getResources().getString(R.string.coma));
        AppState.numberKeys.put(R.id.button_33, " ");
        AppState.numberKeys.put(R.id.button_35, ".");
        AppState.numberKeys.put(R.id.button_36, "\n");


    }  // end bindViews

    /**
     * Points key, delete and candidate handling at the given connection; onClick returns early
     * until one is set.
     */
    public void setInputConnection(InputConnection ic) {
        activeConnection = ic;
    }


    /**
     * This replaces the current ad listener so Translator opens after the ad closes or fails to
     * load, then shows the ad when it is loaded, or opens Translator at once, as showAboutUsAd
     * does.
     */
    public void showTranslatorAd() {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
                startActivity(new Intent(MainActivity.this, Translator.class));
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
                startActivity(new Intent(MainActivity.this, Translator.class));
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }
        });
        // Within this class the one caller is TranslateTask's constructor, on requests where
        // translateCount is a non-zero multiple of 3.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            startActivity(new Intent(MainActivity.this, Translator.class));
        }
    }

    /**
     * Back closes an open drawer first and otherwise gets the default behaviour.
     */
    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up the screen in order: layout and toolbar, ads, drawer toggle, rate prompt, theme
     * store, editor and layouts, word database, input connection, bindViews, editor listeners, and
     * finally applyTheme, which needs the key views bindViews looks up. The editor must be bound
     * before bindViews and before the input connection is made from it.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar becomes the action bar, so the menu inflated in onCreateOptionsMenu appears
        // on it.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The ads library is initialized with the app id before the interstitial and banner below
        // are created and loaded.
        MobileAds.initialize(this, getResources().getString(R.string.google_ad_id));
        setupInterstitialAd();
        setTitle("Spanish");
        AdView adView;
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The banner starts loading with a default request as soon as the screen is created.
        adView.loadAd(adRequest);
        Log.d("Spanish : ", getApplicationContext().getPackageName());
        Log.d("Spanish : ", getApplicationContext().getPackageName());
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to drawerLayout; syncState matches its icon
        // to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();
        // Lets the rate library record this launch before init gives it the title and message
        // strings.
        RateThisApp.onCreate(this);
        RateThisApp.Config config = new RateThisApp.Config();
        config.setTitle(R.string.app_name);
        config.setMessage(R.string.my_own_message);
        RateThisApp.init(config);
        themeManager = new ThemePrefs(getApplicationContext());
        RateThisApp.setCallback(new RateThisApp.Callback() {
            @Override
            public void onYesClicked() {

            }

            @Override
            public void onNoClicked() {
                // Saves the answer through DialogPreferences; onKeyDown shows the rate dialog
                // while shouldShowDialog returns false.
                DialogPreferences.setShowDialog(MainActivity.this, true);
                onBackPressed();
            }

            @Override
            public void onCancelClicked() {
                onBackPressed();
            }
        });


        inputEditor = (MyEditText) findViewById(R.id.editText);
        // Puts back text kept in AppState, such as the trimmed input the translate button stored.
        inputEditor.setText(AppState.inputText);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        candidateLayout = (LinearLayout) findViewById(R.id.candidate_view);
        row3Layout = (LinearLayout) findViewById(R.id.row3_layout);
        keyboardLayout = (LinearLayout) findViewById(R.id.guj);

        Log.d("Spanish : pakegename", getApplicationContext().getPackageName());
        Log.d("Spanish : path", getApplicationContext().getPackageCodePath());


        // The helper is built and ensureDatabase run first; a failure there is only printed.
        try {
            database = new WordDatabaseHelper(this);
            database.ensureDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // An SQLException on open is logged and rethrown, so onCreate fails rather than continuing
        // without word lookups.
        try {
            database.openDatabase();
        } catch (SQLException e) {
            Log.d("Spanish: ", e.getMessage());
            throw e;
        }
        // Asks the editor for an InputConnection with a fresh EditorInfo, so the in-app keys can
        // commit into it directly; finishComposingText clears any composing region before typing
        // begins.
        inputConnection = inputEditor.onCreateInputConnection(new EditorInfo());
        setInputConnection(inputConnection);
        // onCreateInputConnection may return null, so finishComposingText runs only on a real
        // connection.
        if (inputConnection != null)
            inputConnection.finishComposingText();
        bindViews();


        // Tapping the editor swaps the system keyboard for the panel.
        inputEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                hideKeyboardAndShowPanel();
            }

        });

        final ToggleButton boldButton = (ToggleButton) findViewById(R.id.btnBold);
        final ToggleButton italicsButton = (ToggleButton) findViewById(R.id.btnItalics);
        final ToggleButton underlineButton = (ToggleButton) findViewById(R.id.btnUnderline);


        inputEditor = (MyEditText) findViewById(R.id.editText);
        // A long press saves the selection and hides the panel; returning false lets the editor's
        // own long-press selection go ahead.
        inputEditor.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                selectionStart = inputEditor.getSelectionStart();
                selectionEnd = inputEditor.getSelectionEnd();
                keyboardLayout.setVisibility(View.GONE);
                return false;
            }
        });

        // The editor stays enabled and focusable by touch, so the cursor and selection can be
        // placed while typing goes through the panel.
        inputEditor.setEnabled(true);
        inputEditor.setFocusableInTouchMode(true);
        inputEditor.setFocusable(true);


        inputEditor.setBoldToggleButton(boldButton);
        inputEditor.setItalicsToggleButton(italicsButton);
        inputEditor.setUnderlineToggleButton(underlineButton);

        colorButton = (ImageView) findViewById(R.id.btnChangeTextColor);
        fontSizeButton = (ImageView) findViewById(R.id.btnChangeTextFontSize);
        fontStyleButton = (ImageView) findViewById(R.id.btnChangeTextFontStyles);
        // Color picker starting at opaque black (ARGB 0xFF000000); this activity receives its onOk
        // and onCancel callbacks.
        colorPicker = new AmbilWarnaDialog(this, 0xFF000000, this);

        fontStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getViewRect must run before the popup is shown, since the popup is placed from
                // lastAnchorRect.
                getViewRect(v);
                showFontPicker(v);


            }
        });

        fontSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getViewRect(v);
                showFontSizeDialog(v);
            }
        });

        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selection is saved before the dialog opens because onOk later applies the
                // color to this saved range.
                selectionStart = inputEditor.getSelectionStart();
                selectionEnd = inputEditor.getSelectionEnd();
                colorPicker.show();
            }
        });
        // Passes each touch to the editor's own onTouchEvent, which moves the cursor and detects
        // clicks and long presses, then hides the system keyboard; returning true stops any
        // further handling of the event.
        inputEditor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return true;
            }
        });

        inputEditor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                keyboardLayout.setVisibility(View.GONE);
                return false;
            }
        });
        // Runs last, after bindViews has looked up every key it styles and themeManager exists.
        applyTheme();
    }

    @Override
    public void onCancel(AmbilWarnaDialog dialog) {

    }

    /**
     * Colors the saved range through MyEditText and paints the color button with the chosen color
     * as a marker of the last pick.
     */
    @Override
    public void onOk(AmbilWarnaDialog dialog, int color) {
        inputEditor.setForegroundColor(color, selectionStart, selectionEnd);

        colorButton.setBackgroundColor(color);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Back with the panel showing hides the panel and consumes the key. Otherwise back shows the
     * rate dialog while DialogPreferences.shouldShowDialog returns false, and the key still goes
     * on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && keyboardLayout.getVisibility() == View.VISIBLE) {

            Log.d("Alex", "bsckpress in mainactivity");
            keyboardLayout.setVisibility(View.GONE);

            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && !DialogPreferences.shouldShowDialog(this)) {
            RateThisApp.showRateDialog(this, R.style.MyAlertDialogStyle2);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share sends the trimmed editor text as plain text through a chooser, or shows a toast
        // when it is empty; either way the item counts as handled.
        int id = item.getItemId();
        if (id == R.id.action_share) {
            String shareBody = inputEditor.getText().toString().trim();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            if (!(inputEditor.getText().toString().trim().length() == 0))
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
            else
                Toast.makeText(getApplicationContext(), "Please Write Something", Toast.LENGTH_SHORT).show();
            return true;
        }


        // Settings opens KeyboardSetting and then falls through to the default handling.
        if (id == R.id.action_setting) {
            startActivity(new Intent(this, KeyboardSetting.class));
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles every mapped key. Delete removes one character or the selection and refreshes
     * suggestions; any other key takes its text from the map chosen by keyboardMode, looks up the
     * word it would complete, redraws the suggestions and commits the text. The lookup runs before
     * the commit, which is why the word is built as lastWord plus pendingKey.
     */
    @Override
    public void onClick(View view) {
        // emptying ArrayList when edittext is empty

        if (inputEditor.getText().toString().trim().length() == 0) {
            AppState.suggestions.clear();
        }

        // Without a connection nothing can be written, so the key is dropped.
        if (activeConnection == null)
            return;

        if (view.getId() == R.id.button_delete) {
            // An empty or null selected text means no range is selected.
            if (TextUtils.isEmpty(activeConnection.getSelectedText(0))) {

                // Deleting first and recomputing lastWord afterwards makes the lookup use the
                // shortened word: "hola" with the cursor at the end becomes "hol".
                activeConnection.deleteSurroundingText(1, 0);
                updateLastWord();

                // Looks up only non-empty words without an apostrophe or colon, a shorter list of
                // excluded characters than the check for typed keys.
                if (!lastWord.equals(" ") && lastWord.length() > 0 && !(lastWord.equals("")) && !(lastWord.contains("'")) && !lastWord.contains(":")) {
                    // The lookup's return value is only logged; the strip is redrawn from
                    // AppState.suggestions below.
                    Log.d("Spanish ", "found delete" + database.searchWordsAndClearViews(lastWord));
                    Log.d("Spanish ", "lastWord delete" + lastWord);
                }
                // Runs even when the lookup is skipped, redrawing whatever AppState.suggestions
                // holds.
                updateCandidates();
            } else {
                // Committing an empty string replaces the selected range with nothing.
                activeConnection.commitText("", 1);
            }
            return;
        } else {
            if (keyboardMode.equals("Spanish")) {
                Log.d("Translator type; ", keyboardMode);
                // Lookup by the clicked view's id; an id not in the chosen map leaves pendingKey
                // null.
                pendingKey = AppState.normalKeys.get(view.getId());
            } else if (keyboardMode.equals("Spanish_Shift")) {
                pendingKey = AppState.shiftKeys.get(view.getId());
                Log.d("Translator type; ", keyboardMode);
            } else if (keyboardMode.equals("Spanish_No")) {
                pendingKey = AppState.numberKeys.get(view.getId());
                Log.d("Translator type; ", keyboardMode);
            }
        }


        String punctuationNotAllowed = "'";


        // lastWord is refreshed from the editor before the check. The commit happens below, so the
        // current word is lastWord + pendingKey, for example "hol" + "a" gives "hola". A current
        // word containing an apostrophe, colon, quote or angle bracket is not looked up. The guard
        // keeps those characters out of the database query.
        updateLastWord();
        if (!(lastWord + pendingKey).contains(punctuationNotAllowed) && !(lastWord + pendingKey).contains(":") && !(lastWord + pendingKey).contains("\"") && !(lastWord + pendingKey).contains("<") && !(lastWord + pendingKey).contains(">")) {

            // The lookup word includes the key that is not yet committed; its return value is only
            // logged.
            Log.d("Spanish ", "found " + database.searchWordsAndClearViews(lastWord + pendingKey));
            Log.d("Spanish ", "lastWord " + lastWord);
            updateCandidates();
        }

        Log.d("Translator keypress; ", pendingKey);
        // Commits with the cursor placed just after the new text.
        activeConnection.commitText(pendingKey, 1);
    }

    /**
     * Re-applies the theme on returning to this screen, so a theme chosen elsewhere shows without
     * recreating the activity.
     */
    @Override
    protected void onRestart() {
        Log.d("StatusActivity", "        onRestart");
        applyTheme();
        super.onRestart();
    }

    /**
     * Commits a picked emoji through inputConnection; a null emoji is ignored and failures are
     * printed.
     */
    class EmojiSelectListener implements EmojiconGridView.OnEmojiconClickedListener {

        @Override
        public void onEmojiconClicked(Emojicon emojicon) {
            if (emojicon != null) {
                try {
                    inputConnection.commitText(emojicon.getEmoji(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Emulates backspace by sending one key-down event for KEYCODE_DEL through inputConnection,
     * flagged as coming from a soft keyboard and keeping touch mode.
     */
    class BackspaceListener implements EmojiconsPopup.OnEmojiconBackspaceClickedListener {

        @Override
        public void onEmojiconBackspaceClicked(View v) {
            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputConnection.sendKeyEvent(event);
        }
    }
    class PopupStateListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener {

        @Override
        public void onKeyboardClose() {
            emojiPopup.isShowing();
        }

        @Override
        public void onKeyboardOpen(int keyBoardHeight) {
        }
    }

    /**
     * Runs one translation. Creating it already opens the Translator screen or the interstitial;
     * onPreExecute calls AppState.onTranslateStart on the main thread, doInBackground runs the
     * HTTP request and parsing off it, and onPostExecute stores the text and bumps the translation
     * count.
     */
    private class TranslateTask extends AsyncTask {

        /**
         * Runs on the thread that creates the task, here the click handler's main thread.
         * translateCount grows only when a result arrives, so with counts 0, 1 and 2 Translator
         * opens directly, and count 3, normally the fourth request, goes through showTranslatorAd.
         */
        private TranslateTask() {
            // every third translation goes through the interstitial ad
            if (AppState.translateCount % 3 == 0 && AppState.translateCount != 0)
                showTranslatorAd();
            else
                startActivity(new Intent(MainActivity.this, Translator.class));
        }

        /**
         * Posts the text to AppState.translateUrl() and turns the JSON reply into display text. An
         * IO error or unparsable reply gives an empty string. A parsed result is the joined
         * sentence translations, then after a blank line the first dictionary term when a dict
         * field exists, and with a second dict entry its terms one per line.
         */
        protected String translate(String... arg0) {
            String resultParse = "";
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpParams param = httpClient.getParams();
            // Connect and socket timeouts of 10000 ms, so a stalled request gives up after about
            // ten seconds in either phase.
            param.setParameter("http.connection.timeout", 10000);
            param.setParameter("http.socket.timeout", 10000);
            param.setParameter("http.protocol.content-charset", "utf-8");
            HttpProtocolParams.setUserAgent(param, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
            String rawResponse = null;
            try {
                // The source language comes from AppState and the target is fixed to en; the text
                // travels URL-encoded in the query string, so the POST has no body.
                HttpPost httppost = new HttpPost(AppState.translateUrl() + "?client=at&sc=1&v=2.0&sl=" + AppState.sourceLanguage + "&tl=en&ie=UTF-8&oe=UTF-8&text=" + URLEncoder.encode(arg0[0], "UTF-8"));
                // Reads only the first line of the reply through an 8-character buffer; a reply
                // split across lines is cut at the first newline.
                rawResponse = new BufferedReader(new InputStreamReader(httpClient.execute(httppost).getEntity().getContent(), "utf-8"), 8).readLine();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Closes the client's connections after the read, whether it succeeded or threw an
            // IOException.
            httpClient.getConnectionManager().shutdown();
            JSONObject json = null;
            try {
                if (rawResponse != null) {
                    json = new JSONObject(rawResponse);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No reply or invalid JSON: returns the empty string set at the start.
            if (json == null) {
                return resultParse;
            }
            String trans = null;
            String def = null;
            // json.length() counts the top-level keys, so index 0 and index 1 only decide which
            // branch runs, not which key is read. A reply with keys sentences, dict and src has
            // length 3: both branches run once and index 2 does nothing; a single-key reply runs
            // only the first branch.
            for (int i = 0; i < json.length(); i++) {
                if (i == 0) {
                    try {

                        // Concatenates every sentence's trans field: entries with trans "Hello. "
                        // and "How are you?" give "Hello. How are you?".
                        JSONArray jsonArray = json.getJSONArray("sentences");

                        StringBuilder sb = new StringBuilder();

                        for (int ii=0; ii < jsonArray.length(); ii++) {
                            JSONObject json_data = jsonArray.getJSONObject(ii);
                            String temp = json_data.getString("trans");
                            sb.append(temp);
                        }
                        trans = sb.toString();

                        // With a dict field, the first term of the first dict entry follows after
                        // a blank line, for example "hola" then "\n\n" then "hi".
                        if (json.has("dict")) {
                            JSONArray json1 = json.getJSONArray("dict");
                            JSONObject jsondefinition = json1.getJSONObject(0);
                            JSONArray jsonterms = jsondefinition.getJSONArray("terms");
                            def = jsonterms.getString(0);
                            resultParse = trans + "\n\n" + def;
                        } else {
                            resultParse = trans;
                        }

                        System.out.println(trans);


                    } catch (Exception e) {
                        // If any step above threw, for example a sentence without trans, the
                        // sentences are joined again without the last entry and the dict step is
                        // retried. With three entries and the last one lacking trans, the first
                        // two are joined.
                        try {
                            JSONArray jsonArray = json.getJSONArray("sentences");
                            StringBuilder sb = new StringBuilder();
                            for (int j=0; j < jsonArray.length()-1; j++) { // skips the last sentence
                                JSONObject json_data = jsonArray.getJSONObject(j);
                                String temp = json_data.getString("trans");
                                sb.append(temp);
                            }
                            trans = sb.toString();

                            if (json.has("dict")) {
                                JSONArray json1 = json.getJSONArray("dict");
                                JSONObject jsondefinition = json1.getJSONObject(0);
                                JSONArray jsonterms = jsondefinition.getJSONArray("terms");
                                def = jsonterms.getString(0);
                                resultParse = trans + "\n\n" + def;
                            } else {
                                resultParse = trans;
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            try {
                                // When the retry fails as well, an EmptyRunnable is posted to the
                                // main looper and def is cleared; resultParse keeps whatever it
                                // already held.
                                Handler mainHandler = new Handler(getApplicationContext().getMainLooper());
                                mainHandler.post(new EmptyRunnable());
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            def = "";
                        }
                    }
                } else if (i == 1) {
                    // Second pass: when dict has a second entry, its terms are appended one per
                    // line after the first pass's text. trans "hola", def "hi" and terms ["hello",
                    // "hey"] give "hola\n\nhi\nhello\nhey\n"; with one dict entry getJSONObject(1)
                    // throws and the first pass's result stays.
                    try {
                        JSONArray json1 = json.getJSONArray("dict");
                        JSONObject jsondefinition = json1.getJSONObject(1);
                        JSONArray jsonterms = jsondefinition.getJSONArray("terms");
                        StringBuilder sb = new StringBuilder();
                        for (int k = 0; k < jsonterms.length(); k++) {
                            String temp = jsonterms.getString(k);
                            temp = temp + "\n";
                            sb.append(temp);
                        }
                        resultParse = trans + "\n\n" + def + "\n" + sb.toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return resultParse;
        }

        /**
         * Runs on the main thread just before doInBackground starts.
         */
        @Override
        protected void onPreExecute() {

            AppState.onTranslateStart();
        }

        /**
         * Runnable whose run method has no statements; translate posts it to the main looper on
         * its second failure.
         */
        class EmptyRunnable implements Runnable {
            @Override
            public void run() {
            }
        }

        /**
         * Called from onPostExecute on the main thread: ends the AppState translation state,
         * stores the text in AppState.translatedText and counts the translation, which feeds the
         * multiple-of-3 ad check in the constructor.
         */
        protected void showTranslation(String result) {
            Log.d(logTag, "Result  " + result);
            AppState.onTranslateFinish();
            AppState.translatedText = result;
            AppState.translateCount++;//count of translations
        }

        /**
         * execute received a String[] as its varargs array, so params is that String[] and the
         * cast holds; translate reads element 0.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return translate((String[]) params);
        }

        /**
         * The result is the String returned by translate, empty when the request or parsing
         * failed.
         */
        @Override
        protected void onPostExecute(Object result) {
            showTranslation((String) result);
        }
    }
}
