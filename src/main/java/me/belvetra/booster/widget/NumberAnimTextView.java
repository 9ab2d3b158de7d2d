/*
 * A TextView that counts from one number to another over a duration and shows each step with an
 * optional prefix and postfix. animateNumber first calls isIncreasing, which parses both strings
 * and sets integerMode. animateDecimal then interpolates BigDecimal values through
 * DecimalEvaluator, and formatNumber reads integerMode to pick a pattern. animateLong and
 * animateRandomIncrement drive the text separately: they format byte-size-style values through
 * SystemInfo.formatSize and ignore the prefix, the postfix and integerMode.
 */
package me.belvetra.booster.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

import me.belvetra.booster.utils.SystemInfo;

public class NumberAnimTextView extends TextView {
    private String startValue = "0";
    private String endValue;
    private long duration = 1500;
    /**
     * Set as a side effect of isIncreasing and read only by formatNumber, so it describes the last
     * strings passed to animateNumber.
     */
    private boolean integerMode; // 两个数值是否都是整数，用来决定显示格式
    private String prefix = "";
    private String postfix = "";
    /**
     * Running total used only by animateRandomIncrement; nothing here resets it, so a second call
     * continues from the previous total.
     */
    private long accumulatedValue = 0;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNumberString(String number) {
        animateNumber("0", number);
    }

    /**
     * Animates only when both strings parse as BigDecimal and end is not below start; equal values
     * still run an animation. Otherwise the end string is shown unformatted, e.g. "10" to "5" sets
     * the text straight to prefix + "5" + postfix.
     */
    public void animateNumber(String start, String end) {
        startValue = start;
        endValue = end;
        if (isIncreasing(start, end)) {
            animateDecimal();
        } else {
            setText(prefix + end + postfix);
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPrefixString(String prefix) {
        this.prefix = prefix;
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix;
    }

    /**
     * The BigInteger attempt exists only to set integerMode: "0" and "12" give true, "0" and
     * "12.5" give false. A BigDecimal parse failure returns false, which makes the caller skip the
     * animation.
     */
    private boolean isIncreasing(String start, String end) {
        boolean increase = true;
        try { //先判断是不是整形
            new BigInteger(start);
            new BigInteger(end);
            integerMode = true;
        } catch (Exception ex) { //是浮点型就出错了
            integerMode = false;
            ex.printStackTrace();
        }

        try {
            BigDecimal startDecimal = new BigDecimal(start);
            BigDecimal endDecimal = new BigDecimal(end);
            if (endDecimal.compareTo(startDecimal) < 0) {
                increase = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            increase = false;
        }
        return increase;
    }

    private void animateDecimal() {
        //使用BigDecimal
        ValueAnimator valueAnim = ValueAnimator.ofObject(new DecimalEvaluator(), new BigDecimal(startValue), new BigDecimal(endValue));
        valueAnim.setDuration(duration);
        valueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal number = (BigDecimal) animation.getAnimatedValue();
                setText(prefix + formatNumber(number) + postfix);
            }
        });
        valueAnim.start();
    }

    /**
     * Uses the duration argument, not the duration field. Each frame is truncated by longValue
     * before formatting, so fractional steps are dropped.
     */
    public void animateLong(long start, long end, long duration) {
        ValueAnimator valueAnim = ValueAnimator.ofObject(new DecimalEvaluator(), new BigDecimal(start), new BigDecimal(end));
        valueAnim.setDuration(duration);
        valueAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal number = (BigDecimal) animation.getAnimatedValue();
                setText(SystemInfo.formatSize(number.longValue(), false));
            }
        });
        valueAnim.start();
    }

    /**
     * 随机累加数值的动画
     */
    public void animateRandomIncrement(AnimatorListenerAdapter listener) {
        ValueAnimator valueAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        valueAnim.setDuration(1000);
        valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float ratio = (float) animation.getAnimatedValue();
                // The random increment is scaled by the current fraction, so steps start near zero
                // and grow toward the end. For example, ratio 0.5 with a random 0.4 gives 0.5 *
                // 200 = 100.
                float inc = ratio * (float) (Math.random() * 500);
                // Compound assignment casts the float sum back to long, truncating it; an
                // increment below 1, such as 0.4 early on, adds nothing.
                accumulatedValue += inc;
                setText(SystemInfo.formatSize(accumulatedValue, false));
            }
        });
        valueAnim.addListener(listener);
        valueAnim.start();
    }

    private String formatNumber(BigDecimal number) {
        // Integer mode shows grouped whole numbers, e.g. 1234.7 becomes "1,235"; otherwise two
        // decimals are always shown, e.g. 12.5 becomes "12.50".
        final String pattern = integerMode ? "#,###" : "#,##0.00";
        return new DecimalFormat(pattern).format(number);
    }

    /**
     * Linear interpolation on BigDecimal: result = start + (end - start) * fraction, where
     * fraction has already passed through the animator's interpolator.
     */
    class DecimalEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            BigDecimal startBigD = (BigDecimal) startValue;
            BigDecimal endBigD = (BigDecimal) endValue;
            BigDecimal range = endBigD.subtract(startBigD);
            // The float is turned into a string before becoming a BigDecimal. For start 0, end
            // 1000 and fraction 0.25, this gives 250.00 (scale 2).
            BigDecimal diff = range.multiply(new BigDecimal("" + fraction));
            return diff.add(startBigD);
        }

    }

}
