/*
 * Builds a white action bar for the team page with two buttons: a left "球队海报" button that opens
 * the history share dialog, and a right red pill "+ 历史时刻" that routes to the team-history screen
 * for the stored team id. Both clicks log an analytics event under the "Page-team-Click" category.
 * The share path casts the context to BMTeamActivity to fetch the loaded team data, so the bar
 * must live inside that activity.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.AnalyticsTracker;
import app.norvaria.skybase.widget.SkyTextCenterImgButton;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.util.BMBaseRouter;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryData;
import cn.solnoto.banma.home.R;

class BMTeamPageBar1 extends RelativeLayout implements View.OnClickListener {
    private TextView mHistory;
    private SkyTextCenterImgButton mShare;
    /**
     * Used only by the history button's route.
     */
    private String mTeamId;
    public BMTeamPageBar1(Context context, String teamId) {
        super(context);
        this.mTeamId = teamId;
        setupView();
        initListener();
    }

    /**
     * Both buttons share this view's listener; onClick distinguishes them by reference.
     */
    private void initListener() {
        mShare.setOnClickListener(this);
        mHistory.setOnClickListener(this);
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);
        mShare = new SkyTextCenterImgButton(getContext());
        mShare.setText("球队海报");
        mShare.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mShare.setTextColor(0xff3d3d3d);
        mShare.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_team_history_share, 0, 0);
        mShare.setCompoundDrawablePadding(DensityUtil.dp(4));
        mShare.setPadding(DensityUtil.dp(20), 0, DensityUtil.dp(20), 0);
        mShare.setGravity(Gravity.CENTER_HORIZONTAL);
        mShare.setBackground(DrawableFactory.createTransparentPressState());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = DensityUtil.dp(10);
        addView(mShare, lp);

        mHistory = new TextView(getContext());
        mHistory.setText("+ 历史时刻");
        mHistory.setTextColor(0xffffffff);
        mHistory.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHistory.setPadding(DensityUtil.dp(20), 0, DensityUtil.dp(20), 0);
        // A radius of 1000 on a 34dp-tall view produces a pill shape with a pressed state.
        mHistory.setBackground(DrawableFactory.createRoundedPressDrawable(0xffd54f3f, 1000));
        mHistory.setGravity(Gravity.CENTER_VERTICAL);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp(34));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = DensityUtil.dp(20);
        addView(mHistory, lp);
    }

    @Override
    public void onClick(View v) {
        if (v == mShare){
            // Casting the context throws ClassCastException if the bar is hosted by any other
            // activity.
            BMTeamDetailModel d1 = ((BMTeamActivity) getContext()).getTeamDetailData();
            BMTeamHistoryData d2 = ((BMTeamActivity) getContext()).getTeamHistoryData();
            // The dialog opens only when both the detail and the history data have loaded, but the
            // analytics event is logged either way.
            if (d1 != null && d2 != null) {
                new BMTeamHistoryShareDialog(getContext()).myShow(d1, d2);
            }
            AnalyticsTracker.trackEvent("Page-team-Click", "cp-Dock_historyshare");
        }else if (v == mHistory){
            BMBaseRouter.CreateBMTeamHistoryActivity(mTeamId, null);
            AnalyticsTracker.trackEvent("Page-team-Click", "cp-Dock_history");
        }
    }
}
