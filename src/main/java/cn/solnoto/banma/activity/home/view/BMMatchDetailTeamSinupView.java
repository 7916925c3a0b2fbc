/*
 * Builds a one-line header row entirely in code, without inflating a layout: a 参赛球队 title on the
 * left and a rounded red signup button on the right. The button starts hidden, and renderData
 * stores the match id and shows it only when isFree is true. Clicking it opens the match's
 * team-invite web page, or sends the user to login.
 */
package cn.solnoto.banma.activity.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMMatchDetailTeamSinupView extends RelativeLayout implements View.OnClickListener {
    private TextView mTitle;
    private TextView mBtn;
    private String mMatchId;
    private int mAllowTeamSignup;

    public BMMatchDetailTeamSinupView(Context context) {
        this(context, null);
    }

    /**
     * setupView must run before initListener, because the listener is attached to mBtn, which
     * setupView creates.
     */
    public BMMatchDetailTeamSinupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
        initListener();
    }

    private void initListener() {
        mBtn.setOnClickListener(this);
    }

    private void setupView() {
        int _15 = DensityUtil.dp(15f);
        int _11 = DensityUtil.dp(11f);
        setBackground(DrawableFactory.createInsetColorLayer(0, 0, 0, 1,
                getResources().getColor(R.color.background_line_gray),
                0xFFFFFFFF));

        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTitle.setText("参赛球队");
        mTitle.setTextColor(getResources().getColor(R.color.match_live_title_black));
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParam.leftMargin = _15;
        titleParam.addRule(CENTER_VERTICAL);
        addView(mTitle, titleParam);

        //按钮
        int redColor = getResources().getColor(R.color.bkt_red_4);
        mBtn = new TextView(getContext());
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBtn.setText("赛事报名");
        mBtn.setTextColor(0xFFFFFFFF);
        mBtn.setGravity(Gravity.CENTER);
        mBtn.setPadding(_11, 0, _11, 0);
        // A corner radius of 1000 is far above half the 26dp button height, which gives the button
        // fully rounded ends.
        mBtn.setBackground(DrawableFactory.createRoundedPressDrawable(redColor, 1000));
        mBtn.setVisibility(View.GONE);
        LayoutParams btnParam = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dp(26f));
        btnParam.addRule(ALIGN_PARENT_RIGHT);
        btnParam.addRule(CENTER_VERTICAL);
        btnParam.rightMargin = _15;
        addView(mBtn, btnParam);
    }

    /**
     * mMatchId comes from the latest renderData call; the button only becomes visible after
     * renderData(true, ...), so a click always follows one. The id is appended to the H5 main page
     * URL after #/apply/matchInviteTeam?matchId=.
     */
    @Override
    public void onClick(View v) {
        if(AccountManager.getInstance().isLoggedIn()) {
            BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/apply/matchInviteTeam?matchId=" + mMatchId, null, null);
        } else {
            ((BMBaseActivity)getContext()).gotoLogin();
        }
    }

    /**
     * Each call replaces the stored id and signup value and resets the button's visibility from
     * isFree alone.
     */
    public final void renderData(boolean isFree, String matchId,int allowTeamSignup) {
        this.mMatchId = matchId;
        this.mAllowTeamSignup = allowTeamSignup;
        mBtn.setVisibility(isFree ? View.VISIBLE : View.GONE);
    }
}
