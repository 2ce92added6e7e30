package com.kobakei.ratethisapp;

// Stand-in for the rate-this-app dialog helper, built on the platform AlertDialog. It counts
// launches in SharedPreferences and shows a dialog with Rate, No thanks and Later.

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public class RateThisApp {

    /** Hears the user's choice. */
    public interface Callback {
        /** Rate. */
        void onYesClicked();

        /** No, thanks. */
        void onNoClicked();

        /** Later, or the dialog was cancelled. */
        void onCancelClicked();
    }

    /** The dialog's title and message, as string resources. */
    public static class Config {

        private int titleRes;
        private int messageRes;

        public void setTitle(int titleRes) {
            this.titleRes = titleRes;
        }

        public void setMessage(int messageRes) {
            this.messageRes = messageRes;
        }
    }

    private static final String PREFS = "rate_dialog";
    private static final String KEY_LAUNCH_COUNT = "launch_count";

    private static Config config = new Config();
    private static Callback callback;

    /** Counts this launch. */
    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1).apply();
    }

    public static void init(Config newConfig) {
        config = newConfig;
    }

    public static void setCallback(Callback newCallback) {
        callback = newCallback;
    }

    /** Shows the dialog in the given style. */
    public static void showRateDialog(Context context, int styleRes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, styleRes);
        builder.setTitle(config.titleRes);
        builder.setMessage(config.messageRes);
        builder.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onYesClicked();
                }
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onNoClicked();
                }
            }
        });
        builder.setNeutralButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null) {
                    callback.onCancelClicked();
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancelClicked();
                }
            }
        });
        builder.show();
    }
}
