/*
 * Draws a single progress ring: a light grey full ring with a thinner, round-ended red arc over it
 * that starts at twelve o'clock and covers mWin / mTotal of the turn. It shows 60 of 100 until
 * renderData supplies new values and invalidates.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.RelativeLayout;

import app.common.DensityUtil;

public class BMTeamDataCircleView3 extends RelativeLayout {
    private final Paint mPaint = new Paint();
    private int  mTotalColor = 0xffe0e4eb;
    private int  mTotal = 100;

    private int mWinColor = 0xffff5e5e;
    private int mWin = 60;

    private final RectF oval = new RectF();

    private int mWidth = DensityUtil.dp(8);

    private int mWidth2 = DensityUtil.dp(4);

    public BMTeamDataCircleView3(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float outWidth;
        {
            float tmp = mWidth / 2F;
            outWidth 	= tmp;
        }
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        final int vWidth = this.getMeasuredWidth();
        final int vHeight = this.getMeasuredHeight();

        {
            mPaint.setStrokeWidth(mWidth);
            // background
            mPaint.setColor(mTotalColor);
            mPaint.setStyle(Paint.Style.STROKE);
            // The round cap has no visible effect on the closed circle, but the paint keeps it, so
            // the win arc drawn next gets rounded ends.
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            canvas.drawCircle(vWidth / 2, vHeight / 2, vWidth / 2 - outWidth, mPaint);
        }
        mPaint.setStrokeWidth(mWidth2);
        // With mWidth 16 and mWidth2 8 pixels, each side is inset 4 + 8 / 1.7 ≈ 8.7 pixels. The
        // thin arc then covers 4.7 to 12.7 pixels from the edge, inside the background ring's 0 to
        // 16.
        oval.set(mWidth2/2+(mWidth-mWidth2)/1.7f,mWidth2/2+(mWidth-mWidth2)/1.7f,vWidth-mWidth2/2-(mWidth-mWidth2)/1.7f,vHeight-mWidth2/2-(mWidth-mWidth2)/1.7f);

        // A zero or negative total skips the arc, which avoids dividing by zero.
        if (mTotal > 0) {
            if (mWin > 0) {
                float angle = (360f * mWin) / mTotal;
                if (angle > 360f)
                    angle = 360f;
                mPaint.setColor(mWinColor);
                canvas.drawArc(oval, -90, angle, false, mPaint);
            }
        }

    }

    public final void renderData(int totalC, int winC) {
        mTotal = totalC;
        mWin = winC;
        this.invalidate();
    }
}
