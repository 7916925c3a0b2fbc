/*
 * Shows the home-page team ranking block: a header row with a fixed title and the current sport
 * type, and below it a horizontally scrolling row of team tiles ending in a 更多 tile. renderData
 * sets the sport label, stores the list and rebuilds the row from cached tiles. onClick uses each
 * tile's integer tag to find its team in that stored list, so the list and the row must stay in
 * step. The 更多 tile opens the full ranking screen instead of a team page.
 */
package cn.solnoto.banma.home;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import app.monitor.EventTracker;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMainHomeHotTeams extends RelativeLayout implements View.OnClickListener {
    private TextView mType;
    private LinearLayout mContainer;

    /**
     * Tiles are cached by position and reused across renderData calls; nothing removes them, so
     * this list only grows.
     */
    private List<BMMainHomeHotTeamItemView> mItemViews = new ArrayList<>();

    public BMMainHomeHotTeams(Context context) {
        this(context, null);
    }

    private TextView mEmptyView;

    /**
     * Creates the 更多 tile on first use and returns the same instance afterwards, so onClick can
     * recognise it by identity.
     */
    private TextView getEmtpyView() {
        if (mEmptyView == null) {
            mEmptyView = new TextView(getContext());
            mEmptyView.setGravity(Gravity.CENTER);
            mEmptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mEmptyView.setTextColor(getResources().getColor(R.color.home_game_date_red));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(108), LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = params.rightMargin = DensityUtil.dp2px(15);
            // This replaces the 15dp left margin with a third of the right margin: if 15dp is
            // 30px, the tile gets 10px on the left and 30px on the right.
            params.leftMargin = params.rightMargin / 3;
            mEmptyView.setLayoutParams(params);
            mEmptyView.setText("更多");

            int radius = DensityUtil.dp2px(2);
            int strokeWidth = 1;
            int colorStroke = getResources().getColor(R.color.line_color);
            int colorSolid = Color.WHITE;
            mEmptyView.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(radius, colorSolid, strokeWidth, colorStroke),
                    DrawableFactory.createRoundedSolidDrawable(radius, DrawableFactory.translucentDrawable.getColor(), strokeWidth, colorStroke)));
            mEmptyView.setOnClickListener(this);
        }
        return mEmptyView;
    }

    /**
     * Returns the cached tile for index i or creates one tagged with i for onClick. renderData
     * requests indices in order from 0, so each new tile is appended at position i.
     */
    private BMMainHomeHotTeamItemView getItemView(int i) {
        if (i < mItemViews.size()) {
            return mItemViews.get(i);
        }

        BMMainHomeHotTeamItemView itemView = new BMMainHomeHotTeamItemView(getContext());
        itemView.setTag(i);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(108), ViewGroup.LayoutParams.MATCH_PARENT);
        // Only the first tile gets the 15dp lead-in; each later tile sits 5dp from its neighbour.
        if (i != 0) {
            params.leftMargin = DensityUtil.dp2px(5);
        } else {
            params.leftMargin = DensityUtil.dp2px(15);
        }
        itemView.setLayoutParams(params);
        itemView.setOnClickListener(this);
        mItemViews.add(itemView);
        return itemView;
    }

    private void setupView() {
        int margin = DensityUtil.dp2px(15);
        int TYPE_HEIGHT = DensityUtil.dp2px(56);
        // Bottom padding is 4 × (margin / 3) with integer division, so 30px gives 4 × 10 = 40px.
        setPadding(0, 0, 0, 4 * (margin / 3));
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setText("球队排名");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setTextColor(getResources().getColor(R.color.text_color_dark));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, TYPE_HEIGHT);
        params.leftMargin = margin;
        addView(title, params);
        mType = new TextView(getContext());
        // The generated id lets the scroll view be placed BELOW this label. The title and the
        // label share the 56dp height, so the scrolling row sits under the whole header.
        mType.setId(generateViewId());

        mType.setGravity(Gravity.CENTER_VERTICAL);
        mType.setText("足球");
        mType.setTextColor(getResources().getColor(R.color.text_color_gray));
        mType.setPadding(margin, 0, margin, 0);
        mType.setBackground(DrawableFactory.createTransparentPressState());
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, TYPE_HEIGHT);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(mType, params);
        HorizontalScrollView sv = new HorizontalScrollView(getContext());
        sv.setHorizontalScrollBarEnabled(false);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(150));
        params.addRule(BELOW, mType.getId());
        addView(sv, params);
        mContainer = new LinearLayout(getContext());
        sv.addView(mContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public BMMainHomeHotTeams(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }


    @Override
    public void onClick(View v) {
        if (v == mEmptyView) {
            String type = null;
            // Logged-out users pass a null sport type to the ranking screen.
            if (AccountManager.getInstance().isLoggedIn()) {
                type = AccountManager.getInstance().getUserValue().getSportType();
            }
            BMBaseRouter.BMHotTeamActivity2(BMAreaDataManager.getInstance().getMarketArea().getId(), type);
            AnalyticsTracker.trackEvent("Page-home-Click", "cp-Tank");
            EventTracker.onEvent("click_team_rank");
            return;
        }

        // The tag was set in getItemView and is the position in the mList that the last renderData
        // supplied.
        int i = (Integer) v.getTag();
        AnalyticsTracker.trackPageClick("page_home_click", "top_teams");
        BMBaseRouter.BMTeamDynamicDetailActivity(mList.get(i).getId(), mList.get(i).getRelationTeam(), null, false, null, null, false);
    }

    private List<BMTeamInfoModel> mList;

    public final void renderData(List<BMTeamInfoModel> data) {
        String type = null;
        if (AccountManager.getInstance().isLoggedIn()) {
            type = AccountManager.getInstance().getUserValue().getSportType();
        }
        if (StringUtils.isEmpty(type)) {
            type = "足球";
        }
        mType.setText(type);
        mList = data;
        // Detaching everything first lets the cached tiles be added again without already having a
        // parent. Tiles beyond the new list length stay cached but are not shown.
        mContainer.removeAllViews();
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            getItemView(i).renderData(mList.get(i), i);
            // getItemView returns the same instance rendered on the previous line, since index i
            // now exists in the cache.
            mContainer.addView(getItemView(i));
        }
        // The 更多 tile always ends the row, even when the list is empty.
        mContainer.addView(getEmtpyView());
    }
}
