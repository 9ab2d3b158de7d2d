/*
 * Drives a shimmer sweep on a view that implements ShimmerViewBase by animating its gradientX
 * property across the view's width with an ObjectAnimator. start builds the animator inside a
 * runnable and defers that runnable until the view reports it is set up. The animator field
 * doubles as the running state: it is set when a run starts and cleared when the animation ends,
 * which cancel also triggers. setDuration returns this for chaining.
 */
package com.romainpiel.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

public class b {

    private ObjectAnimator animator;

    /**
     * -1 equals ValueAnimator.INFINITE, so the sweep repeats until cancel is called.
     */
    private int repeatCount = -1;
    private long duration = 1000L;
    private long startDelay = 0L;
    /**
     * 0 sweeps from left to right, and 1 reverses the sweep.
     */
    private int direction = 0;

    private Animator.AnimatorListener animatorListener;

    /**
     * Takes effect on the next start; an animator that is already running keeps its old duration.
     */
    public b setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public <V extends View & ShimmerViewBase> void start(final V view) {
        // Returns early while the current animator runs, so repeated calls do not stack animators.
        if (isAnimating()) {
            return;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                view.setShimmering(true);
                float from = 0;
                float to = view.getWidth();
                // direction 1 runs the gradient from right to left
                if (direction == 1) {
                    from = view.getWidth();
                    to = 0;
                }

                animator = ObjectAnimator.ofFloat(view, "gradientX", from, to);
                animator.setRepeatCount(repeatCount);
                animator.setDuration(duration);
                animator.setStartDelay(startDelay);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setShimmering(false);
                        // postInvalidateOnAnimation exists only from API 16 (JELLY_BEAN), so older
                        // versions fall back to postInvalidate; either way the view redraws
                        // without the shimmer.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            view.postInvalidate();
                        } else {
                            view.postInvalidateOnAnimation();
                        }
                        // Clearing animator makes isAnimating() false again, so a later call to
                        // start(view) can start a new run.
                        animator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                if (animatorListener != null) {
                    animator.addListener(animatorListener);
                }

                animator.start();
            }
        };

        // The runnable reads the view's width, so it is deferred to the setup callback while
        // view.isSetUp() returns false.
        if (!view.isSetUp()) {
            view.setAnimationSetupCallback(new ShimmerViewHelper.AnimationSetupCallback() {
                @Override
                public void onSetupAnimation(View v) {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Animator.cancel() also fires onAnimationEnd, which resets shimmering and clears animator.
     */
    public void cancel() {
        if(animator != null) {
            animator.cancel();
        }
    }

    /**
     * Stays false during any start delay, because ObjectAnimator.isRunning only turns true once
     * the delay has passed.
     */
    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }
}
