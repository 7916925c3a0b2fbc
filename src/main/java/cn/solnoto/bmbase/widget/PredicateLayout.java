/*
 * Measures and places the visible children in wrapping rows. onMeasure and onLayout each apply the
 * same wrap test on their own: a child starts a new line when it is not the first on its line and
 * the line so far, plus horizontalSpacing, plus the child's width including margins, would pass
 * the usable width. Both passes read the spacing fields that setSpacing writes, and onLayout
 * depends on the sizes onMeasure recorded. The layout-params overrides make every child carry
 * MarginLayoutParams, which is why both passes can cast without checking.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout for tags: children are placed left to right and wrap to a new line when the next
 * one doesn't fit, with a horizontal spacing between children and a vertical spacing between
 * lines. Child margins are honoured.
 */
public class PredicateLayout extends ViewGroup {

    /**
     * Both spacings stay 0 until setSpacing is called.
     */
    private int horizontalSpacing;
    private int verticalSpacing;

    public PredicateLayout(Context context) {
        this(context, null);
    }

    public PredicateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param horizontalSpacing pixels between two children of a line
     * @param verticalSpacing pixels between two lines
     */
    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        // Both passes read the spacing, so a new layout pass is needed for a change to show.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child stays on a single line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        boolean firstInLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The child's available size is the parent spec minus this layout's padding and the
            // child's own margins.
            measureChildWithMargins(child, widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                    heightMeasureSpec, getPaddingTop() + getPaddingBottom());
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child that is first on its line is never wrapped, even when it is wider than
            // maxLineWidth. It takes a line of its own rather than leaving an empty line before
            // it. Example: maxLineWidth 100, spacing 8, widths 40, 40, 30: 40, then 40+8+40=88
            // fits, then 88+8+30=126 does not, so the line closes at 88 and 30 opens the next one.
            int needed = firstInLine ? childWidth : lineWidth + horizontalSpacing + childWidth;
            if (!firstInLine && needed > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                // The line that closes adds its height plus verticalSpacing. The last line is
                // added after the loop without spacing.
                totalHeight += lineHeight + verticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            firstInLine = false;
        }
        // This closes the last line. With no visible children both values stay 0, so the size
        // comes from padding alone.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;

        // EXACTLY takes the given width, AT_MOST takes the content width capped at the limit, and
        // UNSPECIFIED takes the content width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This right bound is in this view's own coordinates, the same space as x.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        boolean firstInLine = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The same test as in measuring, made against the width this view actually got, so the
            // lines fall where their heights were counted.
            if (!firstInLine && x + horizontalSpacing + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
                firstInLine = true;
            }
            if (!firstInLine) {
                x += horizontalSpacing;
            }
            // The child sits inside its margin box, but x moves on by the full width including
            // margins.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            firstInLine = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only MarginLayoutParams pass this check; any other type gets converted through
        // generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params get wrap_content with zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated children read their margins from XML attributes.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Margins are kept when the incoming params already have them. Otherwise only width and
        // height are carried over.
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }
}
