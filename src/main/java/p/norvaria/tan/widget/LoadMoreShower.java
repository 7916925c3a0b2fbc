/*
 * Builds a centred footer row in code from a small spinner and a grey text label, and switches
 * them between a loading state and a finished state. All sizes pass through dp so they scale with
 * screen density.
 */
package p.norvaria.tan.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer row of a load-more list. The list builds it by reflection with a Context only, calls
 * onLoadMore when the row comes into view and the next page is requested, and onComplete once no
 * more pages follow. Subclasses may give it another look.
 */
public class LoadMoreShower extends LinearLayout {
    private final ProgressBar mProgress;
    private final TextView mText;

    public LoadMoreShower(Context context) {
        this(context, null);
    }

    public LoadMoreShower(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padding = dp(12);
        setPadding(0, padding, 0, padding);

        // Small built-in spinner, 18 dp square, with 8 dp between it and the text.
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        LayoutParams progressParams = new LayoutParams(dp(18), dp(18));
        progressParams.rightMargin = dp(8);
        addView(mProgress, progressParams);

        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mText.setTextColor(Color.parseColor("#999999"));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The row shows the loading state from the start, before the list reports anything.
        onLoadMore();
    }

    /** A page is being loaded. */
    public void onLoadMore() {
        mProgress.setVisibility(VISIBLE);
        mText.setText("正在加载...");
    }

    /** All pages are loaded. */
    public void onComplete() {
        // GONE rather than INVISIBLE, so the label re-centres alone in the row.
        mProgress.setVisibility(GONE);
        mText.setText("没有更多了");
    }

    /**
     * Converts dp to pixels and truncates: 12 dp at density 2.75 gives 33 pixels.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
