/*
 * Shows a small dialog with one row per team of a game, and tapping a row opens a match screen for
 * that team. The constructor builds a vertical card with two text rows and a thin divider between
 * them, then registers both rows with onClick. renderData sets the game id, match id and team
 * list, and must run before a row is tapped. A tap routes with the team at the row's index only
 * when a game id is set, and every tap dismisses the dialog.
 */
package cn.solnoto.banma.activity.game.activity;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.BMBaseRouter;

import tracker.ActivityTracker;

import cn.solnoto.banma.activity.game.model.BMRosterOperationAuthInfo;
import cn.solnoto.banma.home.R;

import app.common.ColorUtil;
import app.common.StringUtils;
import app.common.DensityUtil;
import app.norvaria.skybase.widget.PositionDialog;

public class BMGameRollCallOptionDialog extends PositionDialog implements View.OnClickListener {

    /**
     * Team data from the last renderData call; teams index 0 feeds the home row and index 1 the
     * away row.
     */
    private BMRosterOperationAuthInfo mData;
    private TextView mAway;
    private TextView mHome;
    private String mGameId;
    private String mMatchId;

    public BMGameRollCallOptionDialog(@NonNull Context context) {
        super(context);
        // setupView must come before initListener, because initListener registers the two rows
        // that setupView creates.
        setupView();
        initListener();
        setPosition(2, -0.74f, -0.88f);
    }

    private void initListener() {
        mHome.setOnClickListener(this);
        mAway.setOnClickListener(this);
    }

    private void setupView() {

        // A quarter of 40dp in pixels, used as the card's side padding and as each row's top and
        // bottom padding; if dp2px(40) returns 120, pad is 30.
        int pad = DensityUtil.dp2px(40) >> 2;
        int corner = DensityUtil.dp2px(6);
        int textColor = getContext().getResources().getColor(R.color.bkt_gray_3);

        this.setBackgroundColor(0, 0);

        LinearLayout layout = new LinearLayout(this.getContext());
        // The divider is the gray 0xff979797 at 20% alpha. MyDivDrawable gives it a height of 1dp,
        // and SHOW_DIVIDER_MIDDLE draws it only between the rows, not above or below them.
        Drawable copy = new MyDivDrawable(ColorUtil.withAlpha(0xff979797, 0.2f));
        layout.setDividerDrawable(copy);
        layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, 0, pad, 0);
        this.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The card uses corner as its shape radius and half of it as its shadow radius, e.g. 18px
        // and 9px when dp2px(6) returns 18.
        new ActivityTracker.Builder().setContext(this.getContext()).setShape(4096).setShadowRadius(corner >> 1).setShapeRadius(corner).setBgColor(Color.WHITE).setTag("drawer").into(layout);

        mHome = new TextView(this.getContext());
        mHome.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mHome.setTextColor(textColor);
        mHome.setGravity(Gravity.CENTER_HORIZONTAL);
        // setMinEms(6) keeps each row at least six ems wide, even for a short team name.
        mHome.setMinEms(6);
        mHome.setPadding(0, pad, 0, pad);
        LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(mHome, buttonLp);

        mAway = new TextView(this.getContext());
        mAway.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mAway.setTextColor(textColor);
        mAway.setGravity(Gravity.CENTER_HORIZONTAL);
        mAway.setMinEms(6);
        mAway.setPadding(0, pad, 0, pad);
        LinearLayout.LayoutParams buttonLp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(mAway, buttonLp2);
    }

    @Override
    public void onClick(View v) {
        // An empty or unset game id skips routing, but the dialog is still dismissed below.
        if(!StringUtils.isEmpty(mGameId)) {
            if (v == mHome) {
                // Index 0 is the home team and index 1 the away team, matching the order used in
                // renderData. With no teams the home entry throws here, since it has no size
                // check.
                BMBaseRouter.BMMatchGameSFActivity(mGameId, mData.teams.get(0).getId(), mMatchId);
            } else if (v == mAway && mData.teams.size() > 1) {
                // Reached only when a second team exists; with one team, an away tap just closes
                // the dialog.
                BMBaseRouter.BMMatchGameSFActivity(mGameId, mData.teams.get(1).getId(), mMatchId);
            }
        }
        dismiss();
    }

    public final void renderData(String gameId, String matchId, BMRosterOperationAuthInfo data) {
        this.mData = data;
        mGameId = gameId;
        mMatchId = matchId;

        // Rows are filled only for the teams present; with one team the away row keeps whatever
        // text it had before.
        if (this.mData.teams.size() > 0) {
            this.mHome.setText(this.mData.teams.get(0).getName());
            if (this.mData.teams.size() > 1) {
                this.mAway.setText(this.mData.teams.get(1).getName());
            }
        }
    }
}
