/*
 * Extends VolleyError, so a failure the server reports takes the same error-listener path as a
 * network failure. message is passed to the VolleyError constructor and is read back through
 * getMessage.
 */
package cn.solnoto.bmbase.model;

import com.android.volley.VolleyError;

/**
 * An error the server reported inside a response: its error code (e.g. "game_not_existed") and
 * message, handed to the request's error listener.
 */
public class BMVolleryError extends VolleyError {
    private final String code;

    public BMVolleryError(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
