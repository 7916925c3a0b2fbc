/*
 * Draws a sign-up card with a title, a prompt line and a pill-shaped button. Tapping the button
 * opens the team sign-up web page for the bound match, or asks the user to log in first.
 * renderData only stores the match for the click handler to read, so it must be called before the
 * button can be pressed by a logged-in user.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.MatchItem;

import app.net.ServerConfig;

import app.util.AccountManager;

import java.net.URLEncoder;

import app.common.DrawableFactory;
import app.common.DensityUtil;
import app.util.DeepLinkRouter;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

class BMMatchTeamSignUpView extends FrameLayout implements View.OnClickListener {
    private MatchItem mData;
    private TextView mBtn;

    public BMMatchTeamSignUpView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mBtn.setOnClickListener(this);
    }

    private void setupView() {
        int dp1 = DensityUtil.dp2px(1);
        // Both spacings are multiples of the pixel size of 1dp, so each follows that value's
        // rounding.
        int dp15 = dp1 * 15;
        int dp10 = dp1 * 10;

        // The top padding and the border drawable's top argument share dp10, so the card content
        // starts below that top band.
        setPadding(0, dp10, 0, 0);
        setBackground(
                DrawableFactory.createBorderDrawable(
                        0, dp10, 0, 0,
                        getResources().getColor(R.color.bkt_gray_87), Color.WHITE
                )
        );

        RelativeLayout container = new RelativeLayout(getContext());
        container.setPadding(dp15, dp15, dp15, dp15);
        // The inner container holds the title, the prompt and the button, and adds a dp15 inset on
        // every side.
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(getContext());
        title.setId(View.generateViewId());
        title.setText("球队报名参赛");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(getResources().getColor(R.color.text_color_dark));
        container.addView(title, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        TextView desc = new TextView(getContext());
        desc.setText("赛事火热进行中，快来报名吧！");
        desc.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams lpDesc = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpDesc.addRule(RelativeLayout.BELOW, title.getId());
        container.addView(desc, lpDesc);

        mBtn = new TextView(getContext());
        mBtn.setText("立即报名");
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mBtn.setTextColor(Color.WHITE);
        // Vertical padding is half of dp15, rounded down by the shift.
        mBtn.setPadding(dp15, dp15 >> 1, dp15, dp15 >> 1);
        mBtn.setBackground(
                DrawableFactory.createRoundRectDrawable(getResources().getColor(R.color.bkt_red_48), 1000)
        );
        RelativeLayout.LayoutParams lpBtn = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button is centred vertically and pinned to the right, beside the two text lines on
        // the left.
        lpBtn.addRule(RelativeLayout.CENTER_VERTICAL);
        lpBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(mBtn, lpBtn);
    }

    @Override
    public void onClick(View v) {
        if (AccountManager.getInstance().isLoggedIn()) {
            String url = URLEncoder.encode(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/apply/matchInviteTeam?matchId=" + mData.getId());
            DeepLinkRouter.openUrl(getContext(), "banmabang://web?url=" + url);
        } else if (getContext() instanceof BMNavigationActivity) {
            ((BMNavigationActivity) getContext()).gotoLogin();
        }
    }

    public final void renderData(MatchItem matchItem) {
        mData = matchItem;
    }

}
