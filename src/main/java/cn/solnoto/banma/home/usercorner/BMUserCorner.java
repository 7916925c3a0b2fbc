package cn.solnoto.banma.home.usercorner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.home.model.BMHomeTeamModel;
import cn.solnoto.banma.activity.home.model.MyHomeV2;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

/**
 * "My team" corner at the top of the home page: the user's home team (badge, name, place) and a
 * card of its next event (game, training or activity). Without a team (or without login) it shows
 * the "add a team" card; a team with nothing planned shows the no-event card. Taps open the team
 * page, the event page, or team creation (login first when needed).
 */
public class BMUserCorner extends LinearLayout implements View.OnClickListener {

    private final View mHeader;
    private final ImageView mBadge;
    private final TextView mTeamName;
    private final TextView mTeamDesc;
    private final FrameLayout mPreview;
    private MyHomeV2 mData;

    public BMUserCorner(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp(15);
        setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setOnClickListener(this);
        mHeader = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mBadge = new ImageView(context);
        mBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtil.dp(40);
        header.addView(mBadge, new LayoutParams(size, size));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        textsParams.leftMargin = DensityUtil.dp(10);
        header.addView(texts, textsParams);

        mTeamName = new TextView(context);
        mTeamName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTeamName.setTextColor(0xFF333333);
        mTeamName.setSingleLine();
        mTeamName.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(mTeamName);

        mTeamDesc = new TextView(context);
        mTeamDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTeamDesc.setTextColor(0xFF999999);
        mTeamDesc.setSingleLine();
        mTeamDesc.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(mTeamDesc);

        TextView more = new TextView(context);
        more.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        more.setTextColor(0xFF999999);
        more.setText("我的球队 >");
        header.addView(more);

        mPreview = new FrameLayout(context);
        mPreview.setOnClickListener(this);
        LayoutParams previewParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp(70));
        previewParams.topMargin = DensityUtil.dp(12);
        addView(mPreview, previewParams);

        renderData(null);
    }

    // Login state may have changed while another page was shown
    public final void onResume() {
        renderData(mData);
    }

    public final void renderData(MyHomeV2 data) {
        mData = data;
        BMHomeTeamModel team = currentTeam();
        mPreview.removeAllViews();
        ViewGroup.LayoutParams fill = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (team == null) {
            mHeader.setVisibility(GONE);
            mPreview.addView(new BMTeamEmptyPreview(getContext()), fill);
            return;
        }
        mHeader.setVisibility(VISIBLE);
        ImageLoader2.displayRoundedPhoto(getContext(),
                ServerConfig.getSizedImageUrlMode1(team.getBadge(), 2), mBadge, 20);
        mTeamName.setText(team.getName());
        mTeamDesc.setText(String.format("%s  %d胜 %d平 %d负",
                TextUtils.isEmpty(team.getLocation()) ? "" : team.getLocation(),
                team.getWinCount(), team.getDrawCount(), team.getLoseCount()));

        BMGameInfoModel game = team.getNextGame();
        if (game == null) {
            mPreview.addView(new BMTeamNoGamePreview(getContext()), fill);
        } else if ("activity".equals(game.getType())) {
            BMTeamActivityPreview preview = new BMTeamActivityPreview(getContext());
            preview.renderData(game);
            mPreview.addView(preview, fill);
        } else if ("training".equals(game.getType())) {
            BMTeamTrainingPreview preview = new BMTeamTrainingPreview(getContext());
            preview.renderData(game);
            mPreview.addView(preview, fill);
        } else {
            BMTeamGamePreview preview = new BMTeamGamePreview(getContext());
            preview.renderData(game, team.getId() != null && team.getId().equals(game.getHomeTeamId()));
            mPreview.addView(preview, fill);
        }
    }

    // The home team of the logged-in user, null without login or team
    private BMHomeTeamModel currentTeam() {
        if (mData == null || !AccountManager.getInstance().isLoggedIn()) {
            return null;
        }
        return mData.getTeam();
    }

    @Override
    public void onClick(View v) {
        BMHomeTeamModel team = currentTeam();
        if (team == null) {
            if (!AccountManager.getInstance().isLoggedIn()) {
                gotoLogin();
            } else {
                BMBaseRouter.CreateTeamActivity();
            }
            return;
        }
        BMGameInfoModel game = team.getNextGame();
        if (v == mPreview && game != null) {
            BMRouter.BMGameDetailActivity2(game.getId(), team.getId(), game.getType());
        } else {
            BMBaseRouter.BMTeamDynamicDetailActivity(team.getId(), team.getRelationTeam(), team.getCatalog(),
                    false, team.getName(), team.getBadge(), game != null);
        }
    }

    private void gotoLogin() {
        Context context = getContext();
        if (context instanceof BMBaseActivity) {
            ((BMBaseActivity) context).gotoLogin();
        } else if (context instanceof BMNavigationActivity) {
            ((BMNavigationActivity) context).gotoLogin();
        }
    }
}
