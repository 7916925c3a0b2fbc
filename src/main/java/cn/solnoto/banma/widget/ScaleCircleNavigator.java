/*
 * Draws one dot per page, centred in the view, and follows the pager through onPageScrolled and
 * onPageSelected, which set the current index and the scroll offset and then redraw. onDraw turns
 * these into a fraction for each dot (1 for a resting selected dot), and the fraction sets the
 * dot's radius between the two radii and picks its colour. Nothing is drawn until setCircleCount
 * gives a positive count, and page positions beyond the count wrap by modulo.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page dots for a MagicIndicator: one circle per page, the selected one drawn with the larger
 * radius and the selected colour; while the pager scrolls, the two dots it moves between are
 * scaled and coloured in proportion to the scroll offset.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {

    private int mMinRadius;
    private int mMaxRadius;
    private int mNormalCircleColor = 0xffcccccc;
    private int mSelectedCircleColor = 0xff666666;
    private int mCircleSpacing;
    private int mCircleCount;
    private int mCurrentIndex;
    private float mOffset;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScaleCircleNavigator(Context context) {
        super(context);
        // Defaults are 3, 4 and 8 dp: at density 2 that gives radii of 6 and 8 px and a spacing of
        // 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        mMinRadius = (int) (3 * density);
        mMaxRadius = (int) (4 * density);
        mCircleSpacing = (int) (8 * density);
    }

    public void setMinRadius(int minRadius) {
        mMinRadius = minRadius;
        invalidate();
    }

    public void setMaxRadius(int maxRadius) {
        mMaxRadius = maxRadius;
        invalidate();
    }

    public void setNormalCircleColor(int color) {
        mNormalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        mSelectedCircleColor = color;
        invalidate();
    }

    public void setCircleSpacing(int spacing) {
        mCircleSpacing = spacing;
        requestLayout();
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
        // Keeps the index inside the new count: index 4 with count 3 becomes 2, and count 0 gives
        // 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        // This only redraws; the size changes after a layout request, such as the one
        // notifyDataSetChanged makes.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot takes a full max-radius box. Five dots with radius 8 and spacing 16 need 5×16 +
        // 4×16 = 144 px, plus padding.
        int width = mCircleCount <= 0 ? 0
                : mCircleCount * mMaxRadius * 2 + (mCircleCount - 1) * mCircleSpacing;
        int height = mMaxRadius * 2;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCircleCount <= 0) {
            return;
        }
        int total = mCircleCount * mMaxRadius * 2 + (mCircleCount - 1) * mCircleSpacing;
        // Starts at the first dot's centre, so the whole row is centred in the view.
        float x = (getWidth() - total) / 2f + mMaxRadius;
        float y = getHeight() / 2f;
        // The neighbour of the last dot is dot 0.
        int next = (mCurrentIndex + 1) % mCircleCount;
        for (int i = 0; i < mCircleCount; i++) {
            float fraction = 0f;
            if (i == mCurrentIndex) {
                fraction = 1f - mOffset;
            } else if (i == next && mOffset > 0) {
                fraction = mOffset;
            }
            // Example with radii 6 and 8 and offset 0.3: the current dot gets 0.7, radius 7.4 and
            // the selected colour; the next dot gets 0.3, radius 6.6 and the normal colour.
            float radius = mMinRadius + (mMaxRadius - mMinRadius) * fraction;
            mPaint.setColor(fraction >= 0.5f ? mSelectedCircleColor : mNormalCircleColor);
            canvas.drawCircle(x, y, radius, mPaint);
            x += mMaxRadius * 2 + mCircleSpacing;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCircleCount <= 0) {
            return;
        }
        // The modulo maps a pager with more pages than dots onto the dots.
        mCurrentIndex = position % mCircleCount;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mCircleCount <= 0) {
            return;
        }
        mCurrentIndex = position % mCircleCount;
        // A selection ends any scroll blend, so the selected dot is drawn at full size and colour.
        mOffset = 0f;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }
}
