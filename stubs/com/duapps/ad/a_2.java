// Stand-in for the DU Ad Platform SDK (not served): its AdError under the short name a_2.
package com.duapps.ad;

/**
 * A DU ad error: a code and a message.
 */
public class a_2 {
    public static final int NO_FILL_ERROR_CODE = 1001;
    public static final int UNKNOWN_PID_ERROR_CODE = 3000;

    public static final a_2 NO_FILL = new a_2(NO_FILL_ERROR_CODE, "No Fill");

    private final int errorCode;
    private final String errorMessage;

    public a_2(int errorCode, String errorMessage) {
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
