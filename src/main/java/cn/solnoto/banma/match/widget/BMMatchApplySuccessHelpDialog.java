/*
 * Shows a popup after a successful creation: a title, a two-line message and two buttons, Back and
 * the manage button, split by a thin vertical divider. The constructor builds the views, and
 * myShow shows the dialog and records the crm id. Either button sets RESULT_OK on the host
 * Activity, adding the id only for the manage button, then may navigate, broadcasts a web-view
 * refresh action and dismisses. Every dismissal also calls onBackPressed on a BMNavigationActivity
 * host, so closing the dialog also leaves the host screen.
 */
package cn.solnoto.banma.match.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import androidx.annotation.NonNull;

import app.util.BMBaseRouter;

import app.norvaria.skybase.widget.PositionDialog;

import broadcast.LocalBroadcastHelper;

import app.common.DrawableFactory;
import app.common.StringUtils;
import common.DimenUtil;

import app.net.ServerConfig;

public class BMMatchApplySuccessHelpDialog extends PositionDialog implements View.OnClickListener {

    /**
     * onClick casts this to Activity, so the dialog must be built with an Activity context. The
     * field keeps the constructor argument itself rather than getContext().
     */
    private Context mContext;
    private String mCrmId;
    /**
     * When true, the manage button only sets the result and skips navigation.
     */
    private boolean mBack;
    private TextView mSure;

    public BMMatchApplySuccessHelpDialog(boolean back, @NonNull Context context) {
        super(context);
        mContext = context;
        mBack = back;
        setupView();
        setPosition(6, 0, 0);
    }

    private void setupView() {
        int mPadding = DimenUtil.dip2px(4);
        // A quarter of 4dp via shift, e.g. 12 px >> 2 = 3 px. It is the thickness of both
        // dividers.
        int mMinPadding = mPadding >> 2;
        int buttonHeight = DimenUtil.dip2px(54);
        Resources rs = getContext().getResources();
        int descColor = rs.getColor(R.color.bkt_gray_4);

        RelativeLayout mContent = new RelativeLayout(getContext());
        mContent.setBackground(DrawableFactory.createRoundedSolidDrawable(mPadding, 0xffffffff, 0, 0));

        TextView title = new TextView(getContext());
        title.setId(View.generateViewId());
        title.setText("创建成功");
        title.setTextColor(0xff000000);
        title.setTextSize(25);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = mPadding * 5;
        mContent.addView(title, lp);

        TextView desc = new TextView(getContext());
        desc.setId(View.generateViewId());
        desc.setText("进入“赛事管理”\n编辑更多赛事内容，准备发布");
        desc.setGravity(Gravity.CENTER_HORIZONTAL);
        desc.setTextSize(16);
        desc.setTextColor(descColor);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, title.getId());
        // (4dp + 1dp) doubled, e.g. (12 + 3) << 1 = 30 px above the message.
        lp.topMargin = (mPadding + mMinPadding) << 1;
        // Five times 4dp minus the divider thickness, e.g. 60 - 3 = 57 px.
        lp.bottomMargin = mPadding * 5 - mMinPadding;
        mContent.addView(desc, lp);

        View divider = new View(getContext());
        divider.setId(View.generateViewId());
        divider.setBackgroundColor(rs.getColor(R.color.very_light_dark));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, mMinPadding);
        lp.addRule(RelativeLayout.BELOW, desc.getId());
        mContent.addView(divider, lp);

        // A vertical divider centered under the horizontal one. The two buttons lay themselves out
        // LEFT_OF and RIGHT_OF it, so each fills its half.
        View divider2 = new View(getContext());
        divider2.setId(View.generateViewId());
        divider2.setBackgroundColor(rs.getColor(R.color.very_light_dark));
        lp = new LayoutParams(mMinPadding, buttonHeight);
        lp.addRule(RelativeLayout.BELOW, divider.getId());
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mContent.addView(divider2, lp);

        TextView back = new TextView(getContext());
        back.setText(R.string.back);
        back.setTextSize(18);
        back.setTextColor(descColor);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(this);
        // A normal/pressed pair. The pressed state uses the shared translucent color, and mPadding
        // sits in a different radius slot for each button.
        back.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedRectDrawable(0, 0, mPadding, 0, 0, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, mPadding, 0, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
        lp.addRule(RelativeLayout.BELOW, divider.getId());
        lp.addRule(RelativeLayout.LEFT_OF, divider2.getId());
        mContent.addView(back, lp);

        mSure = new TextView(getContext());
        mSure.setText("赛事管理");
        mSure.setTextColor(rs.getColor(R.color.match_win_green));
        mSure.setTextSize(18);
        mSure.setGravity(Gravity.CENTER);
        mSure.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedRectDrawable(0, 0, 0, mPadding, 0, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, mPadding, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, buttonHeight);
        lp.addRule(RelativeLayout.BELOW, divider.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, divider2.getId());
        mSure.setOnClickListener(this);
        mContent.addView(mSure, lp);

        // The card is 85% of the screen width, e.g. 1080 * 0.85 = 918 px, and wraps its height.
        setContentView(mContent, new ViewGroup.LayoutParams((int) (DimenUtil.getScreenWidth() * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * mCrmId is read only in onClick. If the dialog is shown by any route other than myShow, it
     * stays null and the manage button opens the match list.
     */
    public final void myShow(final String crmId) {
        super.show();
        mCrmId = crmId;
    }

    @Override
    public void onClick(View v) {
        // Both buttons report RESULT_OK; the intent carries "orgId" only when the manage button
        // was tapped.
        Intent intent = new Intent();
        if (v == mSure) {
            intent.putExtra("orgId", mCrmId);
        }
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);

        if (v == mSure) {
            // Navigation needs mBack false and a BMNavigationActivity host. An empty id opens the
            // match list; otherwise the id is appended to the server's web URL path.
            if (!mBack && mContext instanceof BMNavigationActivity) {
                if (StringUtils.isEmpty(mCrmId)) {
                    BMBaseRouter.BMManageMatchListActivity2(null);
                } else {
                    BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBMBangSaiShiUrl() + "#/user-org/organization/manage/" + mCrmId, null, null);
                }
            }
        }
        // Sent on every click, whichever button was tapped.
        LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent("cn.solnoto.banma.WEBVIEW_REFRESH"));
        // This goes through the override below, so the host's onBackPressed also runs.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs for any dismissal, not only button clicks, so the host screen is popped whenever
        // the dialog closes.
        if (mContext instanceof BMNavigationActivity) {
            ((BMNavigationActivity) mContext).onBackPressed();
        }
    }
}
