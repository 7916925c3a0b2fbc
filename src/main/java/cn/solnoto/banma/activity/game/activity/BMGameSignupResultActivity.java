/*
 * Shows the outcome of a game sign-up: a title chosen by sign-up status or waitlist position, a
 * player stats card, and a scrolling grid of ad banners and product tiles. onCreate reads the
 * intent extras first, because setupView uses them to pick the title and to fill or hide each ad
 * slot from the parcelled ad bundle. Once the views exist, click handlers are attached and network
 * calls fill the sequence label and the stats card asynchronously. When the status is 1, a
 * separate insurance query may open a recommendation dialog. Every ad click opens its item's url
 * through the deep-link router and reports the click with the item's ids.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.GetBMTeamLastGameRatingScoreModel;
import cn.solnoto.banma.model.InsuranceStatusModel;
import cn.solnoto.banma.ui.insurance.DateValidator;
import cn.solnoto.banma.ui.insurance.RecommendInsuranceDialog;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMV5Ad;
import cn.solnoto.bmbase.model.BMV5AdItem;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.Nullable;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.DeepLinkRouter;
import app.util.ImageLoader2;
import util.ToastUtil;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

/**
 * Acts as the single click listener for the back-to-home button and all ad views, and tells them
 * apart by identity in onClick.
 */
public class BMGameSignupResultActivity extends BMNavigationActivity implements View.OnClickListener {
    /**
     * Sign-up status from the extras; setupView maps 1, 0 and 2 to a title, and only 1 triggers
     * the insurance check in onCreate.
     */
    private int mStatus;
    private String mGameId;
    private String mTeamId;
    /**
     * Ad bundle from the extras; any slot field may be null, which hides the matching view in
     * setupView.
     */
    private BMV5Ad mData;

    private ImageView mBanner, mTopLeft, mTopRight;
    private BMAdItemView mAdLeft1, mAdLeft2, mAdLeft3, mAdLeft4;
    private BMAdItemView mAdRight1, mAdRight2, mAdRight3, mAdRight4;
    private TextView mBack, mTitle, mDesc;
    /**
     * mLast receives the inflated stats card in renderPlayer; topView holds the title, sequence
     * label, home button and mLast above the scroll area.
     */
    private RelativeLayout mLast, topView;
    private ImageView firstBannerAd, secondBannerAd;
    /**
     * A waitlist position above zero overrides the status title and makes getData fetch game
     * detail for the sequence label.
     */
    private int mSignSeq;

    private static final String SHARED_PREF_NAME = "InsuranceReminder";
    private static final String NO_REMIND_TIMESTAMP_KEY = "NoRemindTimestamp";

