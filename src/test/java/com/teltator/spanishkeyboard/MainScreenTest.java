package com.teltator.spanishkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.teltator.spanishkeyboard.Activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
  static MainActivity start()
  {
    final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
  }

  static void tap(final MainActivity activity, final int id)
  {
    activity.findViewById(id).performClick();
    shadowOf(activity.getMainLooper()).idle();
  }

  static String text(final MainActivity activity)
  {
    return MainActivity.inputEditor.getText().toString();
  }

  @Test
  public void startsFromTheManifestAndItsKeysTypeIntoTheEditor()
  {
    final MainActivity activity = start();
    assertEquals("Spanish", activity.getActionBar().getTitle().toString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.guj).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.candidate_view).getVisibility());
    tap(activity, R.id.button_16);
    tap(activity, R.id.button_9);
    tap(activity, R.id.button_19);
    tap(activity, R.id.button_11);
    assertEquals("hola", text(activity));
    assertTrue(activity.findViewById(R.id.candidate_view).getVisibility() == View.VISIBLE);
  }
}
