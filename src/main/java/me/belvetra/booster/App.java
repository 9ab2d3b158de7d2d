/*
 * Application entry point that sets up process-wide services in onCreate. It stores the
 * application context for static access and starts Facebook event logging. When the build is not
 * debuggable, it installs a Cockroach exception handler that reports errors to Firebase Crash. It
 * then initialises analytics, passes the text of the json.txt asset to the ad network, and starts
 * the boost service. attachBaseContext installs MultiDex before onCreate runs.
 */
package me.belvetra.booster;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.crash.FirebaseCrash;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

import me.belvetra.booster.service.BoostService;
import me.belvetra.booster.utils.AnalyticsTracker;

public class App extends Application {


    /**
     * Set in onCreate, so getAppContext returns null before that point.
     */
    private static Context appContext;

    private boolean debuggable = false;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);


        debuggable = isDebuggable(this);

        // Debuggable builds skip the handler, so their exceptions are not routed through it.
        if (!debuggable) {
            try {
                com.wanjian.cockroach.Cockroach.install(new com.wanjian.cockroach.Cockroach.ExceptionHandler() {
                    @Override
                    public void handlerException(final Thread t, final Throwable e) {
                        // Reporting is always posted to the main looper, whichever thread threw,
                        // and any failure while reporting is swallowed.
                        new Handler(Looper.getMainLooper())
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            e.printStackTrace();
                                            FirebaseCrash.report(e);
                                        } catch (Throwable ignore) {
                                        }
                                    }
                                });
                    }
                });
            } catch (Exception ignore) {
            }
        }

        AnalyticsTracker.INSTANCE.initTracker(getApplicationContext());

        // If reading fails, readAssetText still returns whatever bytes were read before the
        // IOException, which may be none.
        com.duapps.ad.base.DuAdNetwork.init(this, readAssetText(getApplicationContext()));

        BoostService.start(this);
    }

    public static boolean isDebuggable(Context context) {
        boolean result = false;
        try {
            // The flag mirrors the manifest's debuggable setting; any exception while reading it
            // gives false.
            result = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * 一次性读取asset下json.txt的所有内容
     */
    private String readAssetText(Context context) {
        BufferedInputStream bufferedInputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            //读取数据,存放内存
            bufferedInputStream = new BufferedInputStream(context.getAssets().open("json.txt"));
            byte[] bytes = new byte[4 * 1024];//4K未单位读取
            int bytesRead;
            // read returns -1 at the end of the stream, and the > 0 test also stops the loop on a
            // zero-length read.
            while ((bytesRead = bufferedInputStream.read(bytes)) > 0) {
                byteArrayOutputStream.write(bytes, 0, bytesRead);
            }

        } catch (IOException e) {
            Log.e("", "IOException :" + e.getMessage());
        } finally {
            closeQuietly(bufferedInputStream);
        }
        // toString decodes the bytes with the platform default charset.
        return byteArrayOutputStream.toString();
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            // MultiDex is installed here so that classes in secondary dex files load before
            // onCreate runs; any failure is ignored.
            MultiDex.install(this);
        } catch (Exception ignore) {
        }
    }

    public static Context getAppContext() {
        return appContext;
    }
}
