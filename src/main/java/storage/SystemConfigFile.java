/*
 * Looks up a config text by biz code in two places: a JVM system property first, then a file under
 * external storage. Blank property values count as absent. Every failure on the file path ends in
 * null rather than an exception.
 */
package storage;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads a config document of a biz code: the system property of that name when set, otherwise the
 * file ".SystemConfig/&lt;bizCode&gt;" on external storage.
 */
public class SystemConfigFile {

    /**
     * The document text, or null when there is none or it can't be read.
     */
    public static String read(String bizCode) {
        // Any error from the property lookup is ignored so that the file is still tried.
        try {
            String value = System.getProperty(bizCode);
            // A whitespace-only value counts as unset; a value that is kept is returned untrimmed.
            if (value != null && value.trim().length() > 0) {
                return value;
            }
        } catch (Throwable ignored) {
        }
        if (!StorageUtils2.isExternalStorageAvailable()) {
            return null;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + bizCode);
        // A directory with that name is not read.
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            // Bytes are collected first and decoded once at the end, so a UTF-8 character split
            // across two 1024-byte reads stays intact.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                // A close error is ignored, and the text already read is still returned.
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
