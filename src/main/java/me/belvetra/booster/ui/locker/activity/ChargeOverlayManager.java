/*
 * Keeps one process-wide full-screen SmartChargeView and adds it straight to the WindowManager as
 * an overlay, with no activity behind it. The constructor builds the view and its layout params.
 * show() rebuilds them only after hide() has removed the old view and set it to null, so each show
 * after a hide gets a fresh view. The view's finish and ad-opened callbacks both hide the overlay
 * and notify the single OnCloseListener. The showing flag stops repeated show() calls from adding
 * the view twice.
 */
package me.belvetra.booster.ui.locker.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class ChargeOverlayManager {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private SmartChargeView chargeView;
    private OnCloseListener listener;
    /**
     * Set before addView in show(), so if addView throws the flag stays true and later show()
     * calls return early until hide() resets it.
     */
    private boolean showing = false;
    private Context context;

    private static ChargeOverlayManager instance;
    private static final Object lock = new Object();

    // private for singleton
    private ChargeOverlayManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        createView();
    }

    /**
     * Only the first call's context is kept; e.g. a first call with an Activity and a later call
     * with the application context both return the overlay built from the Activity.
     */
    public static ChargeOverlayManager getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                instance = new ChargeOverlayManager(context);
            }
            return instance;
        }
    }

    public void show() {
        if (isShowing()) return;
        showing = true;
        // Does nothing right after construction; it rebuilds the view and params only once hide()
        // has set chargeView to null.
        createView();
        windowManager.addView(chargeView, layoutParams);
    }

    /**
     * Removes the view only while it is in the window, so hide() before show(), after a failed
     * show() or repeated only resets the flag.
     */
    public void hide() {
        showing = false;
        if (chargeView != null && chargeView.getParent() != null) {
            windowManager.removeView(chargeView);
            chargeView = null;
        }
    }

    private void createView() {
        if (chargeView == null) {
            chargeView = new SmartChargeView(context);
            initLayoutParams();

            // On finish the listener runs before hide(), while on ad open it runs after, so a
            // listener sees isShowing() true in the first case and false in the second.
            chargeView.setOnFinishListener(new SmartChargeView.FinishListener() {
                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onClose();
                    }
                    hide();
                }
            });
            chargeView.setOnAdOpenedListener(new SmartChargeView.AdOpenedListener() {
                @Override
                public void onAdOpened() {
                    hide();
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            });
        }
    }

    /**
     * Params are rebuilt with each new view: full screen, portrait, anchored top-left, a
     * system-alert window type below API 23 and a toast type from API 23 on. The system UI flags
     * go on the view itself rather than on the params.
     */
    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        int visibility;
        // Sticky immersive mode exists from API 19; older releases use the low-profile flag
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            visibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (chargeView != null) {
            chargeView.setSystemUiVisibility(visibility);
        }
    }

    /**
     * Only stops the view's receiver and swallows any exception; it neither removes the view nor
     * clears the showing flag or the singleton.
     */
    public void release() {
        try {
            if (chargeView != null) {
                chargeView.stopReceiver();
            }
        } catch (Exception ignored) {
        }
    }

    public boolean isShowing() {
        return showing;
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
