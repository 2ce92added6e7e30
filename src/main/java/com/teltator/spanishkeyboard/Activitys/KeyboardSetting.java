/*
 * Settings screen for the keyboard. Two checkboxes mirror the sound and vibration flags in
 * SoundPreferences and write both flags back on every change. A text link opens ThemesActivity.
 * One button shows the system input-method picker, and another opens the system input method
 * settings page. During creation it also takes a snapshot of the enabled input methods, logs
 * whether this app's keyboard is enabled and default, and stores the default check in
 * AppState.defaultKeyboard.
 */
package com.teltator.spanishkeyboard.Activitys;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.teltator.spanishkeyboard.Keyboard.SoftKeyboard;
import com.teltator.spanishkeyboard.R;
import com.teltator.spanishkeyboard.Utils.AppState;
import com.teltator.spanishkeyboard.Utils.SoundPreferences;

import java.util.List;
import java.util.Objects;

public class KeyboardSetting extends AppCompatActivity {

    /**
     * Snapshot of the enabled input methods taken once in onCreate. The two logging helpers
     * iterate it, and it is not refreshed after the user changes settings.
     */
    List<InputMethodInfo> inputMethods;
    InputMethodManager inputMethodManager;
    Button enableKeyboardButton;
    Button installKeyboardButton;
    boolean keyboardEnabled = false;
    String packageName;
    public LinearLayout installButtonLayout;
    public LinearLayout enableButtonLayout;
    TextView themeText;
    CheckBox soundCheckBox, vibrateCheckBox;
    /**
     * Local copies of both flags, because saveSettings always takes the pair, so each checkbox
     * listener needs the other box's current value.
     */
    boolean soundEnabled;
    boolean vibrateEnabled;


    /**
     * Returns false in every case. The value only feeds a log line in the enable button's click
     * handler.
     */
    private boolean showKeyboardPicker() {
        InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        assert inputMethodManager != null;
        inputMethodManager.showInputMethodPicker();
        return false;
    }

    private void logDefaultKeyboard() {
        // Only methods in the enabled snapshot can match. The default id is read from the secure
        // setting again on each pass, and a match logs its package, its service name and whether
        // that service is the SoftKeyboard class.
        for (InputMethodInfo imi : inputMethods) {

            if (imi.getId().equals(android.provider.Settings.Secure.getString(
                    getContentResolver(),
                    android.provider.Settings.Secure.DEFAULT_INPUT_METHOD))) {
                Log.d("SpanishStatus paka : ", imi.getPackageName() + "");
                Log.d("SpanishStatus service : ", imi.getServiceName() + "");
                Log.d("SpanishStatus set : ", imi.getServiceName().equals("com.teltator.spanishkeyboard.Keyboard.SoftKeyboard") ? "if true" : "elase false");

            }
        }
    }

    private void logEnabledState() {

        // Writes one log line per enabled input method. With three enabled keyboards, three lines
        // appear, and only an entry from this package reports enabled.
        for (InputMethodInfo imi : inputMethods) {

            Log.d("SpanishStatus set : ", imi.getPackageName().equals(packageName) ? "Your Keyboard Enable" : "Your Keyboard Not Enable");

        }
    }


