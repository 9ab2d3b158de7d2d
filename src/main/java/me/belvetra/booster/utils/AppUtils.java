/*
 * Helpers around installed packages and small app-wide tasks: checking installation, reading
 * icons, labels and version names with fallbacks, splitting lists, registering receivers, timing
 * callbacks, formatting highlighted text and random chance checks. Label lookups read resources of
 * the other package but swap in this app's locale through createLocalizedResources. shouldTrigger
 * passes readFloatPref, a PrefsHelper float that defaults to 1, into rollChance, so an unset key
 * always triggers.
 */
package me.belvetra.booster.utils;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

import me.belvetra.booster.App;
import me.belvetra.booster.R;

public class AppUtils {
    public static String cleanerPackage = "tech.jccy.cleaner";

    /**
     * Returns false for a null or empty name or an unknown package; GET_UNINSTALLED_PACKAGES also
     * finds packages uninstalled with their data kept.
     */
    public static boolean isAppInstalled(Context context, String appPackage) {
        boolean installed = false;

        if (!TextUtils.isEmpty(appPackage)) {
            try {
                PackageManager packageManager = context.getPackageManager();
                packageManager.getApplicationInfo(appPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;

            } catch (PackageManager.NameNotFoundException e) {}
        }

        return installed;
    }

    public static Drawable getAppIcon(PackageManager packageManager, String appPackage) {

        Drawable icon;
        // Any failure, including running out of memory while decoding, yields this app's default
        // icon instead of null.
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appPackage, PackageManager.GET_META_DATA);
            icon = packageManager.getApplicationIcon(applicationInfo);

        } catch (OutOfMemoryError e) {
            icon = App.getAppContext().getResources().getDrawable(R.drawable.tac_ic_default_app);

        } catch (Exception ex) {
            icon = App.getAppContext().getResources().getDrawable(R.drawable.tac_ic_default_app);
        }
        return icon;
    }

    /**
     * Returns null and prints the stack trace when the package is not found.
     */
    public static String getAppLabel(String appPackage) {
        PackageManager pm = App.getAppContext().getPackageManager();
        String label = null;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(appPackage, PackageManager.GET_GIDS);
            label = String.valueOf(ai.loadLabel(pm));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * Any exception during the lookup leaves the package name as the result.
     */
    public static String getLaunchActivityLabel(PackageManager packageManager, final String packageName) {
        String activityLabel = packageName;
        try {
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            ResolveInfo info = packageManager.resolveActivity(intent, 0);
            activityLabel = getResolveInfoLabel(packageManager, info);
        } catch (PackageManager.NameNotFoundException e) {} catch (Exception e) {}
        return activityLabel;
    }

    /**
     * Uses the activity's own label resource when it has one, read first in this app's locale and
     * then in the package's default configuration if that is empty. Without a label resource it
     * uses the application label, and without activityInfo it uses resolvePackageName, which can
     * be null.
     */
    public static String getResolveInfoLabel(PackageManager packageManager, ResolveInfo ri) throws PackageManager.NameNotFoundException {
        String activityLabel = ri.resolvePackageName;
        if (ri.activityInfo != null) {
            Resources res = packageManager.getResourcesForApplication(ri.activityInfo.applicationInfo);
            Resources localizedRes = createLocalizedResources(res);
            if (ri.activityInfo.labelRes != 0) {
                activityLabel = localizedRes.getString(ri.activityInfo.labelRes);
                if (TextUtils.isEmpty(activityLabel))
                    activityLabel = res.getString(ri.activityInfo.labelRes);
            } else {
                activityLabel = ri.activityInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        }
        return activityLabel;
    }

    /**
     * Copies the other package's configuration and replaces only its locale with this app's, so
     * strings resolve in the language this app shows.
     */
    public static Resources createLocalizedResources(Resources res) {
        AssetManager assets = res.getAssets();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        Configuration config = new Configuration(res.getConfiguration());
        config.locale = App.getAppContext().getResources().getConfiguration().locale;
        return new Resources(assets, displayMetrics, config);
    }

    /**
     * Splits the list into consecutive sublists of chunkSize, with the last one holding the rest;
     * chunkSize must be positive. Example: 5 items with size 2 give (5-1+2)/2 = 3 chunks, [0,1],
     * [2,3] and [4]. An empty list gives no chunks.
     */
    public static <T> List<List<T>> splitIntoChunks(List<T> list, int chunkSize) {
        int expectedNumOfChunks = ((list.size() - 1 + chunkSize) / chunkSize);
        List<List<T>> chunkList = new ArrayList<>();

        for (int i = 0; i < expectedNumOfChunks; i++) {
            List<T> chunk = new ArrayList<>();

            for (int k = 0; k < list.size(); k++) {
                // Element k belongs to chunk ceil((k+1)/chunkSize), counted from 1. The scan
                // restarts at index 0 for every chunk and stops at that chunk's last index.
                if (((k + 1 + (chunkSize - 1)) / chunkSize) == i + 1)
                    chunk.add(list.get(k));
                if (k + 1 == chunkSize * (i + 1))
                    break;
            }
            chunkList.add(chunk);
        }
        return chunkList;
    }

    public static String getCurrentAppVersion(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * Strips all whitespace from versionName. Returns null if the package is unknown or declares
     * no version name.
     */
    public static String getVersionName(Context context, String packageName) {
        String versionName = null;
        try {
            versionName = AppUtils.removeWhitespace(context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES).versionName);

        } catch (PackageManager.NameNotFoundException e) {}
        return versionName;
    }

    public static String removeWhitespace(String str) {
        // \\s matches every whitespace character, inner ones included, so "1.0 beta" becomes
        // "1.0beta".
        return str == null ? null : str.replaceAll("\\s", "").trim();
    }

    /**
     * Registers a receiver that only the system and this app (its broadcasts and pending intents)
     * reach: not exported from API 33, before that behind this app's signature permission.
     */
    public static void registerPrivateReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".PRIVATE_BROADCAST", null);
        }
    }

    /**
     * The 0-to-1 animator serves only as a timer: the listener's end callback fires once duration
     * has elapsed. Animators run only on a thread with a Looper.
     */
    public static void runProgressAnimation(long duration, AnimatorListenerAdapter animatorListenerAdapter) {
        ValueAnimator anim = ValueAnimator.ofInt(0, 1);
        anim.setDuration(duration);
        anim.start();
        anim.addListener(animatorListenerAdapter);
    }

    public static String getPlayStoreUrl() {
        return "https://play.google.com/store/apps/details?id=" + App.getAppContext().getPackageName();
    }

    /**
     * template needs exactly one %s. The phrase is wrapped in a font tag for HTML rendering, so
     * "Freed %s" with "200MB" puts the colored tag around 200MB.
     */
    public static String formatHighlighted(String template, String phrase) {
        String highlightedPhrase = "<font color ='#cddc39'>" + phrase + "</font>";
        return String.format(template, highlightedPhrase);
    }

    /**
     * Returns a uniform value in [min, max), because Math.random() is always below 1.
     */
    public static double randomInRange(double min, double max) {
        double range = max - min;
        double scaled = Math.random() * range;
        return scaled + min;
    }

    /**
     * True with the given chance: a probability of 1 or more always passes, 0 passes only on an
     * exact 0 draw, and negatives never pass.
     */
    public static boolean rollChance(float probability) {
        return randomInRange(0, 1) <= probability;
    }

    public static boolean shouldTrigger(String prefKey) {
        return rollChance(readFloatPref(prefKey));
    }

    /**
     * A missing key defaults to 1, which makes shouldTrigger always true.
     */
    public static float readFloatPref(String prefKey) {
        return PrefsHelper.getFloat(App.getAppContext(), prefKey, 1f);
    }
}
