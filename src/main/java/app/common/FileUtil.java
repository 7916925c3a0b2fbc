/*
 * Helpers for files and media URIs: copying, recursive deletion, size, picking a writable camera
 * or cache directory, and converting between file paths and content URIs. Directory choice flows
 * from createImageFile to getAvailableCacheDir and then getExternalAppCacheDir, each stepping back
 * to a more private location when external storage is unmounted, not permitted or cannot be
 * created. URI resolution goes through getPathFromUri, which dispatches on document authority or
 * scheme and reads the MediaStore DATA column through queryDataColumn. Methods that need a Context
 * use AppContext.instance, which must be set before they are called.
 */
package app.common;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import app.AppContext;

public class FileUtil {
    public static final String TAG = "SkyFileUtil";

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return 是否复制成功
     */
    public static boolean copyFile(String oldPath, String newPath) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            fileInputStream = new FileInputStream(oldPath);
            inputChannel = fileInputStream.getChannel();
            fileOutputStream = new FileOutputStream(newPath);
            outputChannel = fileOutputStream.getChannel();
            // Copies the whole source, from position 0 to its current size, into the destination
            // channel; the destination file is created or truncated by its FileOutputStream first.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
            return true;
        } catch (FileNotFoundException e) {
            Logger.logError(TAG, "复制失败:" + e.getMessage());
            return false;
        } catch (IOException e) {
            // This branch does not return, so control reaches the final return false after the
            // finally block has closed the channels.
            Logger.logError(TAG, "复制失败:" + e.getMessage());
        } finally {
            // Each channel is closed in its own try block, so a failure closing the input channel
            // still lets the output channel close.
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 创建一个图片文件，如果能，优先在系统目录创建，外部情况无法在系统目录创建，则在app缓存目录
     */
    public static String createImageFile() {
        File storageDir;
        // Prefers the public DCIM directory. DCIM/Camera is tried only when DCIM itself does not
        // exist, and the cache directory is used when neither exists or storage is not mounted.
        if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!storageDir.exists()) {
                storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
                if (!storageDir.exists()) {
                    storageDir = getAvailableCacheDir(true);
                }
            }
        } else {
            storageDir = getAvailableCacheDir(true);
        }
        try {
            // createTempFile adds a unique part between the prefix and suffix, so repeated calls
            // give distinct IMG_*.jpg files instead of overwriting one another.
            File imageFile = File.createTempFile("IMG_", ".jpg", storageDir);
            return imageFile.getAbsolutePath();
        } catch (IOException e) {
            // Falls back to the single fixed path built by StoragePaths.initPaths; that path is
            // null if initPaths has not run yet.
            return StoragePaths.cameraImagePath;
        }
    }

    /**
     * 文件夹以及文件夹里面的内容全部删除
     *
     * @param strPath
     */
    public static void deleteRecursively(String strPath) {
        File dir = new File(strPath);
        if (dir.exists()) {// 判断文件是否存在
            if (!dir.isDirectory()) {// 不是目录
                dir.delete();// 直接删除
            } else if (dir.isDirectory()) {// 否则如果它是一个目录
                String[] fileList = dir.list();
                for (int i = 0; i < fileList.length; i++) {
                    File subfile = new File(strPath + File.separator + fileList[i]);
                    if (!subfile.isDirectory()) {
                        subfile.getAbsoluteFile().delete();
                    } else if (subfile.isDirectory()) {
                        deleteRecursively(strPath + File.separator + fileList[i]);
                    }
                }
                dir.getAbsoluteFile().delete();
            }
        }
    }

    public static Uri getImageContentUri(String imagePath) {
        File imageFile = new File(imagePath);
        // From Android N onward a FileProvider content URI is returned for the file, and the
        // MediaStore steps below are never reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(AppContext.instance,
                    "cn.solnoto.banma.fileProvider", imageFile);
        }
        Cursor cursor = AppContext.instance.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{imagePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);
                return AppContext.instance.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return Uri.fromFile(imageFile);
            }
        }
    }

    public static File getAvailableCacheDir(boolean alwaysShared) {
        // The empty default means a failure to read the storage state counts as not mounted, which
        // skips the shared external cache.
        String state = "";
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException | IncompatibleClassChangeError e) {
            // 取不到存储状态时按未挂载处理
        }

        File appCacheDir = null;
        // The external app cache is used only when the caller asks for it, storage is mounted and
        // WRITE_EXTERNAL_STORAGE is granted. The two null checks that follow then fall back to the
        // internal cache and finally to a path built from the package name.
        if (alwaysShared && Environment.MEDIA_MOUNTED.equals(state)
                && hasStoragePermission()) {
            appCacheDir = getExternalAppCacheDir();
        }
        if (appCacheDir == null) {
            appCacheDir = AppContext.instance.getCacheDir();
        }
        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + AppContext.instance.getPackageName() + "/cache/";
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Get the value of the data column for this Uri.
     */
    public static String queryDataColumn(Uri uri, String selection) {
        return queryDataColumn(uri, selection, null);
    }

    private static String queryDataColumn(Uri uri, String selection, String[] selectionArgs) {
        String result = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = AppContext.instance.getContentResolver()
                .query(uri, projection, selection, selectionArgs, null);
        if (cursor != null) {
            // Only the first row is read, and null is returned when the query gives no cursor or
            // no rows.
            if (cursor.moveToFirst()) {
                int index = cursor
                        .getColumnIndex(MediaStore.Images.Media.DATA);
                result = cursor.getString(index);
            }
            cursor.close();
        }
        return result;
    }

    public static File getExternalAppCacheDir() {
        File extStorageAppCacheRoot = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File extStorageAppCacheDir = new File(new File(extStorageAppCacheRoot, AppContext.instance.getPackageName()), "cache");
        // The directory is created on first use together with an empty .nomedia file, which tells
        // the media scanner to skip it. A null return when mkdirs fails lets getAvailableCacheDir
        // fall back to the internal cache; a failure creating .nomedia is ignored.
        if (!extStorageAppCacheDir.exists()) {
            if (!extStorageAppCacheDir.mkdirs())
                return null;
            try {
                new File(extStorageAppCacheDir, ".nomedia").createNewFile();
            } catch (IOException e) {
            }
        }
        return extStorageAppCacheDir;
    }

    public static long getFileSize(String filePath) {
        File file = new File(filePath);
        // File.length returns 0 for a path that does not exist, so a missing file and an empty
        // file give the same result.
        return file.length();
    }

    public static boolean hasStoragePermission() {
        return AppContext.instance.checkCallingOrSelfPermission(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getPathFromUri(final Uri uri) {
        if (DocumentsContract.isDocumentUri(AppContext.instance, uri)) {
            // DocumentProvider
            String documentId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // MediaProvider
                String selection = "_id=?";
                // Media document IDs have the form type:id, so "image:37" gives the id "37", which
                // is then matched against the _id column of external images.
                String[] selectionArgs = new String[]{documentId.split(":")[1]};
                return FileUtil.queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection, selectionArgs);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // DownloadsProvider
                try {
                    // A downloads document ID is expected to be a number appended to the public
                    // downloads URI; a non-numeric ID ends in null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    return FileUtil.queryDataColumn(contentUri, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // Document URIs from any other authority cannot be resolved and give null.
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return FileUtil.queryDataColumn(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            File file = new File(uri.getPath());
            return file.getAbsolutePath();
        }
        return null;
    }
}
