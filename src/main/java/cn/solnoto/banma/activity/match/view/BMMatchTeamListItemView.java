/*
 * Renders one team row from an inflated layout: badge, display name, location, a join button and a
 * line about the published player list. renderData stores the model that onClick later hands to
 * the listener, so it must run before clicks mean anything. Clicks on the join button go to
 * onApply and clicks on the logo go to onPlayers.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

/**
 * 参赛部的单个球队item
 */
public class BMMatchTeamListItemView extends RelativeLayout implements View.OnClickListener {
    private ImageView mLogo;
    private TextView mName, mArea, mJoinBtn, mPlayerCount, mDesc;
    private View mDiv;
    private BMTeamInfoModel mData;
    private OnButtonClickListener mListener;

    public BMMatchTeamListItemView(Context context) {
        this(context, null);
    }

    public BMMatchTeamListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this view so findView can find the children; it has to come before
        // findView, setupView and initListener.
        View.inflate(context, R.layout.match_team_list_item, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mLogo = (ImageView) findViewById(R.id.logo);
        mName = (TextView) findViewById(R.id.name);
        mArea = (TextView) findViewById(R.id.area);
        mJoinBtn = (TextView) findViewById(R.id.join);
        mDiv = findViewById(R.id.div);
        mPlayerCount = (TextView) findViewById(R.id.player_count);
        mDesc = (TextView) findViewById(R.id.desc);
    }

    private void initListener() {
        mJoinBtn.setOnClickListener(this);
        mLogo.setOnClickListener(this);
    }

    private void setupView() {
        // Corner radius in pixels; the border argument below is half of it, e.g. 6px gives 3px.
        int corner = DensityUtil.dp(2.0F);
        mJoinBtn.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedSolidDrawable(corner, Color.TRANSPARENT, corner >> 1, getResources().getColor(R.color.line_color)),
                DrawableFactory.createRoundedSolidDrawable(corner, getResources().getColor(R.color.line_color), 0, 0)
        ));
    }

    public final void renderData(BMTeamInfoModel teamInfo) {
        mData = teamInfo;
        String url = ServerConfig.getSizedImageUrlMode1(teamInfo.getBadge(), 2);
        ImageLoader2.load(getContext(), url, mLogo, R.drawable.default_team, 2);
        // The alias wins whenever it is non-empty; otherwise the team name is shown.
        mName.setText(StringUtils.isNullOrEmpty(teamInfo.getTeamAlias()) ? teamInfo.getName() : teamInfo.getTeamAlias());
        // Location parts are stored with "|" between them, e.g. "A|B" becomes "A · B".
        mArea.setText(teamInfo.getLocation().replace("|", " · "));
        // Relation 21 or any value above 50 hides and disables the join button, e.g. 71 hides it
        // and 30 shows it. INVISIBLE keeps its space so the row layout does not shift.
        if (teamInfo.getRelationTeam() == 21
                || teamInfo.getRelationTeam() > 50) {
            mJoinBtn.setVisibility(View.INVISIBLE);
            mJoinBtn.setEnabled(false);
        } else {
            mJoinBtn.setText("入队");
            mJoinBtn.setVisibility(View.VISIBLE);
            mJoinBtn.setEnabled(true);
        }
        if (teamInfo.getPlayerCount() > 0) {
            mPlayerCount.setVisibility(View.VISIBLE);
            // The count gets a unit suffix, e.g. 12 becomes "12人".
            mPlayerCount.setText(String.format("%d人", teamInfo.getPlayerCount()));
            mDesc.setText("参赛名单");
        } else {
            mPlayerCount.setVisibility(View.GONE);
            mDesc.setText("参赛名单\u3000未公布");
        }
    }

    public void hideBottomLine() {
        // INVISIBLE keeps the divider's space, so hiding it does not change the row height.
        mDiv.setVisibility(View.INVISIBLE);
    }

    public void showBottomLine() {
        mDiv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener clicks are ignored. Only mJoinBtn and mLogo have this listener, so
        // the else branch is a logo click.
        if (mListener != null) {
            if (v == mJoinBtn) {
                mListener.onApply(mData);
            } else {
                mListener.onPlayers(mData);
            }
        }
    }

    public interface OnButtonClickListener {
        void onApply(BMTeamInfoModel teamInfo);

        void onPlayers(BMTeamInfoModel teamInfo);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        mListener = listener;
    }
}
