/*
 * Shows a titled list of team comparison rows, one per TechnicalData entry of a game. Each row
 * passes the title, home value, away value and type to a BMGameTeamDataItemView. setupView builds
 * the fixed title strip and the vertical list once, from the constructor, and renderData refills
 * the list on each call. Item views are cached by index in mDataItems and reused across calls, so
 * repeated renders do not create new row views.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.TechnicalData;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMBKOtherGamePKDataView extends RelativeLayout {
    /**
     * Cache of row views indexed by position. It only grows, so rows beyond the current data count
     * stay cached but detached.
     */
    private List<BMGameTeamDataItemView> mDataItems = new ArrayList<BMGameTeamDataItemView>();
    private LinearLayout mDataLayout;

    public BMBKOtherGamePKDataView(Context context) {
        this(context, null);
    }

    public BMBKOtherGamePKDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    /**
     * Returns the cached view at index or appends a new one 51dp high. renderData asks for
     * consecutive indices from zero, so a new item always lands exactly at index.
     */
    private BMGameTeamDataItemView getItemView(int index) {
        if (index < mDataItems.size()) {
            return mDataItems.get(index);
        }
        BMGameTeamDataItemView dataItem = new BMGameTeamDataItemView(getContext());
        dataItem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(51.0F)));
        mDataItems.add(dataItem);
        return dataItem;
    }

    private void setupView() {
        final int padding = DensityUtil.dp2px(15.0F);
        setBackgroundColor(Color.WHITE);
        setPadding(0, 0, 0, padding);

        TextView titleLabel = new TextView(getContext());
        // A generated id is needed so the list can be placed BELOW the title inside this
        // RelativeLayout.
        titleLabel.setId(View.generateViewId());
        titleLabel.setText(R.string.bm_game_team_data);

        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        titleLabel.setGravity(Gravity.CENTER_VERTICAL);
        titleLabel.setPadding(padding, 0, 0, 0);

        titleLabel.setBackgroundColor(getResources().getColor(R.color.bkt_gray_95));
        titleLabel.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(41.0F));
        addView(titleLabel, lp);

        mDataLayout = new LinearLayout(getContext());
        mDataLayout.setOrientation(LinearLayout.VERTICAL);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, titleLabel.getId());
        addView(mDataLayout, lp);
    }

    public final void renderData(BMGameInfoModel gameInfo) {
        // Removing all rows first detaches the cached views, so they can be added again without
        // already having a parent. With an empty data list only the title remains.
        mDataLayout.removeAllViews();
        final int count = gameInfo.getTechnicalData().size();
        for (int i = 0; i < count; ++i) {
            BMGameTeamDataItemView dataItem = getItemView(i);
            TechnicalData data = gameInfo.getTechnicalData().get(i);
            dataItem.renderData(data.getTitle(), data.getHome(), data.getAway(), data.getType());
            // This second lookup returns the same cached view as dataItem, since index i was
            // filled just above.
            mDataLayout.addView(getItemView(i));
        }
    }
}
