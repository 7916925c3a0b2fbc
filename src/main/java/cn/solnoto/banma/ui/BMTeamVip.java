/*
 * Draws a team's VIP status strip as a RelativeLayout: a VIP icon, a background image to its right
 * with an end-date text inside its left edge and an action label with arrow inside its right edge,
 * and a promotional tip group pinned to the parent's end. The constructor builds all views once
 * through setupView. renderData then fills the tip from the detail model's spread link and picks
 * images, texts and colors from the current team's VIP id and end date. It also controls a view
 * passed in by the caller, hiding it unless the VIP is unexpired with id "1" or "2", and finally
 * makes the strip itself visible.
 */
package cn.solnoto.banma.ui;

import text.StringChecker;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.net.ServerConfig;
import app.util.DateUtils;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.TeamDeepLinkModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import java.util.Date;

class BMTeamVip extends RelativeLayout {

    private ImageView mVip, mBgRight;
    private TextView mEndDate, mCheck;
    /**
     * The tip background, text and icon get content only when the detail model carries a spread
     * link model.
     */
    private ImageView mVipTaskTipBgView;
    private ImageView mVipTaskTipIconView;
    private TextView mVipTaskTipTextView;

    public BMTeamVip(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {

        { // VIP icon
            mVip = new ImageView(getContext());
            mVip.setId(View.generateViewId());
            mVip.setImageResource(R.drawable.ic_team_small_vip);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT
                    , LayoutParams.WRAP_CONTENT);
            addView(mVip, params);
        }

        { // VIP 右侧背景
            mBgRight = new ImageView(getContext());
            mBgRight.setId(View.generateViewId());
            mBgRight.setImageResource(R.drawable.bm_team_vip_right1);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT
                    , LayoutParams.WRAP_CONTENT);
            // The background sits 8dp to the right of the icon; the date and action texts are
            // positioned against its id, so it has to be added before them.
            params.addRule(RIGHT_OF, mVip.getId());
            params.leftMargin = DensityUtil.dpToPx(8.f);
            addView(mBgRight, params);
        }

        {
            mEndDate = new TextView(getContext());
            mEndDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mEndDate.setTextColor(0XFF9C5E00);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Aligning the left edges and adding a 10dp margin puts the date text inside the
            // background image rather than beside it.
            params.addRule(ALIGN_LEFT, mBgRight.getId());
            params.leftMargin = DensityUtil.dpToPx(10.f);
            addView(mEndDate, params);
        }

