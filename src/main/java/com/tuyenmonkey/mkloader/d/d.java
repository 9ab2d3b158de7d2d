package com.tuyenmonkey.mkloader.d;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.tuyenmonkey.mkloader.a.a_2;

public abstract class d {
    protected int a;
    protected int b_3;
    protected int c_3;
    protected PointF f_3;

    protected int d = 150;
    protected int e_3 = 150;

    protected a_2 g_3;

    public abstract void a();

    public abstract void a(Canvas canvas);

    public abstract void b();

    public void a(int color) {
        this.a = color;
    }

    public void a(int width, int height) {
        this.b_3 = width;
        this.c_3 = height;

        // Centre in floating point, e.g. 200x101 gives (100, 50.5); a() in subclasses reads it, so
        // this must run first.
        f_3 = new PointF(width / 2.0f, height / 2.0f);
    }

    public void a(a_2 callback) {
        this.g_3 = callback;
    }

    public int c() {
        return d;
    }

    public int d() {
        return e_3;
    }

    /**
     * Subclasses null-check g_3 before each call, so after this their animators stop calling back.
     */
    public void e() {
        if (g_3 != null) {
            g_3 = null;
        }
    }
}