    private boolean isImeEnabled() {
        // requireNonNull throws NullPointerException if the system service is unavailable, rather
        // than failing later on the list call.
        InputMethodManager manager = (InputMethodManager) Objects.requireNonNull(getSystemService(INPUT_METHOD_SERVICE));
        List<InputMethodInfo> imeList = manager.getEnabledInputMethodList();
        String mImeName = imeList.toString();
        // A substring test on the list's string form counts as enabled whenever this package name
        // appears anywhere in it.
        if (mImeName.contains(getApplicationContext().getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDefaultKeyboard() {
        try {
            // The secure setting stores the default keyboard as a flattened component string in
            // package/class form.
            String defInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            ComponentName componentName = new ComponentName(this, SoftKeyboard.class);

            // For example, "com.teltator.spanishkeyboard/.Keyboard.SoftKeyboard" expands the
            // leading dot with the package and equals the component above. A string without a
            // slash parses to null, and the comparison then returns false.
            ComponentName defaultComponent = ComponentName.unflattenFromString(defInputMethod);

            return componentName.equals(defaultComponent);
        } catch (Exception ex) {
            // Any exception while reading or parsing the setting is treated as not default.
            return false;
        }
    }

    @Override
    @SuppressLint("LongLogTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboarsetting);
        setTitle("Settings");
        AdView mAdView = (AdView) findViewById(R.id.adViewsetting);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        enableKeyboardButton = (Button) findViewById(R.id.btnEnableKeyboard);
        installKeyboardButton = (Button) findViewById(R.id.install_keyboard);
        // The package name and enabled list must be set before logEnabledState and
        // logDefaultKeyboard run further down.
        packageName = this.getPackageName();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethods = inputMethodManager.getEnabledInputMethodList();

        enableButtonLayout = (LinearLayout) findViewById(R.id.enable_btn_lay);
        installButtonLayout = (LinearLayout) findViewById(R.id.install_btn_lay);
        themeText = (TextView) findViewById(R.id.textViewTheme);

        themeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ThemesActivity.class);
                KeyboardSetting.this.startActivity(intent);
            }
        });
        soundCheckBox = (CheckBox) findViewById(R.id.checkBoxSound);
        vibrateCheckBox = (CheckBox) findViewById(R.id.checkBoxVibrate);
        // The boxes are set from stored preferences before their listeners are attached, so this
        // initial setChecked does not trigger a save.
        if (SoundPreferences.isSoundOn(KeyboardSetting.this)) {
            soundCheckBox.setChecked(true);
        } else {
            soundCheckBox.setChecked(false);
        }
        if (SoundPreferences.isVibrateOn(KeyboardSetting.this)) {
            vibrateCheckBox.setChecked(true);
        } else {
            vibrateCheckBox.setChecked(false);
        }
        // Both settings are saved together, so start from the stored state
        soundEnabled = soundCheckBox.isChecked();
        vibrateEnabled = vibrateCheckBox.isChecked();

        soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d("SpanishStatus checkBoxSound bbbb", isChecked + "");

                if (isChecked) {
                    soundEnabled = true;
                    Log.d("SpanishStatus checkBoxSound if", SoundPreferences.SOUND_KEY + "");
                } else {
                    soundEnabled = false;
                    Log.d("SpanishStatus checkBoxSound else", SoundPreferences.SOUND_KEY + "");
                }
                // Both flags are written together, keeping the stored vibration value unchanged
                // when only sound is toggled.
                SoundPreferences.saveSettings(getApplicationContext(), soundEnabled, vibrateEnabled);
            }
        });

        vibrateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d("SpanishStatus checkBoxVibrate b ", isChecked + "");
                if (isChecked) {
                    vibrateEnabled = true;
                    Log.d("SpanishStatus checkBoxVibrate if ", SoundPreferences.VIBRATE_KEY + "");
                } else {
                    vibrateEnabled = false;
                    Log.d("SpanishStatus checkBoxVibrate else", SoundPreferences.VIBRATE_KEY + "");
                }
                SoundPreferences.saveSettings(getApplicationContext(), soundEnabled, vibrateEnabled);
            }
        });


        Log.d("SpanishStatus set a: ", isImeEnabled() + "");
        // Logs the value left from an earlier run, because the current default check is only
        // stored a few lines below.
        Log.d("SpanishStatus set step2: ", AppState.defaultKeyboard + "");
        logEnabledState();
        logDefaultKeyboard();


        // Computed once per creation, so returning from the picker to this screen does not update
        // it until the activity is recreated.
        AppState.defaultKeyboard = isDefaultKeyboard();

        enableKeyboardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("SpanishStatus set : ", showKeyboardPicker() + "");

            }
        });

        installKeyboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system page where the keyboard is switched on. The picker from the
                // other button lists only keyboards already enabled there.
                Intent enableKeyboardIntent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);

                startActivity(enableKeyboardIntent);
            }
        });
    }
}
