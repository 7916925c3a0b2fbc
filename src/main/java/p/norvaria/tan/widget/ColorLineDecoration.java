/*
 * Reserves a band under each row in getItemOffsets and paints it in onDraw. Both use hasLine, so
 * reserved and painted rows always agree. Each line spans the list's width between its left and
 * right padding.
 */
package p.norvaria.tan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid line of one color under the rows of a vertical list, lineHeight px thick. The last row gets
 * a line too only when includeLast is set.
 */
public final class ColorLineDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mLineHeight;
    private final boolean mIncludeLast;

    public ColorLineDecoration(int color, int lineHeight, boolean includeLast) {
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = lineHeight;
        mIncludeLast = includeLast;
    }

    /**
     * Without includeLast a row needs a known adapter position before the last index; with 5 items
     * rows 0 to 3 get lines, and rows being removed (NO_POSITION) get none.
     */
    private boolean hasLine(View view, RecyclerView parent) {
        if (mIncludeLast) {
            return true;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom offset is set; the other sides stay 0.
        outRect.set(0, 0, 0, hasLine(view, parent) ? mLineHeight : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts below the child's bottom margin and follows its translationY, so it
            // moves with animating rows.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + mLineHeight, mPaint);
        }
    }
}
