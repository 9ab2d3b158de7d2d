// Compile-only stand-in for MKLoader's circle model (obfuscated com.tuyenmonkey.mkloader.c.b), used by
// the stray first-commit loader file com/tuyenmonkey/mkloader/d/k.java.
package com.tuyenmonkey.mkloader.c;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A filled circle of a radius around a centre, drawn with its own Paint.
 */
public class b {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final PointF center = new PointF();
    private float radius;

    /** Colour. */
    public void a(int color) {
        paint.setColor(color);
    }

    /** Radius. */
    public void a(float radius) {
        this.radius = radius;
    }

    /** Centre. */
    public void a(float x, float y) {
        center.set(x, y);
    }

    public void a(Canvas canvas) {
        canvas.drawCircle(center.x, center.y, radius, paint);
    }
}
