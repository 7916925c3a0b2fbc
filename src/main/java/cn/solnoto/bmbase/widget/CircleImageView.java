/*
 * Clips the normal ImageView drawing to a circle. onSizeChanged rebuilds a circular path from the
 * view size minus padding, and onDraw clips the canvas to that path before the base class draws
 * the image, so nothing shows until a size pass has built the path.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its image cropped to the largest circle that fits, e.g. for avatars.
 */
public class CircleImageView extends AppCompatImageView {
    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CENTER_CROP scales the image to fill the whole content square, so the circle has no
        // empty gaps inside it.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without reset, each resize would add one more circle to the same path.
        mClipPath.reset();
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Half the smaller side, centred in the content area; e.g. a 100x60 content area gives a
        // radius of 30.
        float radius = Math.min(contentWidth, contentHeight) / 2f;
        mClipPath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on the shared canvas is
        // not cut.
        canvas.restoreToCount(save);
    }
}
