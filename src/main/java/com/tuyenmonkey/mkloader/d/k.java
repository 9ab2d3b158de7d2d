package com.tuyenmonkey.mkloader.d;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

import com.tuyenmonkey.mkloader.c.b;

public class k extends d {

    private b[] h;
    private float j;
    private int i = 5;
    private int[] k_3 = {-2, -1, 0, 1, 2};

    @Override
    public void a() {
        h = new b[this.i];
        // Dot size from width, e.g. width 200 gives 20 - 2 = 18.
        j = b_3 / 10.0f - b_3 / 100.0f;

        for (int i = 0; i < this.i; i++) {
            h[i] = new b();
            h[i].a(a);
            h[i].a(j);
            h[i].a(f_3.x, f_3.y);
        }
    }

    @Override
    public void b() {
        for (int i = 0; i < this.i; i++) {
            final int index = i;
            // Each dot moves from the centre to a quarter height, then to three quarters, then
            // back, over 1000 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(f_3.y, c_3 / 4.0f, c_3 * 3 / 4.0f, f_3.y);
            valueAnimator.setDuration(1000L);
            // Delays of 0, 120, … 480 ms offset the dots so they move as a wave.
            valueAnimator.setStartDelay(i * 120);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    h[index].a(f_3.x, (float) animation.getAnimatedValue());
                    if (g_3 != null) g_3.a();
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void a(Canvas canvas) {
        for (int i = 0; i < this.i; i++) {
            canvas.save();
            // Horizontal offsets -2..2 times 2j; with j = 18 that is -72, -36, 0, 36 and 72. k_3
            // needs at least i entries.
            canvas.translate(2 * j * k_3[i], 0);
            h[i].a(canvas);
            canvas.restore();
        }
    }
}
