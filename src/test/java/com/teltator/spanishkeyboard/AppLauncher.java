package com.teltator.spanishkeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import translateserver.TranslateServer;

/**
 * Starts the app in its host: the translation stand-in on this machine, then the manifest's
 * launcher activity under Robolectric through create, start and resume; saves a screenshot of
 * the screen and prints its path. Run it with the command the README gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher
{
  @Test
  public void launch() throws Exception
  {
    // Port 0 lets the system pick a free port; the real port is read back from the server's
    // address.
    final HttpServer server = TranslateServer.start(0);
    // Set before the activity starts; AppState.translateUrl reads the property on each call, so
    // every request goes to the local server.
    System.setProperty("translate.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/t");
    final Context context = RuntimeEnvironment.getApplication();
    final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The launcher activity comes from the manifest, so changing it needs no edit here.
    final Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    // visible() attaches the window so the decor view has a size; a zero width would make
    // createBitmap throw.
    final Activity activity = Robolectric.buildActivity(launcher, intent).create().start().resume().visible().get();
    // The system property "screenshot" overrides the output path.
    final File file = screenshot(activity, new File(System.getProperty("screenshot", "target/screenshots/main.png")));
    System.out.println("Screenshot of " + launcher.getSimpleName() + ": " + file.getAbsolutePath());
    server.stop(0);
  }

  static File screenshot(final Activity activity, final File file) throws Exception
  {
    final View root = activity.getWindow().getDecorView();
    final Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    file.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(file))
    {
      // PNG is lossless, so the quality argument has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return file;
  }
}
