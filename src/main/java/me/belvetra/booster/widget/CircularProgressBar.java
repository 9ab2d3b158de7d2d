/*
 * Draws a ring whose arc length follows a single progress value kept in 0..100. Every write goes
 * through applyProgress, which clamps and invalidates, whether it comes from setProgress directly
 * or from each frame of the ValueAnimator that setProgressWithAnimation starts. At most one
 * animator runs, because each setter cancels the previous one first. onDraw recomputes the ring
 * bounds from size, padding and stroke width, then turns progress into a sweep angle.
 */
package me.belvetra.booster.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import me.belvetra.booster.R;

/**
 * Ring progress: a full background ring with the progress arc drawn over it, clockwise from 12
 * o'clock. Progress runs from 0 to 100.
 */
public class CircularProgressBar extends View {
    /**
     * Progress scale: 50 maps to a 180 degree sweep.
     */
    private static final float MAX = 100f;
    private static final long DEFAULT_DURATION = 1500;

    /**
     * Both paints use STROKE, so drawOval paints a ring rather than a filled disc.
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private float progress = 0;
    private ValueAnimator progressAnimator;

    public CircularProgressBar(Context context) {
        super(context);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // 6 dp in pixels, shared by both rings, e.g. 12 px at density 2.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setColor(getResources().getColor(R.color.widget_ring_background));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        // Round caps extend each end of the arc by half the stroke width past the sweep.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.widget_ring_progress));
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Sets the progress at once (clamped to 0..100) and stops any running animation.
     */
    public void setProgress(float progress) {
        // Cancelling first stops a running animator from overwriting this value on its next frame.
        cancelAnimation();
        applyProgress(progress);
    }

    /**
     * Animates from the current progress to the given one over 1500 ms.
     */
    public void setProgressWithAnimation(float progress) {
        setProgressWithAnimation(progress, DEFAULT_DURATION);
    }

    public void setProgressWithAnimation(float progress, long duration) {
        cancelAnimation();
        // Starts from the current value, so an interrupted animation continues from where the ring
        // is; the target is clamped, e.g. 150 becomes 100.
        progressAnimator = ValueAnimator.ofFloat(this.progress, clamp(progress));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((Float) animation.getAnimatedValue());
            }
        });
        progressAnimator.start();
    }

    /** Colour of the progress arc. */
    public void setColor(int color) {
        // Only the arc changes colour; the background ring keeps its resource colour.
        progressPaint.setColor(color);
        invalidate();
    }

    public int getColor() {
        return progressPaint.getColor();
    }

    private void applyProgress(float value) {
        progress = clamp(value);
        invalidate();
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(MAX, value));
    }

    private void cancelAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The final value is kept; only the animation stops.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            // end() fires a last update with the end value, so progress lands on the target rather
            // than on the last frame drawn.
            progressAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 100 dp is used for wrap_content; an exact spec wins, and an at-most spec caps it.
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics());
        int width = resolveSize(defaultSize, widthMeasureSpec);
        int height = resolveSize(defaultSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRingBounds(w, h);
    }

    private void updateRingBounds(int w, int h) {
        // The stroke is centred on the oval edge, so a half-stroke inset keeps it from being
        // clipped.
        float inset = progressPaint.getStrokeWidth() / 2f;
        int contentW = w - getPaddingLeft() - getPaddingRight();
        int contentH = h - getPaddingTop() - getPaddingBottom();
        // For 200x300 px with no padding and a 12 px stroke: inset 6, diameter 188, centre
        // (100,150), bounds 6..194 across and 56..244 down.
        float diameter = Math.min(contentW, contentH) - 2 * inset;
        float cx = getPaddingLeft() + contentW / 2f;
        float cy = getPaddingTop() + contentH / 2f;
        ringBounds.set(cx - diameter / 2f, cy - diameter / 2f, cx + diameter / 2f, cy + diameter / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke width may have changed since the last size change.
        updateRingBounds(getWidth(), getHeight());
        // A view too small for the stroke gives a diameter of zero or less, and nothing is drawn.
        if (ringBounds.width() <= 0) {
            return;
        }
        canvas.drawOval(ringBounds, backgroundPaint);
        // Progress 25 gives 90 degrees; the start angle -90 is 12 o'clock and a positive sweep
        // runs clockwise.
        float sweep = 360f * progress / MAX;
        if (sweep > 0) {
            canvas.drawArc(ringBounds, -90f, sweep, false, progressPaint);
        }
    }
}