        { // 附加状态：查看，续约
            mCheck = new TextView(getContext());
            mCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_team_vip_arrow, 0);
            mCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mCheck.setTextColor(0xffe6524a);
            mCheck.setCompoundDrawablePadding(DensityUtil.dpToPx(4.f));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            // Mirrors the date text: the action label sits 4dp inside the background's right edge,
            // with its arrow drawable after the text.
            params.addRule(ALIGN_RIGHT, mBgRight.getId());
            params.rightMargin = DensityUtil.dpToPx(4.f);
            addView(mCheck, params);
        }

        /*服务器动态控制显示*/
        {
            mVipTaskTipBgView = new ImageView(getContext());
            mVipTaskTipBgView.setId(View.generateViewId());
            // A fixed 94dp by 21dp box against the parent's end, 10dp in, which the tip text and
            // icon align to.
            LayoutParams params = new LayoutParams(DensityUtil.dpToPx(94.f), DensityUtil.dpToPx(21.f));
            params.addRule(ALIGN_PARENT_END);
            params.addRule(CENTER_VERTICAL);
            params.rightMargin = DensityUtil.dpToPx(10.f);
            addView(mVipTaskTipBgView, params);
        }

        {
            mVipTaskTipTextView = new TextView(getContext());
            mVipTaskTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mVipTaskTipTextView.setTextColor(0XFFFFE1AC);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Right-aligned inside the tip background with a 10dp inset, so longer text grows
            // leftward.
            params.addRule(ALIGN_RIGHT, mVipTaskTipBgView.getId());
            params.addRule(CENTER_VERTICAL);
            params.rightMargin = DensityUtil.dpToPx(10.f);
            addView(mVipTaskTipTextView, params);
        }

        {
            mVipTaskTipIconView = new ImageView(getContext());
            mVipTaskTipIconView.setId(View.generateViewId());
            LayoutParams params = new LayoutParams(DensityUtil.dpToPx(17.f), DensityUtil.dpToPx(17.f));
            params.addRule(ALIGN_LEFT, mVipTaskTipBgView.getId());
            params.addRule(CENTER_VERTICAL);
            // The negative margin pulls the 17dp icon 12dp left of the tip background's left edge,
            // so only its right 5dp overlaps the background.
            params.leftMargin = DensityUtil.dpToPx(-12.f);
            addView(mVipTaskTipIconView, params);
        }
    }

    /**
     * data.getCurrentTeamInfo() must not return null, since getVipId is called on the result
     * without a check. view is owned by the caller, and this method rewrites its visibility on
     * every call.
     */
    public final void renderData(final BMTeamDetailModel data, View view) {

        BMTeamInfoModel teamModel = data.getCurrentTeamInfo();

        final TeamDeepLinkModel deepLinkModel = data.getSpread();
        // Without a spread model the tip views are left untouched, keeping what an earlier call
        // set or staying empty on the first bind.
        if (deepLinkModel != null) {

            // An empty icon or background URL skips the load, so that image view keeps its
            // previous content; the icon uses sized mode 4 and the background mode 5.
            if (StringChecker.isNotEmpty(deepLinkModel.getIcon())) {
                ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(deepLinkModel.getIcon(), 4), mVipTaskTipIconView);
            }

            if (StringChecker.isNotEmpty(deepLinkModel.getBg())) {
                ImageLoader2.display(ServerConfig.getSizedImageUrlMode1(deepLinkModel.getBg(), 5), mVipTaskTipBgView);
            }

            mVipTaskTipTextView.setText(deepLinkModel.getContent());
            mVipTaskTipTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is checked at click time, and an empty link makes the tap do
                    // nothing.
                    if (StringChecker.isNotEmpty(deepLinkModel.getDeeplink())) {
                        DeepLinkRouter.route(getContext(), deepLinkModel.getDeeplink());
                    }
                }
            });
        }

        teamModel.getRelationTeam();

        String vipId = teamModel.getVipId();
        String vipEndDateo = teamModel.getVipEndDate();

        // Hidden first so that only the two branches that show it leave it visible after this
        // call.
        view.setVisibility(View.GONE);
        // A null id or any id outside "0", "1" and "2" gets the upgrade prompt with no action
        // text, and the end date is never read.
        if (vipId == null ||
                !(vipId.equals("0") || vipId.equals("1") || vipId.equals("2"))) {
            mVip.setImageResource(R.drawable.ic_team_small_vip);
            mBgRight.setImageResource(R.drawable.bm_team_vip_right2);
            mEndDate.setText("升级球队VIP·享专属福利");
            mEndDate.setTextColor(0xffc7b121);
            mCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_team_small_vip_arrow, 0);
            mCheck.setText("");
        } else {

            Date date = DateUtils.parse(vipEndDateo);
            String d = DateUtils.format(date, "yyyy/MM/dd");
            long daysUntil = DateUtils.daysUntil(date);
            // Any known id whose end date is today or already past takes this expired branch,
            // whatever the id.
            if (daysUntil <= 0) {
                mVip.setImageResource(R.drawable.ic_team_small_vip);
                mBgRight.setImageResource(R.drawable.bm_team_vip_right4);
                // The count shown is at least 1: daysUntil 0 displays 1, and -3 displays 3.
                mEndDate.setText(String.format("已过期 %d 天", Math.abs(daysUntil) > 0 ? Math.abs(daysUntil) : 1L));
                mEndDate.setTextColor(0xffe6524a);
                mCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_team_small_vip_arrow, 0);
                mCheck.setText("续约");
                mCheck.setTextColor(0xffc7b121);
            } else {

                // Unexpired ids differ in text and color: "0" shows a trial end date in white with
                // no action label, "1" shows the end date with a view label, and "2" shows a
                // gifted-until date with a renewal label.
                if (vipId.equals("0")) {
                    mVip.setImageResource(R.drawable.ic_team_small_vip);
                    mBgRight.setImageResource(R.drawable.bm_team_vip_right2);
                    mEndDate.setText("试用 " + d + "到期");
                    mEndDate.setTextColor(0XFFFFFFFF);
                    mCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_team_small_vip_arrow, 0);
                    mCheck.setText("");
                } else if (vipId.equals("1")) {
                    mVip.setImageResource(R.drawable.ic_team_small_vip);
                    mBgRight.setImageResource(R.drawable.bm_team_vip_right2);
                    mEndDate.setText(d + "到期");
                    mEndDate.setTextColor(0xffc7b121);
                    mCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_team_small_vip_arrow, 0);
                    mCheck.setText("查看");
                    mCheck.setTextColor(0xffc7b121);
                    view.setVisibility(View.VISIBLE);
                } else if (vipId.equals("2")) {
                    mVip.setImageResource(R.drawable.ic_team_small_vip);
                    mBgRight.setImageResource(R.drawable.bm_team_vip_right2);
                    mEndDate.setText("赠送到" + d);
                    mEndDate.setTextColor(0xffc7b121);
                    mCheck.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_team_small_vip_arrow, 0);
                    mCheck.setText("续约");
                    mCheck.setTextColor(0xffc7b121);
                    view.setVisibility(View.VISIBLE);
                }
            }
        }

        // The strip is made visible at the end of every call, whichever branch ran.
        setVisibility(View.VISIBLE);
    }
}
