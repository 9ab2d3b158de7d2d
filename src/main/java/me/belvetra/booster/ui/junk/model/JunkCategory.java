package me.belvetra.booster.ui.junk.model;

import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * Model class for scanned file categories.
 */
public class JunkCategory {
    private Drawable icon;
    private String title;
    /**
     * The size is set separately and never computed from items, so callers must keep it in step
     * with the list.
     */
    private long size;

    private List<JunkItem> items;

    /**
     * Categories start unchecked, while the expanded state comes from the constructor.
     */
    private boolean checked = false;
    private boolean expanded;

    /**
     * The list is stored as given, so later changes by the caller show through getItems.
     */
    public JunkCategory(Drawable icon, String title, boolean expanded, List<JunkItem> items) {
        this.icon = icon;
        this.title = title;
        this.items = items;
        this.expanded = expanded;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public List<JunkItem> getItems() {
        return items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
