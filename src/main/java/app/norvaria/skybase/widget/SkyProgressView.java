/*
 * A flat horizontal bar that fills a fraction of its width with one colour and the rest with
 * another. setProgress stores the fraction and schedules a redraw.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SkyProgressView extends View {

    //总的进度
    protected float mProgress = 0;
    //已完成部分的颜色
    protected int mLeftColor;
    //剩余部分的颜色
    protected int mRightColor;
    protected Paint mPaint;

    public SkyProgressView(Context context) {
        this(context, null);
    }

    public SkyProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        mPaint = new Paint();
        mLeftColor = Color.GRAY;
        mRightColor = Color.LTGRAY;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        //画已完成部分
        mPaint.setColor(mLeftColor);
        // The filled part runs from the left edge to width * mProgress.
        canvas.drawRect(0, 0, width * mProgress, height, mPaint);
        mPaint.setColor(mRightColor);
        // The remainder starts where the filled part ends, so the two rectangles never overlap.
        canvas.drawRect(width * mProgress, 0, width, height, mPaint);
    }

    /**
     * Colours take effect on the next redraw, since this method does not invalidate.
     */
    public final void setColor(int leftColor, int rightColor) {
        mLeftColor = leftColor;
        mRightColor = rightColor;
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

}
