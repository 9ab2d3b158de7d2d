package com.tuyenmonkey.mkloader.d;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.tuyenmonkey.mkloader.callback.InvalidateListener;

public abstract class d {
    protected int color;
    protected int width;
    protected int height;
    protected PointF center;

    protected int desiredWidth = 150;
    protected int desiredHeight = 150;

    protected InvalidateListener invalidateListener;

    public abstract void initializeObjects();

    public abstract void draw(Canvas canvas);

    public abstract void setUpAnimation();

    public void setColor(int color) {
        this.color = color;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;

        // Centre in floating point, e.g. 200x101 gives (100, 50.5); initializeObjects() in
        // subclasses reads it, so this must run first.
        center = new PointF(width / 2.0f, height / 2.0f);
    }

    public void setInvalidateListener(InvalidateListener callback) {
        this.invalidateListener = callback;
    }

    public int getDesiredWidth() {
        return desiredWidth;
    }

    public int getDesiredHeight() {
        return desiredHeight;
    }

    /**
     * Subclasses null-check invalidateListener before each call, so after this their animators stop calling back.
     */
    public void onDetach() {
        if (invalidateListener != null) {
            invalidateListener = null;
        }
    }
}
