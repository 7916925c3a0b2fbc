/*
 * Shows one labelled group of position items laid out in a PredicateLayout and reports item taps
 * to a single listener. setupView must be called with a category before the other methods are
 * useful, because it builds the item views that collectSelectPosition scans and that forward their
 * clicks to onClick.
 */
package cn.solnoto.banma.activity.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.user.model.PositionCategory;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.PredicateLayout;

import java.util.List;

public class PositionCategoryView extends FrameLayout implements View.OnClickListener {

    public interface OnPositionClickListener {
        void OnPositionClick(BMPositionItemView btnPosition);
    }

    private TextView mLabel;

    private PredicateLayout mPositions;
    private OnPositionClickListener onPositionClickListener;

    /**
     * Appends every item view whose value equals label to the caller's list, so several matches
     * can be added in one pass and existing list entries stay. The cast holds because setupView
     * only adds BMPositionItemView children.
     */
    public final void collectSelectPosition(String label, List<BMPositionItemView> collections) {
        final int len = mPositions.getChildCount();
        for (int i = 0; i < len; i++) {
            BMPositionItemView btnPosition = (BMPositionItemView)mPositions.getChildAt(i);
            if (btnPosition.getValue().equals(label)) {
                collections.add(btnPosition);
            }
        }
    }

    /**
     * Registered only on the item views built in setupView, which makes the cast to
     * BMPositionItemView valid.
     */
    @Override
    public void onClick(View v) {
        if (this.onPositionClickListener != null) {
            this.onPositionClickListener.OnPositionClick(
                    (BMPositionItemView)v);
        }
    }

    public final void setOnPositionClickListener(OnPositionClickListener listener) {
        this.onPositionClickListener = listener;
    }

    public PositionCategoryView(Context context) {
        this(context, null);
    }

    /**
     * Removes the old items first, so repeated calls replace the group and do not add to it. len
     * is passed through to each item's renderData, and each new item routes its clicks to this
     * view.
     */
    public final void setupView(PositionCategory category, int len) {
        mLabel.setText(category.getLabel());

        mPositions.removeAllViews();
        int size = category.getCategory().size();
        for (int i = 0; i < size; i++) {
            BMPositionItemView btnPosition = new BMPositionItemView(getContext());
            btnPosition.renderData(category.getCategory().get(i), len);

            mPositions.addView(btnPosition, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            btnPosition.setOnClickListener(this);
        }
    }

    public PositionCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.position_category_view, this);
        mLabel = (TextView) findViewById(R.id.label);
        mPositions = (PredicateLayout) findViewById(R.id.category);
        // No spacing between items, so they sit next to each other inside the predicate layout.
        mPositions.setSpacing(0,0);
    }
}
