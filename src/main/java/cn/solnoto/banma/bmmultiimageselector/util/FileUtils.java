/*
 * Static helpers over java.io.File that keep no state. createTmpFile picks a writable pictures
 * directory, ensures it exists with mkdir and names a new file by the current second.
 * deleteDirectory removes a tree bottom-up. moveDirectoryToDirectory tries a rename first and
 * falls back to copyTree followed by deleteDirectory. Failures to delete or copy surface as
 * IOException, while mkdir reports its result as a boolean.
 */
package cn.solnoto.banma.bmmultiimageselector.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
        // getExternalFilesDir can return null even when storage is mounted, which is why the null
        // check below also applies after this branch.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        mkdir(dir);
        // The name has one-second resolution, so two calls within the same second return the same
        // File; the file itself is not created here.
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
        // exists() is checked first because mkdirs returns false for a directory that is already
        // there.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * Deletes the directory with everything in it; a missing directory is left as it is.
     */
    public static void deleteDirectory(File dir) throws IOException {
        if (!dir.exists()) {
            return;
        }
        // Children go first because File.delete fails on a non-empty directory.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // The first entry that cannot be deleted stops the walk with an exception,
                    // leaving the remaining entries in place.
                    deleteDirectory(child);
                } else if (!child.delete()) {
                    throw new IOException("Unable to delete file: " + child);
                }
            }
        }
        if (!dir.delete()) {
            throw new IOException("Unable to delete directory " + dir + ".");
        }
    }

    /**
     * Moves srcDir into destDir (as destDir/srcDir.getName()), creating destDir first when
     * createDestDir is set. A rename is tried first; across file systems the tree is copied and
     * the source deleted.
     */
    public static void moveDirectoryToDirectory(File srcDir, File destDir, boolean createDestDir)
            throws IOException {
        // When createDestDir is false, a missing destDir falls through to the
        // FileNotFoundException below.
        if (!destDir.exists() && createDestDir) {
            destDir.mkdirs();
        }
        if (!destDir.exists()) {
            throw new FileNotFoundException("Destination directory '" + destDir
                    + "' does not exist [createDestDir=" + createDestDir + "]");
        }
        if (!destDir.isDirectory()) {
            throw new IOException("Destination '" + destDir + "' is not a directory");
        }
        File target = new File(destDir, srcDir.getName());
        // An existing target is refused so nothing is merged into or overwritten.
        if (target.exists()) {
            throw new IOException("Destination '" + target + "' already exists");
        }
        // renameTo fails across mount points; the copy then runs before the delete, so if copying
        // throws, the source is still complete.
        if (!srcDir.renameTo(target)) {
            copyTree(srcDir, target);
            deleteDirectory(srcDir);
        }
    }

    private static void copyTree(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            // An existing dest directory is reused, so the copy merges into it.
            if (!dest.exists() && !dest.mkdirs()) {
                throw new IOException("Destination '" + dest + "' directory cannot be created");
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child, new File(dest, child.getName()));
                }
            }
        } else {
            InputStream in = new FileInputStream(src);
            OutputStream out = new FileOutputStream(dest);
            try {
                // The copy runs in 8 KiB chunks; only n bytes are written because a read may fill
                // just part of the buffer.
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        }
    }
}
