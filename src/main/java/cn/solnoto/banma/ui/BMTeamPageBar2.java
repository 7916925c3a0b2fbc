/*
 * Builds a white bar with two pill-shaped buttons, "+ 动态" pinned to the right edge and "+ 投票"
 * placed to its left, both tied to the team id passed to the constructor. A tap on either button
 * opens the matching creation screen through BMBaseRouter with that team id, then logs a
 * "Page-team-Click" analytics event whose second argument names the button.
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

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;

class BMTeamPageBar2 extends RelativeLayout implements View.OnClickListener {
    private TextView mVote;
    private TextView mSubject;
    private String mTeamId;

    /**
     * setupView must run before initListener, because initListener calls setOnClickListener on
     * mSubject and mVote, which stay null until setupView creates them.
     */
    public BMTeamPageBar2(Context context, String id) {
        super(context);
        this.mTeamId = id;
        setupView();
        initListener();
    }

    private void initListener() {
        mSubject.setOnClickListener(this);
        mVote.setOnClickListener(this);
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);
        mSubject = new TextView(getContext());
        // A generated id is needed because mVote is laid out with LEFT_OF this id; a view without
        // an id gives that rule no anchor.
        mSubject.setId(View.generateViewId());
        mSubject.setText("+ 动态");
        mSubject.setTextColor(Color.WHITE);
        mSubject.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mSubject.setPadding(DensityUtil.dpToPx(20), 0, DensityUtil.dpToPx(20), 0);
        mSubject.setBackground(DrawableFactory.createRoundedPressDrawable(0xffd54f3f, 1000));
        mSubject.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(34));
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = DensityUtil.dpToPx(20);
        // The right button keeps 20dp from the bar's right edge, and the two buttons share the
        // same 34dp height and vertical centring, so they line up on one row.
        this.addView(mSubject, params);

        mVote = new TextView(getContext());
        mVote.setText("+ 投票");
        mVote.setTextColor(Color.WHITE);
        mVote.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        mVote.setPadding(DensityUtil.dpToPx(20), 0, DensityUtil.dpToPx(20), 0);
        mVote.setBackground(DrawableFactory.createRoundedPressDrawable(0xffd54f3f, 1000));
        mVote.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(34));
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        params2.addRule(RelativeLayout.LEFT_OF, mSubject.getId());
        // This margin makes the 10dp gap between the two buttons, since it sits on the right side
        // of mVote, which faces mSubject.
        params2.rightMargin = DensityUtil.dpToPx(10);
        this.addView(mVote, params2);
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by object identity, so any other view registered with this listener
        // falls through with no action.
        if (v == mSubject) {
            BMBaseRouter.BMCreateSubjectActivity(null, null, null, null, null, null, null, null, null, mTeamId, null);
            AnalyticsTracker.onEvent("Page-team-Click", "cp-Dock_community_feeds");
        } else if (v == mVote) {
            BMBaseRouter.BMCreateVoteActivity(mTeamId, null);
            AnalyticsTracker.onEvent("Page-team-Click", "cp-Dock_community_vote");
        }
    }
}
