// Compile-only stand-in for the obfuscated Shimmer view interface (ShimmerViewBase) that the stray
// first-commit file com/romainpiel/shimmer/b.java animates. The real Shimmer 1.4.0 library is on the
// class path as com.romainpiel.shimmer.Shimmer / ShimmerTextView; the app uses those.
package com.romainpiel.shimmer;

/**
 * A view that can shimmer: b.java animates its "gradientX" property across the view's width.
 */
public interface c {

    float getGradientX();

    void setGradientX(float gradientX);

    boolean isShimmering();

    void setShimmering(boolean isShimmering);

    /** Whether the view is laid out, so its width can be read. */
    boolean a();

    /** Callback run once the view is set up (see a()). */
    void setAnimationSetupCallback(d.a_2 callback);
}
