/*
 * Checked exception that carries only a message, so encoding callers must catch or declare it.
 */
package qrcode;

/**
 * Thrown when content can't be encoded as a QR code (too long for the largest version, or the
 * output size is invalid).
 */
public class QrWriterException extends Exception {

    public QrWriterException(String message) {
        super(message);
    }
}
