/*
 * Turns off RecyclerView's auto-measure and measures the list itself: every adapter item is built
 * through the Recycler, measured, summed along the orientation and then handed back for reuse.
 * Across the orientation, the widest or tallest item sets the size. Padding is added last; an
 * exact spec then replaces the sum, and an at-most width caps it.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that, when the RecyclerView is not given an exact size, measures every
 * item and makes the RecyclerView as tall (or wide) as all items together. Used for lists placed
 * inside a scrolling parent, where the list itself does not scroll.
 */
public class BMFullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch output of measureScrapChild, reused for each item: [0] is the width and [1] the
     * height, margins included.
     */
    private final int[] mMeasuredDimension = new int[2];

    public BMFullyLinearLayoutManager(Context context) {
        super(context);
    }

    public BMFullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // false makes RecyclerView call the onMeasure below instead of its own measuring.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // With no items the size is only the padding, unless a spec is exact.
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            // Along the scrolling direction items get unlimited space; across it they get the
            // RecyclerView's own spec.
            int childWidthSpec = getOrientation() == VERTICAL ? widthSpec
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getOrientation() == HORIZONTAL ? heightSpec
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            if (!measureScrapChild(recycler, i, childWidthSpec, childHeightSpec, mMeasuredDimension)) {
                continue;
            }
            // Example, vertical: items 40, 60 and 50 px tall and 100, 120 and 90 px wide, with 8
            // px padding on each side, give height 150 + 16 = 166 and width 120 + 16 = 136 before
            // the specs are applied.
            if (getOrientation() == HORIZONTAL) {
                width += mMeasuredDimension[0];
                height = Math.max(height, mMeasuredDimension[1]);
            } else {
                height += mMeasuredDimension[1];
                width = Math.max(width, mMeasuredDimension[0]);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();

        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Measures the item at position with its own layout params; false when it cannot be built.
     */
    private boolean measureScrapChild(RecyclerView.Recycler recycler, int position,
                                      int widthSpec, int heightSpec, int[] measuredDimension) {
        View view;
        try {
            // A position the Recycler cannot supply throws IndexOutOfBoundsException; that item is
            // skipped and adds nothing.
            view = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The item's own layout width and height decide the final spec, after the list padding is
        // taken off the parent spec.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, horizontalPadding, p.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, verticalPadding, p.height);
        view.measure(childWidthSpec, childHeightSpec);
        measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        measuredDimension[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin;
        // The measured view goes back to the Recycler so the next layout pass can reuse it.
        recycler.recycleView(view);
        return true;
    }
}
