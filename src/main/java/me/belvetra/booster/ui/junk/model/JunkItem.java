/*
 * Describes one file or package found by a scan, with display text, an icon, a path or package
 * name, a size in bytes and a selection flag. Its natural order puts larger sizes first, and
 * Collections.sort on item lists relies on that order.
 */
package me.belvetra.booster.ui.junk.model;

import android.graphics.drawable.Drawable;

public class JunkItem implements Comparable {

    private Drawable icon;
    private String label;
    private String summary;
    private String packageName;

    private String path;
    private long size;

    private boolean selected;

    @Override
    public int compareTo(Object another) {
        return compareBySize((JunkItem)another);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getSize() {
        return size;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Returns -1 when this item is larger, giving descending order: sizes 500 and 200 compare as
     * -1, so the 500-byte item sorts first, and equal sizes give 0.
     */
    public int compareBySize(JunkItem junkItem) {
        if (this.getSize() > junkItem.getSize()) {
            return -1;
        } else if (this.getSize() < junkItem.getSize()) {
            return 1;
        } else {
            return 0;
        }
    }
}
