/*
 * Persists the sound and vibrate switches as two booleans in the default shared preferences, and
 * reads each one back separately.
 */
package com.teltator.spanishkeyboard.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SoundPreferences
{
  /**
   * The key fields are public and non-final, so reassigning one changes where both saving and
   * reading go.
   */
  public static String SOUND_KEY = "SOUND_SET";
  public static String VIBRATE_KEY = "VIBRATE";

  public static void saveSettings(final Context context, final boolean soundSet, final boolean vibrateSet)
  {
    final SharedPreferences prefs = getPrefs(context);
    final SharedPreferences.Editor editor = prefs.edit();
    editor.putBoolean(SOUND_KEY, soundSet);
    editor.putBoolean(VIBRATE_KEY, vibrateSet);
    // apply stores both keys in one edit and writes to disk in the background; reads made right
    // after see the in-memory values.
    editor.apply();
  }

  public static boolean isSoundOn(final Context context)
  {
    final SharedPreferences prefs = getPrefs(context);
    // Both getters return false when nothing has been saved yet.
    return prefs.getBoolean(SOUND_KEY, false);
  }

  public static boolean isVibrateOn(final Context context)
  {
    final SharedPreferences prefs = getPrefs(context);
    return prefs.getBoolean(VIBRATE_KEY, false);
  }

  private static SharedPreferences getPrefs(final Context context)
  {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

}
