package me.belvetra.booster.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose top child (the last one) can be dragged to the right. Released past 40 % of the
 * width, or flung to the right, it settles at the right edge; otherwise it springs back. Every move
 * is reported as SlidingListener.onSlide(child, offset) with offset = left / width, 0..1.
 */
public class SlidingLayout extends FrameLayout {
    private static final float CLOSE_THRESHOLD = 0.4f;

    private final ViewDragHelper dragHelper;
    private final float minFlingVelocity;
    private boolean slideable = false;
    private SlidingListener slidingListener;
    private int slideLeft = 0;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        minFlingVelocity = 400 * getResources().getDisplayMetrics().density;
        dragHelper.setMinVelocity(minFlingVelocity);
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public boolean isSlideable() {
        return slideable;
    }

    public void setSlidingListener(SlidingListener listener) {
        this.slidingListener = listener;
    }

    /** The dragged view: the topmost child, or null without children. */
    private View getSlideableView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!slideable) {
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideable) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout (e.g. a text change) must not snap a dragged view back to the left edge.
        View child = getSlideableView();
        if (child != null && slideLeft != 0) {
            child.offsetLeftAndRight(slideLeft - child.getLeft());
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return slideable && child == getSlideableView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            slideLeft = left;
            int width = getWidth();
            float offset = width > 0 ? (float) left / width : 0f;
            if (slidingListener != null) {
                slidingListener.onSlide(changedView, offset);
            }
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            boolean close = xvel > minFlingVelocity
                    || (xvel >= 0 && releasedChild.getLeft() > width * CLOSE_THRESHOLD);
            dragHelper.settleCapturedViewAt(close ? width : 0, releasedChild.getTop());
            invalidate();
        }
    }

    public interface SlidingListener {
        /**
         * @param slideableView the dragged view
         * @param slideOffset   how far it is out, from 0 (in place) to 1 (past the right edge)
         */
        void onSlide(View slideableView, float slideOffset);
    }
}
