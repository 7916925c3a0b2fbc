/*
 * Draws a pager indicator: a filled bar 44dp wide and 8dp tall, 12dp above the view's bottom and
 * 2dp right of centre under the current tab, sliding toward the next tab as the pager scrolls. The
 * navigator supplies tab bounds through onPositionDataProvide, and until it does, onPageScrolled
 * returns without moving the bar. Each scroll step recomputes the rectangle by interpolation, sets
 * a horizontal gradient across it and invalidates, so onDraw paints the new rectangle.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

import app.common.ColorUtil;
import app.common.DensityUtil;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;

public class BMTeamPagerIndicator extends View implements IPagerIndicator {

    private float mLineHeight;
    private float mLineWidth;
    private float mYOffset;
    private float mXOffset;
    private Paint mPaint;

    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private RectF mLineRect = new RectF();

    private List<PositionData> mPositionDataList;

    public BMTeamPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mLineHeight = DensityUtil.dp(8);
        mLineWidth = DensityUtil.dp(44);
        mYOffset = DensityUtil.dp(12);
        mXOffset = DensityUtil.dp(2);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public Paint getPaint() {
        return mPaint;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRect(mLineRect, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        // 计算锚点位置
        PositionData current = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        // position+1 is requested even on the last page, so FragmentContainerHelper must handle an index
        // past the end.
        PositionData next = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position + 1);
        float leftX = 0;
        float leftNextX = 0;
        float rightX = 0;
        float rightNextX = 0;
        // Centres the bar under a tab: for a 200px tab at left 100 and a 132px bar, leftX is 100 +
        // 34 + mXOffset and rightX is 266 + mXOffset.
        leftX = current.left + (current.getWidth() - mLineWidth) / 2 + mXOffset;
        leftNextX = next.left + (next.getWidth() - mLineWidth) / 2 + mXOffset;
        rightX = current.left + (current.getWidth() + mLineWidth) / 2 + mXOffset;
        rightNextX = next.left + (next.getWidth() + mLineWidth) / 2 + mXOffset;

        // Halfway through a scroll (offset 0.5) from leftX 134 to leftNextX 334, left becomes 234.
        // Both interpolators are linear, so left and right move together and the width stays
        // constant.
        mLineRect.left = leftX + (leftNextX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (rightNextX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // The vertical position depends on the current view height and is fixed relative to the
        // bottom edge.
        mLineRect.top = getHeight() - mLineHeight - mYOffset;
        mLineRect.bottom = getHeight() - mYOffset;

        // The gradient is rebuilt on every step so it spans the bar's current left and right
        // edges, ending at colour 0, which is fully transparent.
        final LinearGradient shader = new LinearGradient(
                mLineRect.left,
                mLineRect.top,
                mLineRect.right,
                mLineRect.top,
                ColorUtil.blendColor(1, 255,100,101),
                0,
                Shader.TileMode.CLAMP
        );
        mPaint.setShader(shader);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    /**
     * Value is in pixels and takes effect on the next scroll callback.
     */
    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    /**
     * The pixel value replaces the default 12dp offset from the bottom edge.
     */
    public final void setYOffset(int mYOffset) {
        this.mYOffset = mYOffset;
    }
}
