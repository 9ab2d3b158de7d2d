package me.belvetra.booster.ui.junk.scan;

import java.util.List;

import me.belvetra.booster.ui.junk.model.JunkItem;

/**
 * Interface for receiving information about the cache size measurement, and its result.
 */
public interface SizeCallback {

    /**
     * Method to invoke with the package name and its cache size once it is finished measuring.
     * @param totalSize total cache size since the task started.
     * @param pkgName package that is currently being measured.
     */
    void onPackageMeasured(long totalSize, String pkgName);

    /**
     * Method to invoke with the list of packages with non-zero cache size.
     * @param totalSize value that holds the total cache size from all the packages.
     * @param items list of {@link JunkItem} that holds the cache size and the drawable of the packages with non-zero cache size.
     */
    void onMeasureFinished(long totalSize, List<JunkItem> items);

}
