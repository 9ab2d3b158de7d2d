/*
 * Holds styleable data for ShimmerView: one attribute id array and an index into it.
 */
package com.romainpiel.shimmer;

public final class a_2 {

    public static final class a_3 {
        public static final int[] ShimmerView = new int[]{2130772354};
        public static final int ShimmerView_reflectionColor = 0;
    }
}
