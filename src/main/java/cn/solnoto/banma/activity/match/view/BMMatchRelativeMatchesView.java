/*
 * Shows a titled list of related matches and opens a match's detail page when its row is tapped.
 * setupView adds three fixed header children, and renderData places one pooled row view per match
 * after them, reusing rows from mItemViews across calls and removing rows beyond the list length.
 * onClick relies on each row sitting at child index (pool index + 3) to map a tap back to an entry
 * in mList.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.RelateMatch;

import app.util.BMBaseRouter;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMMatchRelativeMatchesView extends LinearLayout implements View.OnClickListener {
    /**
     * Pool of row views kept across renderData calls, where pool index i serves list item i. Rows
     * removed from the layout stay here with no parent and are re-added when the list grows again.
     */
    private List<BMRelativeMatchView> mItemViews = new ArrayList<>();

    private List<RelateMatch> mList;

    public BMMatchRelativeMatchesView(Context context) {
        this(context, null);
    }

    public BMMatchRelativeMatchesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Returns the pooled row for pos, or creates one with 8 dp side margins and this view as its
     * click listener. renderData requests positions in order, so a newly created row always lands
     * at pool index pos.
     */
    private BMRelativeMatchView getItemView(int pos) {
        if (pos < mItemViews.size()) {
            return mItemViews.get(pos);
        }
        BMRelativeMatchView item = new BMRelativeMatchView(getContext());
        item.setOnClickListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = DensityUtil.dip2px(8);
        item.setLayoutParams(params);
        mItemViews.add(item);
        return item;
    }

    private void setupView() {
        setOrientation(VERTICAL);
        // pad15 holds 1 dp, so the header heights below come to a 10 dp spacer, a 40 dp title and
        // a 1 dp divider.
        int pad15 = DensityUtil.dip2px(1);
        setPadding(0, 0, 0, 0);

        View v10 = new View(getContext());
        v10.setBackgroundColor(getResources().getColor(R.color.bkt_gray_87));
        addView(v10, new LayoutParams(LayoutParams.MATCH_PARENT, pad15 * 10));

        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
        title.setPadding(pad15 * 15, 0, 0, 0);
        title.setText("相关赛事");
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(getResources().getColor(R.color.text_color_dark));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, pad15 * 40));

        View v1 = new View(getContext());
        v1.setBackgroundColor(getResources().getColor(R.color.background_gray));
        addView(v1, new LayoutParams(LayoutParams.MATCH_PARENT, pad15));
    }

    @Override
    public void onClick(View v) {
        int childCount = getChildCount();
        int pos = -1;
        // the first three children are the header views
        for (int i = 0 + 3; i < childCount; i++) {
            View view = getChildAt(i);
            if (v == view) {
                pos = i - 3;
                break;
            }
        }
        if (pos >= 0) {
            RelateMatch match = mList.get(pos);
            BMBaseRouter.BMMatchDetailActivity(match.getId());
        }
    }

    public final void renderData(List<RelateMatch> list) {
        // Keeps the list reference for onClick, which reads it by position.
        mList = list;
        int len = list.size();

        for (int i = 0; i < len; i++) {
            RelateMatch match = list.get(i);
            BMRelativeMatchView itemView = getItemView(i);
            itemView.renderData(match);
            // Rows that are still attached are skipped. Because trimming always removes from the
            // end, attached rows form a prefix and detached rows are re-added in order. For
            // example, going from 5 items to 2 detaches rows 2 to 4, and a later list of 4 re-adds
            // rows 2 and 3 at child indices 5 and 6.
            if (itemView.getParent() == null) {
                addView(itemView);
            }
        }
        int childCount = getChildCount();
        // Drops every child past the three headers plus len, walking backwards so the indices of
        // children not yet removed stay valid. An empty list leaves only the headers.
        for (int i = childCount - 1; i >= len + 3; i--) {
            removeViewAt(i);
        }
    }

}
