/*
 * Records where a touch lands, and on each click starts a ripple from that point or, when
 * performClick runs without a recorded touch, from the centre. The click listener is called in the
 * same performClick, so the ripple runs alongside its effect. One animator drives the radius and
 * alpha fields, and dispatchDraw paints the circle over the children while that animator runs. A
 * new click cancels the running ripple.
 */
package me.belvetra.booster.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import me.belvetra.booster.R;

/**
 * A clickable frame that answers a click with a circle growing from the touch point (or from the
 * centre for a click without a touch) and fading out. The click reaches OnRippleClickListener at
 * once; the ripple plays over whatever the click changes.
 */
public class RippleView extends FrameLayout {
    private static final long RIPPLE_DURATION = 400;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The paint's alpha from the colour resource, used as the starting value the ripple fades down
     * from.
     */
    private int rippleAlpha;
    private float touchX;
    private float touchY;
    private boolean hasTouchPoint = false;
    private float rippleX;
    private float rippleY;
    private float rippleRadius;
    private ValueAnimator rippleAnimator;
    private OnRippleClickListener rippleClickListener;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClickable(true);
        ripplePaint.setStyle(Paint.Style.FILL);
        ripplePaint.setColor(getResources().getColor(R.color.widget_ripple));
        rippleAlpha = ripplePaint.getAlpha();
    }

    public void setOnRippleClickListener(OnRippleClickListener listener) {
        this.rippleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the point is recorded here; View's own handling decides whether the touch is a click.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchX = event.getX();
            touchY = event.getY();
            hasTouchPoint = true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // Runs any ordinary OnClickListener; its result is returned unless a ripple listener also
        // handles the click.
        boolean handled = super.performClick();
        if (hasTouchPoint) {
            startRipple(touchX, touchY);
        } else {
            startRipple(getWidth() / 2f, getHeight() / 2f);
        }
        // Cleared so a later click without a touch starts from the centre rather than from an old
        // point.
        hasTouchPoint = false;
        if (rippleClickListener != null) {
            rippleClickListener.onRippleClick(this);
            handled = true;
        }
        return handled;
    }

    private void startRipple(float x, float y) {
        // Cancels the previous ripple so the new one restarts from its own point.
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        rippleX = x;
        rippleY = y;
        // Large enough to reach the farthest corner.
        float dx = Math.max(x, getWidth() - x);
        float dy = Math.max(y, getHeight() - y);
        // The distance to the farthest corner: in a 200x100 view touched at (50, 30), dx = 150 and
        // dy = 70, giving sqrt(22500 + 4900) ≈ 165.5.
        final float maxRadius = (float) Math.sqrt(dx * dx + dy * dy);
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                rippleRadius = maxRadius * fraction;
                // Alpha falls as the radius grows; halfway through, it is half of rippleAlpha.
                ripplePaint.setAlpha((int) (rippleAlpha * (1f - fraction)));
                invalidate();
            }
        });
        rippleAnimator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the circle lies over them, and only while the animator runs.
        if (rippleAnimator != null && rippleAnimator.isRunning() && rippleRadius > 0) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            canvas.drawCircle(rippleX, rippleY, rippleRadius, ripplePaint);
            canvas.restore();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rippleAnimator != null) {
            // Stops update callbacks from invalidating a view that is off screen.
            rippleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public interface OnRippleClickListener {
        void onRippleClick(RippleView view);
    }
}
