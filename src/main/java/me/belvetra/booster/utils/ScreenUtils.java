/*
 * Reports the full display width in pixels through App's context. getRealMetrics includes the
 * areas taken by system bars, and the width follows the current rotation.
 */
package me.belvetra.booster.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import me.belvetra.booster.App;

public class ScreenUtils {
    private static int defaultIconSize = 48;
    private static int defaultPadding = 25;

    public static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) App.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }
}