    /**
     * With no extras, every field keeps its Java default: zero for mStatus and mSignSeq, and null
     * for the ids and mData.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTeamId = bundle.getString("teamId");
            mGameId = bundle.getString("gameId");
            mStatus = bundle.getInt("status");
            mSignSeq = bundle.getInt("signSeq");
            mData = bundle.getParcelable("data");
        }
    }

    /**
     * Inflates the stats card, fills it from the rating response and the logged-in user, and
     * appends it to mLast; it is called from the rating request's success callback, so it runs on
     * the main thread after setupView.
     */
    private void renderPlayer(final GetBMTeamLastGameRatingScoreModel data) {
        View viewGroup = getLayoutInflater().inflate(R.layout.player_stats_layout, null);
        ImageView user_img = (ImageView) viewGroup.findViewById(R.id.iv_avatar);
        TextView tv_name = (TextView) viewGroup.findViewById(R.id.tv_name);
        TextView tv_participate_count = (TextView) viewGroup.findViewById(R.id.tv_participate_count);
        TextView tv_goal_count = (TextView) viewGroup.findViewById(R.id.tv_goal_count);
        TextView tv_assist_count = (TextView) viewGroup.findViewById(R.id.tv_assist_count);
        TextView tv_score_desc = (TextView) viewGroup.findViewById(R.id.tv_score_desc);
        TextView tv_score_unit = (TextView) viewGroup.findViewById(R.id.tv_score_unit);
        TextView tv_rate_score = (TextView) viewGroup.findViewById(R.id.tv_rate_score);
        View left_layout = viewGroup.findViewById(R.id.left_layout);
        View right_layout = viewGroup.findViewById(R.id.right_layout);

		View data_layout = viewGroup.findViewById(R.id.data_layout);
		View rugby_layout = viewGroup.findViewById(R.id.rugby_layout);
		TextView tv_rugby_participate_count = (TextView) viewGroup.findViewById(R.id.tv_rugby_participate_count);
		TextView tv_rugby_ratio = (TextView) viewGroup.findViewById(R.id.tv_rugby_ratio);
		String sportType = data.sportType;
		// A sportType equal to this literal swaps the goal and assist block for rugby_layout,
		// which shows participation count and a ratio with a percent sign; for example, ratio "75"
		// prints as "75%".
		if (sportType != null && sportType.equals("橄榄球")) {
			data_layout.setVisibility(View.GONE);
			rugby_layout.setVisibility(View.VISIBLE);
			tv_rugby_participate_count.setText(String.valueOf(data.participateCount));
			tv_rugby_ratio.setText(String.format("%s%%", data.ratio));
		} else {
			data_layout.setVisibility(View.VISIBLE);
			rugby_layout.setVisibility(View.GONE);
			tv_participate_count.setText(String.valueOf(data.participateCount));
			tv_goal_count.setText(String.valueOf(data.eventStats.goalCount));
			tv_assist_count.setText(String.valueOf(data.eventStats.assistCount));
		}

        // Left half opens the current user's detail for this game and team, using the logged-in
        // account id.
        left_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.onEvent("Page-regsuccess-Click", "To_recode");
                BMRouter.BMGameUserDetailActivity(mGameId, mTeamId, AccountManager.getInstance().getUserValue().getId());
            }
        });
        right_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right half does nothing until the response has a previous game with an id,
                // because that id is needed to open its detail page.
                if (data.lastGame == null || StringUtils.isEmpty(data.lastGame.id)) {
                    return;
                }
                AnalyticsTracker.onEvent("Page-regsuccess-Click", "To_review");
                BMRouter.BMGameDetailActivity2(data.lastGame.id, mTeamId, "game");
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Avatar and nickname are set only when the user has a profile image; otherwise the
        // layout's default avatar and name stay.
        if (!StringUtils.isEmpty(AccountManager.getInstance().getUserValue().getProfile())) {
            ImageLoader2.displayRoundImage(this, ServerConfig.getSizedImageUrlMode1(AccountManager.getInstance().getUserValue().getProfile(), 4), user_img, 90);
            tv_name.setText(AccountManager.getInstance().getUserValue().getNickName());
        }

        mLast.addView(viewGroup, layoutParams);
        // Without a rating the score falls back to 6.0
        if (data.lastGame == null) {
            tv_score_desc.setText("历史平均活动");
            if (data.ratingQuantity > 0) {
                tv_rate_score.setVisibility(View.VISIBLE);
                tv_rate_score.setText(!StringUtils.isEmpty(data.ratingScore) ? data.ratingScore : "6.0");
                tv_score_unit.setText("分");
            } else {
                tv_rate_score.setVisibility(View.GONE);
                tv_score_unit.setText("惨，没人给你评分");
            }
        } else {
            // With a previous game the number is always visible. "0.0" is treated like an empty
            // score, so ratingScore "0.0" shows 6.0 and "7.5" shows 7.5.
            tv_score_desc.setText("上场活动评分");
            tv_rate_score.setVisibility(View.VISIBLE);
            tv_score_unit.setText("分");
            if (data.lastGame.isParticipate > 0) {
                tv_rate_score.setVisibility(View.VISIBLE);
                tv_rate_score.setText(!StringUtils.isEmpty(data.lastGame.ratingScore) && !"0.0".equals(data.lastGame.ratingScore) ? data.lastGame.ratingScore : "6.0");
            } else {
                // A non-participant whose previous game has no id gets 6.0 outright; otherwise the
                // same empty-or-"0.0" rule applies.
                if (StringUtils.isEmpty(data.lastGame.id)) {
                    tv_rate_score.setText("6.0");
                } else {
                    tv_rate_score.setText(!StringUtils.isEmpty(data.lastGame.ratingScore) && !"0.0".equals(data.lastGame.ratingScore) ? data.lastGame.ratingScore : "6.0");
                }
            }
        }
    }

    /**
     * Sends up to two GET requests built from the team id, game id and session passport. The
     * game-detail call runs only for waitlisted sign-ups, and its failure is ignored, so the label
     * just stays hidden. The rating call always runs, and on success it builds the stats card.
     */
    private void getData() {
        if (mSignSeq > 0) {
            StringBuilder uri = new StringBuilder(ServerConfig.getInstance(this).getContentUrl())
                    .append("GetBMGameDetail.json?")
                    .append("teamId=").append(mTeamId)
                    .append("&gameId=").append(mGameId)
                    .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
            RequestManager.getInstance().get(uri.toString(), BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
                        @Override
                        public void onResponse(BMGameDetailModel model) {
                            // The label shows the sequence from the server's game detail, not the
                            // mSignSeq extra, and is revealed only here.
                            mDesc.setText(String.format("排位%d", model.getGame().getSignSeq()));
                            mDesc.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }
                    });
        }
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMTeamLastGameRatingScore.json?").
                append("teamId=").append(mTeamId)
                .append("&latestGameId=").append(mGameId)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(stringBuilder.toString(),
                GetBMTeamLastGameRatingScoreModel.class,
                new Response.Listener<GetBMTeamLastGameRatingScoreModel>() {
                    @Override
                    public void onResponse(GetBMTeamLastGameRatingScoreModel data) {
                        renderPlayer(data);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed rating request leaves mLast empty and toasts the Volley error
                        // message.
                        ToastUtil.show(error.getMessage());
                    }
                }
        );
    }

    /**
     * Must run after setupView, because every view registered here is created there.
     */
    private void initListener() {
        mBack.setOnClickListener(this);
        mTopLeft.setOnClickListener(this);
        mTopRight.setOnClickListener(this);
        mAdLeft1.setOnClickListener(this);
        mAdRight1.setOnClickListener(this);
        mAdLeft2.setOnClickListener(this);
        mAdRight2.setOnClickListener(this);
        mBanner.setOnClickListener(this);
        mAdLeft3.setOnClickListener(this);
        mAdRight3.setOnClickListener(this);
        mAdLeft4.setOnClickListener(this);
        mAdRight4.setOnClickListener(this);
        firstBannerAd.setOnClickListener(this);
        secondBannerAd.setOnClickListener(this);
    }

    /**
     * Builds the whole screen in code. unit2 is 2dp in pixels; unit8 is 4 × unit2 (8dp) and unit10
     * is 5 × unit2 (10dp). For example, if 2dp converts to 6px, then unit8 is 24 and unit10 is 30.
     */
    private void setupView() {
        int unit2 = DensityUtil.dp2px(2f);
        int unit8 = unit2 << 2;
        int unit10 = unit8 + unit2;
        setContentView(new RelativeLayout(this), new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        setStatusBarColor(Color.WHITE, false);
        setStatusBarTextColor(true);

        mActionBar.setBackgroundColor(Color.WHITE);
        mActionBar.setMode(0);

        ImageView backView = new ImageView(BMGameSignupResultActivity.this);
        backView.setImageResource(R.drawable.bm_shop_back);
        // The action-bar arrow goes back normally, while mBack below jumps to the home screen
        // instead.
        backView.setOnClickListener(view -> {
            onBackPressed();
        });
        backView.setScaleType(ImageView.ScaleType.CENTER);
        backView.setBackground(DrawableFactory.createShadedPressDrawable(0xFFFFFFFF));
        mActionBar.addLeftView(backView, false);

        topView = new RelativeLayout(this);
        topView.setId(View.generateViewId());
        topView.setBackgroundColor(0xFFFFFFFF);
        mMyContentView.addView(topView);

        mTitle = new TextView(this);
        mTitle.setId(View.generateViewId());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        mTitle.setTextColor(0xFF3D3D3D);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setCompoundDrawablePadding(unit2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = unit2 * 15;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        topView.addView(mTitle, layoutParams);

        // A waitlist position wins over mStatus; a status other than 0, 1 or 2 leaves the title
        // empty and without an icon.
        if (mSignSeq > 0) {
            mTitle.setText("候补排队成功");
            mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_signup_seq, 0, 0, 0);
        } else {
            if (mStatus == 1) {
                mTitle.setText("报名成功");
                mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_signup_in, 0, 0, 0);
            } else if (mStatus == 0) {
                mTitle.setText("已请假");
                mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_signup_no, 0, 0, 0);
            } else if (mStatus == 2) {
                mTitle.setText("已待定");
                mTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_signup_wait, 0, 0, 0);
            }
        }
        // Sits to the right of the title, aligned to its bottom, and stays GONE until the
        // game-detail response sets its text.
        mDesc = new TextView(this);
        mDesc.setTextColor(0xFF666666);
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        mDesc.setVisibility(View.GONE);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mTitle.getId());
        layoutParams.addRule(RelativeLayout.RIGHT_OF, mTitle.getId());
        layoutParams.leftMargin = unit8;
        layoutParams.bottomMargin = unit2;
        topView.addView(mDesc, layoutParams);

        mBack = new TextView(BMGameSignupResultActivity.this);
        mBack.setId(View.generateViewId());
        mBack.setText("返回首页");
        mBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mBack.setTextColor(0xFF3FD57B);
        mBack.setGravity(Gravity.CENTER);
        // Padding is 10dp horizontally and 6dp (unit8 - unit2) vertically, with a 4dp corner
        // radius from unit2 << 1.
        mBack.setPadding(unit10, unit8 - unit2, unit10, unit8 - unit2);
        mBack.setBackground(DrawableFactory.createRoundedPressDrawable(0x1A3FD57B, unit2 << 1));
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = unit2 * 15;
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, mTitle.getId());
        topView.addView(mBack, layoutParams);

        mLast = new RelativeLayout(this);
        mLast.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, mBack.getId());
        layoutParams.leftMargin = layoutParams.rightMargin = DensityUtil.dp2px(16f);
        layoutParams.topMargin = DensityUtil.dp2px(10f);
        topView.addView(mLast, layoutParams);

        ScrollView scrollView = new ScrollView(BMGameSignupResultActivity.this);
        scrollView.setScrollBarSize(0);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, topView.getId());
        layoutParams.topMargin = DensityUtil.dp2px(10f);
        mMyContentView.addView(scrollView, layoutParams);
        // A negative elevation puts the scroll area below topView, which keeps elevation 0.
        scrollView.setElevation(-1);

        RelativeLayout viewGroup = new RelativeLayout(this);
        // The 80dp bottom padding (unit10 << 3) leaves space below the last row of tiles.
        viewGroup.setPadding(unit10, 0, unit10, unit10 << 3);
        scrollView.addView(viewGroup, new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Two ad columns side by side, banners span the full inner width
        int unit160 = (DensityUtil.getScreenWidth() - unit2 * 13) / 2;
        // Banners use the screen width minus 10dp padding on each side. With a 1080px screen and
        // unit2 = 6, bannerWidth = 1080 − 60 = 1020, and each column is (1080 − 78) / 2 = 501,
        // which leaves an 18px (6dp) gap between the two columns.
        int bannerWidth = DensityUtil.getScreenWidth() - unit10 * 2;

        firstBannerAd = new ImageView(this);
        firstBannerAd.setId(View.generateViewId());
        firstBannerAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutParams = new RelativeLayout.LayoutParams(bannerWidth, DensityUtil.dp2px(50f));
        viewGroup.addView(firstBannerAd, layoutParams);
        BMV5AdItem signup_top_banner_full_width_1 = mData.v5_signup_top_banner_full_width_1;
        if (signup_top_banner_full_width_1 == null) {
            firstBannerAd.setVisibility(View.GONE);
        } else {
            String smallImageUrl = ServerConfig.getSizedImageUrlMode1(signup_top_banner_full_width_1.poster, 5);
            ImageLoader2.displayImage(smallImageUrl, firstBannerAd);
        }

        secondBannerAd = new ImageView(this);
        secondBannerAd.setId(View.generateViewId());
        secondBannerAd.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutParams = new RelativeLayout.LayoutParams(bannerWidth, DensityUtil.dp2px(50f));
        layoutParams.topMargin = unit10;
        layoutParams.addRule(RelativeLayout.BELOW, firstBannerAd.getId());
        viewGroup.addView(secondBannerAd, layoutParams);
        BMV5AdItem signup_top_banner_full_width_2 = mData.v5_signup_top_banner_full_width_2;
        if (signup_top_banner_full_width_2 == null) {
            secondBannerAd.setVisibility(View.GONE);
        } else {
            String smallImageUrl = ServerConfig.getSizedImageUrlMode1(signup_top_banner_full_width_2.poster, 5);
            ImageLoader2.displayImage(smallImageUrl, secondBannerAd);
        }

        mTopLeft = new ImageView(BMGameSignupResultActivity.this);
        mTopLeft.setId(View.generateViewId());
        mTopLeft.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Top tiles keep a 553:220 aspect ratio; a 501px column gives (int)(501 × 220 / 553) =
        // 199px high.
        layoutParams = new RelativeLayout.LayoutParams(unit160, (int) (unit160 * 220f / 553f));
        layoutParams.topMargin = unit10;
        layoutParams.addRule(RelativeLayout.BELOW, secondBannerAd.getId());
        viewGroup.addView(mTopLeft, layoutParams);
        BMV5AdItem signup_top_banner_1 = mData.v5_signup_top_banner_1;
        if (signup_top_banner_1 == null) {
            mTopLeft.setVisibility(View.GONE);
        } else {
            String smallImageUrl = ServerConfig.getSizedImageUrlMode1(signup_top_banner_1.poster, 5);
            ImageLoader2.displayImage(smallImageUrl, mTopLeft);
        }

        mTopRight = new ImageView(BMGameSignupResultActivity.this);
        mTopRight.setId(View.generateViewId());
        mTopRight.setScaleType(ImageView.ScaleType.CENTER_CROP);
        layoutParams = new RelativeLayout.LayoutParams(unit160, (int) (unit160 * 220f / 553f));
        // Each right-column view aligns its top to its left partner and pins to the parent's right
        // edge, so the pair forms one row.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mTopLeft.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewGroup.addView(mTopRight, layoutParams);
        BMV5AdItem signup_top_banner_2 = mData.v5_signup_top_banner_2;
        if (signup_top_banner_2 == null) {
            mTopRight.setVisibility(View.GONE);
        } else {
            String smallImageUrl = ServerConfig.getSizedImageUrlMode1(signup_top_banner_2.poster, 5);
            ImageLoader2.displayImage(smallImageUrl, mTopRight);
        }

        // Product tiles are chained vertically through the left column only: each left tile sits
        // BELOW the view above it. RelativeLayout follows the anchor's own rule when an anchor is
        // GONE, so empty slots close up.
        mAdLeft1 = new BMAdItemView(this);
        mAdLeft1.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(unit160, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = unit10;
        layoutParams.addRule(RelativeLayout.BELOW, mTopLeft.getId());
        viewGroup.addView(mAdLeft1, layoutParams);
        BMV5AdItem signup_product_1 = mData.v5_signup_product_1;
        if (signup_product_1 == null) {
            mAdLeft1.setVisibility(View.GONE);
        } else {
            mAdLeft1.renderData(signup_product_1);
        }

        mAdRight1 = new BMAdItemView(this);
        mAdRight1.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(unit160, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mAdLeft1.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewGroup.addView(mAdRight1, layoutParams);
        BMV5AdItem signup_product_2 = mData.v5_signup_product_2;
        if (signup_product_2 == null) {
            mAdRight1.setVisibility(View.GONE);
        } else {
            mAdRight1.renderData(signup_product_2);
        }

        mAdLeft2 = new BMAdItemView(this);
        mAdLeft2.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(unit160, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = unit10;
        layoutParams.addRule(RelativeLayout.BELOW, mAdLeft1.getId());
        viewGroup.addView(mAdLeft2, layoutParams);
        BMV5AdItem signup_product_3 = mData.v5_signup_product_3;
        if (signup_product_3 == null) {
            mAdLeft2.setVisibility(View.GONE);
        } else {
            mAdLeft2.renderData(signup_product_3);
        }

        mAdRight2 = new BMAdItemView(this);
        mAdRight2.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(unit160, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mAdLeft2.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewGroup.addView(mAdRight2, layoutParams);
        BMV5AdItem signup_product_4 = mData.v5_signup_product_4;
        if (signup_product_4 == null) {
            mAdRight2.setVisibility(View.GONE);
        } else {
            mAdRight2.renderData(signup_product_4);
        }

        mBanner = new ImageView(this);
        mBanner.setId(View.generateViewId());
        mBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The waist banner keeps a 616:185 aspect ratio; a 1020px width gives (int)(1020 × 185 /
        // 616) = 306px high.
        layoutParams = new RelativeLayout.LayoutParams(bannerWidth, (int) (bannerWidth * 185f / 616f));
        layoutParams.addRule(RelativeLayout.BELOW, mAdLeft2.getId());
        layoutParams.topMargin = unit10;
        viewGroup.addView(mBanner, layoutParams);
        BMV5AdItem signup_waist_banner_1 = mData.v5_signup_waist_banner_1;
        if (signup_waist_banner_1 == null) {
            mBanner.setVisibility(View.GONE);
        } else {
            String smallImageUrl = ServerConfig.getSizedImageUrlMode1(signup_waist_banner_1.poster, 5);
            ImageLoader2.displayImage(smallImageUrl, mBanner);
        }

        mAdLeft3 = new BMAdItemView(this);
        mAdLeft3.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(unit160, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = unit10;
        layoutParams.addRule(RelativeLayout.BELOW, mBanner.getId());
        viewGroup.addView(mAdLeft3, layoutParams);
        BMV5AdItem signup_product_5 = mData.v5_signup_product_5;
        if (signup_product_5 == null) {
            mAdLeft3.setVisibility(View.GONE);
        } else {
            mAdLeft3.renderData(signup_product_5);
        }

        mAdRight3 = new BMAdItemView(this);
        mAdRight3.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(unit160, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mAdLeft3.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewGroup.addView(mAdRight3, layoutParams);
        BMV5AdItem signup_product_6 = mData.v5_signup_product_6;
        if (signup_product_6 == null) {
            mAdRight3.setVisibility(View.GONE);
        } else {
            mAdRight3.renderData(signup_product_6);
        }

        mAdLeft4 = new BMAdItemView(this);
        mAdLeft4.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(unit160, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = unit10;
        layoutParams.addRule(RelativeLayout.BELOW, mAdLeft3.getId());
        viewGroup.addView(mAdLeft4, layoutParams);
        BMV5AdItem signup_product_7 = mData.v5_signup_product_7;
        if (signup_product_7 == null) {
            mAdLeft4.setVisibility(View.GONE);
        } else {
            mAdLeft4.renderData(signup_product_7);
        }

        mAdRight4 = new BMAdItemView(this);
        mAdRight4.setId(View.generateViewId());
        layoutParams = new RelativeLayout.LayoutParams(unit160, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, mAdLeft4.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        viewGroup.addView(mAdRight4, layoutParams);
        BMV5AdItem signup_product_8 = mData.v5_signup_product_8;
        if (signup_product_8 == null) {
            mAdRight4.setVisibility(View.GONE);
        } else {
            mAdRight4.renderData(signup_product_8);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initBundle must come first, because setupView reads mSignSeq, mStatus and mData. getData
        // must follow setupView, because its callbacks write into mDesc and mLast.
        initBundle();
        setupView();
        if (mStatus == 1) {
            getInsuranceStatus();
        }
        initListener();
        getData();
        AnalyticsTracker.onEvent("Page-regsuccess-PV", "");
    }

    @Override
    public void onClick(View v) {
        // Opens the main-screen deep link with CLEAR_TOP and SINGLE_TOP, so an existing instance
        // of the target is brought forward and the activities above it are cleared, then closes
        // this page.
        if (v == mBack) {
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Back");
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("banmabang://main"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        } else if (v == mTopLeft) {
            DeepLinkRouter.open(this, mData.v5_signup_top_banner_1.url);
            DeepLinkRouter.reportAdClick(mData.v5_signup_top_banner_1.adId, mData.v5_signup_top_banner_1.objId, this);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Promote_live");
        } else if (v == mTopRight) {
            DeepLinkRouter.open(this, mData.v5_signup_top_banner_2.url);
            DeepLinkRouter.reportAdClick(mData.v5_signup_top_banner_2.adId, mData.v5_signup_top_banner_2.objId, this);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Promote_insure");
        } else if (v == mAdLeft1) {
            DeepLinkRouter.open(this, mData.v5_signup_product_1.url);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Feeds_item");
            DeepLinkRouter.reportAdClick(mData.v5_signup_product_1.adId, mData.v5_signup_product_1.objId, this);
        } else if (v == mAdRight1) {
            DeepLinkRouter.open(this, mData.v5_signup_product_2.url);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Feeds_item");
            DeepLinkRouter.reportAdClick(mData.v5_signup_product_2.adId, mData.v5_signup_product_2.objId, this);
        } else if (v == mAdLeft2) {
            DeepLinkRouter.open(this, mData.v5_signup_product_3.url);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Feeds_item");
            DeepLinkRouter.reportAdClick(mData.v5_signup_product_3.adId, mData.v5_signup_product_3.objId, this);
        } else if (v == mAdRight2) {
            DeepLinkRouter.open(this, mData.v5_signup_product_4.url);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Feeds_item");
            DeepLinkRouter.reportAdClick(mData.v5_signup_product_4.adId, mData.v5_signup_product_4.objId, this);
        } else if (v == mBanner) {
            DeepLinkRouter.open(this, mData.v5_signup_waist_banner_1.url);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Feeds_01");
            DeepLinkRouter.reportAdClick(mData.v5_signup_waist_banner_1.adId, mData.v5_signup_waist_banner_1.objId, this);
        } else if (v == mAdLeft3) {
            DeepLinkRouter.open(this, mData.v5_signup_product_5.url);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Feeds_item");
            DeepLinkRouter.reportAdClick(mData.v5_signup_product_5.adId, mData.v5_signup_product_5.objId, this);
        } else if (v == mAdRight3) {
            DeepLinkRouter.open(this, mData.v5_signup_product_6.url);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Feeds_item");
            DeepLinkRouter.reportAdClick(mData.v5_signup_product_6.adId, mData.v5_signup_product_6.objId, this);
        } else if (v == mAdLeft4) {
            DeepLinkRouter.open(this, mData.v5_signup_product_7.url);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Feeds_item");
            DeepLinkRouter.reportAdClick(mData.v5_signup_product_7.adId, mData.v5_signup_product_7.objId, this);
        } else if (v == mAdRight4) {
            DeepLinkRouter.open(this, mData.v5_signup_product_8.url);
            AnalyticsTracker.onEvent("Page-regsuccess-Click", "cp-Feeds_item");
            DeepLinkRouter.reportAdClick(mData.v5_signup_product_8.adId, mData.v5_signup_product_8.objId, this);
        } else if (v == firstBannerAd) {
            DeepLinkRouter.open(this, mData.v5_signup_top_banner_full_width_1.url);
            DeepLinkRouter.reportAdClick(mData.v5_signup_top_banner_full_width_1.adId, mData.v5_signup_top_banner_full_width_1.objId, this);
        } else if (v == secondBannerAd) {
            DeepLinkRouter.open(this, mData.v5_signup_top_banner_full_width_2.url);
            DeepLinkRouter.reportAdClick(mData.v5_signup_top_banner_full_width_2.adId, mData.v5_signup_top_banner_full_width_2.objId, this);
        }
    }

    /**
     * Runs only for logged-in users. It asks the game-master server for this game's insurance
     * status, and only a statusCode of "1" moves on to the reminder check; an empty or other code
     * ends silently.
     */
    private void getInsuranceStatus() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }

        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance().getBMGameMasterUrl2());
        stringBuilder.append("bminsurance/getUserGameInsurance")
                .append("?gameId=").append(mGameId)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());

        RequestManager.getInstance().get(stringBuilder.toString(),
                InsuranceStatusModel.class,
                new Response.Listener<InsuranceStatusModel>() {
                    @Override
                    public void onResponse(InsuranceStatusModel insuranceStatus) {
                        String statusCode = insuranceStatus.statusCode;
                        if (StringUtils.isEmpty(statusCode)) {
                            return;
                        }
                        switch (statusCode) {
                            case "1":
                                if (shouldShowInsuranceRemind(insuranceStatus)) {
                                    showRecommendInsuranceDialog();
                                }
                                break;
                            default:
                                return;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed insurance query shows only a toast; no dialog appears.
                        ToastUtil.show(error.getMessage());
                        return;
                    }
                }
        );
    }

    /**
     * Returns false if the model or its game is null, if the begin date or monthSkip is empty, or
     * if DateValidator rejects the begin date. Otherwise it returns true only when monthSkip is
     * exactly "0"; for example, "1" or "2" suppresses the dialog.
     */
    private boolean shouldShowInsuranceRemind(InsuranceStatusModel insuranceStatusModel) {
        if (insuranceStatusModel == null || insuranceStatusModel.getGame() == null) {
            return false;
        } else {
            if (StringUtils.isEmpty(insuranceStatusModel.getGame().getBeginDate())) {
                return false;
            }
            if (StringUtils.isEmpty(insuranceStatusModel.monthSkip)) {
                return false;
            }
            if (!DateValidator.INSTANCE.checkDateTime(insuranceStatusModel.getGame().getBeginDate())) {
                return false;
            }
            return insuranceStatusModel.monthSkip.equals("0");
        }
    }

    /**
     * The dialog gets the game id and a fromResultPage flag as arguments, and it is shown through
     * the support fragment manager.
     */
    private void showRecommendInsuranceDialog() {
        RecommendInsuranceDialog dialog = new RecommendInsuranceDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromResultPage", true);
        bundle.putString("gameId", mGameId);
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }
}
