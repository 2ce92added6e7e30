package com.teltator.spanishkeyboard.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * State shared by the screens: the word lookup results, the key texts of the three layouts, the
 * text handed from the main screen to the Translator, and the progress shown while a translation
 * runs.
 */
public class AppState
{
  /**
   * Words found by WordDatabaseHelper; the main screen reads them as suggestions and the
   * Translator as candidates. ids holds the matching row ids.
   */
  public static final ArrayList<String> words = new ArrayList<String>();
  /**
   * suggestions and candidates are the same list object as words, not copies: clearing or filling
   * one changes all three.
   */
  public static final ArrayList<String> suggestions = words;
  public static final ArrayList<String> candidates = words;
  public static final ArrayList<String> ids = new ArrayList<String>();

  /**
   * Key id to committed text, filled by MainActivity and read by both screens.
   */
  public static final HashMap<Integer, String> normalKeys = new HashMap<Integer, String>();
  /**
   * Each keyTexts map is the same object as its short-named partner, so a key put in one is seen
   * through both names.
   */
  public static final HashMap<Integer, String> keyTextsNormal = normalKeys;
  public static final HashMap<Integer, String> shiftKeys = new HashMap<Integer, String>();
  public static final HashMap<Integer, String> keyTextsShift = shiftKeys;
  public static final HashMap<Integer, String> numberKeys = new HashMap<Integer, String>();
  public static final HashMap<Integer, String> keyTextsSymbol = numberKeys;

  // The typed language is Spanish.
  public static String sourceLanguage = "es";
  /**
   * This copies the value once, when the class loads; assigning sourceLanguage later leaves
   * sourceLanguageCode as it was.
   */
  public static String sourceLanguageCode = sourceLanguage;

  // Handed from the main screen to the Translator; translateRequested makes it show them once.
  public static String inputText = "";
  public static String translatedText = "";
  public static boolean translateRequested = false;

  public static boolean keyboardHidden = false;
  public static int translateCount = 0;
  public static int adCounter = 0;
  public static boolean defaultKeyboard = false;

  /**
   * The translation service's address; the system property translate.url points it elsewhere,
   * such as at a server on this machine.
   */
  public static String translateUrl()
  {
    // The property is read on every call, so setting it at run time redirects the next request.
    return System.getProperty("translate.url", "https://translate.google.com/translate_a/t");
  }

  private static ProgressDialog progress;
  /**
   * Kept so showProgress can tell whether the screen that owns the dialog is still alive.
   */
  private static Context progressOwner;

  public static boolean isConnected(final Context context)
  {
    final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
    // No connectivity service or no active network both count as offline.
    return info != null && info.isConnected();
  }

  public static boolean isNetworkAvailable(final Context context)
  {
    return isConnected(context);
  }

  /**
   * Makes the progress dialog for the screen that shows translations.
   */
  public static void initialize(final Context context)
  {
    // Each call replaces the dialog; hideProgress only reaches the newest one.
    progressOwner = context;
    progress = new ProgressDialog(context);
    progress.setMessage("Translating...");
    progress.setCancelable(true);
  }

  public static void showProgress()
  {
    // Nothing to show before a Translator screen exists, or once it has gone.
    if (progress == null || (progressOwner instanceof Activity
        && (((Activity) progressOwner).isFinishing() || ((Activity) progressOwner).isDestroyed())))
    {
      return;
    }
    progress.show();
  }

  public static void hideProgress()
  {
    // Can be called when nothing is showing, or before initialize, without effect.
    if (progress != null && progress.isShowing())
    {
      progress.dismiss();
    }
  }

  public static void onTranslateStart()
  {
    showProgress();
  }

  public static void onTranslateFinish()
  {
    hideProgress();
  }
}
