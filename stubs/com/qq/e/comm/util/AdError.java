// Stand-in for Tencent GDT ads (com.qq.e.comm.util.AdError), which Maven does not serve.
package com.qq.e.comm.util;

public class AdError {

    /** Code used by the stand-ins: no ad to fill the slot. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public static AdError noAd() {
        return new AdError(NO_AD, "no ad");
    }
}
