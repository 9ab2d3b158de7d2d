// Stand-in for the Facebook Android SDK app events (not served): com.facebook.appevents.AppEventsLogger.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Logs each app event to logcat and sends nothing.
 */
public class AppEventsLogger {
    private static final String TAG = "AppEventsStandIn";

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        Log.i(TAG, "activateApp " + application.getPackageName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName);
    }
}
