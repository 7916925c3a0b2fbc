/*
 * FrameLayout that holds a content view with state views drawn over it. Each state view is created
 * the first time it is needed and reused afterwards. Every showX call ends in show(), which leaves
 * exactly one child visible. The text setters store the value and also update the view if it
 * already exists, so they work whether they are called before or after the matching show call.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a content view and shows, in its place, one of: the content, a loading spinner, an empty
 * message or a "tap to retry" message. Built in code: {@link #setContentView(View)} puts the layout
 * where the content view was, {@link #setEmptyText(CharSequence)} and
 * {@link #setOnRetryClickListener(View.OnClickListener)} configure the states.
 */
public class StatusLayout extends FrameLayout {

    private View mContentView;
    private View mLoadingView;
    private TextView mEmptyView;
    private TextView mRetryView;
    private CharSequence mEmptyText = "暂无数据";
    private CharSequence mRetryText = "加载失败，点击重试";
    /**
     * This is read when the retry message is tapped, so it can be set or replaced at any time.
     */
    private View.OnClickListener mRetryListener;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes the content view's place in its parent (same index and layout params) and holds it.
     */
    public void setContentView(View contentView) {
        if (mContentView != null) {
            // Setting new content removes the old content view from this layout.
            removeView(mContentView);
        }
        mContentView = contentView;
        // The layout takes the content's index and params in its parent, so sibling order and
        // sizing stay the same. If the content has no parent, whoever calls this has to attach the
        // layout.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The content has to leave its old parent before it is added here, because a View can
            // have only one parent.
            parent.removeViewAt(index);
            parent.addView(this, index, params);
        }
        // Index 0 keeps the content below the state views in drawing order.
        addView(contentView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getContentView() {
        return mContentView;
    }

    public void setEmptyText(CharSequence text) {
        mEmptyText = text;
        if (mEmptyView != null) {
            mEmptyView.setText(text);
        }
    }

    public void setRetryText(CharSequence text) {
        mRetryText = text;
        if (mRetryView != null) {
            mRetryView.setText(text);
        }
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showContent() {
        // If no content view was set, this passes null and every child ends up hidden.
        show(mContentView);
    }

    public void showLoading() {
        if (mLoadingView == null) {
            // The spinner is created on the first call and then reused.
            ProgressBar progressBar = new ProgressBar(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            addView(progressBar, params);
            mLoadingView = progressBar;
        }
        show(mLoadingView);
    }

    public void showEmpty() {
        if (mEmptyView == null) {
            mEmptyView = createMessageView(mEmptyText);
        }
        show(mEmptyView);
    }

    public void showRetry() {
        if (mRetryView == null) {
            mRetryView = createMessageView(mRetryText);
            mRetryView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing without a listener. With one, the layout switches to
                    // loading before the listener runs, so the listener's own showContent,
                    // showEmpty or showRetry call decides the final state.
                    if (mRetryListener != null) {
                        showLoading();
                        mRetryListener.onClick(v);
                    }
                }
            });
        }
        show(mRetryView);
    }

    private TextView createMessageView(CharSequence text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        // The size is in dp, so unlike sp it does not follow the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.GRAY);
        textView.setText(text);
        // Filling the whole layout centres the text and makes the entire retry area tappable.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return textView;
    }

    // Only the given state view is visible
    private void show(View target) {
        // This walks over every child, so a view added here by other code is hidden too.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == target ? VISIBLE : GONE);
        }
    }
}
