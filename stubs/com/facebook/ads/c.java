// Stand-in for the Facebook Audience Network SDK (not served): its AdError under the short name c.
package com.facebook.ads;

/**
 * An ad error: a code and a message.
 */
public class c {
    private final int errorCode;
    private final String errorMessage;

    public c(int errorCode, String errorMessage) {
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
