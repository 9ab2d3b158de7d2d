/*
 * Measures each installed app's cache size on a background thread by calling the package manager's
 * hidden getPackageSizeInfo through reflection, issuing one query per package. Replies reach a
 * single SizeObserver, which counts them, turns each successful reply with a non-zero cache into a
 * JunkItem, and posts progress through the handler. When the reply count reaches the number of
 * apps, the items are sorted largest first and posted once to onMeasureFinished. The loop stores
 * labels and icons in synchronized maps before each query, so the observer can attach them by
 * package name.
 */
package me.belvetra.booster.ui.junk.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.belvetra.booster.App;
import me.belvetra.booster.ui.junk.model.JunkItem;
import me.belvetra.booster.utils.AppUtils;

/**
 * Asynchronous task to measure cache size.
 *
 * Note: Reflection code need to be reviewed when updating Android APIs, if the reflection method becomes unavailable.
 */
public class SizeTask extends AsyncTask<Void, Void, Void> {
    /**
     * Bound to the looper of the constructing thread. onCancelled sets it to null, and every post
     * first checks for null, so replies after cancelling post nothing.
     */
    private Handler handler = new Handler();
    private SizeCallback callback;
    private PackageManager packageManager;
    private List<ApplicationInfo> apps;
    private List<JunkItem> items;

    private IPackageStatsObserver.Stub observer;

    /**
     * Counts every reply, failed ones included. appCount is fixed from the list read in the
     * constructor, and the final result is posted only when the two become equal.
     */
    private int processedCount;
    private int appCount;
    /**
     * Sum of the non-zero cache sizes only. Replies write it, and posted runnables read it when
     * they run.
     */
    private long totalSize = 0;

    /** Written by the measuring loop and read by the replies, so both are synchronized. */
    private Map<String, String> labels;
    private Map<String, Drawable> icons;

    public SizeTask(SizeCallback callback) {
        this.callback = callback;
        packageManager = App.getAppContext().getPackageManager();
        apps = packageManager.getInstalledApplications(256);
        items = new ArrayList<>();
        observer = new SizeObserver();
        appCount = apps.size();
        processedCount = 0;

        labels = Collections.synchronizedMap(new HashMap<String, String>());
        icons = Collections.synchronizedMap(new HashMap<String, Drawable>());
    }

    @Override
    protected Void doInBackground(Void... params) {
        return measureApps(params);
    }

    protected Void measureApps(Void... params) {
        try {
            // The label and icon are stored before the query, so the reply can look them up by
            // package name.
            for (int i = 0; i < appCount; i++) {
                ApplicationInfo application = apps.get(i);
                String labelName = AppUtils.getLaunchActivityLabel(packageManager,application.packageName);
                Drawable icon = AppUtils.getAppIcon(packageManager,application.packageName);
                labels.put(application.packageName,labelName);
                icons.put(application.packageName,icon);
                // One observer instance serves every package, so the counters and the item list
                // live on the task rather than per call.
                queryPackageSize(application.packageName, observer);
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        Log.i("SizeTask", "onCancelled: ");
        // Clearing the handler removes queued progress and finish runnables. With the handler
        // null, later replies still update the counts but post nothing.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Calls getPackageSizeInfo by reflection. If the call fails (the hidden method is missing or
     * throws), the package is reported to the observer as failed, so measuring still ends.
     */
    public void queryPackageSize(String pkgName, IPackageStatsObserver.Stub observer) {
        try {
            packageManager.getClass().getMethod("getPackageSizeInfo", String.class,
                    IPackageStatsObserver.class).invoke(packageManager, pkgName, observer);
        } catch (NoSuchMethodException e) {
            replyFailed(observer);
        } catch (IllegalAccessException e) {
            replyFailed(observer);
        } catch (InvocationTargetException e) {
            replyFailed(observer);
        } catch (Exception e) {
            replyFailed(observer);
        }
    }

    /**
     * Reports null stats with success false, so the observer counts the package toward completion
     * without creating an item.
     */
    private void replyFailed(IPackageStatsObserver.Stub observer) {
        try {
            observer.onGetStatsCompleted(null, false);
        } catch (RemoteException ignored) {
        }
    }

    private class SizeObserver extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(final PackageStats stats, boolean succeeded) {
            try {
                // The reply is counted before any check, so failed and empty replies still move
                // toward appCount. With appCount 0 no reply ever comes, and onMeasureFinished is
                // never posted.
                processedCount++;

                if (null != stats && succeeded) {
                    JunkItem item = new JunkItem();
                    item.setLabel(labels.get(stats.packageName));
                    item.setIcon(icons.get(stats.packageName));
                    // Cache and external cache are added together: 2048 plus 1024 bytes gives a
                    // 3072-byte item.
                    item.setSize(stats.cacheSize + stats.externalCacheSize);
                    item.setPackageName(stats.packageName);
                    item.setSelected(true);
                    // Packages with no cache still get a progress update but are left out of the
                    // list and the total.
                    if (item.getSize() > 0) {
                        items.add(item);
                        totalSize += item.getSize();
                    }

                    if (null != callback && handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPackageMeasured(totalSize, stats.packageName);
                            }
                        }, 50);
                    }
                }

                // If all the install packages are processed, and callback not NULL, deliver the result.
                if (processedCount == appCount && null != callback) {
                    // Items are sorted largest first before posting. With appCount 3, the third
                    // reply triggers this step whatever its outcome.
                    Collections.sort(items);
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onMeasureFinished(totalSize, items);
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }
    }

}
