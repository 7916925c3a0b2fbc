/*
 * Writes bitmaps to disk and decodes downscaled bitmaps from content URIs. asyncSaveToFile wraps
 * the path, bitmap and callback in a SaveImageTask. The task's background step calls saveToFile,
 * and its main-thread step hands SaveImageCallback the saved path, or null if any exception
 * occurred. getResizedBitmap opens the URI twice: first to read the image dimensions, then to
 * decode with a sample size derived from them.
 */
package cn.solnoto.banma.bmmultiimageselector.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtils {
    /**
     * Uses the three-argument task constructor, so the format stays null and the image is written
     * as PNG. By AsyncTask rules, execute must be called on the main thread.
     */
    public static void asyncSaveToFile(String path, Bitmap bitmap ,SaveImageCallback callback){
        new SaveImageTask(path,bitmap,callback).execute();
    }

    public static class SaveImageTask extends AsyncTask<Void, Void, String> {

        private final String targetPath;
        private final Bitmap src;
        /**
         * Null when the three-argument constructor is used; doInBackground then falls back to PNG.
         */
        private Bitmap.CompressFormat imageFormat;
        private SaveImageCallback callback;

        public SaveImageTask(String targetPath, Bitmap src, Bitmap.CompressFormat imageFormat,SaveImageCallback callback) {
            this.targetPath = targetPath;
            this.callback = callback;
            this.src = src;
            this.imageFormat = imageFormat;
        }

        public SaveImageTask(String targetPath, Bitmap src,SaveImageCallback callback) {
            this.targetPath = targetPath;
            this.callback = callback;
            this.src = src;
        }

        @Override
        public String doInBackground(Void... params) {
            try {
                // fillPath is false, so targetPath is treated as the complete file path rather
                // than as a directory.
                return saveToFile(targetPath, false, src, imageFormat==null? Bitmap.CompressFormat.PNG:imageFormat);
            }catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public void onPostExecute(String s){
            // Runs on the main thread; s is null when saving threw, so callbacks must accept a
            // null path.
            callback.callback(s);
        }
    }

    /**
     * With fillPath true, path is a directory and the file name is 14 timestamp digits plus .jpg,
     * taken from the current time to the second, so two saves into one directory within the same
     * second target the same file. With fillPath false, path names the file itself and any missing
     * parent directory is created. Returns the path of the written file.
     */
    public static String saveToFile(String path, boolean fillPath, Bitmap crop, Bitmap.CompressFormat f) throws FileNotFoundException, IOException {
        File file;
        if (fillPath){
            File dir = new File(path);
            Date date = new Date();
            String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ".jpg";
            if (!dir.exists()) {
                FileUtils.mkdir(dir);
            }
            file = new File(dir,fileName);
        }else {
            file = new File(path);
            if (!file.getParentFile().exists()) {
                FileUtils.mkdir(file.getParentFile());
            }
        }
        FileOutputStream out = new FileOutputStream(file);
        // Quality 80 applies to lossy formats only; PNG ignores the quality argument.
        crop.compress(f, 80, out);
        try {
            out.close();
        } catch (IOException e) {
        }
        return file.getPath();
    }

    /**
     * Receives the saved file path, or null when saving failed.
     */
    public static interface SaveImageCallback {
        public void callback(String path);
    }

    /**
     * Returns null if opening the URI or decoding fails.
     */
    public static Bitmap getResizedBitmap(Context context,Uri uri, int maxWidth, int maxHeight) {
        InputStream input = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass decodes only the bounds into outWidth and outHeight, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(input, null, options);
            options.inJustDecodeBounds = false;
            // The sample size is computed from the width alone. With width 3000 and maxWidth 1000,
            // ceil(3.0) gives 3, which the decoder may round down to a power of two, here 2. A
            // width at or below maxWidth gives 1 or 0, which is clamped to 1.
            int radio = (int) Math.ceil((options.outWidth*1.0f) / maxWidth);
            options.inSampleSize = radio > 1? radio:1;
            // The bounds pass consumed the stream, so it is closed here and reopened for the real
            // decode.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            input = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(input, null, options);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closes the second stream, or the first one if an exception came before the reopen.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
