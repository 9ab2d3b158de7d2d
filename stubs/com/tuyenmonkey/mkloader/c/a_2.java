// Compile-only stand-in for MKLoader's arc model (obfuscated com.tuyenmonkey.mkloader.c.a_2), used by
// the stray first-commit loader file com/tuyenmonkey/mkloader/d/j.java.
package com.tuyenmonkey.mkloader.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * An arc of an oval: start angle and sweep in degrees, drawn with its own Paint.
 */
public class a_2 {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval;
    private float startAngle;
    private float sweepAngle;

    /** Colour. */
    public void a(int color) {
        paint.setColor(color);
    }

    /** Stroke or fill. */
    public void a(Paint.Style style) {
        paint.setStyle(style);
    }

    /** Stroke width. */
    public void c(float width) {
        paint.setStrokeWidth(width);
    }

    public void a(RectF oval) {
        this.oval = oval;
    }

    /** Start angle. */
    public void a(float startAngle) {
        this.startAngle = startAngle;
    }

    public float a() {
        return startAngle;
    }

    /** Sweep angle. */
    public void b(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }

    public void a(Canvas canvas) {
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
    }
}
