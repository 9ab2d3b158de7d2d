// Compile-only stand-in for the obfuscated Shimmer view helper (ShimmerViewHelper) that the stray
// first-commit file com/romainpiel/shimmer/b.java refers to for its setup callback. The real
// Shimmer 1.4.0 library (Shimmer / ShimmerTextView) is on the class path and is what the app uses.
package com.romainpiel.shimmer;

import android.view.View;

/**
 * Tracks whether a shimmer view is set up and runs the pending setup callback once it is.
 */
public class d {

    private final View view;
    private boolean setUp;
    private a_2 callback;

    public d(View view) {
        this.view = view;
    }

    public boolean a() {
        return setUp;
    }

    public void a(a_2 callback) {
        this.callback = callback;
    }

    /** Called by the view once its size is known (e.g. from onSizeChanged). */
    public void b() {
        if (!setUp) {
            setUp = true;
            if (callback != null) {
                callback.a(view);
            }
        }
    }

    public interface a_2 {
        void a(View target);
    }
}
