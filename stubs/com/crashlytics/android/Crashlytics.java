/*
 * Stand-in for the crash-reporting service: a logged exception goes to android.util.Log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    public static void logException(Throwable throwable) {
        // Logs locally; the real service uploads reports.
        Log.e("Crashlytics", "logged exception", throwable);
    }

}
