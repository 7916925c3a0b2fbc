/*
 * A shared, prebuilt exception, reachable only through getInstance.
 */
package decoder;

/**
 * Thrown when a code's size or format bits don't match any known format. One shared instance is
 * thrown; it carries no stack trace.
 */
public final class InvalidFormatException extends Exception {

    private static final InvalidFormatException INSTANCE = new InvalidFormatException();

    private InvalidFormatException() {
        // No message, no cause, suppression off and no writable stack trace, so the shared
        // instance carries nothing from any throw site.
        super(null, null, false, false);
    }

    public static InvalidFormatException getInstance() {
        return INSTANCE;
    }
}
