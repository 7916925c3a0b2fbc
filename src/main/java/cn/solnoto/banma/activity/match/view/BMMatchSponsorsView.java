/*
 * Builds a vertical sponsor section: a gray spacer strip, a title row, a divider line, then a
 * nested vertical container that holds one row view per pair of sponsors. The fixed header is
 * built once in the constructor. renderData empties the container and refills it with row views
 * from a cache, so repeated calls reuse the same row objects.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMSponsor;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

/**
 * 赞助商列表
 */
public class BMMatchSponsorsView extends LinearLayout {

    private LinearLayout mDivs;
    /**
     * Cached rows kept across renderData calls; index n holds the row for sponsors 2n and 2n+1,
     * and the list only grows.
     */
    private List<BMMatchSponsor2View> mItemViews = new ArrayList<>();

    public BMMatchSponsorsView(Context context) {
        this(context, null);
    }

    public BMMatchSponsorsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Returns the cached row or creates one with an 8dp top margin and appends it; renderData asks
     * for indices in order from 0, so a missing index always equals the current size.
     */
    private BMMatchSponsor2View getItemView(int index) {
        if (index < mItemViews.size()) {
            return mItemViews.get(index);
        }
        BMMatchSponsor2View item = new BMMatchSponsor2View(getContext());

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dp2px(8);
        item.setLayoutParams(lp);
        mItemViews.add(item);
        return item;
    }

    private void setupView() {
        this.setOrientation(LinearLayout.VERTICAL);
        // One dp in pixels; the strip, title and divider heights below are multiples of it.
        int density = DensityUtil.dp2px(1);
        int padding = density * 15;

        View pad = new View(getContext());
        pad.setBackgroundColor(getResources().getColor(R.color.bkt_gray_87));
        addView(pad, new LayoutParams(LayoutParams.MATCH_PARENT, density * 10));

        TextView title = new TextView(getContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setPadding(padding, 0, 0, 0);
        title.setText("赞助商");
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setTextColor(getResources().getColor(R.color.text_color_dark));
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, density * 40));

        View line = new View(getContext());
        line.setBackgroundColor(getResources().getColor(R.color.background_gray));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, density));

        mDivs = new LinearLayout(getContext());
        mDivs.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = padding;
        lp.leftMargin = padding;
        // Half the side padding, e.g. 45 px of padding at 3x density gives a 22 px top margin.
        lp.topMargin = padding >> 1;
        lp.bottomMargin = padding;
        addView(mDivs, lp);
    }

    public final void renderData(List<BMSponsor> list) {
        // Clearing first lets cached rows be added again, since a view still attached here cannot
        // be added a second time.
        this.mDivs.removeAllViews();
        int num = list.size();
        // each item view shows two sponsors
        for (int i = 0; i < num; i++) {
            BMMatchSponsor2View item = getItemView(i >> 1);
            // i advances twice per pass, so pass k fills row k from indices 2k and 2k+1; with 3
            // sponsors the second row gets list[2] and null.
            i++;
            if (i >= list.size()) {
                item.renderData(list.get(i - 1), null);
            } else {
                item.renderData(list.get(i - 1), list.get(i));
            }
            mDivs.addView(item);
        }
    }
}
