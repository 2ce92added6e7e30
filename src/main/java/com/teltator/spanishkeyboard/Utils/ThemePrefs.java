/*
 * Keeps the chosen theme in the private preferences file ThemePrefs under two keys, and reads them
 * back with defaults when nothing is saved: the name black and the position 0. Saves use apply,
 * which writes to disk in the background while later reads in the same process see the new value
 * at once.
 */
package com.teltator.spanishkeyboard.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen key-panel theme: its name and its row in the themes list (row 0 is "black").
 */
public class ThemePrefs
{
  private static final String THEME_NAME = "ThemeName";
  private static final String SELECTED_POSITION = "SelectedPosition";
  private final SharedPreferences prefs;

  public ThemePrefs(final Context context)
  {
    prefs = context.getSharedPreferences("ThemePrefs", Context.MODE_PRIVATE);
  }

  public String getThemeName()
  {
    return prefs.getString(THEME_NAME, "black");
  }

  public void saveThemeName(final String name)
  {
    prefs.edit().putString(THEME_NAME, name).apply();
  }

  public int getSelectedPosition()
  {
    return prefs.getInt(SELECTED_POSITION, 0);
  }

  public void saveSelectedPosition(final int position)
  {
    prefs.edit().putInt(SELECTED_POSITION, position).apply();
  }
}
