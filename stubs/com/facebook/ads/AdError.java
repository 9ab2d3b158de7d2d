// Stand-in for the Facebook Audience Network SDK (not served): com.facebook.ads.AdError.
package com.facebook.ads;

/**
 * An ad error: a code and a message. NO_FILL is what every stand-in load answers.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
