/*
 * Drives the keyboard's settings, theme picker, input method service and language preferences
 * through Robolectric, and checks what each one saves and shows. Two shadows are installed for
 * every test: Clicks counts AudioManager sound effects, and Picker counts picker requests and
 * reports an input method's first subtype as enabled. The helpers follow started intents into real
 * activities, so a test walks the screens in the order a user would. Preferences saved through
 * SoundPreferences and ThemePrefs are read back both directly and through the views they style.
 * The shadow counters are static, so each test that reads one sets it to zero first.
 */
package com.teltator.spanishkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltator.spanishkeyboard.Activitys.KeyboardSetting;
import com.teltator.spanishkeyboard.Activitys.MainActivity;
import com.teltator.spanishkeyboard.Activitys.ThemesActivity;
import com.teltator.spanishkeyboard.Activitys.Translator;
import com.teltator.spanishkeyboard.Keyboard.ImePreferences;
import com.teltator.spanishkeyboard.Keyboard.SoftKeyboard;
import com.teltator.spanishkeyboard.Utils.AppState;
import com.teltator.spanishkeyboard.Utils.SoundPreferences;
import com.teltator.spanishkeyboard.Utils.ThemePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SettingsThemesImeTest.Clicks.class, SettingsThemesImeTest.Picker.class})
public class SettingsThemesImeTest
{
  /** Counts key clicks, which Robolectric's audio manager does not record. */
  @Implements(AudioManager.class)
  public static class Clicks extends ShadowAudioManager
  {
    /**
     * Static so a test can read it without reaching the shadow instance; nothing here clears it
     * between tests.
     */
    static int count;

    @Implementation
    protected void playSoundEffect(final int effect)
    {
      // Replaces the real sound effect, so each call adds exactly one, whatever the effect type.
      count++;
    }
  }

  /** Counts picker requests and, as the system does, gives an input method's subtype as enabled. */
  @Implements(InputMethodManager.class)
  public static class Picker extends ShadowInputMethodManager
  {
    static int shown;

    @Implementation
    protected void showInputMethodPicker()
    {
      shown++;
    }

    @Implementation
    protected List<InputMethodSubtype> getEnabledInputMethodSubtypeList(final InputMethodInfo info, final boolean implicit)
    {
      // Returns the info's first subtype whatever the implicit flag, so any listed input method
      // counts as having one enabled language.
      return Collections.singletonList(info.getSubtypeAt(0));
    }
  }

  static Application app()
  {
    return RuntimeEnvironment.getApplication();
  }

  // Reads the intent that the from activity started most recently and checks that it targets the
  // expected class. It then builds that activity with the same intent through setup (create,
  // start, resume), so its extras reach it as on a device. Reading the intent consumes it, so a
  // second call sees the next one or null.
  static <T extends Activity> ActivityController<T> next(final Activity from, final Class<T> type)
  {
    final Intent intent = shadowOf(from).getNextStartedActivity();
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup();
  }

  static KeyboardSetting openSettings(final MainActivity main)
  {
    // The settings screen is reached from the main screen's options menu rather than being started
    // directly.
    shadowOf(main).clickMenuItem(R.id.action_setting);
    return next(main, KeyboardSetting.class).get();
  }

  static void assertTheme(final Activity screen, final int background, final int textColor)
  {
    // The background is compared by the resource id its drawable was created from, not by its
    // pixels. The theme's text colour is taken from one key label.
    assertEquals(background, shadowOf(screen.findViewById(R.id.guj).getBackground()).getCreatedFromResId());
    assertEquals(textColor, ((TextView) screen.findViewById(R.id.button_1)).getCurrentTextColor());
  }

