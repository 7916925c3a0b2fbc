package cn.solnoto.banma.bmmultiimageselector.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File helpers of the image selector: the temporary file a camera photo is written to, and
 * directory creation.
 */
public class FileUtils {

    /**
     * A new file for a camera photo in the app's pictures directory (the cache directory when
     * external storage is not mounted), named from the current time, e.g.
     * multi_image_20240101_120000.jpg.
     */
    public static File createTmpFile(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        mkdir(dir);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        return new File(dir, "multi_image_" + timeStamp + ".jpg");
    }

    /**
     * Creates the directory and any missing parents; true when it exists afterwards.
     */
    public static boolean mkdir(File dir) {
        if (dir == null) {
            return false;
        }
        return dir.exists() || dir.mkdirs();
    }
}
