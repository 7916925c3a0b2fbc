/*
 * Reports whether shared external storage is mounted read-write, treating any exception from the
 * state query as unavailable.
 */
package storage;

import android.os.Environment;

/**
 * State of the shared external storage.
 */
public class StorageUtils2 {

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isExternalStorageAvailable() {
        try {
            // A read-only mount reports a different state and so yields false.
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            return false;
        }
    }
}
