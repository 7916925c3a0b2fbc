// Stand-in for the QR scanner library's camera view (camera preview + laser frame). There is no
// camera here: onResume opens nothing and no frames arrive by themselves. A picture handed to
// decode(Bitmap) is read with the real zxing decoder and reported to the listener as a camera
// frame would be.
package cn.solnoto.banma.scanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.result.ResultParser;

public class ScannerView extends FrameLayout {
    private OnScannerCompletionListener listener;
    private int mediaResId;
    private int laserFrameTopMargin;
    private int laserFrameWidth;
    private int laserFrameHeight;
    private boolean previewing;
    private final Paint framePaint = new Paint();

    public ScannerView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.GREEN);
        framePaint.setStrokeWidth(4);
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    /** The sound played after a successful scan. */
    public void setMediaResId(int resId) {
        this.mediaResId = resId;
    }

    public void setLaserFrameTopMargin(int topMargin) {
        this.laserFrameTopMargin = topMargin;
        invalidate();
    }

    public void setLaserFrameSize(int width, int height) {
        this.laserFrameWidth = width;
        this.laserFrameHeight = height;
        invalidate();
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    /** Reads a code from the picture and reports it (null result when none is found). */
    public void decode(Bitmap bitmap) {
        Result result = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            result = null;
        }
        if (listener != null) {
            listener.OnScannerCompletion(result, result == null ? null : ResultParser.parseResult(result), bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (laserFrameWidth > 0 && laserFrameHeight > 0) {
            float left = (getWidth() - laserFrameWidth) / 2f;
            canvas.drawRect(left, laserFrameTopMargin, left + laserFrameWidth,
                    laserFrameTopMargin + laserFrameHeight, framePaint);
        }
    }
}
