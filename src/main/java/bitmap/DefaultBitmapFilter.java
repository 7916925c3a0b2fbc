/*
 * Blurs a copy of a bitmap with three rounds of a horizontal then a vertical box blur, using
 * running sums so the cost does not grow with the radius.
 */
package bitmap;

import android.graphics.Bitmap;

/**
 * Blur filter of {@link BitmapProcessor}: returns a blurred copy of the bitmap, the radius in px
 * being the argument. Three passes of a horizontal and vertical box blur, which is close to a
 * gaussian blur of that radius. Alpha is blurred along with the colors.
 */
public class DefaultBitmapFilter implements BitmapFilter {

    private static final int PASSES = 3;

    @Override
    public Bitmap apply(Bitmap bitmap, float f) {
        // The radius is rounded to whole pixels. Example: 0.4 rounds to 0, which returns an
        // unblurred copy.
        int radius = Math.round(f);
        // The copy is mutable ARGB_8888, so setPixels can write into it and the caller's bitmap
        // stays untouched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each round leaves its result back in pixels, so the next round reads it and the last
        // round's result is what gets written out.
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // One box blur pass along rows (horizontal) or columns, edges clamped
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        // Edge positions repeat the border pixel instead of shortening the window, so every sum
        // covers exactly window samples and the divisor stays fixed.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int sa = 0;
            int sr = 0;
            int sg = 0;
            int sb = 0;
            // The running sum starts with the window centred on position 0. Indexes past either
            // edge read the border pixel.
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                sa += (p >>> 24);
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            // The sum for position i is written out, then the window slides one step: the pixel at
            // i - radius leaves and the one at i + radius + 1 enters. Example: with radius 1 the
            // sum for i = 4 covers 3..5, and the slide removes 3 and adds 6 to get 4..6.
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] = ((sa / window) << 24) | ((sr / window) << 16)
                        | ((sg / window) << 8) | (sb / window);
                int pOut = in[index(line, clamp(i - radius, length), w, horizontal)];
                int pIn = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                // Alpha is read with an unsigned shift, so a sum of opaque pixels does not go
                // negative.
                sa += (pIn >>> 24) - (pOut >>> 24);
                sr += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                sg += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                sb += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
