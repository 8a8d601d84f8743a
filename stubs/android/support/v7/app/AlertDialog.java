/*
 * Stand-in for the support library's AlertDialog, under the short member names the app calls.
 * It bridges to the platform's android.app.AlertDialog, which does the work.
 */
package android.support.v7.app;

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

        /** create. */
        public AlertDialog a() {
            // Gives a bare dialog, unlike the support create(), which applies the builder's
            // settings.
            return new AlertDialog(context);
        }

    }

}
