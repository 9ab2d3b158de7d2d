package com.romainpiel.shimmer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

public class b {

    private ObjectAnimator f;

    /**
     * Repeat count; -1 equals ValueAnimator.INFINITE, so by default the shimmer repeats until
     * cancelled.
     */
    private int a = -1;
    private long b_3 = 1000L;
    private long c = 0L;
    private int d = 0;

    private Animator.AnimatorListener e;

    public b a(long duration) {
        this.b_3 = duration;
        return this;
    }

    public <V extends View & c> void a(final V view) {
        // Calling this while the animation runs does nothing; a finished or never-started animator
        // is replaced.
        if (b()) {
            return;
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                view.setShimmering(true);
                float from = 0;
                float to = view.getWidth();
                // direction 1 runs the gradient from right to left
                if (d == 1) {
                    from = view.getWidth();
                    to = 0;
                }

                f = ObjectAnimator.ofFloat(view, "gradientX", from, to);
                f.setRepeatCount(a);
                f.setDuration(b_3);
                f.setStartDelay(c);
                f.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setShimmering(false);
                        // postInvalidateOnAnimation exists only from API 16, so older releases
                        // fall back to postInvalidate.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            view.postInvalidate();
                        } else {
                            view.postInvalidateOnAnimation();
                        }
                        // Clearing f makes b() false again, so a later call to a(view) can start a
                        // new run.
                        f = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // The caller's listener is added after the internal one, so it is notified after
                // shimmering is switched off.
                if (e != null) {
                    f.addListener(e);
                }

                f.start();
            }
        };

        // The runnable reads the view's width, so it is deferred to the setup callback while
        // view.a() returns false.
        if (!view.a()) {
            view.setAnimationSetupCallback(new d.a_2() {
                @Override
                public void a(View v) {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * Animator.cancel() also fires onAnimationEnd, which resets shimmering and clears f.
     */
    public void a() {
        if(f != null) {
            f.cancel();
        }
    }

    public boolean b() {
        return f != null && f.isRunning();
    }
}
