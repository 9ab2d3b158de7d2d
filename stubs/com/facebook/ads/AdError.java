// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.AdError.
package com.facebook.ads;

/**
 * The public name of the ad error (also a c). NO_FILL is what every stand-in load answers.
 */
public class AdError extends c {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    public AdError(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }
}
