/*
 * Single-method callback that receives one untyped result object through doWork.
 */
package app.util;

public interface BitmapCallback {
    void doWork(Object object);
}
