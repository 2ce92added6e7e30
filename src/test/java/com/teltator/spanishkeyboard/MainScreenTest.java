/*
 * Robolectric tests of MainActivity's own on-screen keyboard and editor. Each test launches the
 * activity from the package's launch intent through start. Keys are pressed with tap, which clicks
 * a view by id and drains the main looper, and the result is read through the static
 * MainActivity.inputEditor that text and select share. touch instead sends a real down and up
 * through whichever window is on top, for cases where a popup or the drawer must see the touch.
 * DrawerScreensTest reuses start, text and touch.
 */
package com.teltator.spanishkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.teltator.spanishkeyboard.Activitys.MainActivity;
import com.teltator.spanishkeyboard.Utils.DialogPreferences;
import com.teltator.spanishkeyboard.Utils.TypefaceStyleSpan;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUiAutomation;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
  static MainActivity start()
  {
    final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    // The manifest's launcher must be MainActivity; setup runs create through resume, and window
    // focus is then given to the activity.
    return Robolectric.buildActivity(MainActivity.class, launch).setup().windowFocusChanged(true).get();
  }

  static void tap(final MainActivity activity, final int id)
  {
    activity.findViewById(id).performClick();
    // Idling runs anything the click posted to the main looper before the test reads the result.
    shadowOf(activity.getMainLooper()).idle();
  }

  static String text(final MainActivity activity)
  {
    // Reads the editor that MainActivity holds in a static field rather than a view looked up on
    // the given activity.
    return MainActivity.inputEditor.getText().toString();
  }

  @Test
  public void startsFromTheManifestAndItsKeysTypeIntoTheEditor()
  {
    final MainActivity activity = start();
    assertEquals("Spanish", activity.getActionBar().getTitle().toString());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.guj).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.candidate_view).getVisibility());
    // On this panel button_16, 9, 19 and 11 type h, o, l and a, and the suggestion strip must
    // appear once there is text.
    tap(activity, R.id.button_16);
    tap(activity, R.id.button_9);
    tap(activity, R.id.button_19);
    tap(activity, R.id.button_11);
    assertEquals("hola", text(activity));
    assertTrue(activity.findViewById(R.id.candidate_view).getVisibility() == View.VISIBLE);
  }

  /** Touches the screen at the view's centre, as a finger does, through whichever window is on top there. */
  static void touch(final View view)
  {
    // Idles first so that layout and positions are current before the view's screen location is
    // read.
    shadowOf(Looper.getMainLooper()).idle();
    final int[] at = new int[2];
    view.getLocationOnScreen(at);
    // Aims at the centre: a 100 by 40 view at 20,300 is touched at 70,320.
    final float x = at[0] + view.getWidth() / 2f;
    final float y = at[1] + view.getHeight() / 2f;
    final long now = SystemClock.uptimeMillis();
    // Down and up share one downTime, with the up 50 ms later, so together they make a single tap
    // delivered to the window on top at that point.
    ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  static PopupWindow latestPopup()
  {
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
  }

  static void select(final int start, final int end)
  {
    MainActivity.inputEditor.setSelection(start, end);
  }

  @Test
  public void shiftNumberAndPunctuationKeysSwitchLabelsAndText()
  {
    final MainActivity activity = start();
    final TextView q = (TextView) activity.findViewById(R.id.button_1);
    // The first shift press goes to the normal labels, the second to the shifted ones.
    tap(activity, R.id.button_21);
    tap(activity, R.id.button_21);
    assertEquals("Q", q.getText().toString());
    // Typed while shifted, so this gives Q; the next shift press turns the labels back to lower
    // case and the following tap gives q.
    tap(activity, R.id.button_1);
    tap(activity, R.id.button_21);
    assertEquals("q", q.getText().toString());
    tap(activity, R.id.button_1);
    // button_31 switches to the number and symbol panel with its extra row3_layout; there button_1
    // types 1 and mbutton_20 a slash, and switching back restores the lower-case labels.
    tap(activity, R.id.button_31);
    assertEquals(View.VISIBLE, activity.findViewById(R.id.row3_layout).getVisibility());
    tap(activity, R.id.button_1);
    tap(activity, R.id.mbutton_20);
    tap(activity, R.id.button_31);
    assertEquals(View.GONE, activity.findViewById(R.id.row3_layout).getVisibility());
    assertEquals("q", q.getText().toString());
    // These keys give a comma, a space, a full stop and a new line.
    tap(activity, R.id.button_32);
    tap(activity, R.id.button_33);
    tap(activity, R.id.button_35);
    tap(activity, R.id.button_36);
    assertEquals("Qq1/, .\n", text(activity));
  }

  @Test
  public void deleteRemovesOneCharacterOrTheSelection()
  {
    final MainActivity activity = start();
    // button_13, 9, 29 and 12 type d, o, an apostrophe and s.
    for (final int id : new int[] { R.id.button_13, R.id.button_9, R.id.button_29, R.id.button_12 })
    {
      tap(activity, id);
    }
    assertEquals("do's", text(activity));
    tap(activity, R.id.button_delete);
    assertEquals("do'", text(activity));
    // A long press also deletes just one character.
    activity.findViewById(R.id.button_delete).performLongClick();
    assertEquals("do", text(activity));
    select(0, 1);
    // With 0..1 selected, delete removes the selection instead of the character before the cursor.
    tap(activity, R.id.button_delete);
    assertEquals("o", text(activity));
  }

  @Test
  public void suggestionsListTheDatabaseWordsAndReplaceTheTypedWord()
  {
    final MainActivity activity = start();
    // A word with an apostrophe is not looked up, but the word after it is.
    for (final int id : new int[] { R.id.button_13, R.id.button_9, R.id.button_29, R.id.button_12, R.id.button_33,
        R.id.button_24, R.id.button_11, R.id.button_12 })
    {
      tap(activity, id);
    }
    // The expected words are the first nine beginning with cas, read in word order straight from
    // the app's database file, so the test follows whatever that file holds, and it must hold at
    // least nine.
    final List<String> expected = new ArrayList<String>();
    final SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("spanish.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
    final Cursor cursor = db.rawQuery("SELECT word FROM spanish WHERE word LIKE ? ORDER BY word LIMIT 9", new String[] { "cas%" });
    while (cursor.moveToNext())
    {
      expected.add(cursor.getString(0));
    }
    cursor.close();
    db.close();
    assertEquals(9, expected.size());
    final int[] slots = { R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4, R.id.textView5,
        R.id.textView6, R.id.textView7, R.id.textView8, R.id.textView9 };
    for (int i = 0; i < slots.length; i++)
    {
      final TextView slot = (TextView) activity.findViewById(slots[i]);
      assertEquals(View.VISIBLE, slot.getVisibility());
      assertEquals(expected.get(i), slot.getText().toString());
    }
    // The tenth slot must stay hidden when nine words are shown.
    assertEquals(View.GONE, activity.findViewById(R.id.textView10).getVisibility());
    // The chosen word replaces the partial cas but not the earlier do's, and no space is added
    // after it.
    tap(activity, R.id.textView3);
    assertEquals("do's " + expected.get(2), text(activity));
    // Delete looks the shortened word up again, and a candidate replaces just that word.
    tap(activity, R.id.button_delete);
    // A chosen word of six letters is cut to five by one delete, and the first new suggestion must
    // begin with those five.
    final String shortened = expected.get(2).substring(0, expected.get(2).length() - 1);
    final String first = ((TextView) activity.findViewById(R.id.textView1)).getText().toString();
    assertEquals(shortened, first.substring(0, shortened.length()));
    tap(activity, R.id.textView1);
    assertEquals("do's " + first, text(activity));
  }

  @Test
  public void formatBarStylesTheSelection()
  {
    final MainActivity activity = start();
    MainActivity.inputEditor.setText("hola mundo");
    final Editable text = MainActivity.inputEditor.getText();
    select(0, 4);
    final ToggleButton bold = (ToggleButton) activity.findViewById(R.id.btnBold);
    // Checking bold with 0..4 selected adds one bold StyleSpan there, and a second click removes
    // it.
    bold.performClick();
    assertEquals(1, text.getSpans(0, 4, StyleSpan.class).length);
    assertEquals(Typeface.BOLD, text.getSpans(0, 4, StyleSpan.class)[0].getStyle());
    bold.performClick();
    assertEquals(0, text.getSpans(0, 4, StyleSpan.class).length);
    // Italic is left checked, so the s typed at the end (10..11) gets an italic span.
    activity.findViewById(R.id.btnItalics).performClick();
    select(10, 10);
    tap(activity, R.id.button_12);
    assertEquals(Typeface.ITALIC, text.getSpans(10, 11, StyleSpan.class)[0].getStyle());

    select(5, 10);
    tap(activity, R.id.btnChangeTextColor);
    final AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
    final ArrayList<View> swatches = new ArrayList<View>();
    // The swatch is found by its content description, and the colour span appears only after the
    // dialog's positive button.
    picker.getWindow().getDecorView().findViewsWithText(swatches, "#FFF44336", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    swatches.get(0).performClick();
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(activity.getMainLooper()).idle();
    assertEquals(0xFFF44336, text.getSpans(5, 10, ForegroundColorSpan.class)[0].getForegroundColor());

    select(0, 4);
    tap(activity, R.id.btnChangeTextFontSize);
    ((SeekBar) latestPopup().getContentView().findViewById(R.id.seekBar)).setProgress(30);
    final Editable sized = MainActivity.inputEditor.getText();
    assertEquals(30, sized.getSpans(0, 4, AbsoluteSizeSpan.class)[0].getSize());

    tap(activity, R.id.btnChangeTextFontStyles);
    final View fonts = latestPopup().getContentView();
    // The font popup must hold 17 TextViews anywhere in its tree, as counted by countTexts.
    assertEquals(17, countTexts(fonts));
    fonts.findViewById(R.id.Walkwaytxt).performClick();
    assertEquals(1, MainActivity.inputEditor.getText().getSpans(0, 4, TypefaceStyleSpan.class).length);
  }

  private static int countTexts(final View view)
  {
    // A TextView, including a subclass such as Button, counts as one; only ViewGroups are searched
    // for children.
    if (view instanceof TextView)
    {
      return 1;
    }
    int count = 0;
    if (view instanceof ViewGroup)
    {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
      {
        count += countTexts(((ViewGroup) view).getChildAt(i));
      }
    }
    return count;
  }

  @Test
  public void emojiPanelInsertsAndDeletes()
  {
    final MainActivity activity = start();
    MainActivity.inputEditor.requestFocus();
    tap(activity, R.id.button_11);
    // The emoji key's icon is drawn at a readable size.
    final ImageView emojiKey = (ImageView) activity.findViewById(R.id.buttonEmoji);
    final RectF icon = new RectF(emojiKey.getDrawable().getBounds());
    emojiKey.getImageMatrix().mapRect(icon);
    // The icon's drawn width after the image matrix must reach 18 dp, that is at least 36 pixels
    // at density 2.
    assertTrue(icon.width() >= 18 * activity.getResources().getDisplayMetrics().density);
    tap(activity, R.id.buttonEmoji);
    final PopupWindow popup = latestPopup();
    assertTrue(popup.isShowing());
    final ArrayList<View> keys = new ArrayList<View>();
    popup.getContentView().findViewsWithText(keys, "\uD83D\uDE00", View.FIND_VIEWS_WITH_TEXT);
    // The top byte of the text colour must be FF, so the key's text is drawn fully opaque.
    assertEquals(0xFF, ((TextView) keys.get(0)).getCurrentTextColor() >>> 24);
    keys.get(0).performClick();
    assertEquals("a\uD83D\uDE00", text(activity));
    keys.clear();
    popup.getContentView().findViewsWithText(keys, "\u232B", View.FIND_VIEWS_WITH_TEXT);
    // The panel's delete key removes the inserted emoji whole, leaving a.
    keys.get(0).performClick();
    shadowOf(activity.getMainLooper()).idle();
    assertEquals("a", text(activity));
    // A touch on the editor closes the panel, and the letter keys type again.
    // Robolectric places a window by its x and y alone; put the panel at the bottom, where its
    // gravity puts it on a device.
    popup.update(0, activity.getWindow().getDecorView().getHeight() - popup.getHeight(), -1, -1);
    shadowOf(activity).setCurrentFocus(MainActivity.inputEditor);
    touch(MainActivity.inputEditor);
    assertFalse(popup.isShowing());
    // Once the panel has closed, the letter keys type into the editor again, so a then s gives as.
    tap(activity, R.id.button_12);
    assertEquals("as", text(activity));
  }

  @Test
  public void editorActionsShareClearAndHideThePanel()
  {
    final MainActivity activity = start();
    // Share with an empty editor only shows a toast and starts nothing.
    shadowOf(activity).clickMenuItem(R.id.action_share);
    assertEquals("Please Write Something", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
    tap(activity, R.id.button_11);
    shadowOf(activity).clickMenuItem(R.id.action_share);
    // With text present, share starts a chooser that wraps a plain-text ACTION_SEND carrying the
    // editor's content.
    final Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("text/plain", send.getType());
    assertEquals("a", send.getStringExtra(Intent.EXTRA_TEXT));
    tap(activity, R.id.clear_img);
    assertEquals("", text(activity));

    final View panel = activity.findViewById(R.id.guj);
    // open_keyboard toggles the key panel and button_34 hides it; back while the panel shows hides
    // it, is consumed, and leaves the activity running.
    tap(activity, R.id.open_keyboard);
    assertEquals(View.GONE, panel.getVisibility());
    tap(activity, R.id.open_keyboard);
    assertEquals(View.VISIBLE, panel.getVisibility());
    tap(activity, R.id.button_34);
    assertEquals(View.GONE, panel.getVisibility());
    panel.setVisibility(View.VISIBLE);
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(View.GONE, panel.getVisibility());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void rateDialogShowsUntilItsNoChoiceIsTaken()
  {
    final MainActivity activity = start();
    // The panel is hidden first so that the back press below reaches the rate dialog.
    tap(activity, R.id.button_34);
    // Neither delete nor a volume key brings up the dialog; only back does.
    activity.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(activity.getString(R.string.my_own_message), shadowOf(dialog).getMessage().toString());
    // After the negative button the saved flag still says to show the dialog, yet the next back in
    // this activity shows none.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(activity.getMainLooper()).idle();
    assertTrue(DialogPreferences.shouldShowDialog(activity));
    ShadowAlertDialog.reset();
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }
}
