package com.tuyenmonkey.mkloader.d;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tuyenmonkey.mkloader.c.a_2;

public class j extends d {

    private a_2[] h;
    private int i = 3;
    private float[] j_3;

    /**
     * Needs a(int, int) first; f_3 is null until then and building the arcs would throw.
     */
    @Override
    public void a() {
        // Half the shorter side, so the rings fit a non-square view.
        float r = Math.min(b_3, c_3) / 2.0f;
        h = new a_2[this.i];
        j_3 = new float[this.i];

        for (int i = 0; i < this.i; i++) {
            // Radii r/4, r/2 and 3r/4; with r = 100 that is 25, 50 and 75.
            float arcRadius = r / 4.0f + i * r / 4.0f;
            h[i] = new a_2();
            h[i].a(a);
            h[i].a(new RectF(f_3.x - arcRadius, f_3.y - arcRadius, f_3.x + arcRadius, f_3.y + arcRadius));
            h[i].a((float) (i * 45));
            h[i].b((float) (i * 45 + 90));
            h[i].a(Paint.Style.STROKE);
            h[i].c(r / 10.0f);
        }
    }

    @Override
    public void b() {
        for (int i = this.i - 1; i >= 0; i--) {
            final int index = i;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(h[i].a(),
                    h[i].a() + (i % 2 == 0 ? -1 : 1) * 360);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // 500, 1000 and 1500 ms: the inner ring turns fastest.
            valueAnimator.setDuration((i+1) * 500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // j_3 starts as zeros, so drawing before b() runs shows every ring unrotated.
                    j_3[index] = (float) animation.getAnimatedValue();
                    if (g_3 != null) g_3.a();
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void a(Canvas canvas) {
        for (int i = 0; i < this.i; i++) {
            // save/restore keeps one ring's rotation from adding onto the next.
            canvas.save();
            canvas.rotate(j_3[i], f_3.x, f_3.y);
            h[i].a(canvas);
            canvas.restore();
        }
    }
}
