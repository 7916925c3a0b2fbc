/*
 * Lists home-page activities as a vertical column of rows followed by a divider and a "全部" button.
 * renderData clears the column and re-adds rows, reusing row views cached by index, so repeated
 * renders do not recreate them. The button opens the campaign list. A row click looks up the row's
 * index in the cache and opens the deep link of the model at that same index.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMDeepLinkModel;

import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;

import common.DimenUtil;
import app.common.DrawableFactory;

import java.util.ArrayList;
import java.util.List;

public class BMMainHomeActivities extends LinearLayout implements View.OnClickListener {

    /**
     * Row cache in which entry i renders mList element i, which onClick relies on. It can hold
     * more rows than the current list, but only the first size rows are attached.
     */
    private List<BMMainHomeActivityItemView> mItemViews = new ArrayList<>(3);
    private View mDiv;
    private TextView mMore;
    private List<BMDeepLinkModel> mList;

    public BMMainHomeActivities(Context context) {
        this(context, null);
    }

    private View getDiv() {
        if (mDiv == null) {
            int margin = DimenUtil.dp2px( 15);
            mDiv = new View(getContext());
            mDiv.setBackgroundColor(getResources().getColor(R.color.line_color));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lp.rightMargin = lp.leftMargin = margin;
            // Top margin is two thirds of the side margin. For example, 45 px gives (45 / 3) << 1
            // = 30 px.
            lp.topMargin = (margin / 3) << 1;
            mDiv.setLayoutParams(lp);
        }
        return mDiv;
    }

    private BMMainHomeActivityItemView getItemView(int index) {
        BMMainHomeActivityItemView ret;
        if (index < mItemViews.size()) {
            ret = mItemViews.get(index);
        } else {
            int margin = DimenUtil.dp2px( 5);
            ret = new BMMainHomeActivityItemView(getContext());
            ret.setId(View.generateViewId());
            // The width plus the two side margins of 3 margins each fills the screen width
            // exactly. For example, a 10 px margin on a 1080 px screen gives a 1020 px row with 30
            // px on each side.
            int w = DimenUtil.screenWidth() - (margin * 6);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = lp.rightMargin = margin * 3;
            lp.bottomMargin = margin << 1;
            // The first row gets 4 margins of top spacing, and later rows get 2 margins, the same
            // as their bottom margin.
            if (index == 0) {
                lp.topMargin = margin << 2;
            } else {
                lp.topMargin = lp.bottomMargin;
            }
            ret.setLayoutParams(lp);
            ret.setOnClickListener(this);
            mItemViews.add(ret);
        }
        return ret;
    }

    private View getMoreView() {
        if (mMore == null) {
            int pad = DimenUtil.dp2px( 15);
            mMore = new TextView(getContext());
            mMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mMore.setTextColor(getResources().getColor(R.color.bkt_gray_63));
            mMore.setGravity(Gravity.CENTER);
            mMore.setPadding(0, pad, 0, pad);
            mMore.setBackground(DrawableFactory.createTransparentPressState());
            mMore.setText("全部");
            mMore.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mMore.setOnClickListener(this);
        }
        return mMore;
    }

    public BMMainHomeActivities(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        setOrientation(VERTICAL);
    }

    @Override
    public void onClick(View v) {
        if (v == mMore) {
            // 更多
            BMBaseRouter.BMCampaignListV2Activity();
        } else {
            // Only attached rows can be clicked, and they are the first mList.size() cache
            // entries, so the index is in range for mList.
            int index = mItemViews.indexOf(v);
            DeepLinkRouter.open(getContext(), mList.get(index).getDeepLink());
        }
    }

    public final void renderData(List<BMDeepLinkModel> data) {
        // Keeps the caller's list reference rather than a copy, and data must be non-null.
        mList = data;
        // Clearing first keeps the divider and the button after the rows, and detaches the cached
        // views so they can be added again.
        removeAllViews();
        int size = mList.size();
        for (int i = 0; i < size; i++) {
            BMMainHomeActivityItemView itemView = getItemView(i);
            itemView.renderData(mList.get(i));
            addView(itemView);
        }
        addView(getDiv());
        addView(getMoreView());
    }
}
