/*
 * Turns vertical drags that the content cannot take into one shared offset, mOffset, which moves
 * the content and both showers together through mySetTranslateY. onInterceptTouchEvent claims a
 * drag direction, and onTouchEvent then follows the finger at half speed. On release, startRefresh
 * either holds the offset at the refresh shower's height, or animateOffsetTo slides it back to 0.
 * Shower callbacks fire only when the refresh shower is a BaseRefreshView. No new drag is taken
 * during a refresh, so stopReflash must end each one.
 */
package p.norvaria.tan.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.norvaria.tan.widget.BaseRefreshView;

/**
 * Pull-to-refresh container around one scrolling child (mOnlyChild). Pulling down at the top of
 * the child shows the refresh shower above it; released past the shower's height it starts a
 * refresh (RefreshListener.onRefresh) and stays open until stopReflash(). When there is nothing
 * more to load (mHasMore false), pulling up at the bottom shows the down shower ("no more") and
 * springs back on release.
 */
public class PullRefreshLayout extends FrameLayout {

    /** Refresh callback of the layout. */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * The content moves half as far as the finger: a 100 px drag gives 50 px of offset.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final long ANIMATION_DURATION = 250;

    /** The scrolling content; subclasses set it to their list. */
    protected View mOnlyChild;

    /** Whether more pages can be loaded; when false the down shower can be pulled into view. */
    protected boolean mHasMore = false;

    private RefreshListener mRefreshListener;

    private View mRefreshShower;
    private int mRefreshShowerHeight;
    private View mDownShower;
    private int mDownShowerHeight;

