/*
 * Robolectric tests of the main screen's navigation drawer and the screens it reaches. Each test
 * starts MainActivity through MainScreenTest.start and opens the drawer through the toolbar's
 * navigation button. It then taps an item with tap and compares the single started intent, by
 * target class or by data URI, with the expected screen or page. Screens reached this way are
 * built from that same intent with Robolectric.buildActivity, so the About, add-keyboard and
 * Webview checks run on what the drawer actually sent.
 */
package com.teltator.spanishkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.teltator.spanishkeyboard.Activitys.AboutUS;
import com.teltator.spanishkeyboard.Activitys.AddKeyboard;
import com.teltator.spanishkeyboard.Activitys.MainActivity;
import com.teltator.spanishkeyboard.Activitys.Translator;
import com.teltator.spanishkeyboard.Activitys.Webview;
import com.teltator.spanishkeyboard.Keyboard.ImePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest
{
  static final String PACKAGE = "com.teltator.spanishkeyboard";

  /**
   * The navigation button is found as the view whose content description matches the toolbar's
   * navigation description, and the first match is clicked.
   */
  static void openDrawer(final MainActivity main)
  {
    final Toolbar toolbar = main.findViewById(R.id.toolbar);
    final ArrayList<View> found = new ArrayList<>();
    toolbar.findViewsWithText(found, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
    found.get(0).performClick();
  }

  static boolean drawerOpen(final MainActivity main)
  {
    return ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(0);
  }

  /** Taps a view and returns the one intent it started. */
  static Intent tap(final Activity activity, final int id)
  {
    activity.findViewById(id).performClick();
    // Runs whatever the click posted to the main looper before the started intents are read.
    shadowOf(activity.getMainLooper()).idle();
    final Intent started = shadowOf(activity).getNextStartedActivity();
    // A second started intent fails the test, so each tap must start exactly one activity; if it
    // starts none, null is returned and opened fails on it.
    assertNull(shadowOf(activity).getNextStartedActivity());
    return started;
  }

  static String opened(final Intent intent)
  {
    // Explicit intents are identified by their class, and implicit ones such as store or web links
    // by their data URI.
    return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getData().toString();
  }

  /** Makes store intents unanswered while web pages still open. */
  static void noStoreApp(final String... webPages)
  {
    final Application app = RuntimeEnvironment.getApplication();
    // checkActivities(true) makes startActivity throw for an intent that no activity resolves, so
    // store links go unanswered; each listed page is given a browser entry to resolve to.
    shadowOf(app).checkActivities(true);
    for (final String page : webPages)
    {
      final ResolveInfo browser = new ResolveInfo();
      browser.activityInfo = new android.content.pm.ActivityInfo();
      browser.activityInfo.packageName = "browser";
      browser.activityInfo.name = "Browser";
      shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
    }
  }

  @Test
  public void drawerOpensFromTheToolbarAndHomeAndBackCloseIt()
  {
    final MainActivity main = MainScreenTest.start();
    assertFalse(drawerOpen(main));
    openDrawer(main);
    assertTrue(drawerOpen(main));
    // The home entry shows once the drawer is open, and tapping it closes the drawer.
    assertTrue(main.findViewById(R.id.home).isShown());
    main.findViewById(R.id.home).performClick();
    assertFalse(drawerOpen(main));
    // A touch on the strip beside the open drawer closes it and types nothing.
    openDrawer(main);
    MainScreenTest.touch(main.findViewById(R.id.button_0));
    assertFalse(drawerOpen(main));
    assertEquals("", MainScreenTest.text(main));
    openDrawer(main);
    // The first back closes the open drawer without finishing; the second, with the drawer closed,
    // finishes the activity.
    main.onBackPressed();
    assertFalse(drawerOpen(main));
    assertFalse(main.isFinishing());
    main.onBackPressed();
    assertTrue(main.isFinishing());
  }

  @Test
  public void drawerItemsOpenTheirScreensAndPages()
  {
    final MainActivity main = MainScreenTest.start();
    openDrawer(main);
    // Entries that open app screens are checked by class, and the store entries by URI, in drawer
    // order.
    assertEquals(AddKeyboard.class.getName(), opened(tap(main, R.id.defaultgujarati)));
    assertEquals(Translator.class.getName(), opened(tap(main, R.id.translator)));
    assertEquals(ImePreferences.class.getName(), opened(tap(main, R.id.setting)));
    assertEquals("market://details?id=" + PACKAGE, opened(tap(main, R.id.rate_us)));
    assertEquals("https://play.google.com/store/apps/developer?id=Example+Studio", opened(tap(main, R.id.moreapp)));
    assertEquals("market://details?id=com.example.wallpapers", opened(tap(main, R.id.hdwallpaperadd)));
  }

  @Test
  public void storePagesFallBackToTheWebWhenNoStoreAppAnswers()
  {
    noStoreApp("http://play.google.com/store/apps/details?id=" + PACKAGE,
        "https://play.google.com/store/apps/details?id=com.example.wallpapers",
        "https://play.google.com/store/apps/details?id=com.example.hdwallpaper");
    final MainActivity main = MainScreenTest.start();
    openDrawer(main);
    // With store intents unanswered, the rate and wallpaper entries fall back to the http or https
    // pages registered above, and so does the About screen's own entry.
    assertEquals("http://play.google.com/store/apps/details?id=" + PACKAGE, opened(tap(main, R.id.rate_us)));
    assertEquals("https://play.google.com/store/apps/details?id=com.example.wallpapers", opened(tap(main, R.id.hdwallpaperadd)));
    // About is built from the intent the drawer actually sent.
    final Activity about = Robolectric.buildActivity(AboutUS.class, tap(main, R.id.aboutus)).setup().get();
    assertEquals("https://play.google.com/store/apps/details?id=com.example.hdwallpaper", opened(tap(about, R.id.hdwallpaperadd)));
  }

  @Test
  public void aboutUsShowsTheLoadedAdFirstAndOpensAtOnceWithoutOne()
  {
    final MainActivity main = MainScreenTest.start();
    openDrawer(main);
    ShadowLog.clear();
    assertEquals(AboutUS.class.getName(), opened(tap(main, R.id.aboutus)));
    // The test expects two lines under the Ads tag for this tap, the second being onAdClosed, and
    // About is still the intent started.
    assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    assertEquals("onAdClosed", ShadowLog.getLogsForTag("Ads").get(1).msg);
    // the ad is used up and not reloaded: About us opens at once
    assertEquals(AboutUS.class.getName(), opened(tap(main, R.id.aboutus)));
    // The count stays at two, so the second tap logs nothing under Ads.
    assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
  }

  @Test
  public void addKeyboardListsTheStepsAndRowsUnderItsTitle()
  {
    final MainActivity main = MainScreenTest.start();
    openDrawer(main);
    final Activity add = Robolectric.buildActivity(AddKeyboard.class, tap(main, R.id.defaultgujarati)).setup().get();
    // The expected title begins with a space and is matched exactly.
    assertEquals(" Default Spanish Keyboard", add.getActionBar().getTitle().toString());
    final ListView steps = add.findViewById(R.id.listview);
    final int[] step = {R.string.step1, R.string.step2, R.string.step3, R.string.step4, R.string.step5, R.string.step6, R.string.step7};
    // Each of the seven step rows is built through getView and compared in order, which works
    // whether or not the row is on screen.
    assertEquals(7, steps.getAdapter().getCount());
    for (int i = 0; i < 7; i++)
    {
      assertEquals(add.getString(step[i]), ((TextView) steps.getAdapter().getView(i, null, steps)).getText().toString());
    }
    final ListView rows = add.findViewById(R.id.listview2);
    // The second list is checked through its laid-out children, so both rows must be laid out.
    assertEquals(2, rows.getChildCount());
    assertEquals(add.getString(R.string.row1), ((TextView) rows.getChildAt(0)).getText().toString());
    assertEquals(add.getString(R.string.row2), ((TextView) rows.getChildAt(1)).getText().toString());
    assertTrue(add.findViewById(R.id.adViewkeyboard).isShown());
  }

  @Test
  public void aboutUsOpensPrivacyInTheWebviewAndBackOpensAFreshMainScreen()
  {
    final MainActivity main = MainScreenTest.start();
    openDrawer(main);
    final Activity about = Robolectric.buildActivity(AboutUS.class, tap(main, R.id.aboutus)).setup().get();
    assertEquals("About Us", about.getActionBar().getTitle().toString());
    assertEquals("market://details?id=com.example.hdwallpaper", opened(tap(about, R.id.hdwallpaperadd)));
    final Intent privacy = tap(about, R.id.privacytxt);
    assertEquals(Webview.class.getName(), opened(privacy));
    final Activity web = Robolectric.buildActivity(Webview.class, privacy).setup().get();
    final WebView view = web.findViewById(R.id.webview);
    assertEquals("https://www.company.example/privacy-policy", shadowOf(view).getLastLoadedUrl());
    // A dialog shows while the page loads, and calling onPageFinished by hand through the shadow's
    // client must dismiss it.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    // Back from About finishes it and also starts MainActivity anew.
    about.onBackPressed();
    assertTrue(about.isFinishing());
    assertEquals(MainActivity.class.getName(), opened(shadowOf(about).getNextStartedActivity()));
  }

  @Test
  public void webviewLoadsTheAboutPageAndReportsALoadError()
  {
    // With the About extra, Webview is expected to load the site's home page instead of the
    // privacy page.
    final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Webview.class).putExtra("About", "About");
    final Activity web = Robolectric.buildActivity(Webview.class, intent).setup().get();
    final WebView view = web.findViewById(R.id.webview);
    assertEquals("http://www.company.example", shadowOf(view).getLastLoadedUrl());
    // The error is fed to the client by hand; the toast puts Oh no! before the description, and
    // the alert shows the description alone.
    shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "http://www.company.example");
    assertEquals("Oh no! net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }
}
