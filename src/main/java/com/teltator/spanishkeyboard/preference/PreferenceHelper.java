package com.teltator.spanishkeyboard.preference;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.teltator.spanishkeyboard.Keyboard.SoftKeyboard;

import java.util.List;

/**
 * Adds to the keyboard's settings screen the entry that opens the system's language (subtype)
 * settings for this input method, and keeps its summary up to date.
 */
public class PreferenceHelper
{
  private Context context;
  private Preference languages;

  /**
   * Must run before refresh; until then refresh does nothing.
   */
  public void attach(final Context context, final PreferenceScreen screen)
  {
    this.context = context;
    languages = new Preference(context);
    languages.setKey("subtype_settings");
    languages.setTitle("Languages");
    final Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
    // An input method's id is its service's flattened component name.
    intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID,
        new ComponentName(context, SoftKeyboard.class).flattenToShortString());
    // NEW_TASK lets the settings screen start even when the context is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    languages.setIntent(intent);
    screen.addPreference(languages);
  }

  /**
   * Shows the enabled languages of this keyboard, or that none is enabled.
   */
  public void refresh()
  {
    if (languages == null)
    {
      return;
    }
    final InputMethodInfo info = findInputMethod();
    final StringBuilder summary = new StringBuilder();
    if (info != null)
    {
      final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      // true also lists subtypes the system enabled implicitly, so a keyboard with none picked by
      // hand still shows its languages.
      for (final InputMethodSubtype subtype : manager.getEnabledInputMethodSubtypeList(info, true))
      {
        // A comma goes only between names, as in "A, B".
        summary.append(summary.length() > 0 ? ", " : "")
            .append(subtype.getDisplayName(context, info.getPackageName(), info.getServiceInfo().applicationInfo));
      }
    }
    // The summary also reads "No language enabled" when this keyboard is not among the installed
    // input methods.
    languages.setSummary(summary.length() > 0 ? summary : "No language enabled");
  }

  private InputMethodInfo findInputMethod()
  {
    final InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    final List<InputMethodInfo> methods = manager.getInputMethodList();
    for (final InputMethodInfo info : methods)
    {
      // getServiceName gives the service's fully qualified class name, so it is matched against
      // SoftKeyboard's own.
      if (info.getServiceName().equals(SoftKeyboard.class.getName()))
      {
        return info;
      }
    }
    return null;
  }
}
