package me.belvetra.booster.ui.junk.scan;

import java.util.List;

import me.belvetra.booster.ui.junk.model.JunkItem;

/**
 * Interface for receiving information about the file scan, and its result.
 */
public interface ScanCallback {

    /**
     * Method to invoke with the category type, its total size and its items, once it is finished scanning.
     * @param size total size of category.
     */
    void onCategoryScanned(int type,long size,List<JunkItem> items);

    /**
     * Method to invoke with the total size so far and the name of the file just found.
     * @param fileName the name of the file just found.
     */
    void onPathScanned(long totalSize,String fileName);

}
