// Stand-in for the DU Ad Platform SDK (not served): its native ad (DuNativeAd) under the short name f.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/**
 * DU native ad that never fills: load() answers through the listener's onError, posted to the main
 * looper -- NO_FILL for a placement id the json config (base.a_2) lists, UNKNOWN_PID otherwise.
 * Short names: a(c_2) sets the listener, a(View) registers the ad view, d() destroys, e() title,
 * f() short description, g() icon url, h() image url, i() call to action; all assets stay empty.
 */
public class f {
    private static final String TAG = "DuNativeAdStandIn";

    private final int pid;
    private c_2 listener;
    private View registeredView;
    private boolean destroyed;

    public f(Context context, int pid) {
        this.pid = pid;
    }

    public void a(c_2 listener) {
        this.listener = listener;
    }

    public void load() {
        final a_2 error = com.duapps.ad.base.a_2.isPidConfigured(pid)
                ? a_2.NO_FILL
                : new a_2(a_2.UNKNOWN_PID_ERROR_CODE, "pid " + pid + " is not in the json config");
        Log.i(TAG, "load pid " + pid + ": " + error.getErrorMessage());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(f.this, error);
                }
            }
        });
    }

    public void a(View view) {
        registeredView = view;
    }

    public void d() {
        destroyed = true;
        registeredView = null;
    }

    public String e() {
        return null;
    }

    public String f() {
        return null;
    }

    public String g() {
        return null;
    }

    public String h() {
        return null;
    }

    public String i() {
        return null;
    }
}
