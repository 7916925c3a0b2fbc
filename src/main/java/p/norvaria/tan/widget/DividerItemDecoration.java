/*
 * Draws a solid bar under each list row and reserves matching room for it. getItemOffsets adds
 * height pixels below every row that hasDivider accepts, and onDraw paints the bar into that room,
 * so both go through the same check and stay in step. All fields are fixed at construction, and
 * the paint is set up once from them.
 */
package p.norvaria.tan.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal line (or plain gap, with color 0) of a fixed height below each item of a vertical
 * list, optionally inset from the left and right edges.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int color;
    private final int height;
    private final int marginLeft;
    private final int marginRight;
    private final boolean showLast;
    private final Paint paint;

    /**
     * @param color divider color; 0 leaves a transparent gap
     * @param height divider height in pixels
     */
    public DividerItemDecoration(int color, int height) {
        this(color, height, 0, 0, false);
    }

    /**
     * @param showLast true also puts a divider below the last item
     */
    public DividerItemDecoration(int color, int height, boolean showLast) {
        this(color, height, 0, 0, showLast);
    }

    /**
     * @param marginLeft inset of the line from the left edge in pixels
     * @param marginRight inset of the line from the right edge in pixels
     */
    public DividerItemDecoration(int color, int height, int marginLeft, int marginRight, boolean showLast) {
        this.color = color;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.showLast = showLast;
        // Anti-aliased fill paint, reused by onDraw for every bar rather than created per frame.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color);
    }

    /**
     * Without showLast, every row but the last adapter item gets a divider: with 5 items,
     * positions 0 to 3 get one and 4 does not. A view with no adapter position gets none, and so
     * does every view when the adapter is absent, since its count counts as 0.
     */
    private boolean hasDivider(RecyclerView parent, View child) {
        if (showLast) {
            return true;
        }
        int position = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return position != RecyclerView.NO_POSITION && position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Space goes only at the bottom, so the first row sits flush with the top.
        outRect.set(0, 0, 0, hasDivider(parent, view) ? height : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A transparent color or a non-positive height draws nothing, but the gap from
        // getItemOffsets still stays.
        if (color == 0 || height <= 0) {
            return;
        }
        // The bar spans the list's padded width, further inset by the two margins.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts right under the row, past its bottom margin, and follows its translationY so
            // the bar moves with the row during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
