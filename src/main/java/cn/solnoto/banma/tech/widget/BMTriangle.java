/*
 * Text view that paints a filled triangle in the bkt_gray_1 colour over its whole bounds after
 * drawing its text, with the apex at the top centre and the base along the bottom edge.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import cn.solnoto.banma.tech.R;

public class BMTriangle extends AppCompatTextView {
    private Paint mPaint;
    private Path mPath;

    public BMTriangle(Context context) {
        super(context);
    }

    public BMTriangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BMTriangle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The path is built once, on the first draw with a non-zero size, and then reused, so a
        // later size change keeps the first triangle. Example, 40 x 20 px: points (0,20), (20,0),
        // (40,20).
        if (mPath == null && width > 0 && height > 0) {
            mPaint = new Paint();
            mPaint.setColor(getResources().getColor(R.color.bkt_gray_1));
            mPath = new Path();
            mPath.moveTo(0, height);
            mPath.lineTo(width >> 1, 0);
            mPath.lineTo(width, height);
            mPath.close();
        }
        // This is drawn after super.onDraw, so the triangle covers any text beneath it.
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
    }
}
