/*
 * Sweeps a slanted light band across a Button in a loop while it is attached to a window. One
 * endless linear animator runs 0..1 per CYCLE; its update listener maps the first third of each
 * pass onto the band position sweep and sets -1 for the rest. onDraw paints the band from sweep
 * and from the gradient paint that onSizeChanged builds. Attaching starts the loop and detaching
 * stops it and clears the band.
 */
package me.belvetra.booster.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.Button;

import me.belvetra.booster.R;

/**
 * A Button that flickers to draw the eye: while it is on screen a light band sweeps across it
 * (800 ms) every 2400 ms.
 */
public class FlickerButton extends Button {
    private static final long CYCLE = 2400;
    /**
     * The sweep's share of one cycle: 800 / 2400 = 1/3, so the band moves for the first third and
     * is hidden for the remaining two thirds.
     */
    private static final float SWEEP_PART = 800f / CYCLE;

    private final Paint shinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator flickerAnimator;
    /** Band position 0..1 across the button, or -1 while no band shows. */
    private float sweep = -1f;
    private float bandWidth;

    public FlickerButton(Context context) {
        super(context);
    }

    public FlickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlickerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A third of the width, but at least 1 px, so the gradient always spans a non-zero length.
        bandWidth = Math.max(1f, w / 3f);
        int shine = getResources().getColor(R.color.widget_flicker_shine);
        // The same colour with its alpha bits zeroed, so the band fades from transparent to shine
        // and back without a colour shift.
        int clear = shine & 0x00FFFFFF;
        shinePaint.setShader(new LinearGradient(0, 0, bandWidth, 0,
                new int[]{clear, shine, clear}, null, Shader.TileMode.CLAMP));
    }

    public void startFlicker() {
        // Keeps a single animator, so a repeated call does not stack a second loop.
        if (flickerAnimator != null) {
            return;
        }
        flickerAnimator = ValueAnimator.ofFloat(0f, 1f);
        flickerAnimator.setDuration(CYCLE);
        flickerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flickerAnimator.setInterpolator(new LinearInterpolator());
        flickerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // Rescales the first third to 0..1: a fraction of 0.25 gives 0.25 / 0.333 = 0.75,
                // while 0.5 falls past SWEEP_PART and gives -1.
                float next = fraction < SWEEP_PART ? fraction / SWEEP_PART : -1f;
                // Redraws only while the band moves (and once to clear it).
                if (next >= 0 || sweep >= 0) {
                    sweep = next;
                    invalidate();
                }
            }
        });
        flickerAnimator.start();
    }

    public void stopFlicker() {
        if (flickerAnimator != null) {
            flickerAnimator.cancel();
            flickerAnimator = null;
        }
        // Clears the band so no stale band is drawn after the loop stops.
        sweep = -1f;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFlicker();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFlicker();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweep < 0 || getWidth() == 0) {
            return;
        }
        // The band enters from the left edge and leaves past the right one, slanted.
        float x = -bandWidth + (getWidth() + 2 * bandWidth) * sweep + getScrollX();
        canvas.save();
        // Confines the band to the visible area, so the parts before entry and after exit are cut
        // off.
        canvas.clipRect(getScrollX(), getScrollY(), getScrollX() + getWidth(), getScrollY() + getHeight());
        canvas.translate(x, getScrollY());
        canvas.skew(-0.3f, 0f);
        canvas.drawRect(0, 0, bandWidth, getHeight(), shinePaint);
        canvas.restore();
    }
}
