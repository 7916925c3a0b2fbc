/*
 * Tracks one gesture at a time. dispatchTouchEvent turns vertical finger movement into a pixel
 * offset, pullDownY or pullUpY, and updates the state. onLayout shifts the header, the content and
 * the footer by that offset. On release, onRelease either starts the work, with the row held fully
 * visible and the listener called, or slides everything back. The page later calls refreshFinish
 * or loadmoreFinish, which show the result text for a moment before retracting. All slides share
 * one ValueAnimator, which changes the offset frame by frame.
 */
package cn.solnoto.banma.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Layout that adds pull-down-to-refresh and pull-up-to-load-more to its {@link Pullable} content
 * view. The header and footer rows are built here; a pull past their height and release calls the
 * listener, and the page ends the gesture with {@link #refreshFinish(int)} or
 * {@link #loadmoreFinish(int)} and a result code ({@link #SUCCEED}, {@link #FAIL}, {@link #NO_MORE}).
 */
public class PullToRefreshLayout extends ViewGroup {

    /**
     * Result codes for refreshFinish and loadmoreFinish. Their values differ from the internal
     * states 0 to 5, so a result is never mistaken for a state.
     */
    public static final int SUCCEED = 6;
    public static final int FAIL = 7;
    public static final int NO_MORE = 8;

    /**
     * INIT is idle, RELEASE_TO_* means armed past the row height, REFRESHING and LOADING wait for
     * the page, and DONE shows a result.
     */
    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;

    // finger movement is divided by this, so the content follows at a damped rate
    private static final float RATIO = 2f;
    /**
     * How long the result text stays before the row slides back.
     */
    private static final long RESULT_SHOW_MILLIS = 800;

    private final TextView headerView;
    private final TextView footerView;
    private View pullableView;

    private OnRefreshListener mListener;
    private int state = INIT;
    /**
     * Content offsets in pixels. onLayout adds the two, and the move handling only starts one of
     * them while the other is zero.
     */
    private float pullDownY = 0;
    // negative while pulled up
    private float pullUpY = 0;
    private float lastY;
    /**
     * Set once this gesture has been taken over as a pull. While it is set, the content is sent
     * one cancel and the up event is swallowed.
     */
    private boolean pulling = false;
    /**
     * One animator serves both directions, so starting either slide, or touching down, cancels the
     * one that is running.
     */
    private ValueAnimator animator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerView = createStateView(context);
        footerView = createStateView(context);
        addView(headerView);
        addView(footerView);
        headerView.setText("下拉刷新");
        footerView.setText("上拉加载更多");
    }

    private TextView createStateView(Context context) {
        TextView view = new TextView(context);
        // Both rows are 60dp tall, and their measured height is the distance a pull must pass to
        // arm a refresh or a load.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        view.setTextColor(Color.GRAY);
        return view;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    private View getPullableView() {
        // Scans once and caches the result. It takes the first child that is neither row, and any
        // later child that implements Pullable replaces it. So the last Pullable child wins, and a
        // plain view is used only when no child implements Pullable. The cache is never cleared.
        if (pullableView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView && child != footerView) {
                    if (pullableView == null || child instanceof Pullable) {
                        pullableView = child;
                    }
                }
            }
        }
        return pullableView;
    }

    private boolean canPullDown() {
        View view = getPullableView();
        if (view instanceof Pullable) {
            return ((Pullable) view).canPullDown();
        }
        // Without Pullable, a view that cannot scroll further up counts as being at its top.
        // Having no content means no pull can start.
        return view != null && !view.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View view = getPullableView();
        if (view instanceof Pullable) {
            return ((Pullable) view).canPullUp();
        }
        return view != null && !view.canScrollVertically(1);
    }

    private int refreshDist() {
        // This is zero until the first measure pass, so before that any pull arms at once.
        return headerView.getMeasuredHeight();
    }

    private int loadDist() {
        return footerView.getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // A new touch stops any running slide, so the finger carries on from the current
            // offset.
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulling = false;
                cancelAnimation();
                break;
            case MotionEvent.ACTION_MOVE: {
                // The distance since the previous event; a positive value means the finger moved
                // downward.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean handled = false;
                // A pull down continues while the header is out. A new one starts only when
                // nothing is pulled up, the finger moves down, no load is running and the content
                // is at its top.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && state != LOADING && canPullDown())) {
                    // The movement is damped and clamped at 0. A 120px finger move adds 60px, and
                    // pushing back up stops at 0 instead of going negative.
                    pullDownY = Math.max(0, pullDownY + dy / RATIO);
                    if (state != REFRESHING) {
                        // During a refresh the header keeps its refreshing text. Otherwise, with a
                        // 180px header (60dp at density 3), the state arms once the finger has
                        // travelled 360px down.
                        setState(pullDownY >= refreshDist() ? RELEASE_TO_REFRESH : INIT);
                    }
                    handled = true;
                } else if (pullUpY < 0 || (dy < 0 && state != REFRESHING && canPullUp())) {
                    pullUpY = Math.min(0, pullUpY + dy / RATIO);
                    if (state != LOADING) {
                        setState(-pullUpY >= loadDist() ? RELEASE_TO_LOAD : INIT);
                    }
                    handled = true;
                }
                if (handled) {
                    if (!pulling) {
                        // the content stops its own scroll/click once the pull takes over
                        pulling = true;
                        // A one-off cancel copy makes the content stop tracking this gesture, so
                        // it neither scrolls nor registers a click.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Lays out again with the new offset. Returning true keeps the move away from
                    // the content.
                    requestLayout();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any gesture that leaves an offset is settled when the finger lifts. The up event
                // is swallowed only if this gesture was a pull, so a tap still reaches the content
                // while a row is showing.
                if (pulling || pullDownY > 0 || pullUpY < 0) {
                    onRelease();
                    if (pulling) {
                        pulling = false;
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onRelease() {
        // The state decides the target. An armed pull starts the work and parks the row at its
        // full height. A refresh or load already running returns to that height. In every other
        // case both offsets go back to 0.
        if (state == RELEASE_TO_REFRESH) {
            setState(REFRESHING);
            animateDown(refreshDist());
            if (mListener != null) {
                // The listener runs after the state has changed, so it may call refreshFinish at
                // once; the header is then still out, so it shows the result before retracting.
                mListener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            setState(LOADING);
            animateUp(-loadDist());
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else if (state == REFRESHING) {
            animateDown(refreshDist());
        } else if (state == LOADING) {
            animateUp(-loadDist());
        } else {
            // animateUp returns early when pullUpY is already 0, so it does not cancel the down
            // slide that was just started.
            animateDown(0);
            animateUp(0);
        }
    }

    /**
     * Ends a refresh: the header shows the result for a moment and then slides back.
     */
    public void refreshFinish(int refreshResult) {
        // Every result other than SUCCEED shows the failure text, including NO_MORE.
        if (refreshResult == SUCCEED) {
            headerView.setText("刷新成功");
        } else {
            headerView.setText("刷新失败");
        }
        if (pullDownY > 0) {
            // setState leaves the texts alone for DONE, so the result stays visible for
            // RESULT_SHOW_MILLIS. The delayed step then restores the prompt texts and slides the
            // header away.
            setState(DONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(INIT);
                    animateDown(0);
                }
            }, RESULT_SHOW_MILLIS);
        } else if (state == REFRESHING || state == DONE) {
            // With the header already hidden, the state simply returns to idle, and setState
            // overwrites the result text.
            setState(INIT);
        }
    }

    /**
     * Ends a load more: the footer shows the result for a moment and then slides back.
     */
    public void loadmoreFinish(int refreshResult) {
        // Only here does NO_MORE get its own text; any other code that isn't SUCCEED shows the
        // failure text.
        if (refreshResult == SUCCEED) {
            footerView.setText("加载成功");
        } else if (refreshResult == NO_MORE) {
            footerView.setText("没有更多了");
        } else {
            footerView.setText("加载失败");
        }
        if (pullUpY < 0) {
            setState(DONE);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setState(INIT);
                    animateUp(0);
                }
            }, RESULT_SHOW_MILLIS);
        } else if (state == LOADING || state == DONE) {
            setState(INIT);
        }
    }

    /**
     * Only the row that the state belongs to is updated. INIT resets both rows, while DONE and
     * unknown values keep the current texts.
     */
    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case INIT:
                headerView.setText("下拉刷新");
                footerView.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headerView.setText("释放立即刷新");
                break;
            case REFRESHING:
                headerView.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footerView.setText("释放立即加载");
                break;
            case LOADING:
                footerView.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void animateDown(float target) {
        // No animator is made when the offset is already at its target, which also leaves a
        // running slide in the other direction alone.
        if (pullDownY == target) {
            return;
        }
        cancelAnimation();
        animator = ValueAnimator.ofFloat(pullDownY, target);
        // The slide takes 200ms, and every frame writes the offset and lays the children out
        // again.
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullDownY = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    private void animateUp(float target) {
        if (pullUpY == target) {
            return;
        }
        cancelAnimation();
        animator = ValueAnimator.ofFloat(pullUpY, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullUpY = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes the full size it is given. Content children are forced to exactly that
        // size, while the two rows keep their own 60dp height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == headerView || child == footerView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Everything shifts by the sum of the two offsets. With a 180px header and pullDownY at
        // 90, the header spans -90 to 90 and the content starts at 90.
        int offset = (int) (pullDownY + pullUpY);
        View content = getPullableView();
        int width = r - l;
        int height = b - t;
        headerView.layout(0, offset - headerView.getMeasuredHeight(), width, offset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                // Every content child gets the layout's full height, starting at the offset.
                child.layout(0, offset, width, offset + height);
            }
        }
        // The footer hangs below the content. With a height of 1000 and pullUpY at -90, the
        // content spans -90 to 910 and the footer 910 to 1090, so 90px of the footer show.
        int contentBottom = offset + (content == null ? height : content.getMeasuredHeight());
        footerView.layout(0, contentBottom, width, contentBottom + footerView.getMeasuredHeight());
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without layout params fill the layout.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public interface OnRefreshListener {

        /**
         * Called on the UI thread when an armed pull is released; unless the page later calls
         * refreshFinish or loadmoreFinish, the row stays out.
         */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
