package me.belvetra.booster.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import me.belvetra.booster.R;

/**
 * The round clean button. While there is something to clean it pulses (startBounce); a click plays
 * one last bounce (startBounce(listener)) or the clean spin (startCleanAnimation(listener)) and
 * hands the end of that animation to the caller's listener. The layout's android:text is drawn as a
 * word under the icon, so it bounces, pulses and spins with the button.
 */
public class CleanBounceButton extends ImageView {
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence word;
    private ObjectAnimator bounceAnimator;
    private Animator actionAnimator;
    /** Set once the clean animation has started; the button then stays still and hidden. */
    private boolean cleaning = false;

    public CleanBounceButton(Context context) {
        super(context);
        init(null);
    }

    public CleanBounceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CleanBounceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.widget_clean_button));
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        word = typedArray.getText(0);
        typedArray.recycle();
        wordPaint.setColor(getResources().getColor(R.color.white));
        wordPaint.setTextAlign(Paint.Align.CENTER);
        wordPaint.setTypeface(Typeface.DEFAULT_BOLD);
        wordPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
        if (getDrawable() == null) {
            setImageResource(R.drawable.widget_ic_clean);
        }
    }

    /** The icon in the middle of the button. */
    public void setCleanButtonDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    /**
     * Starts the endless pulse; does nothing while it already runs, during a click animation or
     * after the clean animation.
     */
    public void startBounce() {
        if (cleaning || (bounceAnimator != null && bounceAnimator.isRunning())) {
            return;
        }
        if (actionAnimator != null && actionAnimator.isRunning()) {
            return;
        }
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.12f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.12f, 1f);
        bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY);
        bounceAnimator.setDuration(900);
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        bounceAnimator.start();
    }

    /** Stops the pulse and puts the button back to its normal size. */
    public void stopBounce() {
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        setScaleX(1f);
        setScaleY(1f);
    }

    /**
     * One press-and-spring bounce (500 ms); the listener hears its end. Clicks are ignored until
     * then.
     */
    public void startBounce(Animator.AnimatorListener listener) {
        stopBounce();
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.85f, 1.15f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.85f, 1.15f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, scaleX, scaleY);
        animator.setDuration(500);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setClickable(true);
            }
        });
        runAction(animator, listener);
    }

    /**
     * The clean animation: two turns, then the button shrinks away (1300 ms in all); the listener
     * hears its end. The button stays hidden and unclickable afterwards, as cleaning runs once.
     */
    public void startCleanAnimation(Animator.AnimatorListener listener) {
        stopBounce();
        cleaning = true;
        ObjectAnimator spin = ObjectAnimator.ofFloat(this, "rotation", 0f, 720f);
        spin.setDuration(1000);
        spin.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator shrink = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
        shrink.setDuration(300);
        shrink.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(spin, shrink);
        runAction(set, listener);
    }

    private void runAction(Animator animator, Animator.AnimatorListener listener) {
        if (actionAnimator != null) {
            actionAnimator.cancel();
        }
        setClickable(false);
        if (listener != null) {
            animator.addListener(listener);
        }
        actionAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a background from the layout the button is a filled circle under its icon.
        if (getBackground() == null) {
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        }
        super.onDraw(canvas);
        if (word != null) {
            // Centred in the bottom padding, below the icon.
            Paint.FontMetrics metrics = wordPaint.getFontMetrics();
            float middle = getHeight() - getPaddingBottom() / 2f;
            canvas.drawText(word, 0, word.length(), getWidth() / 2f,
                    middle - (metrics.ascent + metrics.descent) / 2f, wordPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the endless pulse is stopped; a running action still reports its end.
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
            bounceAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
