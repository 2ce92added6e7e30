/*
 * Runs a translator screen that carries its own on-screen keyboard, a word suggestion strip and a
 * translation panel. Key presses go through onClick, which takes the key's text from one of three
 * AppState maps chosen by keyboardMode, asks WordDatabaseHelper to search for the word being
 * formed, redraws the strip from AppState.candidates and commits the text through the
 * InputConnection taken from the edit field. Picking a language in the spinner or pressing
 * translate starts TranslateTask, which sends the text over HTTP off the main thread, pulls the
 * translation out of the JSON reply and shows it with speak, copy and share actions. onCreate must
 * find the layouts and create ThemePrefs and the input connection before bindViews and applyTheme
 * run, since both use them. The custom keyboard and the translation panel mostly replace each
 * other on screen, tracked by the static MyEditText.translatePanelOpen flag.
 */
package com.teltator.spanishkeyboard.Activitys;

import android.content.Context;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.teltator.spanishkeyboard.R;
import com.teltator.spanishkeyboard.Utils.AppState;
import com.teltator.spanishkeyboard.Utils.MyEditText;
import com.teltator.spanishkeyboard.Utils.ThemePrefs;
import com.teltator.spanishkeyboard.database.WordDatabaseHelper;

import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that is also the TextToSpeech init callback and the shared click listener for the
 * ordinary keys, so one onClick handles letters, digits, symbols, space, comma, period, enter and
 * delete.
 */
public class Translator extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener {

    TextView translatedText;
    Button translateButton;
    MyEditText inputText;
    Button toggleKeyboardButton;
    Spinner languageSpinner;
    ImageView emojiButton;
    /**
     * sourceText is a trimmed copy of the field text, set by the spinner and translate handlers to
     * decide whether there is anything to translate.
     */
    String sourceText,encodedText;
    ImageView candidateImage1, candidateImage2, candidateImage3, candidateImage4, candidateImage5, candidateImage6, candidateImage7, candidateImage8, candidateImage9, candidateImage10;
    private ImageView closeImage,speakSourceImage,speakTranslatedImage,copySourceImage,copyTranslatedImage,shareSourceImage,shareTranslatedImage;
    ImageView shiftImage, enterImage, deleteImage;
    private Button keyButton1, keyButton2, keyButton3, keyButton4, keyButton5, keyButton6, keyButton7, keyButton8, keyButton9, keyButton0,
            keyButton11, keyButton12, keyButton13, keyButton14, keyButton15, keyButton16, keyButton17, keyButton18, keyButton19, keyButton20,
            altKeyButton11, altKeyButton12, altKeyButton13, altKeyButton14, altKeyButton15, altKeyButton16, altKeyButton17, altKeyButton18, altKeyButton19, altKeyButton20,
            keyButton22, keyButton23, keyButton24, keyButton25, keyButton26, keyButton27, keyButton28, keyButton29, symbolSwitchButton, commaButton, spaceButton, keyboardToggleButton, periodButton;

    /**
     * Container of the custom keyboard; applyTheme paints its background and showEmojiPopup
     * anchors the emoji popup to it.
     */
    LinearLayout keyboardLayout;
    /**
     * Selects which AppState key-text map onClick reads: "Spanish" for normal letters,
     * "Spanish_Shift" for shifted letters and "Spanish_No" for digits and symbols. Only the shift
     * and symbol-switch listeners change it.
     */
    String keyboardMode = "Spanish";

    /**
     * Connection that every key, candidate and delete handler writes through; onCreate sets it
     * from the edit field's own onCreateInputConnection, and onClick does nothing while it is
     * null.
     */
    InputConnection inputConnection;
    /**
     * Text of the last key or candidate committed; onClick also joins it to lastWord to build the
     * search term before committing.
     */
    String lastCommitted = "";

    /**
     * Null until onCreate builds it; onClick calls it on key presses, so key handling relies on
     * that construction having succeeded.
     */
    WordDatabaseHelper wordDatabase = null;

    /**
     * Shift state the shift key toggles: true means the next shift press switches to normal
     * labels, false means it switches to shifted labels. applySymbolLabels forces it to false.
     */
    boolean shiftOn = true;
    /**
     * True while the symbol layout is not showing, so the next press of symbolSwitchButton enters
     * it; false while symbols show, so the next press returns to normal letters.
     */
    boolean symbolMode = true;
    /**
     * Word before the cursor as last computed by updateLastWord; empty when the cursor directly
     * follows a space.
     */
    String lastWord = "";
    public TextView candidateView1, candidateView2, candidateView3, candidateView4, candidateView5, candidateView6, candidateView7, candidateView8, candidateView9, candidateView10;
    /**
     * row3Layout is the extra key row shown only with symbols; translateLayout holds the
     * translation panel and candidateLayout the suggestion strip.
     */
    public LinearLayout row3Layout, translateLayout, candidateLayout,editLayout;
    TextToSpeech tts;
    /**
     * Language code sent as the tl parameter of the translation request, taken from languageCodes
     * by spinner position; it stays null until a language is selected.
     */
    String targetLanguageCode = null;

        String logTag = "Spanish : ";
        String selectedLanguageName = "";
        int selectedPosition = 0;
        /**
         * Names shown in the spinner; index i here must match index i in languageCodes, because
         * the spinner position indexes the codes.
         */
        String[] languageNames = null;
        String[] languageCodes = null;
        /**
         * Same connection object as inputConnection, since onCreate passes it to
         * setInputConnection; the emoji listeners write through this field.
         */
        InputConnection keyboardInputConnection;
        /**
         * Rebuilt on every emoji button tap by showEmojiPopup; the popup's close listener reads
         * this field.
         */
        EmojiconsPopup emojiPopup;

    ThemePrefs themePrefs;

    /**
     * Shows the first seven suggestion views and the first six images, one image fewer than views.
     * Every show method follows that pattern and relies on hideCandidates having hidden everything
     * first, since none of them hides anything.
     */
    private void showSevenCandidates() {
        candidateView1.setVisibility(View.VISIBLE);
        candidateView2.setVisibility(View.VISIBLE);
        candidateView3.setVisibility(View.VISIBLE);
        candidateView4.setVisibility(View.VISIBLE);
        candidateView5.setVisibility(View.VISIBLE);
        candidateView6.setVisibility(View.VISIBLE);
        candidateView7.setVisibility(View.VISIBLE);
        candidateImage1.setVisibility(View.VISIBLE);
        candidateImage2.setVisibility(View.VISIBLE);
        candidateImage3.setVisibility(View.VISIBLE);
        candidateImage4.setVisibility(View.VISIBLE);
        candidateImage5.setVisibility(View.VISIBLE);
        candidateImage6.setVisibility(View.VISIBLE);
    }

    private void showSixCandidates() {
        candidateView1.setVisibility(View.VISIBLE);
        candidateView2.setVisibility(View.VISIBLE);
        candidateView3.setVisibility(View.VISIBLE);
        candidateView4.setVisibility(View.VISIBLE);
        candidateView5.setVisibility(View.VISIBLE);
        candidateView6.setVisibility(View.VISIBLE);

        candidateImage1.setVisibility(View.VISIBLE);
        candidateImage2.setVisibility(View.VISIBLE);
        candidateImage3.setVisibility(View.VISIBLE);
        candidateImage4.setVisibility(View.VISIBLE);
        candidateImage5.setVisibility(View.VISIBLE);


    }



    private void showFiveCandidates() {
        candidateView1.setVisibility(View.VISIBLE);
        candidateView2.setVisibility(View.VISIBLE);
        candidateView3.setVisibility(View.VISIBLE);
        candidateView4.setVisibility(View.VISIBLE);
        candidateView5.setVisibility(View.VISIBLE);
        candidateImage1.setVisibility(View.VISIBLE);
        candidateImage2.setVisibility(View.VISIBLE);
        candidateImage3.setVisibility(View.VISIBLE);
        candidateImage4.setVisibility(View.VISIBLE);


    }

