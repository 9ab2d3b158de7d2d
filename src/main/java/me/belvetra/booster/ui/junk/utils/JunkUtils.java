package me.belvetra.booster.ui.junk.utils;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import me.belvetra.booster.App;
import me.belvetra.booster.ui.junk.model.JunkItem;
import me.belvetra.booster.utils.PrefsHelper;

/**
 * Utility class for managing junk files.
 */
public class JunkUtils {

    /**
     * Children are always deleted, and deleteSelf decides whether the path itself goes too. A directory
     * is removed only once empty, so one undeletable file keeps all its parents. A null or empty
     * path does nothing.
     */
    public static void deleteFile(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) return;
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                for (int i = 0; i < childFiles.length; i++) {
                    deleteFile(childFiles[i].getAbsolutePath(), true);
                }
            }
            if (deleteSelf) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Items without a path are skipped. An exception stops the remaining items.
     */
    public static void deleteItems(List<JunkItem> items) {
        try {
            for (JunkItem item : items) {
                if (!TextUtils.isEmpty(item.getPath())) {
                    deleteFile(item.getPath(), true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Calls freeStorageAndNotify by reflection, asking for Long.MAX_VALUE bytes, which is as much
     * as the system will free. The completion callback is ignored, and failures are swallowed.
     */
    public static void freeStorage(PackageManager packageManager) {
        try {
            packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class)
                    .invoke(packageManager, Long.MAX_VALUE, new IPackageDataObserver.Stub(){

                        @Override
                        public void onRemoveCompleted(String packageName, boolean succeeded){
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Checks whether enough time has elapsed since the last click
     * @param context
     * @return boolean for click time elapsed
     */
    public static boolean isClickExpired(Context context) {
        long lastClickTime = PrefsHelper.getLong(context,
                "JUNK_FILES_CLICK_TIME_KEY", 0L);
        // Expires 180000 ms (3 minutes) after the stored click. A missing key reads as 0, so the
        // first call returns true.
        return System.currentTimeMillis() - lastClickTime > 180000L;
    }

    /**
     * Checks whether enough time has elapsed since the last memory scan
     * @return boolean for scan time elapsed
     */
    public static boolean isMemScanExpired() {
        long lastScanTime = PrefsHelper.getLong(App.getAppContext(),
                "JUNK_FILES_MEM_KEY", 0L);
        // The window is 20000 ms, or 20 seconds. A missing key reads as 0, so a scan runs on first
        // use.
        return System.currentTimeMillis() - lastScanTime > 20000L;
    }

    /**
     * Marks the current time as the last memory scan
     */
    public static void markMemScan() {
        PrefsHelper.putLong(App.getAppContext(),
                "JUNK_FILES_MEM_KEY", System.currentTimeMillis());
    }

}
