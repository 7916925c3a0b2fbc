/*
 * Shows one team's player statistics: a header strip with the team name, then a 100dp-wide player
 * column with a statistics view filling the width to its right. renderData sets the name and a
 * header background coloured by side. It hands the same player list to both child views, so their
 * rows line up.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.live.model.BMPlayerTeam;
import cn.solnoto.banma.home.R;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMGameTeamPlayersView extends RelativeLayout {

    private TextView mTeam;
    private BMGameDataPlayerDatasView mDatas;
    private BMGameDataPlayerHeadView mPlayers;

    public BMGameTeamPlayersView(Context context) {
        this(context, null);
    }

    public BMGameTeamPlayersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        int margin10dp = DensityUtil.dip2px(10.0f);
        mTeam = new TextView(getContext());
        mTeam.setId(View.generateViewId());
        mTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);
        mTeam.setTextColor(getResources().getColor(R.color.bkt_gray_4));
        mTeam.setGravity(Gravity.CENTER_VERTICAL);
        mTeam.setPadding(margin10dp, 0, 0, 0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(41.0f));
        addView(mTeam, params);

        mPlayers = new BMGameDataPlayerHeadView(getContext());
        mPlayers.setId(View.generateViewId());
        params = new LayoutParams(DensityUtil.dip2px(100.0f), LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, mTeam.getId());
        addView(mPlayers, params);

        mDatas = new BMGameDataPlayerDatasView(getContext());
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Aligning top and bottom to the player column gives the statistics view exactly that
        // column's height.
        params.addRule(ALIGN_TOP, mPlayers.getId());
        params.addRule(ALIGN_BOTTOM, mPlayers.getId());
        params.addRule(RIGHT_OF, mPlayers.getId());
        addView(mDatas, params);
    }

    public final void renderData(BMPlayerTeam team, boolean isHome) {
        mTeam.setText(team.getName());
        // The header border is red for the home team and blue for the away team, on a grey fill.
        // It is built here rather than in setupView because only renderData receives the side.
        mTeam.setBackground(DrawableFactory.createBorderDrawable(DensityUtil.dip2px(5.0f), 0, 0, 0, getResources().getColor(isHome ? R.color.bkt_red_52 : R.color.bkt_blue_1), getResources().getColor(R.color.bkt_gray_95)));
        mPlayers.renderData(team.getPlayers());
        mDatas.renderData(team.getPlayers());
    }
}
