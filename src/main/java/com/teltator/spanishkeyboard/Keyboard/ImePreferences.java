/*
 * Settings activity whose whole content is the nested Settings fragment, an empty
 * BasePreferenceFragment subclass, shown under a fixed title.
 */
package com.teltator.spanishkeyboard.Keyboard;

import android.app.Activity;
import android.os.Bundle;

import com.teltator.spanishkeyboard.preference.BasePreferenceFragment;

/**
 * The keyboard's settings activity: shows the screen that BasePreferenceFragment builds.
 */
public class ImePreferences extends Activity
{
  @Override
  protected void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setTitle("Spanish Keyboard Settings");
    // Only on first creation, because after a recreation the FragmentManager restores the fragment
    // itself, and replacing it again would discard the restored one.
    if (savedInstanceState == null)
    {
      getFragmentManager().beginTransaction().replace(android.R.id.content, new Settings()).commit();
    }
  }

  public static class Settings extends BasePreferenceFragment
  {
  }
}
