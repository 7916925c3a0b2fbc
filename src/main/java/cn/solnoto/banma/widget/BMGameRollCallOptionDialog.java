/*
 * A popup with two stacked text options, one per team, separated by a faint divider line.
 * renderData must run before the dialog is clicked: it stores the game id, match id and auth info
 * and labels the options from teams[0] and teams[1]. A click on an option opens the match-game
 * screen for that team through the router, and the dialog closes after any click.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.BMBaseRouter;

import cn.solnoto.banma.activity.game.model.BMRosterOperationAuthInfo;
import cn.solnoto.banma.home.R;

import decor.ViewDecorator;
import shadow.ShadowBuilder;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.ColorUtil;
import app.common.DensityUtil;
import common.EmptyUtil;

public class BMGameRollCallOptionDialog extends PositionDialog implements View.OnClickListener {

    private TextView mHome;
    private TextView mAway;

    /**
     * Set only by renderData; onClick reads mData.teams, so renderData must be called first.
     */
    private BMRosterOperationAuthInfo mData;
    private String mGameId;
    private String mMatchId;

    public BMGameRollCallOptionDialog(@NonNull Context context) {
        super(context);
        setupView();
        initListener();
        setPosition(2, -0.74f, -0.88f);
    }

    private void initListener() {
        mHome.setOnClickListener(this);
        mAway.setOnClickListener(this);
    }

    private void setupView() {
        // Horizontal and vertical spacing is a quarter of 40dp: at density 3, 120px >> 2 gives
        // 30px, the same as 10dp.
        int padding = DensityUtil.dp2px(40) >> 2;
        int cornerSize = DensityUtil.dp2px(6);
        int color = getContext().getResources().getColor(R.color.bkt_gray_3);
        setBackgroundColor(0, Color.TRANSPARENT);

        LinearLayout container = new LinearLayout(getContext());
        // The divider color is 0xFF979797 at 0.2 alpha, and SHOW_DIVIDER_MIDDLE draws it only
        // between the two options.
        container.setDividerDrawable(new MyDivDrawable(ColorUtil.applyAlpha(0xFF979797, 0.2f)));
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setPadding(padding, 0, padding, 0);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The shadowed white background uses half of the 6dp size as its corner radius.
        new ViewDecorator.Builder().setContext(getContext()).setFlags(ShadowBuilder.ALL).setCorner(cornerSize / 2)
                .setSize(cornerSize).setColor(Color.WHITE).setMode("drawer").applyTo(container);

        mHome = new TextView(getContext());
        mHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mHome.setTextColor(color);
        mHome.setGravity(Gravity.CENTER_HORIZONTAL);
        mHome.setMinEms(6);
        mHome.setPadding(0, padding, 0, padding);
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(mHome, lp0);

        mAway = new TextView(getContext());
        mAway.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mAway.setTextColor(color);
        mAway.setGravity(Gravity.CENTER_HORIZONTAL);
        mAway.setMinEms(6);
        mAway.setPadding(0, padding, 0, padding);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(mAway, lp1);
    }

    @Override
    public void onClick(View v) {
        // Navigation happens only with a non-empty game id and at least one team; in every case
        // the dialog is then dismissed.
        if (!EmptyUtil.isEmpty(mGameId) && !mData.teams.isEmpty()) {
            if (v == mHome) {
                BMBaseRouter.BMMatchGameSFActivity(mGameId,
                        mData.teams.get(0).getId(), mMatchId);
            } else if (v == mAway && mData.teams.size() > 1) {
                BMBaseRouter.BMMatchGameSFActivity(mGameId,
                        mData.teams.get(1).getId(), mMatchId);
            }
        }
        dismiss();
    }

    /**
     * Stores the ids and data for onClick and labels the options; with a single team, the away
     * option keeps whatever text it already had.
     */
    final public void renderData(String gameId, String matchId, BMRosterOperationAuthInfo data) {
        this.mData = data;
        this.mGameId = gameId;
        this.mMatchId = matchId;
        if (mData.teams.size() > 0) {
            mHome.setText(mData.teams.get(0).getName());
            if (mData.teams.size() > 1) {
                mAway.setText(mData.teams.get(1).getName());
            }
        }
    }
}
