/*
 * Builds a row entirely in code: a grey title on the left and, in a column taking the rest of the
 * width, a description with a toggle link under it. setView resets the description to full height,
 * then posts a task that counts its laid-out lines and calls applyState. applyState reads the
 * shared flags expanded, collapsible and longText to choose full or folded text and whether the
 * toggle shows. Clicking the toggle flips expanded and calls applyState again, so the text is
 * never measured twice for the same content.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Title and long description row (e.g. a game's remark) whose description can be folded to a few
 * lines and opened with "展开" / folded again with "收起".
 */
public class BMHeightChangeableInfoView extends LinearLayout {

    /**
     * Used both as the fold threshold and as the folded height: a 4-line description becomes
     * foldable, a 3-line one never shows the toggle.
     */
    private static final int FOLDED_LINES = 3;

    private final TextView titleView;
    private final TextView descView;
    private final TextView toggleView;
    private boolean expanded;
    private boolean collapsible;
    private boolean longText;

    public BMHeightChangeableInfoView(Context context) {
        this(context, null);
    }

    public BMHeightChangeableInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        int padH = dp(16);
        int padV = dp(12);
        setPadding(padH, padV, padH, padV);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.parseColor("#999999"));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.rightMargin = dp(16);
        addView(titleView, titleParams);

        LinearLayout right = new LinearLayout(context);
        right.setOrientation(VERTICAL);
        // Width 0 with weight 1 lets the column fill whatever the title leaves, so long
        // descriptions wrap instead of pushing the row wider.
        addView(right, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descView.setTextColor(Color.parseColor("#333333"));
        descView.setLineSpacing(dp(3), 1f);
        right.addView(descView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setTextColor(Color.parseColor("#4a90e2"));
        toggleView.setGravity(Gravity.END);
        toggleView.setPadding(0, dp(6), 0, 0);
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle is visible only when applyState found the text collapsible and long,
                // so this flip only happens in that state.
                expanded = !expanded;
                applyState();
            }
        });
        right.addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The cast truncates toward zero, e.g. 16dp at density 1.5 gives 24px, and 3.3dp at density 1
     * gives 3px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * @param expanded whether the description starts opened
     * @param collapsible whether a long description can be folded; false always shows all of it
     */
    public void setView(String title, String desc, boolean expanded, boolean collapsible) {
        titleView.setText(title);
        descView.setText(desc == null ? "" : desc);
        this.expanded = expanded;
        this.collapsible = collapsible;
        // Cleared so a longText value left from earlier text cannot fold the new text before it is
        // measured.
        this.longText = false;
        // Whether the text is long enough to fold is known only once it is laid out in full.
        descView.setMaxLines(Integer.MAX_VALUE);
        descView.setEllipsize(null);
        toggleView.setVisibility(GONE);
        // getLineCount returns 0 until the TextView has a layout; posting defers the count until
        // after the pending layout pass that the unlimited maxLines makes possible.
        descView.post(new Runnable() {
            @Override
            public void run() {
                longText = descView.getLineCount() > FOLDED_LINES;
                applyState();
            }
        });
    }

    private void applyState() {
        // When folding is off or the text fits, the full text always shows and the expanded flag
        // is ignored.
        if (!collapsible || !longText) {
            descView.setMaxLines(Integer.MAX_VALUE);
            descView.setEllipsize(null);
            toggleView.setVisibility(GONE);
            return;
        }
        if (expanded) {
            descView.setMaxLines(Integer.MAX_VALUE);
            descView.setEllipsize(null);
        } else {
            descView.setMaxLines(FOLDED_LINES);
            descView.setEllipsize(TextUtils.TruncateAt.END);
        }
        // The label names the action the next click performs, so the opened state offers "收起".
        toggleView.setText(expanded ? "收起" : "展开");
        toggleView.setVisibility(VISIBLE);
    }
}
