// Stand-in for com.jaeger.statusbarutil's StatusBarUtil (not served by the registry), written from its callers.
package com.jaeger.library;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /** Tag of the coloured view that stands behind the translucent status bar on API 19-20. */
    private static final String FAKE_STATUS_BAR_TAG = "statusbarutil_fake_status_bar_view";

    /**
     * Sets the status bar colour of the activity's window. API 21+ colours the bar itself; API
     * 19-20 make the bar translucent and put a view of that colour behind it; older releases can't
     * colour it, so nothing changes there.
     */
    public static void a(Activity activity, int color) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            View fakeStatusBar = decorView.findViewWithTag(FAKE_STATUS_BAR_TAG);
            if (fakeStatusBar == null) {
                fakeStatusBar = new View(activity);
                fakeStatusBar.setTag(FAKE_STATUS_BAR_TAG);
                decorView.addView(fakeStatusBar, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight(activity)));
                // The content keeps clear of the bar now drawn over it.
                ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
                if (content.getChildCount() > 0) {
                    View root = content.getChildAt(0);
                    root.setFitsSystemWindows(true);
                    if (root instanceof ViewGroup) {
                        ((ViewGroup) root).setClipToPadding(true);
                    }
                }
            }
            fakeStatusBar.setBackgroundColor(color);
            fakeStatusBar.setVisibility(View.VISIBLE);
        }
    }

    private static int statusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
