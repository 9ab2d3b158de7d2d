// Stand-in for the Facebook Android SDK core (not served): com.facebook.FacebookSdk.
package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Remembers the application context; there is no Facebook connection.
 */
public final class FacebookSdk {
    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
        Log.i("FacebookSdkStandIn", "sdkInitialize");
    }

    /** The context given to sdkInitialize (null before it). */
    public static Context getApplicationContext() {
        return applicationContext;
    }
}
