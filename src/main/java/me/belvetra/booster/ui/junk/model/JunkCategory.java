/*
 * Holds the display state of one group of scan results: an icon and title, the list of JunkItem
 * entries, a total size set once the group is measured, and two flags for whether its scan
 * finished and whether every entry is checked. Size starts at 0 and scanned at false until their
 * setters run.
 */
package me.belvetra.booster.ui.junk.model;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Model class for scanned file categories.
 */
public class JunkCategory {
    private Drawable icon;
    private String title;
    private long size;

    private List<JunkItem> items;

    /**
     * Categories start unscanned, while the check-all state comes from the constructor.
     */
    private boolean scanned = false;
    private boolean allChecked;

    public JunkCategory(Drawable icon, String title, boolean allChecked, List<JunkItem> items) {
        this.icon = icon;
        this.title = title;
        // The list is stored as given, not copied, so changes made through getItems act on the
        // caller's own list.
        this.items = items;
        this.allChecked = allChecked;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public String getTitle() {
        return title;
    }

    public List<JunkItem> getItems() {
        return items;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
