/*
 * Stores and reads one boolean flag under the key "ShowDialog" in the app's default shared
 * preferences. setShowDialog writes it with a synchronous commit, and shouldShowDialog reads it
 * back, returning false until a value has been saved.
 */
package com.teltator.spanishkeyboard.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DialogPreferences
{

  static SharedPreferences getPrefs(final Context context)
  {
    return PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static void setShowDialog(final Context context, final boolean value)
  {
    final SharedPreferences prefs = getPrefs(context);
    final SharedPreferences.Editor prefsEditor = prefs.edit();
    prefsEditor.putBoolean("ShowDialog", value);

    prefsEditor.commit();
  }

  public static boolean shouldShowDialog(final Context context)
  {
    final SharedPreferences prefs = getPrefs(context);
    return prefs.getBoolean("ShowDialog", false);
  }


}