    /**
     * Minimum finger travel, in pixels, before a drag is taken away from the child.
     */
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    /**
     * Set when onInterceptTouchEvent claims a drag, and at most one of the two is true at a time.
     * While both are false, onTouchEvent hands every event to FrameLayout.
     */
    private boolean mPullingDown;
    private boolean mPullingUp;
    private boolean mRefreshing;
    /**
     * Last threshold state seen, so onReleaseToRefresh fires only when the threshold is first
     * crossed.
     */
    private boolean mReadyToRefresh;
    private float mOffset;
    private ValueAnimator mAnimator;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.mRefreshListener = listener;
    }

    /**
     * Makes the view the scrolling content, adding it to the layout when it is not in it yet.
     */
    public void setOnlyChild(View child) {
        mOnlyChild = child;
        // A view that already has a parent (one inflated into this layout, for example) is not
        // added a second time.
        if (child.getParent() == null) {
            addView(child, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Sets the view shown above the content while pulling down, with its height in pixels.
     */
    public void setRefreshShower(View shower, int height) {
        // The previous shower is removed first, so only one refresh shower sits in the layout.
        if (mRefreshShower != null) {
            removeView(mRefreshShower);
        }
        mRefreshShower = shower;
        mRefreshShowerHeight = height;
        addView(shower, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
        // Re-applies the current offset so the new shower starts in place, hidden when mOffset is
        // 0.
        mySetTranslateY(mOffset);
    }

    /**
     * Sets the view shown under the content when pulling up with nothing more to load.
     */
    public void setDownShower(View shower, int height) {
        if (mDownShower != null) {
            removeView(mDownShower);
        }
        mDownShower = shower;
        mDownShowerHeight = height;
        addView(shower, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        mySetTranslateY(mOffset);
    }

    /**
     * Ends a refresh: the shower reports completion and the content slides back.
     */
    public void stopReflash() {
        if (mRefreshShower instanceof BaseRefreshView && mRefreshing) {
            ((BaseRefreshView) mRefreshShower).onRefreshComplete();
        }
        mRefreshing = false;
        animateOffsetTo(0);
    }

    /**
     * Moves the content (and the showers with it) by translateY pixels; positive pulls down.
     */
    public void mySetTranslateY(float translateY) {
        // The refresh shower sits one height above the content's top, off screen at offset 0, and
        // the down shower sits one height below its bottom. When mOffset equals a shower's height
        // (or its negative), that shower is fully in view.
        mOffset = translateY;
        if (mOnlyChild != null) {
            mOnlyChild.setTranslationY(translateY);
        }
        if (mRefreshShower != null) {
            mRefreshShower.setTranslationY(translateY - mRefreshShowerHeight);
        }
        if (mDownShower != null) {
            mDownShower.setTranslationY(translateY + mDownShowerHeight);
        }
    }

    private boolean canChildScrollUp() {
        return mOnlyChild != null && mOnlyChild.canScrollVertically(-1);
    }

    private boolean canChildScrollDown() {
        return mOnlyChild != null && mOnlyChild.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No drag is claimed during a refresh or while the offset animates, so the child keeps
        // those touches.
        if (mOnlyChild == null || !isEnabled() || mRefreshing || (mAnimator != null && mAnimator.isRunning())) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mPullingDown = false;
                mPullingUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from the last move, so slow drags still get
                // past the slop.
                float dy = ev.getY() - mDownY;
                // Pulling down needs a shower, a listener, and a child already scrolled to its
                // top.
                if (dy > mTouchSlop && mRefreshShower != null && mRefreshListener != null && !canChildScrollUp()) {
                    mPullingDown = true;
                    mLastY = ev.getY();
                    return true;
                }
                // Pulling up needs a down shower, mHasMore false, and a child already scrolled to
                // its bottom.
                if (dy < -mTouchSlop && mDownShower != null && !mHasMore && !canChildScrollDown()) {
                    mPullingUp = true;
                    mLastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPullingDown && !mPullingUp) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // mLastY advances on every event, so each step adds only the new finger travel.
                float offset = mOffset + (ev.getY() - mLastY) * DRAG_RATE;
                mLastY = ev.getY();
                if (mPullingDown) {
                    // Downward drags cannot go below 0. Upward drags stay between minus the down
                    // shower's height and 0, so neither shower can be pulled past its full height.
                    offset = Math.max(0, offset);
                    mySetTranslateY(offset);
                    updateShowerState(offset >= mRefreshShowerHeight);
                } else {
                    offset = Math.max(-mDownShowerHeight, Math.min(0, offset));
                    mySetTranslateY(offset);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift past the threshold refreshes. A cancel always slides back, as
                // does any upward drag.
                if (mPullingDown && mOffset >= mRefreshShowerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    animateOffsetTo(0);
                }
                mPullingDown = false;
                mPullingUp = false;
                mReadyToRefresh = false;
                return true;
            default:
                return true;
        }
    }

    private void updateShowerState(boolean readyToRefresh) {
        if (!(mRefreshShower instanceof BaseRefreshView)) {
            mReadyToRefresh = readyToRefresh;
            return;
        }
        // onReleaseToRefresh fires only on the move that crosses the threshold. Below the
        // threshold, onPullToRefresh runs on every move while the content is pulled, not only when
        // it drops back under.
        if (readyToRefresh && !mReadyToRefresh) {
            ((BaseRefreshView) mRefreshShower).onReleaseToRefresh();
        } else if (!readyToRefresh && (mReadyToRefresh || mOffset > 0)) {
            ((BaseRefreshView) mRefreshShower).onPullToRefresh();
        }
        mReadyToRefresh = readyToRefresh;
    }

    private void startRefresh() {
        mRefreshing = true;
        // Holds the content open at exactly the shower's height while the refresh runs.
        animateOffsetTo(mRefreshShowerHeight);
        if (mRefreshShower instanceof BaseRefreshView) {
            ((BaseRefreshView) mRefreshShower).onRefreshing();
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void animateOffsetTo(float target) {
        if (mAnimator != null) {
            // A running slide is cancelled so two animators never fight over mOffset. Returning
            // early when the offset is already at the target skips a zero-length animation.
            mAnimator.cancel();
        }
        if (mOffset == target) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mySetTranslateY((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
