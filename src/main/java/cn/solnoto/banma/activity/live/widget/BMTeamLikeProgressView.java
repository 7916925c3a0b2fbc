/*
 * A two-color bar that splits its width at the progress fraction. The left part is painted in the
 * left color and the rest in the right color, and a part whose color is white gets a black
 * outline. setProgress keeps the fraction between 0.02 and 0.98, so both parts stay visible.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.norvaria.skybase.widget.SkyProgressView;

import app.common.DensityUtil;

public class BMTeamLikeProgressView extends SkyProgressView {
    private int mDp2 = DensityUtil.dp2px(2);

    public BMTeamLikeProgressView(Context context) {
        this(context, null);
    }

    public BMTeamLikeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // For example, a progress of 0.5 on a 200px wide bar puts the split at 100px; the left
        // outline reaches 2dp past it.
        float left = mProgress * width;
        mPaint.setColor(mLeftColor);
        canvas.drawRect(0, 0, left, height, mPaint);
        if (mLeftColor == Color.WHITE) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDp2);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(0, 0, left + mDp2, height, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
        float right = mProgress * width;
        mPaint.setColor(mRightColor);
        canvas.drawRect(right, 0, width, height, mPaint);
        if (mRightColor == Color.WHITE) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mDp2);
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(left, 0, width, height, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public void setProgress(float progress) {
        // A value of 1.0 becomes 0.98, so on a 200px bar the right part keeps 4px.
        if (progress > 0.98f) {
            progress = 0.98f;
        } else if (progress < 0.02f) {
            progress = 0.02f;
        }
        mProgress = progress;
        invalidate();
    }
}
