/*
 * Draws three concentric stroked arcs and spins them with endless animators, alternating the
 * direction from ring to ring. initializeObjects places the arcs using width, height and center.
 * setUpAnimation starts one ValueAnimator per arc, which writes an angle into rotates and asks for
 * a redraw. draw rotates the canvas around the centre by that angle before drawing each arc.
 */
package com.tuyenmonkey.mkloader.d;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tuyenmonkey.mkloader.model.Arc;

public class j extends d {

    private Arc[] arcs;
    private int numberOfArc = 3;
    private float[] rotates;

    /**
     * Needs setSize(int, int) first; center is null until then and building the arcs would throw.
     */
    @Override
    public void initializeObjects() {
        float r = Math.min(width, height) / 2.0f;
        arcs = new Arc[this.numberOfArc];
        rotates = new float[this.numberOfArc];

        for (int i = 0; i < this.numberOfArc; i++) {
            // Radii step by a quarter of r: with r = 100 the arcs get radii 25, 50 and 75.
            float arcRadius = r / 4.0f + i * r / 4.0f;
            arcs[i] = new Arc();
            arcs[i].setColor(color);
            arcs[i].setOval(new RectF(center.x - arcRadius, center.y - arcRadius, center.x + arcRadius, center.y + arcRadius));
            // Arc i starts at i*45 degrees and sweeps i*45+90, so the three arcs sweep 90, 135 and
            // 180 degrees.
            arcs[i].setStartAngle((float) (i * 45));
            arcs[i].setSweepAngle((float) (i * 45 + 90));
            arcs[i].setStyle(Paint.Style.STROKE);
            arcs[i].setWidth(r / 10.0f);
        }
    }

    @Override
    public void setUpAnimation() {
        for (int i = this.numberOfArc - 1; i >= 0; i--) {
            final int index = i;
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(arcs[i].getStartAngle(),
                    arcs[i].getStartAngle() + (i % 2 == 0 ? -1 : 1) * 360);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // Inner rings spin fastest: one turn takes 500, 1000 and 1500 ms from the inner ring
            // outwards.
            valueAnimator.setDuration((i+1) * 500);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // rotates starts as zeros, so drawing before setUpAnimation() runs shows every
                    // ring unrotated.
                    rotates[index] = (float) animation.getAnimatedValue();
                    if (invalidateListener != null) invalidateListener.reDraw();
                }
            });
            valueAnimator.start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < this.numberOfArc; i++) {
            canvas.save();
            canvas.rotate(rotates[i], center.x, center.y);
            arcs[i].draw(canvas);
            canvas.restore();
        }
    }
}