  @Test
  public void settingsShowAndSaveSoundAndVibrateAndOpenPickerSystemSettingsAndThemes()
  {
    // Sound on and vibrate off is the starting state that the checkboxes must show.
    SoundPreferences.saveSettings(app(), true, false);
    Picker.shown = 0;
    final KeyboardSetting settings = openSettings(MainScreenTest.start());
    final CheckBox sound = settings.findViewById(R.id.checkBoxSound);
    final CheckBox vibrate = settings.findViewById(R.id.checkBoxVibrate);
    assertTrue(sound.isChecked());
    assertFalse(vibrate.isChecked());
    // Each checkbox click saves at once: vibrate turns on while sound stays on, then sound turns
    // off while vibrate stays on.
    vibrate.performClick();
    assertTrue(SoundPreferences.isSoundOn(app()) && SoundPreferences.isVibrateOn(app()));
    sound.performClick();
    assertTrue(!SoundPreferences.isSoundOn(app()) && SoundPreferences.isVibrateOn(app()));
    // The enable button asks the input method manager for its picker, which the Picker shadow
    // counts. The install button opens the system input method settings.
    settings.findViewById(R.id.btnEnableKeyboard).performClick();
    assertEquals(1, Picker.shown);
    settings.findViewById(R.id.install_keyboard).performClick();
    assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    settings.findViewById(R.id.textViewTheme).performClick();
    next(settings, ThemesActivity.class);
  }

