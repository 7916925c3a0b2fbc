/*
 * Wraps one source bitmap with a DefaultBitmapFilter, keeps the most recent filtered bitmap in
 * result, and can write that result to a file as PNG.
 */
package bitmap;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapProcessor {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(CPU_COUNT);
    public static volatile boolean enabled = true;
    public final BitmapFilter filter;
    public Bitmap result;
    public final Bitmap source;

    public BitmapProcessor(Bitmap bitmap) {
        this.source = bitmap;
        this.filter = new DefaultBitmapFilter();
    }

    public Bitmap getSource() {
        return this.source;
    }

    /**
     * The int is widened to the filter's float parameter, and each call replaces result.
     */
    public Bitmap applyFilter(int i) {
        this.result = this.filter.apply(this.source, i);
        return this.result;
    }

    public Bitmap getResult() {
        return this.result;
    }

    /**
     * Call applyFilter first: any failure, including a null result or a path that cannot be
     * opened, is caught and only printed.
     */
    public void saveToFile(String str) {
        try (FileOutputStream stream = new FileOutputStream(str)) {
            this.result.compress(Bitmap.CompressFormat.PNG, 90, stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
