// Stand-in for Firebase Crash Reporting (not served): com.google.firebase.crash.FirebaseCrash.
package com.google.firebase.crash;

import android.util.Log;

/**
 * Logs reported throwables to logcat; sends nothing.
 */
public final class FirebaseCrash {
    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrashStandIn", "report", throwable);
    }
}
