/*
 * A RelativeLayout that collapses its header (child 0) by scrolling itself between 0 and
 * maxScroll, which is the header height minus offset. Below the header, child 1 is a SkyViewPager.
 * dispatchTouchEvent takes over vertical drags that shouldStartDrag allows and passes other events
 * to the children. On release, a Scroller fling continues in computeScroll. An upward fling is
 * handed to contentView.fling when the layout reaches maxScroll. A downward fling moves the layout
 * only after the current page can no longer scroll up. onMeasure makes the layout taller by
 * maxScroll, and every scrollTo reports to the percent and position listeners.
 */
package p.norvaria.tan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.common.DensityUtil;

public class SkyScrollViewPagerLayout extends RelativeLayout {
    public static final String TAG = "SkyScrollViewPagerLayout";

    public SkyScrollViewPagerLayout(@NonNull Context context) {
        this(context, null);
    }

    public SkyScrollViewPagerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnMyScrollPercentListener {
        void onMyScrollPercent(float percent);
    }

    public interface ScrollPositionListener {
        void onScrollPositionChanged(int scrollY);
    }

    public Scroller scroller = new Scroller(getContext());
    public int lastFlingY;

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int curFlingY = scroller.getCurrY();

            // scrollingDown means the finger moved up, so scrollY grows toward maxScroll.
            if (scrollingDown) {
                int curPosY = curFlingY;
                if (curFlingY > maxScroll) {
                    curPosY = maxScroll;
                    float curFlingVelocity = scroller.getCurrVelocity();
                    scroller.abortAnimation();
                    // Once the header is fully collapsed, the velocity left in the fling is passed
                    // to the pager so the page keeps scrolling.
                    contentView.fling(curFlingVelocity > 0 ? (int) curFlingVelocity : 0);
                }

                scrollTo(0, curPosY);
                invalidate();
            } else {
                //通知listView刷新UI
                if (contentView.canScrollVertically(-1)) {
                    // While the page can still scroll up, the layout stays put and only redraws so
                    // the Scroller keeps advancing.
                    invalidate();
                } else {
                    // Example: lastFlingY 300 and curFlingY 280 give a delta of 20, so scrollY 150
                    // becomes 130. Anything below 0 stops at 0.
                    int delaY = lastFlingY - curFlingY;
                    int ty = getScrollY();
                    int dstY = ty - delaY;
                    //通知到了顶
                    if (dstY < 0) {
                        scroller.abortAnimation();
                        scrollTo(0, 0);
                        invalidate();
                    } else {
                        //没到顶 刷新UI
                        scrollTo(0, dstY);
                        invalidate();
                    }
                }
                lastFlingY = curFlingY;
            }

        }
    }


    public ViewGroup headerView;


    public boolean dragging;

    public float lastY;
    public int maxScroll;
    public boolean scrollingDown;
    public int touchSlop;
    public float downY;
    public float scrollStartY;
    public SkyViewPager contentView;
    public int offset;

    @Override
    public final void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        if (onMyScrollPercentListener != null) {
            // Example: y 150 with maxScroll 300 reports 0.5.
            onMyScrollPercentListener.onMyScrollPercent(y * 1f / maxScroll);
        }
        if (scrollPositionListener != null) {
            scrollPositionListener.onScrollPositionChanged(y);
        }
    }


    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public boolean disallowIntercept;

    public final void setDisallowIntercept(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        this.disallowIntercept = disallowIntercept;
    }

    public VelocityTracker velocityTracker = VelocityTracker.obtain();


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        velocityTracker.addMovement(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                lastY = downY = ev.getRawY();
                // A fling still running is stopped, and the drag anchor is reset for the new
                // gesture.
                scrollStartY = getScrollY();

                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:

                // Direction is taken from the previous event, so it can change within one gesture.
                scrollingDown = ev.getRawY() < lastY;

                boolean canStartDrag = shouldStartDrag(ev, this.scrollingDown);

                // 不再满足拖拽条件，停止拖拽
                if (dragging && !canStartDrag) {
                    dragging = false;
                    // 开始拖拽，记录起点
                } else if (canStartDrag && !dragging) {
                    // The anchor moves to the point where the drag starts, so the layout does not
                    // jump by the slop distance already travelled.
                    dragging = true;
                    downY = ev.getRawY();
                    scrollStartY = getScrollY();
                }

                lastY = ev.getRawY();

                if (dragging) {
                    float deltaY = ev.getRawY() - downY;
                    // Example: scrollStartY 100, downY 800 and rawY 760 give deltaY -40 and goToY
                    // 140, which is then clamped to the range 0 to maxScroll.
                    int goToY = (int) (scrollStartY - deltaY);
                    if (goToY > maxScroll) {
                        goToY = maxScroll;
                    } else if (goToY < 0) {
                        goToY = 0;
                    }
                    scrollTo(0, goToY);
                    // The move is consumed, so children do not scroll during the drag.
                    return true;
                } else {
                    return super.dispatchTouchEvent(ev);
                }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:


                if (!disallowIntercept) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity();

                    lastFlingY = getScrollY();
                    // The velocity is negated because moving the finger up gives a negative
                    // velocity but must increase scrollY. The Y range is left open, and
                    // computeScroll does the clamping.
                    scroller.fling(0, lastFlingY, 0, (int) -yVelocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                }

                if (dragging) {
                    // Children get a cancel instead of an up, so a dragged gesture is not treated
                    // as a tap or release.
                    ev.setAction(MotionEvent.ACTION_CANCEL);

                }
                velocityTracker.clear();

                dragging = false;
                disallowIntercept = false;

                return super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public final boolean shouldStartDrag(MotionEvent dstEvent, boolean scrollingDown) {
        if (disallowIntercept) {
            return false;
        }
        if (scrollingDown) {
            //1. 大于上面拖动距离, 向下滚动
            //2. 没有在拖动 Y的差值 大于touchSlop
            if (getScrollY() < maxScroll) {
                if (dragging) {
                    return true;
                } else {
                    if (Math.abs(dstEvent.getRawY() - downY) > touchSlop) {
                        return true;
                    }
                }
            }
        } else {
            if (getScrollY() > 0) {
                // 此时该view不滚动
                View currentScrollView = contentView.getCurrentView();
                // The layout expands the header only while the current page is at its top.
                if (currentScrollView != null && !currentScrollView.canScrollVertically(-1)) {
                    if (dragging) {
                        return true;
                    } else if (Math.abs(dstEvent.getRawY() - downY) > touchSlop) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public OnMyScrollPercentListener onMyScrollPercentListener;

    public final void setOnMyScrollPercentListener(OnMyScrollPercentListener listener) {
        this.onMyScrollPercentListener = listener;
    }

    public final void setScrollPositionListener(ScrollPositionListener scrollListener) {
        this.scrollPositionListener = scrollListener;
    }

    public ScrollPositionListener scrollPositionListener;

    public final void setViews(ViewGroup headerView, SkyViewPager contentView) {
        this.headerView = headerView;
        this.contentView = contentView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.headerView = (ViewGroup) getChildAt(0);
        this.contentView = (SkyViewPager) getChildAt(1);

    }

    public final void setOffset(int offsetBottom) {
        this.offset = offsetBottom;
        // Reads the header's current measured height, so call it after measuring. onMeasure
        // recomputes the value anyway.
        maxScroll = headerView.getMeasuredHeight() - offset;
    }

    {
        // 15 dp of travel from downY is needed before a drag starts.
        touchSlop = DensityUtil.dp2px(15.0F);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read before super.onMeasure measures the children, so this is the header height from the
        // previous pass.
        int headerHeight = headerView.getMeasuredHeight();
        maxScroll = headerHeight - offset;

        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: a height of 1920, a header of 600 and an offset of 100 give a maxScroll of 500
        // and an exact height of 2420, so the content still fills the view when collapsed.
        int exactlyHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height + maxScroll, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, exactlyHeightMeasureSpec);
    }
}
