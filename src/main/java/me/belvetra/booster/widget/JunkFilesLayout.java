package me.belvetra.booster.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.belvetra.booster.R;
import me.belvetra.booster.utils.SystemInfo;

/**
 * The junk result header: a ring with the cleaned size in it. startCleanAnimation counts the size
 * down to zero while the ring empties (2000 ms), then shows the total cleaned and tells the
 * listener. Before any animation it shows the plain "cleaned" state.
 */
public class JunkFilesLayout extends FrameLayout {
    private static final long CLEAN_DURATION = 2000;

    private CircularProgressBar ring;
    private TextView sizeTv;
    private TextView labelTv;
    private ValueAnimator cleanAnimator;

    public JunkFilesLayout(Context context) {
        super(context);
        init();
    }

    public JunkFilesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JunkFilesLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_junk_files_layout, this, true);
        ring = findViewById(R.id.widget_junk_clean_ring);
        sizeTv = findViewById(R.id.widget_junk_clean_size_tv);
        labelTv = findViewById(R.id.widget_junk_clean_label_tv);
        // The texts are white, so the block keeps a dark background unless the layout gives one.
        if (getBackground() == null) {
            setBackgroundResource(R.color.widget_junk_clean_bg);
        }
        try {
            sizeTv.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "BebasNeue.otf"));
        } catch (RuntimeException ignored) {
            // Without the font the default one is used.
        }
        ring.setProgress(100);
        sizeTv.setVisibility(GONE);
        labelTv.setText(R.string.widget_junk_cleaned);
    }

    /**
     * Counts size (bytes) down on screen, then calls listener.onCleanFinished(). A new call restarts
     * the count; release() stops it without calling the listener.
     */
    public void startCleanAnimation(final long size, final CleanFinishedListener listener) {
        release();
        sizeTv.setVisibility(VISIBLE);
        sizeTv.setText(SystemInfo.formatSize(size, false));
        labelTv.setText(R.string.widget_junk_cleaning);
        ring.setProgress(100);

        cleanAnimator = ValueAnimator.ofFloat(1f, 0f);
        cleanAnimator.setDuration(CLEAN_DURATION);
        cleanAnimator.setInterpolator(new DecelerateInterpolator());
        cleanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float remaining = (Float) animation.getAnimatedValue();
                sizeTv.setText(SystemInfo.formatSize((long) (size * remaining), false));
                ring.setProgress(100 * remaining);
            }
        });
        cleanAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cleanAnimator = null;
                // The finished state: the whole amount that was cleaned, in a full ring.
                sizeTv.setText(SystemInfo.formatSize(size, false));
                labelTv.setText(R.string.widget_junk_cleaned);
                ring.setProgressWithAnimation(100, 400);
                if (listener != null) {
                    listener.onCleanFinished();
                }
            }
        });
        cleanAnimator.start();
    }

    /** Stops a running count; its listener is not called. */
    public void release() {
        if (cleanAnimator != null) {
            cleanAnimator.removeAllListeners();
            cleanAnimator.removeAllUpdateListeners();
            cleanAnimator.cancel();
            cleanAnimator = null;
        }
    }

    public interface CleanFinishedListener {
        void onCleanFinished();
    }
}
