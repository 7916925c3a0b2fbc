/*
 * Measures each attached page at unlimited height and, unless the parent fixes the height, turns
 * the tallest page plus padding into an exact height for ViewPager's own measuring.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose height, when not fixed by its parent, is the height of its tallest page
 * instead of filling the parent.
 */
public class BMWrapContentHeightViewPager extends ViewPager {

    public BMWrapContentHeightViewPager(Context context) {
        super(context);
    }

    public BMWrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            // Only pages attached as children count, so a taller page that has not been created
            // yet does not raise the height.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children, or only children of height 0, the incoming spec is kept. Example:
            // pages of 300 and 420 px with 10 px top and bottom padding give an exact 440.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                        height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
