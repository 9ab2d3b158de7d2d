/*
 * Draws five equal dots in a horizontal row that bounce up and down in a staggered wave. Every dot
 * keeps the same centre x; draw shifts each dot sideways. setUpAnimation gives each dot an endless
 * animator that moves only its y between a quarter and three quarters of the height.
 */
package com.tuyenmonkey.mkloader.d;

import android.animation.ValueAnimator;
import android.graphics.Canvas;

import com.tuyenmonkey.mkloader.model.Circle;

public class k extends d {

    private Circle[] circles;
    private float radius;
    private int circlesSize = 5;
    private int[] transformations = {-2, -1, 0, 1, 2};

    @Override
    public void initializeObjects() {
        circles = new Circle[this.circlesSize];
        // The radius is 9% of the width: a width of 200 gives 20 - 2 = 18.
        radius = width / 10.0f - width / 100.0f;

        for (int i = 0; i < this.circlesSize; i++) {
            circles[i] = new Circle();
            circles[i].setColor(color);
            circles[i].setRadius(radius);
            circles[i].setCenter(center.x, center.y);
        }
    }

    @Override
    public void setUpAnimation() {
        for (int i = 0; i < this.circlesSize; i++) {
            final int index = i;
            // Keyframes run centre, upper quarter, lower quarter, then back to centre; with a
            // height of 200 that is 100, 50, 150 and 100.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(center.y, height / 4.0f, height * 3 / 4.0f, center.y);
            valueAnimator.setDuration(1000L);
            // Each dot starts 120 ms after the one before it, which makes the wave; dot 4 waits
            // 480 ms.
            valueAnimator.setStartDelay(i * 120);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    circles[index].setCenter(center.x, (float) animation.getAnimatedValue());
                    if (invalidateListener != null) invalidateListener.reDraw();
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < this.circlesSize; i++) {
            canvas.save();
            // Horizontal offsets -2..2 times 2 * radius; with radius = 18 that is -72, -36, 0, 36 and
            // 72. transformations needs at least i entries.
            canvas.translate(2 * radius * transformations[i], 0);
            circles[i].draw(canvas);
            canvas.restore();
        }
    }
}
