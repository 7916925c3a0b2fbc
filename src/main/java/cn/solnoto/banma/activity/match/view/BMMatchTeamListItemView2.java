/*
 * Builds the same kind of team row entirely in code and handles its actions itself rather than
 * through an outside listener. renderData stores the team, match id and signup flag and fills the
 * views. A logo click opens a team detail deep link, the join button opens a join dialog created
 * on first use, and the rest of the row opens either a signup web page or the team's player list.
 * The row registers itself with the dialog, so a successful join re-runs renderData on the same
 * model object the dialog updated.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.DensityUtil;

public class BMMatchTeamListItemView2 extends RelativeLayout implements View.OnClickListener, BMMatchTeamJoinDialog.OnTeamUserStatusChangeListener {
    private ImageView mLogo;
    private TextView mName, mArea, mJoinBtn, mDesc;
    private BMTeamInfoModel mData;
    private BMMatchTeamJoinDialog mDialog;
    private String mMatchId;
    /**
     * Used together with the team's relation value to choose what a row click opens.
     */
    private boolean mSignup;

    public BMMatchTeamListItemView2(Context context) {
        this(context, null);
    }

    public BMMatchTeamListItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setupView must run first: initListener attaches to mJoinBtn and mLogo, which only exist
        // after it.
        setupView();
        initListener();
    }

    private void initListener() {
        mJoinBtn.setOnClickListener(this);
        mLogo.setOnClickListener(this);
        setOnClickListener(this);
    }

    private void setupView() {
        setBackground(DrawableFactory.createTransparentPressState());
        // Every size comes from one dp unit; if dp(1) is 3px, corner is 6, padding 45 and the logo
        // 195 pixels square.
        int d = DensityUtil.dp(1.0F);
        int corner = d * 2;
        int padding = d * 15;
        int logoSize = d * 65;
        mLogo = new ImageView(getContext());
        // Generated ids are needed because the RelativeLayout rules below refer to views by id;
        // mArea and mJoinBtn are never referenced, so they get none.
        mLogo.setId(View.generateViewId());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(logoSize, logoSize);
        params.leftMargin = params.rightMargin = params.topMargin = params.bottomMargin = padding;
        addView(mLogo, params);

        mName = new TextView(getContext());
        mName.setId(View.generateViewId());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mName.setTextColor(getResources().getColor(R.color.text_color_dark));
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RIGHT_OF, mLogo.getId());
        params.addRule(ALIGN_TOP, mLogo.getId());
        addView(mName, params);


        mDesc = new TextView(getContext());
        mDesc.setText("参赛名单");
        mDesc.setId(View.generateViewId());
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mDesc.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        mDesc.setSingleLine();
        mDesc.setGravity(Gravity.CENTER_VERTICAL);
        mDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_match_team_p, 0, R.drawable.right_arrow_icon, 0);
        // corner << 1 is twice the corner, i.e. 4dp worth of pixels.
        mDesc.setCompoundDrawablePadding(corner << 1);
        mDesc.setPadding(corner << 1, corner, corner, (corner << 1));
        mDesc.setCompoundDrawablePadding(corner << 1);
        mDesc.setBackground(DrawableFactory.createRoundedSolidDrawable(corner, getResources().getColor(R.color.bkt_gray_87), 0, 0));
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligned with the name's left edge and the logo's bottom, the player-list label sits at
        // the lower left of the text column.
        params.addRule(ALIGN_LEFT, mName.getId());
        params.addRule(ALIGN_BOTTOM, mLogo.getId());
        params.topMargin = DensityUtil.dp(10.0F);
        addView(mDesc, params);


        mArea = new TextView(getContext());
        mArea.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        mArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mArea.setSingleLine();
        mArea.setGravity(Gravity.CENTER_VERTICAL);
        mArea.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_match_location, 0, 0, 0);
        mArea.setCompoundDrawablePadding(corner << 1);
        mArea.setPadding(corner << 1, 0, 0, 0);
        // The area view spans the logo's full height with centered gravity, so its text sits
        // vertically between the name and the player-list label.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_LEFT, mName.getId());
        params.addRule(ALIGN_TOP, mLogo.getId());
        params.addRule(ALIGN_BOTTOM, mLogo.getId());
        addView(mArea, params);

        int color = getResources().getColor(R.color.bkt_red_48);
        // Blends the translucent drawable's color with the red; it fills two of the state slots
        // next to the plain red and the disabled color.
        int transColor = ColorUtil.blend(DrawableFactory.TRANSLUCENT_DRAWABLE.getColor(), color);
        int btnDisableColor = getResources().getColor(R.color.text_action_btn_disable);
        mJoinBtn = new TextView(getContext());
        mJoinBtn.setBackground(DrawableFactory.createFourCornerStateDrawable(
                color, transColor, transColor, btnDisableColor, corner));
        mJoinBtn.setTextColor(Color.WHITE);
        mJoinBtn.setGravity(Gravity.CENTER);
        mJoinBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // 15dp of horizontal and 6dp (corner * 3) of vertical padding.
        mJoinBtn.setPadding(padding, corner * 3, padding, corner * 3);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        params.rightMargin = padding;
        addView(mJoinBtn, params);
    }

    public final void renderData(BMTeamInfoModel teamInfo, String matchId, boolean signup) {
        mData = teamInfo;
        mMatchId = matchId;
        mSignup = signup;
        String url = ServerConfig.getSizedImageUrlMode1(teamInfo.getBadge(), 4);
        ImageLoader2.loadImage(url, mLogo, R.drawable.default_team);
        mName.setText(StringUtils.isNullOrEmpty(teamInfo.getTeamAlias()) ? teamInfo.getName() : teamInfo.getTeamAlias());
        mArea.setText(teamInfo.getLocation().replace("|", " · "));
        // Same rule as the inflated row: relation 21 or above 50 hides and disables joining.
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
            // e.g. 12 players gives "参赛名单  12人".
            mDesc.setText(String.format("参赛名单  %d人", teamInfo.getPlayerCount()));
        } else {
            mDesc.setText("参赛名单\u3000未公布");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mLogo) {
            // Return so a logo click is not also handled as a row click below.
            DeepLinkRouter.openDeepLink(getContext(), "banmabang://teamdetail?teamId=" + mData.getId());
            return;
        }
        if (v == mJoinBtn) {
            // One dialog per row, created on first use and then reused; the row is registered as
            // its listener only once.
            if (mDialog == null) {
                mDialog = new BMMatchTeamJoinDialog(getContext());
                mDialog.setOnTeamUserStatusChangeListener(this);
            }
            mDialog.show(mData, mMatchId);
        } else {
            // e.g. relation 91 or 81 with signup true opens the signup web page, while 71, or any
            // relation with signup false, opens the player list.
            if ((mData.getRelationTeam() >= 90 || mData.getRelationTeam() == 81)
                    && mSignup) {
                String path = "#/apply/signup-home?type=master&matchId=" + mMatchId + "&teamId=" + mData.getId();
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + path,
                        null, null);
            } else {
                BMBaseRouter.BMMatchTeamPlayerListActivity(mMatchId, mData.getId());
            }
        }
    }

    @Override
    public void onTeamStatusChanged() {
        // The dialog set the new relation on this same mData object, so re-rendering picks it up;
        // e.g. after joining with 91 the value is above 50 and the join button hides.
        renderData(mData, mMatchId, mSignup);
    }
}
