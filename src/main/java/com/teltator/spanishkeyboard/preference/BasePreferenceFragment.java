/*
 * Base for settings fragments. Each starts with an empty preference screen and hands it to a
 * PreferenceHelper. onCreate attaches the helper, so the refresh in onResume runs only after
 * attach.
 */
package com.teltator.spanishkeyboard.preference;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

public abstract class BasePreferenceFragment extends PreferenceFragment
{
  private final PreferenceHelper helper = new PreferenceHelper();

  @Override
  public void onCreate(final Bundle bundle)
  {
    super.onCreate(bundle);
    final Activity activity = this.getActivity();
    PreferenceScreen screen = this.getPreferenceManager().createPreferenceScreen(activity);
    this.setPreferenceScreen(screen);
    // getPreferenceScreen returns the screen just set, so the helper works on that same empty
    // screen.
    helper.attach(activity, this.getPreferenceScreen());
  }

  @Override
  public void onResume()
  {
    super.onResume();
    helper.refresh();
  }
}
