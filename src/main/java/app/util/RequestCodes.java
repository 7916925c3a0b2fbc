/*
 * Holds a single shared request code constant, 117.
 */
package app.util;

public class RequestCodes {
    public static final int REQUEST_CODE = 117;
}