    private void showFourCandidates() {
        candidateView1.setVisibility(View.VISIBLE);
        candidateView2.setVisibility(View.VISIBLE);
        candidateView3.setVisibility(View.VISIBLE);
        candidateView4.setVisibility(View.VISIBLE);
        candidateImage1.setVisibility(View.VISIBLE);
        candidateImage2.setVisibility(View.VISIBLE);
        candidateImage3.setVisibility(View.VISIBLE);

    }

    private void showThreeCandidates() {
        candidateView1.setVisibility(View.VISIBLE);
        candidateView2.setVisibility(View.VISIBLE);
        candidateView3.setVisibility(View.VISIBLE);

        candidateImage1.setVisibility(View.VISIBLE);
        candidateImage2.setVisibility(View.VISIBLE);
    }

    private void showTwoCandidates() {
        candidateView1.setVisibility(View.VISIBLE);
        candidateView2.setVisibility(View.VISIBLE);
        candidateImage1.setVisibility(View.VISIBLE);

    }

    /**
     * With a single suggestion only the first view and the first image are shown.
     */
    private void showOneCandidate() {
        candidateView1.setVisibility(View.VISIBLE);
        candidateImage1.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the saved theme to the custom keyboard: background first, then key backgrounds, then
     * text and icon colours. The theme name must be non-null, as equals is called on it directly.
     */
    private void applyTheme() {

        String themeName = themePrefs.getThemeName();
        // Any name other than "white" or "black" is used as a drawable name, so "keyboard_bg3"
        // loads drawable keyboard_bg3. getIdentifier gives 0 when no drawable has that name, and
        // setBackgroundResource(0) leaves the keyboard with no background.
        if (!themeName.equals("white") && !themeName.equals("black")) {
            Log.d("Background", "if enter");
            keyboardLayout.setBackgroundResource(getResources().getIdentifier(
                    themeName, "drawable", getPackageName()));

        }
        // The two plain themes map to fixed drawables: "black" to theme_black and "white" to
        // theme_white.
        if (themeName.equals("black")) {
            Log.d("Background", "if enter");
            keyboardLayout.setBackgroundResource(getResources().getIdentifier(
                    "theme_black", "drawable", getPackageName()));
        }
        if (themeName.equals("white")) {
            Log.d("Background", "if enter");
            keyboardLayout.setBackgroundResource(getResources().getIdentifier(
                    "theme_white", "drawable", getPackageName()));
        }

        // Every letter, symbol and bottom-row key gets the same key background whatever the theme;
        // the space key is set later by colour group.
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

        altKeyButton11.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        altKeyButton12.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        altKeyButton13.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        altKeyButton14.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        altKeyButton15.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        altKeyButton16.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        altKeyButton17.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        altKeyButton18.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        altKeyButton19.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        altKeyButton20.setBackground(getResources().getDrawable(R.drawable.key_background_new));

        keyButton22.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton23.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton24.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton25.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton26.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton27.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton28.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyButton29.setBackground(getResources().getDrawable(R.drawable.key_background_new));

        symbolSwitchButton.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        commaButton.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        keyboardToggleButton.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        periodButton.setBackground(getResources().getDrawable(R.drawable.key_background_new));
        int color;
        // Themes with light backgrounds get dark icons and black key text; for example
        // "keyboard_bg7" takes this branch and the shift image becomes ic_shift_black_24dp.
        if (themePrefs.getThemeName().equals("white") || themePrefs.getThemeName().equals("keyboard_bg1") || themePrefs.getThemeName().equals("keyboard_bg3") || themePrefs.getThemeName().equals("keyboard_bg7") || themePrefs.getThemeName().equals("keyboard_bg8") || themePrefs.getThemeName().equals("keyboard_bg9") || themePrefs.getThemeName().equals("keyboard_bg11")) {
            Log.d("Theme", "    onRelease if");
            spaceButton.setBackground(getResources().getDrawable(R.drawable.sym_keyboard_space_black));
            enterImage.setImageResource(R.drawable.essence_keyboard_return);
            shiftImage.setImageResource(R.drawable.ic_shift_black_24dp);
            emojiButton.setImageResource(R.drawable.ic_emoticon);
            deleteImage.setImageResource(R.drawable.ic_backspace_black_24dp);
            color = Color.BLACK;

        }
        else if (themePrefs.getThemeName().equals("black") || themePrefs.getThemeName().equals("keyboard_bg2") || themePrefs.getThemeName().equals("keyboard_bg4") || themePrefs.getThemeName().equals("keyboard_bg5") || themePrefs.getThemeName().equals("keyboard_bg6") || themePrefs.getThemeName().equals("keyboard_bg10") || themePrefs.getThemeName().equals("keyboard_bg12")) {
            // Themes with dark backgrounds get white icons and white key text, for example
            // "keyboard_bg10" or "black".
            Log.d("Theme", "    onRelease else");
            spaceButton.setBackground(getResources().getDrawable(R.drawable.sym_keyboard_space));
            enterImage.setImageResource(R.drawable.ic_return_white_24dp);
            shiftImage.setImageResource(R.drawable.ic_shift_white_24dp);
            emojiButton.setImageResource(R.drawable.ic_emoticon_white);
            deleteImage.setImageResource(R.drawable.ic_backspace_white_24dp);
            color = Color.WHITE;
        }
        else {
            // A theme name in neither list returns here, so key text colours and icons keep what
            // they had, while the backgrounds set above still apply.
            return;
        }

        // Both colour groups reach here with color set to black or white, applied to every
        // labelled key including space.
        keyButton1.setTextColor(color);
        keyButton2.setTextColor(color);
        keyButton3.setTextColor(color);
        keyButton4.setTextColor(color);
        keyButton5.setTextColor(color);
        keyButton6.setTextColor(color);
        keyButton7.setTextColor(color);
        keyButton8.setTextColor(color);
        keyButton9.setTextColor(color);
        keyButton0.setTextColor(color);
        keyButton11.setTextColor(color);
        keyButton12.setTextColor(color);
        keyButton13.setTextColor(color);
        keyButton14.setTextColor(color);
        keyButton15.setTextColor(color);
        keyButton16.setTextColor(color);
        keyButton17.setTextColor(color);
        keyButton18.setTextColor(color);
        keyButton19.setTextColor(color);
        keyButton20.setTextColor(color);

        altKeyButton11.setTextColor(color);
        altKeyButton12.setTextColor(color);
        altKeyButton13.setTextColor(color);
        altKeyButton14.setTextColor(color);
        altKeyButton15.setTextColor(color);
        altKeyButton16.setTextColor(color);
        altKeyButton17.setTextColor(color);
        altKeyButton18.setTextColor(color);
        altKeyButton19.setTextColor(color);
        altKeyButton20.setTextColor(color);

        keyButton22.setTextColor(color);
        keyButton23.setTextColor(color);
        keyButton24.setTextColor(color);
        keyButton25.setTextColor(color);
        keyButton26.setTextColor(color);
        keyButton27.setTextColor(color);
        keyButton28.setTextColor(color);
        keyButton29.setTextColor(color);

        symbolSwitchButton.setTextColor(color);
        commaButton.setTextColor(color);
        spaceButton.setTextColor(color);
        keyboardToggleButton.setTextColor(color);
        periodButton.setTextColor(color);
    }

    /**
     * Speaks the text at once, flushing anything still queued on the TextToSpeech engine. tts is
     * created in bindViews, so this must not run before that.
     */
    private void speakText(String txt) {

        String toSpeak = txt;
        System.out.println("String value from text view:- " + toSpeak);
        // Above API 22 the four-argument speak is used with no params and a null utterance id;
        // older devices use the three-argument form.
        if (Build.VERSION.SDK_INT > 22) {
            tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
        }
        // Pitch is set only after speak has been called, to 0.6 where 1.0 is the engine's normal
        // pitch.
        tts.setPitch((float) 0.6);
    }

    /**
     * Puts the text on the system clipboard, choosing the clipboard API by platform level.
     */
    private void copyText(String txt) {
        String toCopy = txt;
        System.out.println("String value from text view:- " + toCopy);
        // Before API 11 only the text-based android.text.ClipboardManager exists; later levels get
        // a plain-text ClipData labelled "Copied Text".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)
                    getApplicationContext().getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
            clipboard.setText(toCopy);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)getApplicationContext()
                    .getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", toCopy);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Created once in setUpInterstitialAd; showInterstitialEveryThird reads it.
     */
    InterstitialAd interstitialAd;
    /**
     * Requests a fresh interstitial; called once at setup and again from onAdClosed, so after each
     * shown ad the next one starts loading.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Builds the interstitial with the ad unit id from string resources and starts the first load;
     * must run before showInterstitialEveryThird, which calls isLoaded on it.
     */
    private void setUpInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialAdId));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // load the next ad so one is ready again
                loadAdRequest();
            }
        });
        loadAdRequest();

    }

    /**
     * Hides the system soft keyboard for the focused view and shows the custom keyboard instead.
     * It reads getCurrentFocus, so some view has to hold focus when the edit field is tapped.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View viw = getCurrentFocus();
        imm.hideSoftInputFromWindow(viw.getWindowToken(), 0);
        keyboardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Consumes every touch on the edit area, returning true so nothing else handles it, and closes
     * the translation panel on each event, whether down, move or up.
     */
    private View.OnTouchListener touchListener
            = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent e) {
            closeTranslatePanel();
            return true;
        }
    };

    /**
     * Swaps the translation panel for the custom keyboard and hides the system keyboard; clearing
     * MyEditText.translatePanelOpen makes the toggle button's next press open the panel again.
     */
    private void closeTranslatePanel() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View viw = getCurrentFocus();
        imm.hideSoftInputFromWindow(viw.getWindowToken(), 0);
        keyboardLayout.setVisibility(View.VISIBLE);
        translateLayout.setVisibility(View.GONE);
        MyEditText.translatePanelOpen = false;

    }

    /**
     * Sets lastWord to the text between the last space before the cursor and the cursor. For "hola
     * cas" with the cursor at 8, textBeforeCursor is "hola cas", lastIndexOf gives 4 and lastWord
     * becomes "cas"; for "hola " it becomes "".
     */
    private void updateLastWord() {

        // getSelectionEnd is -1 when the field has no selection, in which case the whole text is
        // used as if the cursor were at the end.
        int cursorStartPosition = inputText.getSelectionEnd();
        String fullText = inputText.getText().toString();
        String textBeforeCursor = fullText;
        if (cursorStartPosition >= 0)
            textBeforeCursor = fullText.substring(0, cursorStartPosition);

        // Only spaces separate words here, so "hola,cas" gives lastWord "hola,cas".
        int lastSpaceIndex = textBeforeCursor.lastIndexOf(" ");

        if (lastSpaceIndex != -1)
            lastWord = textBeforeCursor.substring(lastSpaceIndex + " ".length());
        else
            lastWord = textBeforeCursor;
    }

    /**
     * Puts the shifted labels on the letter keys and hides the symbol row. Labels are display
     * only: onClick takes the committed text from AppState.keyTextsShift by view id, so labels and
     * that map must be kept in step.
     */
    private void applyShiftLabels() {

        // Only the "white" and "black" themes swap the shift icon to the caps-lock image; other
        // themes keep the icon set by applyTheme.
        if (themePrefs.getThemeName().equals("white")) {
            shiftImage.setImageResource(R.drawable.ic_keyboard_capslock_white);
        } else if (themePrefs.getThemeName().equals("black")) {
            shiftImage.setImageResource(R.drawable.ic_keyboard_capslock);
        }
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

        // The second letter row uses resources 21 to 30, so altKeyButton11 shows shiftkey_21;
        // keyButton22 to 29 then take resources 32 to 39.
        altKeyButton11.setText(getResources().getString(R.string.shiftkey_21));
        altKeyButton12.setText(getResources().getString(R.string.shiftkey_22));
        altKeyButton13.setText(getResources().getString(R.string.shiftkey_23));
        altKeyButton14.setText(getResources().getString(R.string.shiftkey_24));
        altKeyButton15.setText(getResources().getString(R.string.shiftkey_25));
        altKeyButton16.setText(getResources().getString(R.string.shiftkey_26));
        altKeyButton17.setText(getResources().getString(R.string.shiftkey_27));
        altKeyButton18.setText(getResources().getString(R.string.shiftkey_28));
        altKeyButton19.setText(getResources().getString(R.string.shiftkey_29));
        altKeyButton20.setText(getResources().getString(R.string.shiftkey_30));

        keyButton22.setText(getResources().getString(R.string.shiftkey_32));
        keyButton23.setText(getResources().getString(R.string.shiftkey_33));
        keyButton24.setText(getResources().getString(R.string.shiftkey_34));
        keyButton25.setText(getResources().getString(R.string.shiftkey_35));
        keyButton26.setText(getResources().getString(R.string.shiftkey_36));
        keyButton27.setText(getResources().getString(R.string.shiftkey_37));
        keyButton28.setText(getResources().getString(R.string.shiftkey_38));
        keyButton29.setText(getResources().getString(R.string.shiftkey_39));

        symbolSwitchButton.setText(getResources().getString(R.string.number));
        commaButton.setText(getResources().getString(R.string.coma));
        spaceButton.setText(" ");
        periodButton.setText(".");

    }

    /**
     * Counterpart of applyShiftLabels using the key_ resources, with the same row hiding; the
     * committed text comes from AppState.keyTextsNormal by view id, not from these labels.
     */
    private void applyNormalLabels() {

        // Restores the plain shift image for the "white" and "black" themes only.
        if (themePrefs.getThemeName().equals("white")) {
            shiftImage.setImageResource(R.drawable.shift_key_iw);
        } else if (themePrefs.getThemeName().equals("black")) {
            shiftImage.setImageResource(R.drawable.shift_keyboard_white);
        }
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

        altKeyButton11.setText(getResources().getString(R.string.key_21));
        altKeyButton12.setText(getResources().getString(R.string.key_22));
        altKeyButton13.setText(getResources().getString(R.string.key_23));
        altKeyButton14.setText(getResources().getString(R.string.key_24));
        altKeyButton15.setText(getResources().getString(R.string.key_25));
        altKeyButton16.setText(getResources().getString(R.string.key_26));
        altKeyButton17.setText(getResources().getString(R.string.key_27));
        altKeyButton18.setText(getResources().getString(R.string.key_28));
        altKeyButton19.setText(getResources().getString(R.string.key_29));
        altKeyButton20.setText(getResources().getString(R.string.key_30));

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

        symbolSwitchButton.setText(getResources().getString(R.string.number));
    }

    /**
     * Shows digits on the top row and punctuation on the others, and makes row3Layout visible, the
     * row both letter layouts hide. The committed text comes from AppState.keyTextsSymbol, not
     * from these labels.
     */
    private void applySymbolLabels() {
        // Leaving the letter layout drops shift, so the next shift press takes the else branch and
        // turns shift on with shifted labels.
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

        altKeyButton11.setText("!");
        altKeyButton12.setText("\"");
        altKeyButton13.setText("'");
        altKeyButton14.setText(":");
        altKeyButton15.setText(";");
        altKeyButton16.setText("°");
        altKeyButton17.setText("<");
        altKeyButton18.setText(">");
        altKeyButton19.setText("_");
        altKeyButton20.setText("/");

        keyButton22.setText("*");
        keyButton23.setText("-");
        keyButton24.setText("+");
        keyButton25.setText("÷");
        keyButton26.setText("%");
        keyButton27.setText("=");
        keyButton28.setText("|");
        keyButton29.setText("।।");

        // The switch key now shows the language label, since pressing it leads back to letters.
        symbolSwitchButton.setText(getResources().getString(R.string.Spanish));
        commaButton.setText(getResources().getString(R.string.coma));
        spaceButton.setText(" ");
        periodButton.setText(".");

    }

    /**
     * Fills the two parallel arrays behind the spinner; both hold 73 entries in the same order, so
     * position 18 is "English" with "en" and position 61 is "Spanish" with "es".
     */
    private void initLanguageTables() {
        languageNames = new String[]{"Afrikaans", "Albanian", "Armenian", "Arabic",
                "Amharic", "Azerbaijani", "Basque", "Bengali", "Belarusian", "Bosnian",
                "Bulgarian", "Catalan", "Chinese Simplified", "Chinese Traditional",
                "Croatian", "Czech", "Danish", "Dutch", "English", "Esperanto", "Estonian",
                "Filipino", "Finnish", "French", "Galician", "Georgian", "German", "Greek",
                "Gujarati", "Haitian Creole", "Hebrew", "Hindi", "Hungarian", "Icelandic",
                "Indonesian", "Irish", "Italian", "Japanese", "Kannada", "Korean", "Latin",
                "Latvian", "Lithuanian", "Macedonian", "Malay", "Maltese", "Malayalam", "Maori",
                "Marathi", "Mongolian", "Norwegian", "Nepali", "Persian", "Polish", "Portuguese",
                "Punjabi", "Romanian", "Russian", "Serbian", "Slovak", "Slovenian", "Spanish",
                "Swahili", "Swedish", "Tamil", "Telugu", "Thai", "Turkish", "Ukrainian",
                "Urdu", "Vietnamese", "Welsh", "Yiddish"};
        // Codes go into the tl parameter unchanged; "iw" is the older code for Hebrew, and "zh-CN"
        // and "zh-TW" carry a region.
        languageCodes = new String[]{"af", "sq", "hy", "ar", "am",
                "az", "eu", "bn", "be", "bs", "bg", "ca",
                "zh-CN", "zh-TW", "hr", "cs", "da", "nl",
                "en", "eo", "et", "tl", "fi", "fr",
                "gl", "ka", "de", "el", "gu", "ht",
                "iw", "hi", "hu", "is", "id", "ga",
                "it", "ja", "kn", "ko", "la", "lv",
                "lt", "mk", "ms", "mt", "ml", "mi",
                "mr", "mn", "no", "ne", "fa", "pl",
                "pt", "pa", "ro", "ru", "sr", "sk",
                "sl", "es", "sw", "sv", "ta", "te",
                "th", "tr", "uk", "ur", "vi", "cy",
                "yi"};
    }


    /**
     * Counts translate presses in the static AppState.adCounter and shows the interstitial on
     * every third one; being static, the count carries across instances of this activity.
     */
    private void showInterstitialEveryThird() {
        AppState.adCounter=AppState.adCounter+1;
        // Counter values 3, 6 and 9 show the ad, while 1, 2, 4 and 5 do not. An ad not yet loaded
        // is skipped, not deferred, so that press goes by with no ad.
        if ((AppState.adCounter % 3 == 0) && AppState.adCounter != 0) {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    Log.d("Urdu", "The interstitial wasn't loaded yet.");
                }
            }
        MyEditText.translatePanelOpen = false;
    }

    /**
     * Redraws the suggestion strip from the shared list AppState.candidates; onClick calls it
     * right after each database search. It hides everything, then for n entries up to eight fills
     * the first n views and shows n views with n-1 images; the size checks exclude one another, so
     * one branch runs for any non-empty list.
     */
    private void refreshCandidates() {
        hideCandidates();
        Log.d(logTag, "setValue     Entry  guj sug");
        if (AppState.candidates.size() > 0) {
            Log.d(logTag, "setValue     Entry  name_ArrayList");
            candidateLayout.setVisibility(View.VISIBLE);
            // candidateImage10 is shown whenever at least one suggestion exists, apart from the
            // per-count images.
            candidateImage10.setVisibility(View.VISIBLE);
            if (AppState.candidates.size() == 1) {
                candidateView1.setText(AppState.candidates.get(0));
                showOneCandidate();
            }
            if (AppState.candidates.size() == 2) {
                candidateView1.setText(AppState.candidates.get(0));
                candidateView2.setText(AppState.candidates.get(1));
                showTwoCandidates();
            }
            if (AppState.candidates.size() == 3) {
                candidateView1.setText(AppState.candidates.get(0));
                candidateView2.setText(AppState.candidates.get(1));
                candidateView3.setText(AppState.candidates.get(2));
                showThreeCandidates();
            }
            if (AppState.candidates.size() == 4) {
                Log.d(logTag, "setValue     Entry 4 name_ArrayList");
                candidateView1.setText(AppState.candidates.get(0));
                candidateView2.setText(AppState.candidates.get(1));
                candidateView3.setText(AppState.candidates.get(2));
                candidateView4.setText(AppState.candidates.get(3));
                showFourCandidates();
            }
            if (AppState.candidates.size() == 5) {
                candidateView1.setText(AppState.candidates.get(0));
                candidateView2.setText(AppState.candidates.get(1));
                candidateView3.setText(AppState.candidates.get(2));
                candidateView4.setText(AppState.candidates.get(3));
                candidateView5.setText(AppState.candidates.get(4));
                showFiveCandidates();
            }
            if (AppState.candidates.size() == 6) {
                candidateView1.setText(AppState.candidates.get(0));
                candidateView2.setText(AppState.candidates.get(1));
                candidateView3.setText(AppState.candidates.get(2));
                candidateView4.setText(AppState.candidates.get(3));
                candidateView5.setText(AppState.candidates.get(4));
                candidateView6.setText(AppState.candidates.get(5));
                showSixCandidates();
            }
            if (AppState.candidates.size() == 7) {
                candidateView1.setText(AppState.candidates.get(0));
                candidateView2.setText(AppState.candidates.get(1));
                candidateView3.setText(AppState.candidates.get(2));
                candidateView4.setText(AppState.candidates.get(3));
                candidateView5.setText(AppState.candidates.get(4));
                candidateView6.setText(AppState.candidates.get(5));
                candidateView7.setText(AppState.candidates.get(6));
                showSevenCandidates();
            }
            if (AppState.candidates.size() == 8) {
                candidateView1.setText(AppState.candidates.get(0));
                candidateView2.setText(AppState.candidates.get(1));
                candidateView3.setText(AppState.candidates.get(2));
                candidateView4.setText(AppState.candidates.get(3));
                candidateView5.setText(AppState.candidates.get(4));
                candidateView6.setText(AppState.candidates.get(5));
                candidateView7.setText(AppState.candidates.get(6));
                candidateView8.setText(AppState.candidates.get(7));
                showEightCandidates();
            }
            // Lists longer than nine show only their first nine entries; for example 12
            // suggestions show entries 0 to 8 with eight images.
            if (AppState.candidates.size() == 9 || AppState.candidates.size() > 9) {
                candidateView1.setText(AppState.candidates.get(0));
                candidateView2.setText(AppState.candidates.get(1));
                candidateView3.setText(AppState.candidates.get(2));
                candidateView4.setText(AppState.candidates.get(3));
                candidateView5.setText(AppState.candidates.get(4));
                candidateView6.setText(AppState.candidates.get(5));
                candidateView7.setText(AppState.candidates.get(6));
                candidateView8.setText(AppState.candidates.get(7));
                candidateView9.setText(AppState.candidates.get(8));
                showNineCandidates();
            }
        } else {
            // An empty list hides the whole strip; onClick empties the list when the edit field is
            // blank.
            candidateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the connection the key handlers write through; onCreate calls it with
     * keyboardInputConnection.
     */
    public void setInputConnection(InputConnection ic) {
        inputConnection = ic;

    }


    /**
     * Commits the tapped emoji's text at the cursor with the cursor moved past it,
     * newCursorPosition being 1; a null emoji is ignored.
     */
    class EmojiClickListener implements EmojiconGridView.OnEmojiconClickedListener {

        @Override
        public void onEmojiconClicked(Emojicon emoji) {
            if (emoji != null) {
                try {

                    // Writes through keyboardInputConnection, so emoji text lands in the same
                    // field as typed keys; any exception is printed and the tap dropped.
                    keyboardInputConnection.commitText(emoji.getEmoji(), 1);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * The emoji panel's backspace deletes one character by sending a DEL key-down event through
     * the shared connection.
     */
    class BackspaceListener implements EmojiconsPopup.OnEmojiconBackspaceClickedListener {
        @Override
        public void onEmojiconBackspaceClicked(View v) {

            // The event carries zero times, no repeat, no meta state and no device, flagged as
            // from a soft keyboard that keeps touch mode; only the down event is sent.
            keyboardInputConnection.sendKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN,
                    KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));

        }
    }

    class EmojiPopupListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener {

        @Override
        public void onKeyboardClose() {
            emojiPopup.isShowing();
        }

        @Override
        public void onKeyboardOpen(int softKeyboardHeight) {

        }
    }


    /**
     * Builds a new emoji popup on each tap, anchored to keyboardLayout and sized like a soft
     * keyboard, shows it at the bottom, then attaches the emoji, backspace and keyboard listeners.
     */
    private void showEmojiPopup() {
        emojiPopup = new EmojiconsPopup(keyboardLayout, this);

        emojiPopup.setSizeForSoftKeyboard();
        emojiPopup.showAtBottom();

        emojiPopup.setOnEmojiconClickedListener(new EmojiClickListener());
        emojiPopup.setOnEmojiconBackspaceClickedListener(new BackspaceListener());
        emojiPopup.setOnSoftKeyboardOpenCloseListener(new EmojiPopupListener());


    }


    /**
     * Hides all ten suggestion views and all ten images; refreshCandidates calls it first so a
     * shorter list never leaves stale entries showing.
     */
    private void hideCandidates() {
        candidateView1.setVisibility(View.GONE);
        candidateView2.setVisibility(View.GONE);
        candidateView3.setVisibility(View.GONE);
        candidateView4.setVisibility(View.GONE);
        candidateView5.setVisibility(View.GONE);
        candidateView6.setVisibility(View.GONE);
        candidateView7.setVisibility(View.GONE);
        candidateView8.setVisibility(View.GONE);
        candidateView9.setVisibility(View.GONE);
        candidateView10.setVisibility(View.GONE);
        candidateImage1.setVisibility(View.GONE);
        candidateImage2.setVisibility(View.GONE);
        candidateImage3.setVisibility(View.GONE);
        candidateImage4.setVisibility(View.GONE);
        candidateImage5.setVisibility(View.GONE);
        candidateImage6.setVisibility(View.GONE);
        candidateImage7.setVisibility(View.GONE);
        candidateImage8.setVisibility(View.GONE);
        candidateImage9.setVisibility(View.GONE);
        candidateImage10.setVisibility(View.GONE);
    }



    /**
     * For nine or more suggestions: nine views and images 1 to 8, leaving candidateImage9 hidden.
     */
    private void showNineCandidates() {
        candidateView1.setVisibility(View.VISIBLE);
        candidateView2.setVisibility(View.VISIBLE);
        candidateView3.setVisibility(View.VISIBLE);
        candidateView4.setVisibility(View.VISIBLE);
        candidateView5.setVisibility(View.VISIBLE);
        candidateView6.setVisibility(View.VISIBLE);
        candidateView7.setVisibility(View.VISIBLE);
        candidateView8.setVisibility(View.VISIBLE);
        candidateView9.setVisibility(View.VISIBLE);
        candidateImage1.setVisibility(View.VISIBLE);
        candidateImage2.setVisibility(View.VISIBLE);
        candidateImage3.setVisibility(View.VISIBLE);
        candidateImage4.setVisibility(View.VISIBLE);
        candidateImage5.setVisibility(View.VISIBLE);
        candidateImage6.setVisibility(View.VISIBLE);
        candidateImage7.setVisibility(View.VISIBLE);
        candidateImage8.setVisibility(View.VISIBLE);
    }

    /**
     * Eight views and images 1 to 7.
     */
    private void showEightCandidates() {
        candidateView1.setVisibility(View.VISIBLE);
        candidateView2.setVisibility(View.VISIBLE);
        candidateView3.setVisibility(View.VISIBLE);
        candidateView4.setVisibility(View.VISIBLE);
        candidateView5.setVisibility(View.VISIBLE);
        candidateView6.setVisibility(View.VISIBLE);
        candidateView7.setVisibility(View.VISIBLE);
        candidateView8.setVisibility(View.VISIBLE);
        candidateImage1.setVisibility(View.VISIBLE);
        candidateImage2.setVisibility(View.VISIBLE);
        candidateImage3.setVisibility(View.VISIBLE);
        candidateImage4.setVisibility(View.VISIBLE);
        candidateImage5.setVisibility(View.VISIBLE);
        candidateImage6.setVisibility(View.VISIBLE);
        candidateImage7.setVisibility(View.VISIBLE);
    }

    /**
     * Finds the keyboard, suggestion and panel views and wires their listeners. It runs after
     * inputText and the layouts are found and after the input connection is set, because the
     * handlers it installs use them, and before applyTheme, which styles the keys found here.
     */
    public void bindViews() {

        emojiButton = (ImageView) findViewById(R.id.buttonEmoji);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmojiPopup();
            }
        });



        candidateView1 = (TextView) findViewById(R.id.textView1);
        candidateView2 = (TextView) findViewById(R.id.textView2);
        candidateView3 = (TextView) findViewById(R.id.textView3);
        candidateView4 = (TextView) findViewById(R.id.textView4);
        candidateView5 = (TextView) findViewById(R.id.textView5);
        candidateView6 = (TextView) findViewById(R.id.textView6);
        candidateView7 = (TextView) findViewById(R.id.textView7);
        candidateView8 = (TextView) findViewById(R.id.textView8);
        candidateView9 = (TextView) findViewById(R.id.textView9);
        candidateView10 = (TextView) findViewById(R.id.textView10);



        candidateImage1 = (ImageView) findViewById(R.id.imageView);
        candidateImage2 = (ImageView) findViewById(R.id.imageView2);
        candidateImage3 = (ImageView) findViewById(R.id.imageView3);
        candidateImage4 = (ImageView) findViewById(R.id.imageView4);
        candidateImage5 = (ImageView) findViewById(R.id.imageView5);
        candidateImage6 = (ImageView) findViewById(R.id.imageView6);
        candidateImage7 = (ImageView) findViewById(R.id.imageView7);
        candidateImage8 = (ImageView) findViewById(R.id.imageView8);
        candidateImage9 = (ImageView) findViewById(R.id.imageView9);
        candidateImage10 = (ImageView) findViewById(R.id.imageView10);

        closeImage = (ImageView) findViewById(R.id.iv_close_translate);
        speakSourceImage = (ImageView) findViewById(R.id.iv_speak_translate);
        speakTranslatedImage = (ImageView) findViewById(R.id.iv_speak_translate1);
        copySourceImage = (ImageView) findViewById(R.id.iv_copy_translate);
        copyTranslatedImage = (ImageView) findViewById(R.id.iv_copy_translate1);
        shareSourceImage = (ImageView) findViewById(R.id.iv_Share_translate);
        shareTranslatedImage = (ImageView) findViewById(R.id.iv_share_translate1);

        // The engine starts asynchronously and reports to onInit on this activity, which enables
        // the speak images once US English is accepted.
        tts = new TextToSpeech(getApplicationContext(), this);
        // The close image clears both the source text and the translation but leaves the panel
        // open.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputText.setText("");
                translatedText.setText("");
            }
        });

        // Speaks the trimmed source text with no emptiness check, unlike the copy actions.
        speakSourceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    speakText(String.valueOf(inputText.getText().toString().trim()));
                 }
        });
        speakTranslatedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    speakText(String.valueOf(translatedText.getText().toString().trim()));
                }
        });

        // Copies only non-empty trimmed text; blank text gets a toast instead.
        copySourceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (inputText.getText().toString().trim().length() > 0) {
                    copyText(String.valueOf(inputText.getText().toString().trim()));
                    Toast.makeText(getApplicationContext(), "Copy", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Oops write Something", Toast.LENGTH_SHORT).show();
                }

                }
        });

        copyTranslatedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (translatedText.getText().toString().trim().length() > 0) {
                    copyText(String.valueOf(translatedText.getText().toString().trim()));
                    Toast.makeText(getApplicationContext(), "Copy", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Oops write Something", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Sends the trimmed source text, prefixed with "Word :- ", through a share chooser with
        // MIME type text/html.
        shareSourceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/html");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Word :- "+ inputText.getText().toString().trim());
                startActivity(Intent.createChooser(shareIntent, "Share using"));
            }
        });

        shareTranslatedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/html");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Word :- "+ translatedText.getText().toString().trim());
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                }
            });
        candidateView1 = (TextView) findViewById(R.id.textView1);
        candidateView2 = (TextView) findViewById(R.id.textView2);
        candidateView3 = (TextView) findViewById(R.id.textView3);
        candidateView4 = (TextView) findViewById(R.id.textView4);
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

        altKeyButton11 = (Button) findViewById(R.id.mbutton_11);
        altKeyButton12 = (Button) findViewById(R.id.mbutton_12);
        altKeyButton13 = (Button) findViewById(R.id.mbutton_13);
        altKeyButton14 = (Button) findViewById(R.id.mbutton_14);
        altKeyButton15 = (Button) findViewById(R.id.mbutton_15);
        altKeyButton16 = (Button) findViewById(R.id.mbutton_16);
        altKeyButton17 = (Button) findViewById(R.id.mbutton_17);
        altKeyButton18 = (Button) findViewById(R.id.mbutton_18);
        altKeyButton19 = (Button) findViewById(R.id.mbutton_19);
        altKeyButton20 = (Button) findViewById(R.id.mbutton_20);

        // The shift key is the image view with id button_21; it gets its own listener instead of
        // onClick.
        shiftImage = (ImageView) findViewById(R.id.button_21);
        keyButton22 = (Button) findViewById(R.id.button_22);
        keyButton23 = (Button) findViewById(R.id.button_23);
        keyButton24 = (Button) findViewById(R.id.button_24);
        keyButton25 = (Button) findViewById(R.id.button_25);
        keyButton26 = (Button) findViewById(R.id.button_26);
        keyButton27 = (Button) findViewById(R.id.button_27);
        keyButton28 = (Button) findViewById(R.id.button_28);
        keyButton29 = (Button) findViewById(R.id.button_29);

        symbolSwitchButton = (Button) findViewById(R.id.button_31);
        commaButton = (Button) findViewById(R.id.button_32);
        spaceButton = (Button) findViewById(R.id.button_33);
        keyboardToggleButton = (Button) findViewById(R.id.button_34);
        periodButton = (Button) findViewById(R.id.button_35);

        enterImage = (ImageView) findViewById(R.id.button_36);
        deleteImage = (ImageView) findViewById(R.id.button_delete);

        // All letter, digit and symbol keys share this activity's onClick, which tells them apart
        // by view id.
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

        altKeyButton11.setOnClickListener(this);
        altKeyButton12.setOnClickListener(this);
        altKeyButton13.setOnClickListener(this);
        altKeyButton14.setOnClickListener(this);
        altKeyButton15.setOnClickListener(this);
        altKeyButton16.setOnClickListener(this);
        altKeyButton17.setOnClickListener(this);
        altKeyButton18.setOnClickListener(this);
        altKeyButton19.setOnClickListener(this);
        altKeyButton20.setOnClickListener(this);

        // Toggles between normal and shifted letters: with shiftOn true it selects "Spanish" and
        // normal labels, otherwise "Spanish_Shift" and shifted labels.
        shiftImage.setOnClickListener(new View.OnClickListener() {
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
                // After any shift press the symbol switch is set to enter symbols next, matching
                // the letter layout now on screen.
                symbolMode = true;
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

        // Moves between letters and symbols. From symbols, where symbolMode is false, it returns
        // to normal unshifted letters; from letters it selects "Spanish_No" and the symbol labels.
        // Letters, press, symbols with symbolMode false, press, normal letters with symbolMode
        // true.
        symbolSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!symbolMode) {
                    keyboardMode = "Spanish";
                    shiftOn = false;
                    symbolMode = true;
                    applyNormalLabels();
                } else if (symbolMode) {

                    keyboardMode = "Spanish_No";
                    applySymbolLabels();
                    symbolMode = false;
                }
            }
        });

        commaButton.setOnClickListener(this);
        spaceButton.setOnClickListener(this);

        // Hides the custom keyboard and toggles the system soft keyboard with SHOW_FORCED.
        keyboardToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });

        periodButton.setOnClickListener(this);

        enterImage.setOnClickListener(this);

        // A long press deletes one character before the cursor and returns true, so the ordinary
        // click handler does not also run for that press.
        deleteImage.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                inputConnection.deleteSurroundingText(1, 0);
                Log.d("Translator : long press","true");
                return true;

            }
        });

        // A short press of delete goes through onClick, which also refreshes the suggestions.
        deleteImage.setOnClickListener(this);


        /////Top candidate function start/////////
        candidateView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView1.getText().toString();
                // Reads the word before the cursor again, removes it, then commits the chosen
                // candidate. For example, with lastWord "cas" it deletes 3 characters before the
                // cursor.
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);
                inputConnection.commitText(lastCommitted, 1);
            }
        });

        candidateView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView2.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);
                inputConnection.commitText(lastCommitted, 1);
            }
        });
        candidateView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView4.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);

                inputConnection.commitText(lastCommitted, 1);
            }
        });


        candidateView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);
                lastCommitted = candidateView3.getText().toString();
                inputConnection.commitText(lastCommitted, 1);
            }
        });
        candidateView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView4.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);

                inputConnection.commitText(lastCommitted, 1);
            }
        });

        candidateView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView5.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);

                inputConnection.commitText(lastCommitted, 1);
            }
        });

        candidateView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView6.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);

                inputConnection.commitText(lastCommitted, 1);
            }
        });

        candidateView7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView7.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);

                inputConnection.commitText(lastCommitted, 1);
            }
        });

        candidateView8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView8.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);

                inputConnection.commitText(lastCommitted, 1);
            }
        });
        candidateView9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView9.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);

                inputConnection.commitText(lastCommitted, 1);
            }
        });

        candidateView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastCommitted = candidateView10.getText().toString();
                updateLastWord();
                inputConnection.deleteSurroundingText(lastWord.length(), 0);

                inputConnection.commitText(lastCommitted, 1);
            }
        });
    }

    /**
     * Sets up the screen in an order the later calls depend on: views, language tables, AppState,
     * ads, spinner, layouts, database, input connection, then bindViews and applyTheme.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator);
        setTitle("Translator");
        inputText = (MyEditText) findViewById(R.id.editText);
        translatedText = (TextView) findViewById(R.id.translate_txt);
        translateButton = (Button) findViewById(R.id.translat_img);
        toggleKeyboardButton=(Button)findViewById(R.id.imageView08);
        languageSpinner = (Spinner) findViewById(R.id.spinner);

        // Must run before the adapter below is built, since the adapter reads languageNames.
        initLanguageTables();

        Log.d(logTag + "be count", "" + AppState.adCounter);

        // Called before the spinner and translate handlers are set, as they read AppState.
        AppState.initialize(this);


        // Starts the ads library with the app id from resources before setUpInterstitialAd and the
        // banner load.
        MobileAds.initialize(this, getResources().getString(R.string.google_ad_id));
        setUpInterstitialAd();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item, languageNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // ThemePrefs is needed by applyTheme at the end of onCreate and by the label methods.
        themePrefs = new ThemePrefs(getApplicationContext());


        languageSpinner.setAdapter(adapter);

        AdView mAdView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Selecting a language stores its code and translates the current text at once. It hides
        // the custom keyboard and shows the panel even when the text is empty, in which case only
        // a toast follows; no interstitial is shown on this path.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                selectedLanguageName = languageSpinner.getSelectedItem().toString();
                selectedPosition = position;
                Log.d(logTag + "position", "" + selectedPosition);
                Log.d(logTag + "item", "" + selectedLanguageName);
                // Works because languageNames and languageCodes share their order; position 61
                // gives "es".
                targetLanguageCode = languageCodes[position];
                Log.d(logTag + "openkeyboard", targetLanguageCode);
                keyboardLayout.setVisibility(View.GONE);
                translateLayout.setVisibility(View.VISIBLE);
                sourceText = inputText.getText().toString().trim();
                if (sourceText.length() > 0) {
                    try {
                        encodedText = URLEncoder.encode(sourceText, "utf-8");
                        // With no network nothing follows once the panel opens: no task and no
                        // message.
                        if (AppState.isNetworkAvailable(Translator.this)) {

                            TranslateTask task = new TranslateTask();
                            // The task gets the untrimmed field text, so leading and trailing
                            // spaces go into the request; the trimmed copy only decides whether
                            // there is text at all.
                            task.execute(new String[]{inputText.getText().toString()});
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter the text", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        // Hides the custom keyboard, toggles the system keyboard, then flips between the
        // translation panel and the custom keyboard by the static MyEditText.translatePanelOpen
        // flag, which closeTranslatePanel and showInterstitialEveryThird also clear.
        toggleKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyboardLayout.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                if(keyboardLayout.getVisibility()==View.VISIBLE){
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (!MyEditText.translatePanelOpen) {
                    keyboardLayout.setVisibility(View.GONE);
                    translateLayout.setVisibility(View.VISIBLE);
                    MyEditText.translatePanelOpen = true;
                } else if (MyEditText.translatePanelOpen) {
                    translateLayout.setVisibility(View.GONE);
                    keyboardLayout.setVisibility(View.VISIBLE);
                    MyEditText.translatePanelOpen = false;
                }
            }
        });

        // When AppState.translateRequested is set, the text and translation held in AppState are
        // restored with the cursor at the end, and the flag is cleared so this happens once per
        // request.
        if (AppState.translateRequested) {
            inputText.setText(AppState.inputText);
            inputText.setSelection(inputText.length());
            translatedText.setText(AppState.translatedText);
            // Position 18 in the tables is "English" with code "en".
            languageSpinner.setSelection(18);
            AppState.translateRequested = false;
        }


        // Same flow as the spinner listener, using the target language already chosen, plus the
        // every-third-press interstitial.
        translateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                keyboardLayout.setVisibility(View.GONE);
                translateLayout.setVisibility(View.VISIBLE);
                sourceText = inputText.getText().toString().trim();
                if (sourceText.length() > 0) {
                    try {
                        encodedText = URLEncoder.encode(sourceText, "utf-8");
                        if (AppState.isNetworkAvailable(Translator.this)) {
                            // The ad check runs before the task starts, and only when text is
                            // present and the network is up.
                            showInterstitialEveryThird();


                            TranslateTask task = new TranslateTask();
                            task.execute(new String[]{inputText.getText().toString()});
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter the text", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // These layouts are found here rather than in bindViews; refreshCandidates, showKeyboard
        // and the theme code use them, so they are set before bindViews and applyTheme run.
        candidateLayout = (LinearLayout) findViewById(R.id.candidate_view);
        translateLayout = (LinearLayout) findViewById(R.id.translate_layout);
        editLayout=(LinearLayout)findViewById(R.id.edit_layout);
        row3Layout = (LinearLayout) findViewById(R.id.row3_layout);
        keyboardLayout = (LinearLayout) findViewById(R.id.guj);

        Log.d("Spanish : pakegename", getApplicationContext().getPackageName());
        Log.d("Spanish : path", getApplicationContext().getPackageCodePath());

        // Creation or setup failures are printed and passed over; if the constructor itself
        // throws, wordDatabase stays null for the open call below.
        try {
            wordDatabase = new WordDatabaseHelper(this);
            wordDatabase.ensureDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed open is logged and rethrown, so onCreate ends with that exception.
        try {
            wordDatabase.openDatabase();
        } catch (SQLException sqle) {
            Log.d("Spanish: ", sqle.getMessage());
            throw sqle;
        }


        // Asks the edit field itself for an input connection with a blank EditorInfo, so the
        // custom keys write into it as an input method would; any composing text on it is then
        // finished.
        keyboardInputConnection = inputText.onCreateInputConnection(new EditorInfo());
        setInputConnection(keyboardInputConnection);
        if (keyboardInputConnection != null) {
            keyboardInputConnection.finishComposingText();
        }

        // Runs after the connection is stored, since its handlers use inputConnection.
        bindViews();
        inputText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard();

            }
        });
        // Touching the area around the field closes the translation panel and brings back the
        // custom keyboard.
        editLayout.setOnTouchListener(touchListener);
        // Last step, because it styles the key views bindViews found.
        applyTheme();
    }

    /**
     * Raw AsyncTask: onPreExecute shows progress on the main thread, doInBackground fetches and
     * parses off it, and onPostExecute hides progress and shows the text. Each request builds a
     * new instance, as an AsyncTask runs only once.
     */
    private class TranslateTask extends AsyncTask {
        /**
         * Returns the display text for strings[0]: joined sentence translations, then dictionary
         * terms when present. Network or JSON failures give "" or the text built so far rather
         * than an exception.
         */
        protected String fetchTranslation(String... strings) {
            String result = "";
            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            // Connect and read timeouts are both 10000 ms, so a stalled server ends the request
            // with an IOException, caught below, leaving an empty result.
            params.setParameter("http.connection.timeout", 10000);
            params.setParameter("http.socket.timeout", 10000);
            params.setParameter("http.protocol.content-charset", "utf-8");
            HttpProtocolParams.setUserAgent(params, "AndroidTranslate/2.5.3 2.5.3 (gzip)");
            String apiVersion = "2.0";
            String sourceLanguage = AppState.sourceLanguageCode;
            String destination = targetLanguageCode;
            String sourceText = strings[0];
            // The query fixes client, sc, v=2.0 and UTF-8 in and out; sl comes from
            // AppState.sourceLanguageCode and tl from the spinner. The text goes last, URL-encoded
            // below, so "hola mundo" becomes text=hola+mundo.
            String url = AppState.translateUrl() + "?client=at&sc=1&v=" +
                    apiVersion + "&sl=" + sourceLanguage + "&tl=" + destination + "&ie=UTF-8&oe=UTF-8&text=";
            String ResultStr = null;
            String translated = null;
            String details = null;
            JSONObject obj = null;
            JSONArray sentencesList = null;
            JSONArray termsList = null;
            JSONObject dictObj = null;

            try {
                url = url + URLEncoder.encode(sourceText, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // POST is sent with every parameter in the URL and no body.
            HttpPost post = new HttpPost(url);

            InputStream in = null;
            try {
                HttpResponse resp = client.execute(post);
                HttpEntity entity = resp.getEntity();

                in = entity.getContent();
                InputStreamReader is = new InputStreamReader(in, "utf-8");
                BufferedReader bufReader = new BufferedReader(is, 8);
                // Only the first line of the reply is read, so the JSON must arrive on a single
                // line; the 8 passed to BufferedReader only sets its buffer size.
                ResultStr = bufReader.readLine();

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Shut down after the read whether it succeeded or not, since each request builds its
            // own client.
            client.getConnectionManager().shutdown();

            try {
                if (ResultStr != null) {
                    obj = new JSONObject(ResultStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // No body or unparsable JSON returns "", which showTranslation shows as an empty
            // translation.
            if (obj == null) {
                return result;
            }

            // i counts steps, not keys: step 0 builds the translation, step 1 adds the second
            // dictionary entry, and the loop stops at step 2. A reply object with a single key
            // gets only step 0.
            for (int i = 0; i < obj.length(); i++) {
                if (i == 0) {
                    try {
                        // For sentences [{"trans":"Hola "},{"trans":"mundo"}] the joined
                        // translation is "Hola mundo".
                        sentencesList = obj.getJSONArray("sentences");
                        StringBuilder translatedText = new StringBuilder();
                        for (int index = 0; index < sentencesList.length(); index++) {
                            JSONObject obj1 = sentencesList.getJSONObject(index);
                            translatedText = translatedText.append(obj1.getString("trans"));
                        }

                        translated = translatedText.toString();
                        // With dict [{"terms":["hola","buenas"]}] the result is "Hola
                        // mundo\n\nhola": only the first term of the first dictionary entry is
                        // used.
                        if (obj.has("dict")) {
                            JSONArray dictList = obj.getJSONArray("dict");
                            dictObj = dictList.getJSONObject(0);
                            termsList = dictObj.getJSONArray("terms");
                            String terms = termsList.getString(0);
                            details = terms;

                            result = translated + "\n\n" + details;
                        } else {
                            result = translated;
                        }
                        System.out.println(translated);
                    } catch (Exception e) {
                        // retry without the last sentence
                        try {
                            // Fallback when step 0 threw: the last sentence entry is skipped. For
                            // sentences [{"trans":"Hola"},{"src":"x"}] the first pass fails at
                            // index 1 and this pass gives "Hola".
                            sentencesList = obj.getJSONArray("sentences");
                            StringBuilder translatedText = new StringBuilder();
                            for (int index = 0; index < sentencesList.length() - 1; index++) {
                                JSONObject obj1 = sentencesList.getJSONObject(index);
                                translatedText = translatedText.append(obj1.getString("trans"));
                            }

                            translated = translatedText.toString();
                            if (obj.has("dict")) {
                                JSONArray dictList = obj.getJSONArray("dict");
                                dictObj = dictList.getJSONObject(0);
                                termsList = dictObj.getJSONArray("terms");
                                String terms = termsList.getString(0);
                                details = terms;

                                result = translated + "\n\n" + details;
                            } else {
                                result = translated;
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            try {
                                // If the fallback also fails, a runnable is posted to the main
                                // looper and result keeps its earlier value, "" at this point.
                                Handler h = new Handler(getApplicationContext().getMainLooper());
                                h.post(new ShowErrorRunnable());
                            } catch (Exception e2) {
                                e2.printStackTrace();

                            }
                            details = "";
                        }
                    }
                } else if (i == 1) {
                    // Step 1 needs a second dictionary entry; without one getJSONObject(1) throws,
                    // the error is printed and the step 0 result stands.
                    try {
                        JSONArray termsList1 = obj.getJSONArray("dict");
                        JSONObject dictObj1 = termsList1.getJSONObject(1);
                        JSONArray termsList2 = dictObj1.getJSONArray("terms");
                        StringBuilder sb = new StringBuilder();
                        for (int index = 0; index < termsList2.length(); index++) {
                            String term = termsList2.getString(index) + "\n";
                            sb.append(term);


                        }
                        // Each term of the second entry ends with a newline; with details "hola"
                        // and terms ["a","b"] the result is "Hola mundo\n\nhola\na\nb\n".
                        result = translated + "\n\n" + details + "\n" + sb.toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }

            return result;
        }

        class ShowErrorRunnable implements Runnable {

            @Override
            public void run() {
            }
        }

        /**
         * Runs on the main thread from onPostExecute and always hides the progress shown in
         * onPreExecute, even for an empty result.
         */
        protected void showTranslation(String translation) {
            Log.d(logTag, "Result  " + translation);
            AppState.hideProgress();
            translatedText.setText(translation);
        }

        @Override
        protected void onPreExecute() {
            AppState.showProgress();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The cast works because callers pass a String[] to execute; a call such as
            // execute("x") would build an Object[] and fail here with ClassCastException.
            return fetchTranslation((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showTranslation((String) o);
        }
    }

    /**
     * Handles each ordinary key: clears suggestions when the field is blank, handles delete,
     * otherwise looks up the key's text, searches for the word it would form, refreshes the strip
     * and commits the text.
     */
    @Override
    public void onClick(View v) {

        // A blank field empties AppState.candidates, so the strip hides at the next refresh unless
        // a search below refills the list.
        if (inputText.getText().toString().trim().length() == 0) {
            AppState.candidates.clear();
        }

        // Without a connection no key can be written; this check comes after the clearing above.
        if (inputConnection == null) {
            return;
        }

        if (v.getId() == (R.id.button_delete)) {

            // With text selected, delete replaces the selection with nothing instead of also
            // removing a character.
            if (!TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
                inputConnection.commitText("", 1);
                return;

            }

            // Removes one character before the cursor, then re-reads the word so the suggestions
            // match what is left; for "casa" the search uses "cas".
            inputConnection.deleteSurroundingText(1, 0);
            updateLastWord();

            // word candidates after backspace
            if (!lastWord.equals(" ") && lastWord.length() > 0 && !lastWord.equals("") && !lastWord.contains("'") && !lastWord.contains(":")) {
                // Only non-empty words without an apostrophe or colon are searched; otherwise the
                // strip redraws from the list as it stands.
                boolean found = wordDatabase.searchWordsAndClearViews(lastWord);
                Log.d("Spanish ", "found delete" + found);
                Log.d("Spanish ", "lastWord delete" + lastWord);
            }
            refreshCandidates();
            return;
        }

        // The key's text comes from the AppState map for the current mode, keyed by view id; this
        // holds for space, comma, period and enter as well, since they also call this method.
        if (keyboardMode.equals("Spanish")) {
            Log.d("Translator type; ", keyboardMode);
            lastCommitted = AppState.keyTextsNormal.get(v.getId());

        } else if (keyboardMode.equals("Spanish_Shift")) {
            lastCommitted = AppState.keyTextsShift.get(v.getId());
            Log.d("Translator type; ", keyboardMode);
        } else if (keyboardMode.equals("Spanish_No")) {
            lastCommitted = AppState.keyTextsSymbol.get(v.getId());
            Log.d("Translator type; ", keyboardMode);
        }

        // Reads the word before the cursor before the key is committed, so the search below can
        // add the key to it.
        updateLastWord();

        // Skips the candidate lookup when the current word, with the key being typed, holds a
        // quote, colon, double quote or angle bracket. Later words are looked up again.
        if (!(lastWord + lastCommitted).contains("'") && !(lastWord + lastCommitted).contains(":") && !(lastWord + lastCommitted).contains("\"") && !(lastWord + lastCommitted).contains("<") && !(lastWord + lastCommitted).contains(">")) {

            // For lastWord "ca" and key "s" the search is for "cas", the word the commit below
            // produces.
            boolean found = wordDatabase.searchWordsAndClearViews(lastWord + lastCommitted);
            Log.d("Spanish ", "found " + found);
            Log.d("Spanish ", "lastWord " + lastWord);

            refreshCandidates();
        }
        Log.d("Translator keypress; ", lastCommitted);
        // Committed after the search so the suggestions already match the new word; the cursor
        // ends just after the committed text.
        inputConnection.commitText(lastCommitted, 1);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * TextToSpeech callback: on success it sets US English and enables both speak images, unless
     * that language is missing or unsupported, which gets a log entry and a toast.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "This Language is not supported");
                Toast.makeText(getApplicationContext(), "This Language Not Supported to Speak ", Toast.LENGTH_SHORT).show();
            } else {


                speakSourceImage.setEnabled(true);
                speakTranslatedImage.setEnabled(true);
            }

        } else {
            Log.e("TTS", "Initilization Failed!");
        }
    }

    /**
     * Back while the custom keyboard shows swaps it for the translation panel and consumes the
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // for back button
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyboardLayout.getVisibility() == View.VISIBLE) {
                keyboardLayout.setVisibility(View.GONE);
                translateLayout.setVisibility(View.VISIBLE);
                return true;
            }
        }

        // Otherwise back goes through the back handling, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Releases the engine created in bindViews before the activity goes away.
        tts.shutdown();
        super.onDestroy();
    }

    /**
     * Reapplies the theme from ThemePrefs each time the activity returns from being stopped, so a
     * changed theme shows without recreating the activity.
     */
    @Override
    protected void onRestart() {
        Log.d("StatusActivity", "        onRestart");
        applyTheme();
        super.onRestart();
    }


}
