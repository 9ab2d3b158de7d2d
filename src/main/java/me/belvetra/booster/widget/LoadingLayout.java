package me.belvetra.booster.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The block shown while a scan runs. hideLoading fades it out and removes it from the layout. With
 * no children of its own from the layout it shows a spinner.
 */
public class LoadingLayout extends LinearLayout {
    private static final long FADE_DURATION = 300;

    private boolean hiding = false;

    public LoadingLayout(Context context) {
        super(context);
        init();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            ProgressBar spinner = new ProgressBar(getContext());
            spinner.setIndeterminate(true);
            addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Fades out over 300 ms, then GONE. Later calls do nothing. */
    public void hideLoading() {
        if (hiding || getVisibility() == GONE) {
            return;
        }
        hiding = true;
        animate().alpha(0f).setDuration(FADE_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                setAlpha(1f);
                hiding = false;
                animate().setListener(null);
            }
        }).start();
    }
}
