package com.a.a;

// Stand-in for the rate-this-app dialog helper, built on the platform AlertDialog. It counts
// launches in SharedPreferences and shows a dialog with Rate, No thanks and Later.

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class b {

    /** Hears the user's choice. */
    public interface a {
        /** Rate. */
        void a();

        /** No, thanks. */
        void b();

        /** Later, or the dialog was cancelled. */
        void c();
    }

    /** The dialog's title and message, as string resources. */
    public static class b_2 {

        private int titleRes;
        private int messageRes;

        public void a(int titleRes) {
            this.titleRes = titleRes;
        }

        public void b(int messageRes) {
            this.messageRes = messageRes;
        }
    }

    private static final String PREFS = "rate_dialog";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private static b_2 config = new b_2();
    private static a callback;

    /** Counts this launch. */
    public static void a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }

    public static void a(b_2 newConfig) {
        config = newConfig;
    }

    public static void a(a newCallback) {
        callback = newCallback;
    }

    /** Shows the dialog in the given style. */
    public static void a(Context context, int styleRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, styleRes);
        builder.setTitle(config.titleRes);
        builder.setMessage(config.messageRes);
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.a();
                }
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.b();
                }
            }
        });
        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.c();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.c();
                }
            }
        });
        builder.show();
    }
}
