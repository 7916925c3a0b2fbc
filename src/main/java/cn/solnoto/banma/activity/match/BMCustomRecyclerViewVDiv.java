/*
 * Reserves a gap below RecyclerView rows, and optionally above the first row, then paints those
 * gaps as solid bars over the list. getItemOffsets decides each row's gap: the last row gets mDiv
 * only when edge is set, the first row gets a top gap only when edge is set, and every other row
 * gets mDiv unless the optional callback declines it. onDrawOver reruns getItemOffsets for each
 * attached child into one shared Rect and fills the returned top and bottom gaps, spanning from
 * mOffsetL to the screen width minus mOffsetR. onDraw draws nothing, so bars are painted above the
 * item views.
 */
package cn.solnoto.banma.activity.match;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;

import androidx.annotation.NonNull;

class BMCustomRecyclerViewVDiv extends RecyclerView.ItemDecoration {
    private final Paint mPaint;
    private final int mDiv;
    private final boolean mEdge;

    /**
     * Scratch rectangle reused for every child in onDrawOver, so each pass allocates no Rect; it
     * is zeroed before each use.
     */
    private final Rect mRect;
    private final int mOffsetL;
    private final int mOffsetR;
    private final int mWidth;

    public interface DecorationCallback {
        boolean isDrawDecoration(int index);
    }

    private DecorationCallback mDecorationCallback;

    public BMCustomRecyclerViewVDiv(int color, int div, int offsetL, int offsetR, boolean edge, DecorationCallback decorationCallback) {
        mDiv = div;
        mEdge = edge;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mRect = new Rect();
        mOffsetL = offsetL;
        mOffsetR = offsetR;
        // The bar's right edge is fixed at construction from the screen width, not from the
        // parent's width, so it does not follow later size changes of the RecyclerView.
        mWidth = DensityUtil.getScreenWidth() - mOffsetR;
        mDecorationCallback = decorationCallback;
    }

    public BMCustomRecyclerViewVDiv(int color, int div, boolean edge) {
        this(color, div, 0, 0, edge, null);
    }

    public BMCustomRecyclerViewVDiv(int color, int div) {
        this(color, div, false);
    }

    @Override
    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

    }

    @Override
    public final void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        final int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Reset first so a top value left over from the previous child does not leak in,
            // because getItemOffsets sets top only for position 0.
            mRect.set(0, 0, 0, 0);
            // getItemOffsets never reads its state argument, which is why null can be passed here.
            getItemOffsets(mRect, child, parent, null);
            if (mRect.top > 0) {
                final int top = child.getTop();
                final int drawTop = top - mRect.top;
                // The bar is drawn only while the child's top lies below the parent's top; for
                // example, with mDiv 2 and a child top of 50, the bar covers y 48 to 50.
                if (top > 0) {
                    c.drawRect(mOffsetL, drawTop, mWidth, top, mPaint);
                }
            }
            if (mRect.bottom > 0) {
                final int bottom = child.getBottom();
                final int drawBottom = bottom + mRect.bottom;
                // The bottom bar is skipped once the child's bottom reaches the parent's height,
                // so nothing is painted below the visible area.
                if (bottom < parent.getHeight()) {
                    c.drawRect(mOffsetL, bottom, mWidth, drawBottom, mPaint);
                }
            }
        }
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                     @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getLayoutManager().getPosition(view);
        // The last adapter item gets a bottom gap only when edge is set; this takes priority over
        // the callback.
        if (position == parent.getAdapter().getItemCount() - 1) {
            if (mEdge) {
                outRect.bottom = mDiv;
            } else {
                outRect.bottom = 0;
            }
        } else {
            if (mDecorationCallback != null) {
                // The callback is asked with the adapter position, and a false answer removes this
                // row's bottom gap.
                final int index = parent.getChildAdapterPosition(view);
                if (mDecorationCallback.isDrawDecoration(index)) {
                    outRect.bottom = mDiv;
                } else {
                    outRect.bottom = 0;
                }
            } else {
                outRect.bottom = mDiv;
            }
        }
        // Only the first item gets a top gap; for all other rows outRect.top is left as the caller
        // passed it.
        if (position == 0) {
            if (mEdge) {
                outRect.top = mDiv;
            } else {
                outRect.top = 0;
            }
        }
    }
}
