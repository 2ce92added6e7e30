package android.support.v7.app;

// Stand-in for the support library's AlertDialog, built on the platform AlertDialog.

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** An empty dialog; the caller sets its title and message. */
        public AlertDialog create() {
            return new AlertDialog(context);
        }
    }
}
