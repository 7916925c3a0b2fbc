package cn.solnoto.banma.localphone.util;

import com.mobile.auth.gatewayauth.TokenResultListener;

/**
 * One-tap login with the phone's own number. The number auth service is not available in this
 * build, so the environment check always fails and callers fall back to the normal login screen.
 */
public class BMLocalPhoneHelper {

    /** Result of the environment check when one-tap login cannot be used. */
    private static final String RESULT_UNAVAILABLE = "{\"code\":\"600025\",\"msg\":\"一键登录不可用\"}";

    /**
     * Sets up the number auth service; with no service available there is nothing to set up.
     */
    public static void init() {
    }

    /**
     * Tells the listener whether one-tap login can be used on this phone: onTokenSuccess when it
     * can, onTokenFailed when it cannot. Here it always answers onTokenFailed.
     */
    public static void checkEnvAvailable(TokenResultListener listener) {
        if (listener == null) {
            return;
        }
        listener.onTokenFailed(RESULT_UNAVAILABLE);
    }
}
