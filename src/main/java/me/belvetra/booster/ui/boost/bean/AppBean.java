/*
 * Holds one installed app for the app-choosing lists: its display name, icon, package name and a
 * selected flag. The adapters bind that flag to the row checkbox.
 */
package me.belvetra.booster.ui.boost.bean;

import android.graphics.drawable.Drawable;

/**
 * 应用类
 */

public class AppBean {

    /**
     * Starts false, so every app built by ProcessScanner.getInstalledApps begins unselected.
     */
    private boolean selected = false;
    private Drawable icon;
    private String name;
    /**
     * The value compared against IgnoredAppStore packages when the list is built.
     */
    private String packageName;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
