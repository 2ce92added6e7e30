/*
 * Checks the translator screen and the main screen's translate action against a TranslateServer
 * started on a free local port, whose URL reaches the app through the translate.url system
 * property. Static AppState and MyEditText fields outlive a test, so they are cleared before each
 * one, and the server is stopped after each one. Translation results arrive asynchronously, so
 * tests wait with await, which idles the main looper and sleeps until a condition holds. The other
 * helpers tap views, follow started intents into a real Translator, and set the spinner to trigger
 * a translation.
 */
package com.teltator.spanishkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;
import com.teltator.spanishkeyboard.Activitys.MainActivity;
import com.teltator.spanishkeyboard.Activitys.Translator;
import com.teltator.spanishkeyboard.Utils.AppState;
import com.teltator.spanishkeyboard.Utils.MyEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import translateserver.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest
{
  /**
   * Started fresh before each test and stopped after it.
   */
  private HttpServer server;

  @Before
  public void startServer() throws Exception
  {
    // Port 0 lets the system choose a free port, and the URL is built from the port actually
    // bound.
    server = TranslateServer.start(0);
    System.setProperty("translate.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/t");
    // As on a device, a spinner reports a selection in its next layout pass, not at once and twice.
    System.setProperty("robolectric.useRealSpinnerSelection", "true");
    // The app keeps these in static fields, which outlive a test; no Translator is left to show
    // the progress dialog.
    final Field progress = AppState.class.getDeclaredField("progress");
    progress.setAccessible(true);
    progress.set(null, null);
    // Resetting the counters makes every test start the every-third-press ad logic from zero.
    AppState.translateCount = 0;
    AppState.adCounter = 0;
    AppState.inputText = "";
    AppState.translateRequested = false;
    MyEditText.translatePanelOpen = false;
  }

  @After
  public void stopServer()
  {
    // A delay of zero stops the server at once. The spinner property is cleared so other test
    // classes get Robolectric's default.
    server.stop(0);
    System.clearProperty("robolectric.useRealSpinnerSelection");
    // A Translator that a later test opens must not find this test's request.
    AppState.translateRequested = false;
  }

  static void await(final BooleanSupplier done) throws InterruptedException
  {
    // Up to 500 rounds of 20 ms, about 10 seconds. Each round first runs main-looper tasks, so
    // results posted from background work are applied before the next check. The test fails if the
    // condition never holds.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++)
    {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(done.getAsBoolean());
  }

  static void tap(final Activity activity, final int id)
  {
    activity.findViewById(id).performClick();
    // Idling after the click runs whatever the click posted to the main thread.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static String text(final Activity activity, final int id)
  {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static Translator follow(final Activity from)
  {
    // Consumes the next started intent, checks that it opens Translator, and builds Translator
    // with that intent so its extras are read.
    final Intent next = shadowOf(from).getNextStartedActivity();
    assertEquals(Translator.class.getName(), next.getComponent().getClassName());
    return Robolectric.buildActivity(Translator.class, next).setup().get();
  }

  static void tapEditor(final Translator translator)
  {
    // Robolectric's activity reports the focused view only when it is told of it.
    shadowOf(translator).setCurrentFocus(translator.findViewById(R.id.editText));
    tap(translator, R.id.editText);
  }

  static Translator openFromDrawer()
  {
    final MainActivity main = MainScreenTest.start();
    tap(main, R.id.translator);
    return follow(main);
  }

  static void translate(final Translator translator, final int language) throws InterruptedException
  {
    // Waits for any change from the current text, so the wait fails if the new result equals the
    // old one.
    final String before = text(translator, R.id.translate_txt);
    ((Spinner) translator.findViewById(R.id.spinner)).setSelection(language);
    await(() -> !text(translator, R.id.translate_txt).equals(before));
  }

  @Test
  public void mainScreenOpensTheTranslatorWithTheTextAndItsTranslation() throws Exception
  {
    final MainActivity main = MainScreenTest.start();
    // inputEditor is a static field on MainActivity, which the main screen's translate image
    // reads.
    MainActivity.inputEditor.setText("la casa");
    tap(main, R.id.transalate_img);
    final Translator translator = follow(main);
    // The text is passed on to the Translator, and the local server's translation must come back
    // as "the house".
    assertEquals("la casa", text(translator, R.id.editText));
    await(() -> text(translator, R.id.translate_txt).equals("the house"));
  }

  @Test
  public void mainScreenToastsOnEmptyTextAndSendsEveryThirdTranslationThroughTheAd() throws Exception
  {
    final MainActivity main = MainScreenTest.start();
    // Whitespace-only text counts as empty: it gives a toast and starts no activity.
    MainActivity.inputEditor.setText("  ");
    tap(main, R.id.transalate_img);
    assertEquals("Please Enter the text", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(main).getNextStartedActivity());
    for (final String word : new String[]{"casa", "perro", "gato", "niño"})
    {
      final int count = AppState.translateCount;
      MainActivity.inputEditor.setText(word);
      tap(main, R.id.transalate_img);
      // Each tap starts exactly one Translator, so a second read finds none.
      assertEquals(Translator.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
      assertNull(shadowOf(main).getNextStartedActivity());
      // Entries under the Ads tag are expected only from the tap made when translateCount is
      // already 3, the fourth word, and that tap must leave exactly two.
      assertEquals(count == 3, ShadowLog.getLogsForTag("Ads").size() == 2);
      // Each round waits for translateCount to rise by one before the next tap. The count read at
      // the start of a round therefore includes every earlier word.
      await(() -> AppState.translateCount == count + 1);
    }
  }

  @Test
  public void translatorKeysAndCandidatesTypeAndTheSpinnerTranslates() throws Exception
  {
    final Translator translator = openFromDrawer();
    tapEditor(translator);
    // Focusing and tapping the editor shows the in-app key panel.
    assertEquals(View.VISIBLE, translator.findViewById(R.id.guj).getVisibility());
    for (final int key : new int[]{R.id.button_19, R.id.button_11, R.id.button_33, R.id.button_24, R.id.button_11, R.id.button_12})
    {
      tap(translator, key);
    }
    // Six key taps type "la cas", and the first candidate slot offers "casa", which replaces the
    // partial word.
    assertEquals("la cas", text(translator, R.id.editText));
    assertEquals(View.VISIBLE, translator.findViewById(R.id.candidate_view).getVisibility());
    assertEquals("casa", text(translator, R.id.textView2));
    tap(translator, R.id.textView2);
    assertEquals("la casa", text(translator, R.id.editText));
    // The language at spinner index 18 turns "la casa" into "the house", and the one at index 23
    // gives "la casa" back. The progress dialog shown during the request is hidden once the result
    // arrives.
    translate(translator, 18);
    assertEquals("the house", text(translator, R.id.translate_txt));
    assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    translate(translator, 23);
    assertEquals("la casa", text(translator, R.id.translate_txt));
    // The spinner names the language that its code asks for: index 46 sends "ml".
    assertEquals("Malayalam", ((Spinner) translator.findViewById(R.id.spinner)).getItemAtPosition(46));
    // After a delete a candidate replaces just the word; after a word with an apostrophe the next
    // word is looked up again.
    tap(translator, R.id.button_delete);
    tap(translator, R.id.textView2);
    assertEquals("la casa", text(translator, R.id.editText));
    for (final int key : new int[]{R.id.button_29, R.id.button_33, R.id.button_15, R.id.button_11, R.id.button_5})
    {
      tap(translator, key);
    }
    assertEquals("la casa' gat", text(translator, R.id.editText));
    // The first candidate for the new word starts with "gat".
    assertTrue(text(translator, R.id.textView1).startsWith("gat"));
    // With no server the request ends with an empty translation and the progress dialog hidden.
    server.stop(0);
    ((TextView) translator.findViewById(R.id.translate_txt)).setText("x");
    // Setting "x" first shows that the failed request clears the field to an empty string rather
    // than leaving old text there.
    translate(translator, 18);
    assertEquals("", text(translator, R.id.translate_txt));
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void translateButtonToastsOnEmptyTextAndShowsTheAdEveryThirdPress() throws Exception
  {
    final Translator translator = openFromDrawer();
    ((Spinner) translator.findViewById(R.id.spinner)).setSelection(18);
    // Idling after the selection lets the spinner's selection pass run before the toast count is
    // taken, so only the button's own toast is counted.
    shadowOf(Looper.getMainLooper()).idle();
    final int toasts = ShadowToast.shownToastCount();
    tap(translator, R.id.translat_img);
    assertEquals(toasts + 1, ShadowToast.shownToastCount());
    assertEquals("Please Enter the text", ShadowToast.getTextOfLatestToast());
    // interstitialAd is private, so reflection is used to attach a listener that counts opened
    // ads.
    final Field field = Translator.class.getDeclaredField("interstitialAd");
    field.setAccessible(true);
    final int[] shown = {0};
    ((InterstitialAd) field.get(translator)).setAdListener(new AdListener()
    {
      @Override
      public void onAdOpened()
      {
        shown[0]++;
      }
    });
    ((TextView) translator.findViewById(R.id.editText)).setText("perro");
    for (int press = 1; press <= 3; press++)
    {
      ((TextView) translator.findViewById(R.id.translate_txt)).setText("");
      tap(translator, R.id.translat_img);
      // Clearing the translation before each press makes the wait depend on this press's result.
      // The ad opens once, on the third press with text.
      assertEquals(press == 3 ? 1 : 0, shown[0]);
      await(() -> text(translator, R.id.translate_txt).startsWith("dog"));
    }
  }

  @Test
  public void speakCopyShareAndClose() throws Exception
  {
    final Translator translator = openFromDrawer();
    // The Translator's TextToSpeech is the last one created. Reporting US English as available and
    // then a successful init makes it select Locale.US.
    final TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
    ShadowTextToSpeech.addLanguageAvailability(Locale.US);
    shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    assertEquals(Locale.US, shadowOf(tts).getCurrentLanguage());
    ((TextView) translator.findViewById(R.id.editText)).setText("la casa");
    translate(translator, 18);
    // One speak button reads the source text and the other reads the translation.
    tap(translator, R.id.iv_speak_translate);
    assertEquals("la casa", shadowOf(tts).getLastSpokenText());
    tap(translator, R.id.iv_speak_translate1);
    assertEquals("the house", shadowOf(tts).getLastSpokenText());
    // Copy puts the translation on the clipboard. Share wraps a SEND intent in a chooser, with the
    // source text prefixed by "Word :- ".
    tap(translator, R.id.iv_copy_translate1);
    assertEquals("Copy", ShadowToast.getTextOfLatestToast());
    final ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals("the house", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    tap(translator, R.id.iv_Share_translate);
    final Intent chooser = shadowOf(translator).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("Word :- la casa", send.getStringExtra(Intent.EXTRA_TEXT));
    // Close empties both fields, after which copying the empty source toasts instead of copying.
    tap(translator, R.id.iv_close_translate);
    assertEquals("", text(translator, R.id.editText));
    assertEquals("", text(translator, R.id.translate_txt));
    tap(translator, R.id.iv_copy_translate);
    assertEquals("Oops write Something", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void toggleSwapsThePanelsAndBackHidesTheKeyPanelFirst()
  {
    final Translator translator = openFromDrawer();
    final View keys = translator.findViewById(R.id.guj);
    final View translation = translator.findViewById(R.id.translate_layout);
    tapEditor(translator);
    // The toggle hides the key panel and shows the translation layout, and a second tap reverses
    // it.
    tap(translator, R.id.imageView08);
    assertEquals(View.GONE, keys.getVisibility());
    assertEquals(View.VISIBLE, translation.getVisibility());
    tap(translator, R.id.imageView08);
    assertEquals(View.VISIBLE, keys.getVisibility());
    assertEquals(View.GONE, translation.getVisibility());
    // Back while the keys show is consumed: it only swaps the panels and keeps the screen open. A
    // volume key does not finish the screen, but a second Back, with the keys hidden, does.
    assertTrue(translator.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(View.GONE, keys.getVisibility());
    assertEquals(View.VISIBLE, translation.getVisibility());
    assertFalse(translator.isFinishing());
    translator.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
    assertFalse(translator.isFinishing());
    translator.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertTrue(translator.isFinishing());
  }
}
