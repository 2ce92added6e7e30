/*
 * Runs as an input method service. onCreateInputView builds the key panel from the qwerty layout
 * and registers this service as its listener. Key presses then reach onPress, which plays the
 * click sound and vibration per the saved settings, and onKey, which edits the focused field
 * through the current InputConnection. The background comes from ThemePrefs both when the view is
 * made and each time input starts. keyboard and keyboardView are set in onCreateInputView and read
 * later by applyTheme and onKey.
 */
package com.teltator.spanishkeyboard.Keyboard;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.teltator.spanishkeyboard.R;
import com.teltator.spanishkeyboard.Utils.SoundPreferences;
import com.teltator.spanishkeyboard.Utils.ThemePrefs;

/**
 * The Spanish keyboard as a system input method: a QWERTY panel with ñ whose keys type into the
 * field being edited, with the click sound, vibration and theme chosen in the app's settings.
 */
public class SoftKeyboard extends InputMethodService implements KeyboardView.OnKeyboardActionListener
{
  private KeyboardView keyboardView;
  private android.inputmethodservice.Keyboard keyboard;

  @Override
  public View onCreateInputView()
  {
    keyboardView = (KeyboardView) getLayoutInflater().inflate(R.layout.input_view, null);
    keyboard = new android.inputmethodservice.Keyboard(this, R.xml.qwerty);
    keyboardView.setKeyboard(keyboard);
    keyboardView.setOnKeyboardActionListener(this);
    applyTheme();
    return keyboardView;
  }

  @Override
  public void onStartInputView(final android.view.inputmethod.EditorInfo info, final boolean restarting)
  {
    super.onStartInputView(info, restarting);
    // onStartInputView runs each time a field starts taking input, so reading the theme again here
    // picks up a theme saved while the view already existed.
    applyTheme();
  }

  /**
   * The panel takes the saved theme's background, found by name as in the app's own panels.
   */
  private void applyTheme()
  {
    final String name = new ThemePrefs(this).getThemeName();
    // The names white and black map to drawables prefixed theme_, so white gives theme_white; any
    // other name is used as the drawable name unchanged.
    final String drawable = name.equals("white") || name.equals("black") ? "theme_" + name : name;
    keyboardView.setBackgroundResource(getResources().getIdentifier(drawable, "drawable", getPackageName()));
  }

  @Override
  public void onKey(final int primaryCode, final int[] keyCodes)
  {
    final InputConnection connection = getCurrentInputConnection();
    if (connection == null)
    {
      return;
    }
    if (primaryCode == android.inputmethodservice.Keyboard.KEYCODE_DELETE)
    {
      // Removes one character before the cursor and none after it.
      connection.deleteSurroundingText(1, 0);
    }
    else if (primaryCode == android.inputmethodservice.Keyboard.KEYCODE_SHIFT)
    {
      // Shift flips only on this key, and committing a letter does not clear it; invalidateAllKeys
      // redraws every label in the new case.
      keyboard.setShifted(!keyboard.isShifted());
      keyboardView.invalidateAllKeys();
    }
    else
    {
      // Any other code is taken as the character itself: code 97 commits a, or A while shifted.
      String text = String.valueOf((char) primaryCode);
      if (keyboard.isShifted())
      {
        text = text.toUpperCase();
      }
      connection.commitText(text, 1);
    }
  }

  @Override
  public void onPress(final int primaryCode)
  {
    if (SoundPreferences.isSoundOn(this))
    {
      ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
    }
    if (SoundPreferences.isVibrateOn(this))
    {
      ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30);
    }
  }

  @Override
  public void onRelease(final int primaryCode)
  {
  }

  @Override
  public void onText(final CharSequence text)
  {
    final InputConnection connection = getCurrentInputConnection();
    if (connection != null)
    {
      connection.commitText(text, 1);
    }
  }

  @Override
  public void swipeLeft()
  {
  }

  @Override
  public void swipeRight()
  {
  }

  @Override
  public void swipeDown()
  {
  }

  @Override
  public void swipeUp()
  {
  }
}
