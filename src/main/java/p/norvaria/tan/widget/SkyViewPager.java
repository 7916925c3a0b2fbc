/*
 * Picks the page scrolled into place by comparing child positions with the pager's scroll offset.
 * It then passes a vertical fling to that page when it is a RecyclerView, ScrollView or
 * AbsListView; any other page ignores it.
 */
package p.norvaria.tan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can hand a vertical fling on to the page on screen, so a collapsing header above
 * it can pass its remaining speed to the page content.
 */
public class SkyViewPager extends ViewPager {

    public SkyViewPager(Context context) {
        super(context);
    }

    public SkyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The page view on screen: the non-decor child whose left edge is closest to the scroll
     * position; null without pages.
     */
    public View getCurrentView() {
        View best = null;
        // With 1080 px pages, no padding and scrollX 2160, the page whose left edge is at 2160 has
        // distance 0. It wins over the pages at 1080 and 3240.
        int target = getScrollX() + getPaddingLeft();
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Decor views stay pinned while pages scroll, so they are never the current page.
            if (lp.isDecor) {
                continue;
            }
            int distance = Math.abs(child.getLeft() - target);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    /**
     * Flings the page on screen vertically when it is a scrolling list or scroll view.
     *
     * @param velocityY vertical speed in pixels per second, positive scrolls the content up
     */
    public void fling(int velocityY) {
        View view = getCurrentView();
        // Only the vertical speed is passed on; a RecyclerView gets 0 horizontally.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof AbsListView) {
            ((AbsListView) view).fling(velocityY);
        }
    }
}
