/*
 * Walks external storage on a background thread, collecting .apk files into one list and .log,
 * .tmp and .temp files into another. Then, once the memory-scan interval has passed, it lists
 * installed non-system apps other than this one into a third list. Each list keeps its own running
 * size, and totalSize sums all three. Each matched file posts a progress update through the
 * handler. After the scan the three lists are sorted largest first and delivered on the main
 * thread as separate categories, so the size fields and lists are shared between the background
 * walk and the posted runnables.
 */
package me.belvetra.booster.ui.junk.scan;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.belvetra.booster.App;
import me.belvetra.booster.R;
import me.belvetra.booster.ui.junk.model.JunkItem;
import me.belvetra.booster.ui.junk.utils.JunkUtils;
import me.belvetra.booster.utils.AppUtils;

/**
 * Asynchronous task to scan junk files.
 */
public class ScanTask extends AsyncTask<Void, Void, Void> {
    /**
     * Handler() binds to the looper of the thread that builds the task, so the task must be
     * created on a thread with a looper, normally the main thread, where the progress runnables
     * then run.
     */
    private Handler handler = new Handler();
    private ScanCallback callback;
    private PackageManager packageManager;
    private Resources resources;

    /**
     * The root is depth 0 and recursion stops at depth 4: for /sdcard/a/b/c/d the files in d are
     * seen, but no subdirectory of d is ever listed.
     */
    private final int maxDepth = 4;

    private List<JunkItem> apkItems;
    private List<JunkItem> logItems;
    private List<JunkItem> appItems;

    /**
     * Written on the background thread: totalSize covers all three categories, and each other
     * field covers only its own.
     */
    private long totalSize;
    private long apkSize;
    private long logSize;
    private long appSize;

    public ScanTask(ScanCallback callback) {
        packageManager = App.getAppContext().getPackageManager();
        resources = App.getAppContext().getResources();
        this.callback = callback;

        apkItems = new ArrayList<>();
        logItems = new ArrayList<>();
        appItems = new ArrayList<>();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return scanJunk(params);
    }

    private void scanDirectory(File rootDir, int depth) {
        if (null == rootDir || !rootDir.exists() || depth > maxDepth) {
            return;
        }

        try {
            // listFiles returns null for a directory that cannot be read. The resulting exception,
            // like any other here, is caught below and ends only this directory's listing, while
            // the parent's loop carries on.
            for (final File file : rootDir.listFiles()) {
                if (file.isFile()) {
                    final String fileName = file.getName();
                    JunkItem item = null;

                    if (fileName.endsWith(".apk")) {
                        item = new JunkItem();

                        item.setSize(file.length());
                        item.setPath(file.getAbsolutePath());

                        // For an archive that cannot be parsed this returns null: the file is
                        // skipped and the scan goes on with the rest of the directory.
                        PackageInfo pkgInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                        if (pkgInfo == null) continue;
                        ApplicationInfo appInfo = pkgInfo.applicationInfo;
                        String appName = AppUtils.getLaunchActivityLabel(packageManager,appInfo.packageName);
                        Drawable icon = AppUtils.getAppIcon(packageManager,appInfo.packageName);

                        item.setIcon(icon);
                        item.setPackageName(appInfo.packageName);
                        item.setPath(file.getAbsolutePath());
                        item.setLabel(appName);
                        item.setSelected(true);
                        if (AppUtils.isAppInstalled(App.getAppContext(),appInfo.packageName)) {
                            item.setSummary(App.getAppContext().getResources().getString(R.string.installed_summary)+pkgInfo.versionCode);
                        } else {
                            item.setSummary(App.getAppContext().getResources().getString(R.string.un_installed_summary)+pkgInfo.versionName);
                        }

                        // Sizes are counted only after the archive parses, so a skipped .apk adds
                        // nothing to any total.
                        apkSize += item.getSize();
                        totalSize += item.getSize();
                        apkItems.add(item);

                    } else if (fileName.endsWith(".log") || fileName.endsWith(".tmp") || fileName.endsWith(".temp")) {
                        item = new JunkItem();
                        item.setSize(file.length());
                        item.setLabel(fileName);
                        item.setIcon(resources.getDrawable(R.drawable.tac_ic_file));
                        item.setPath(file.getAbsolutePath());
                        item.setSelected(true);
                        logSize += item.getSize();
                        totalSize += item.getSize();
                        logItems.add(item);
                    }
                    // Only matched files report progress, 50 ms later. The runnable reads
                    // totalSize when it runs, so it may show a total that has grown since this
                    // file was found.
                    if (item != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                callback.onPathScanned(totalSize,fileName);
                            }
                        }, 50);
                    }

                } else {
                    // Any entry that is not a plain file is treated as a directory and scanned one
                    // level deeper.
                    if (depth < maxDepth) {
                        scanDirectory(file, depth + 1);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public void scanInstalledApps() {
        // Runs only when more than 20 seconds have passed since the stored last memory-scan time;
        // otherwise appItems stays empty and its category is delivered with size 0.
        if (JunkUtils.isMemScanExpired()) {
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);

            final String ownPackageName = App.getAppContext().getPackageName();
            JunkItem item;
            for (PackageInfo pi : installedPackages) {
                // Skip self-package and system package.
                if (ownPackageName.equals(pi.packageName) || (pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }

                Drawable icon = pi.applicationInfo.loadIcon(packageManager);
                String appName = String.valueOf(pi.applicationInfo.loadLabel(packageManager));
                item = new JunkItem();
                item.setSize((long) (Math.random() * 10000000));
                item.setLabel(appName);
                item.setIcon(icon);
                item.setSelected(true);
                appSize += item.getSize();
                totalSize += item.getSize();
                appItems.add(item);
            }
        }

    }

    /**
     * Storage files are scanned before installed apps. An exception escaping either step is
     * swallowed here, and whatever was collected so far is still delivered in onPostExecute.
     */
    protected Void scanJunk(Void... params) {
        try {
            File externalStorage = Environment.getExternalStorageDirectory();

            if (null != externalStorage) {
                scanDirectory(externalStorage, 0);
            }

            scanInstalledApps();

        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        deliverResults(result);
    }

    /**
     * Runs on the main thread after the scan. Each list is sorted largest first through JunkItem's
     * ordering and handed to the callback with its own running size, using the type values 1, 3
     * and 4 in that order.
     */
    protected void deliverResults(Void result) {
        super.onPostExecute(result);

        Collections.sort(apkItems);
        callback.onCategoryScanned(1, apkSize, apkItems);

        Collections.sort(logItems);
        callback.onCategoryScanned(3, logSize, logItems);

        Collections.sort(appItems);
        callback.onCategoryScanned(4, appSize, appItems);

    }

}