  @Test
  public void defaultKeyboardIsTrueOnlyForThisServiceAsTheSystemDefault()
  {
    // Both the short and the fully qualified component forms of this service must count as the
    // default. Another input method, the bare package name and an unset value must not.
    final String[] defaults = {"com.teltator.spanishkeyboard/.Keyboard.SoftKeyboard",
        "com.teltator.spanishkeyboard/com.teltator.spanishkeyboard.Keyboard.SoftKeyboard",
        "com.android.inputmethod.latin/.LatinIME", "com.teltator.spanishkeyboard", null};
    final boolean[] expected = {true, true, false, false, false};
    for (int i = 0; i < defaults.length; i++)
    {
      Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaults[i]);
      // A fresh screen is built for each value, so the check runs against the value just written.
      // The static AppState.defaultKeyboard must match the instance result.
      final KeyboardSetting settings = Robolectric.buildActivity(KeyboardSetting.class).setup().get();
      assertEquals(defaults[i], expected[i], settings.isDefaultKeyboard());
      assertEquals(defaults[i], expected[i], AppState.defaultKeyboard);
    }
  }

  @Test
  public void aPickedThemeIsSavedAndShownOnTheMainScreenAndTranslator() throws Exception
  {
    // Position 3 is saved beforehand, so the list must open with that row highlighted.
    new ThemePrefs(app()).saveSelectedPosition(3);
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
        app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup();
    final MainActivity main = controller.get();
    final KeyboardSetting settings = openSettings(main);
    // The main screen is stopped while the theme screen is in front. It is restarted at the end,
    // where it must show the newly saved theme.
    controller.pause().stop();
    settings.findViewById(R.id.textViewTheme).performClick();
    final ThemesActivity themes = next(settings, ThemesActivity.class).get();
    final ListView list = themes.findViewById(R.id.list);
    // The list offers 14 themes.
    assertEquals(14, list.getAdapter().getCount());
    final ImageView thumbnail = list.getChildAt(0).findViewById(R.id.image);
    // The thumbnail is set some time after the list appears. This waits up to 200 rounds of 20 ms,
    // about 4 seconds, idling the main looper each round so a posted image gets applied.
    for (int tries = 0; tries < 200 && thumbnail.getDrawable() == null; tries++)
    {
      Thread.sleep(20);
      shadowOf(themes.getMainLooper()).idle();
    }
    assertNotNull(thumbnail.getDrawable());
    assertEquals(3, highlighted(list));
    // Tapping row 8 moves the highlight. Done then saves position 8 and the theme name
    // keyboard_bg7.
    list.performItemClick(null, 8, 8);
    assertEquals(8, highlighted(list));
    shadowOf(themes).clickMenuItem(R.id.action_done);
    assertTrue(themes.isFinishing());
    assertEquals("keyboard_bg7", new ThemePrefs(app()).getThemeName());
    assertEquals(8, new ThemePrefs(app()).getSelectedPosition());
    // Done without a tap keeps the highlighted theme, not a row tapped before a Back.
    settings.findViewById(R.id.textViewTheme).performClick();
    final ThemesActivity again = next(settings, ThemesActivity.class).get();
    ((ListView) again.findViewById(R.id.list)).performItemClick(null, 2, 2);
    // Back leaves without saving row 2, so the third screen still highlights row 8 and Done keeps
    // keyboard_bg7.
    again.onBackPressed();
    settings.findViewById(R.id.textViewTheme).performClick();
    final ThemesActivity third = next(settings, ThemesActivity.class).get();
    assertEquals(8, highlighted((ListView) third.findViewById(R.id.list)));
    shadowOf(third).clickMenuItem(R.id.action_done);
    assertEquals("keyboard_bg7", new ThemePrefs(app()).getThemeName());
    controller.restart().start().resume();
    // After the restart, both the main screen and the Translator it opens use the keyboard_bg7
    // background with black key text.
    assertTheme(main, R.drawable.keyboard_bg7, Color.BLACK);
    main.findViewById(R.id.translator).performClick();
    assertTheme(next(main, Translator.class).get(), R.drawable.keyboard_bg7, Color.BLACK);
  }

  static int highlighted(final ListView list)
  {
    // Stays -1 when no row is highlighted.
    int row = -1;
    for (int i = 0; i < list.getAdapter().getCount(); i++)
    {
      // Each row is built fresh with no recycled view, so its overlay state comes from the
      // adapter's selection rather than from views already on screen.
      if (list.getAdapter().getView(i, null, list).findViewById(R.id.overlay).getVisibility() == View.VISIBLE)
      {
        // A second visible overlay fails the test, so at most one row may be highlighted.
        assertEquals(-1, row);
        row = i;
      }
    }
    return row;
  }

  @Test
  public void blackAndWhiteThemesUseTheirOwnBackgroundsAndTextColours()
  {
    // The white theme pairs its own background with black text, and the black theme pairs its own
    // background with white text.
    new ThemePrefs(app()).saveThemeName("white");
    final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    final ActivityController<Translator> translator = Robolectric.buildActivity(Translator.class).setup();
    assertTheme(main.get(), R.drawable.theme_white, Color.BLACK);
    assertTheme(translator.get(), R.drawable.theme_white, Color.BLACK);
    new ThemePrefs(app()).saveThemeName("black");
    // A full stop and restart lets both screens pick up the newly saved theme.
    main.pause().stop().restart().start().resume();
    translator.pause().stop().restart().start().resume();
    assertTheme(main.get(), R.drawable.theme_black, Color.WHITE);
    assertTheme(translator.get(), R.drawable.theme_black, Color.WHITE);
  }

  static void press(final SoftKeyboard keyboard, final int... codes)
  {
    for (final int code : codes)
    {
      // onPress gives the click and vibration feedback and onKey does the typing, in the order a
      // KeyboardView calls them.
      keyboard.onPress(code);
      keyboard.onKey(code, new int[] {code});
    }
  }

  @Test
  public void theKeyboardServiceTypesItsKeysIntoTheFieldWithClickAndVibration()
  {
    SoundPreferences.saveSettings(app(), true, true);
    Clicks.count = 0;
    final SoftKeyboard keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
    // The key at index 19 of the input view's keyboard must be labelled ñ.
    assertEquals("ñ", ((KeyboardView) keyboard.onCreateInputView()).getKeyboard().getKeys().get(19).label.toString());
    final EditText field = new EditText(app());
    final EditorInfo info = new EditorInfo();
    // doStartInput is called by reflection to attach the service to the EditText's input
    // connection, as the system does when a field gains focus.
    ReflectionHelpers.callInstanceMethod(keyboard, "doStartInput",
        ClassParameter.from(InputConnection.class, field.onCreateInputConnection(info)),
        ClassParameter.from(EditorInfo.class, info), ClassParameter.from(boolean.class, false));
    // The codes are characters except -5 and -1: n, i, ñ, o, space and x are typed, -5 deletes the
    // x, -1 shifts so s becomes S, and 10 adds a newline, giving "niño S\n".
    press(keyboard, 110, 105, 241, 111, 32, 120, -5, -1, 115, 10);
    assertEquals("niño S\n", field.getText().toString());
    // Each of the ten presses clicks once, and the vibrator's last vibration lasted 30 ms.
    assertEquals(10, Clicks.count);
    assertEquals(30, shadowOf((Vibrator) app().getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
  }

  @Test
  public void aKeyPressClicksOnlyWithSoundOnAndVibratesOnlyWithVibrateOn()
  {
    final SoftKeyboard keyboard = Robolectric.buildService(SoftKeyboard.class).create().get();
    final Vibrator vibrator = (Vibrator) app().getSystemService(Activity.VIBRATOR_SERVICE);
    SoundPreferences.saveSettings(app(), true, false);
    Clicks.count = 0;
    // With sound on and vibrate off a press clicks once without vibrating. With sound off and
    // vibrate on, the count stays at 1 and the vibrator runs.
    keyboard.onPress(97);
    assertEquals(1, Clicks.count);
    assertFalse(shadowOf(vibrator).isVibrating());
    SoundPreferences.saveSettings(app(), false, true);
    keyboard.onPress(97);
    assertEquals(1, Clicks.count);
    assertTrue(shadowOf(vibrator).isVibrating());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void theKeyboardPanelShowsTheSavedTheme()
  {
    // The top-left pixel of the drawn panel must differ between the black theme and keyboard_bg1.
    // Native graphics mode makes Robolectric draw real pixels.
    assertNotEquals(panelCorner("black"), panelCorner("keyboard_bg1"));
  }

  static int panelCorner(final String theme)
  {
    new ThemePrefs(app()).saveThemeName(theme);
    final View panel = Robolectric.buildService(SoftKeyboard.class).create().get().onCreateInputView();
    // The width is fixed at 320 px and the height left free, so the panel takes its natural height
    // before layout and drawing.
    panel.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    panel.layout(0, 0, panel.getMeasuredWidth(), panel.getMeasuredHeight());
    final Bitmap bitmap = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
    panel.draw(new Canvas(bitmap));
    // The theme shows around the keys.
    return bitmap.getPixel(0, 0);
  }

  @Test
  public void imePreferencesOpenThisInputMethodsLanguagesAndRefreshOnResume() throws Exception
  {
    // Finds the app's input method service in the manifest by its action, and checks that the
    // system would open ImePreferences as its settings screen.
    final InputMethodInfo listed = new InputMethodInfo(app(), app().getPackageManager()
        .queryIntentServices(new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0));
    assertEquals(ImePreferences.class.getName(), listed.getSettingsActivity());
    final MainActivity main = MainScreenTest.start();
    // The main screen's setting view opens the same ImePreferences activity.
    main.findViewById(R.id.setting).performClick();
    final ActivityController<ImePreferences> controller = next(main, ImePreferences.class);
    final PreferenceScreen screen = ((PreferenceFragment) controller.get().getFragmentManager()
        .findFragmentById(android.R.id.content)).getPreferenceScreen();
    // The screen holds one preference, which opens the system subtype settings for this input
    // method's id.
    assertEquals(1, screen.getPreferenceCount());
    final Preference languages = screen.getPreference(0);
    assertEquals(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS, languages.getIntent().getAction());
    assertEquals(listed.getId(), languages.getIntent().getStringExtra(Settings.EXTRA_INPUT_METHOD_ID));
    // While the input method manager lists no input methods, the summary says no language is
    // enabled. Once it lists this service, a pause and resume reloads the summary with the subtype
    // that the Picker shadow reports.
    assertEquals("No language enabled", languages.getSummary().toString());
    shadowOf((InputMethodManager) app().getSystemService(Activity.INPUT_METHOD_SERVICE))
        .setInputMethodInfoList(Collections.singletonList(listed));
    controller.pause().resume();
    assertEquals("Spanish Keyboard", languages.getSummary().toString());
  }
}
