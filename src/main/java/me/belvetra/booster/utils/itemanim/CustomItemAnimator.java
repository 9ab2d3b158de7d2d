package me.belvetra.booster.utils.itemanim;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * DefaultItemAnimator that reports once when every animation of a batch has ended, e.g. after the
 * boost list's items have all slid in.
 */
public class CustomItemAnimator extends DefaultItemAnimator {

    private OnAllAnimationsEndListener animationEndListener;
    /**
     * True while a finished-listener is registered for the running batch, so a batch started
     * before the previous one ended still reports only once.
     */
    private boolean waitingForEnd = false;

    private final RecyclerView.ItemAnimator.ItemAnimatorFinishedListener finishedListener =
            new RecyclerView.ItemAnimator.ItemAnimatorFinishedListener() {
                @Override
                public void onAnimationsFinished() {
                    waitingForEnd = false;
                    if (animationEndListener != null) {
                        animationEndListener.onAllAnimationsEnd();
                    }
                }
            };

    public void setAnimationEndListener(OnAllAnimationsEndListener listener) {
        this.animationEndListener = listener;
    }

    @Override
    public void runPendingAnimations() {
        super.runPendingAnimations();
        // isRunning(listener) calls the listener when the last running animation ends
        // (dispatchAnimationsFinished), or at once if nothing was started.
        if (!waitingForEnd) {
            waitingForEnd = true;
            isRunning(finishedListener);
        }
    }

    public interface OnAllAnimationsEndListener {
        void onAllAnimationsEnd();
    }
}
