/*
 * Builds a full-screen card of one player's team statistics and most recent rated games, then
 * shares a picture of that card to WeChat friends or Moments. onCreate reads the team id, user id
 * and time range from the intent, builds the whole view tree in code, wires the click handler and
 * starts two network requests. Both requests add the same date filter from getTimeRange. The stats
 * response fills the header through renderHead, and the game list response adds up to five item
 * views to mContainer. Tapping a share button captures mMain as a bitmap, shrinks it to at most
 * 720 px wide and passes it to BMShareUtil.
 */
package cn.solnoto.banma.ui;

import text.StringChecker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.ImageUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMUserGameRate;
import cn.solnoto.banma.model.GetBMRatedUserGameListModel;
import cn.solnoto.banma.model.GetBMTeamUserStatsModel;
import cn.solnoto.banma.widget.BMTeamDataCircleView3;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One onClick handles the close button and both share buttons by comparing the clicked view with
 * the stored fields.
 */
public class BMGameUserShareActivity extends BMNavigationActivity implements View.OnClickListener {


    /**
     * Read from the intent extras and appended as they are to both request URLs; they stay null
     * when the intent has no extras.
     */
    private String mTeamId, mUserId;
    /**
     * Defaults to the 90-day window. getTimeRange also accepts "全部", which means no date filter,
     * and any other value whose first four characters are a year. The same text is shown in
     * mTimes.
     */
    private String mRange = "近 90 天";
    private TextView mWx, mWxCircle;
    /**
     * Set to true in initBundle when StringChecker.isAllTeam accepts mTeamId, and never set back
     * to false.
     */
    private boolean showAllTeam;//是否是全部球队
    private ImageView mClose;
    private TextView mNickName;
    private ImageView mAvatar;
    private TextView mTeam;
    private ImageView mBadge;
    private TextView mNumber;
    /**
     * Takes the game count and participation count in renderHead; mCqCount is laid over it to show
     * the participation number.
     */
    private BMTeamDataCircleView3 mCqv;
    private TextView mCqCount;
    private TextView mCount;
    private TextView mScore;
    /**
     * Star icons, ordered left to right, whose images renderHead picks from the rating score.
     */
    private ImageView mStar1, mStar2, mStar3, mStar4, mStar5;
    private LinearLayout mTop;
    private LinearLayout mEvents;
    private BMGameEventsView mGoal, mAssist, mBlock, mOwnGoal, mSave;
    /**
     * mMain is the white card that onClick captures for sharing; mContainer sits inside it and
     * receives the game item views.
     */
    private LinearLayout mContainer, mMain;
    /**
     * Position tags start GONE and are made visible one by one in renderHead, for at most three
     * positions.
     */
    private TextView mPosition1, mPosition2, mPosition3;
    private TextView mTimes;

    /**
     * The order matters. initBundle must run before setupView because setupView writes mRange into
     * mTimes, and setupView must run before initListener and getData because both use views it
     * creates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        setupView();
        initListener();
        getData();
    }

    /**
     * Sends two independent requests with no ordering between their responses. Each callback
     * updates only its own views: the header for the stats request, mContainer for the game list.
     */
    private void getData() {
        // The base URL is followed by "?" and then "&teamId=", so the query starts with "?&".
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        builder.append("GetBMTeamUserStats.json?");
        builder.append("&teamId=");
        builder.append(mTeamId);
        builder.append("&userId=");
        builder.append(mUserId);
        // The passport session id is added only for a logged-in user; anonymous requests go out
        // without it.
        if (AccountManager.getInstance().isLoggedIn()) {
            builder.append("&passport=");
            builder.append(AccountManager.getInstance().getSessionValue().getId());
        }
        // A null result (range empty or "全部") leaves out both date parameters, so the server
        // applies no date limit.
        String[] times = getTimeRange();
        if (times != null) {
            builder.append("&beginDate=");
            builder.append(times[0]);
            builder.append("&endDate=");
            builder.append(times[1]);
        }

        RequestManager.get().request(builder.toString(), GetBMTeamUserStatsModel.class, new Response.Listener<GetBMTeamUserStatsModel>() {
            @Override
            public void onResponse(GetBMTeamUserStatsModel response) {
                // Fills every header view from the stats model in one pass.
                renderHead(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any failure only shows the error message as a toast; the header keeps its
                // placeholder texts.
                ToastUtil.show(error.getMessage());
            }
        });


        // A fresh builder is needed because the first URL has already been sent.
        builder = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        builder.append("GetBMRatedUserGameList.json?");
        builder.append("&teamId=");
        builder.append(mTeamId);
        // Only page 1 of size 30 is requested, and the response handler shows at most five of
        // those games.
        int pageNum = 1;
        builder.append("&userId=");
        builder.append(mUserId);
        builder.append("&pageNum=");
        builder.append(pageNum);
        builder.append("&pageSize=30");
        if (AccountManager.getInstance().isLoggedIn()) {
            builder.append("&passport=");
            builder.append(AccountManager.getInstance().getSessionValue().getId());
        }
        times = getTimeRange();
        if (times != null) {
            builder.append("&beginDate=");
            builder.append(times[0]);
            builder.append("&endDate=");
            builder.append(times[1]);
        }
        RequestManager.get().request(builder.toString(), GetBMRatedUserGameListModel.class, new Response.Listener<GetBMRatedUserGameListModel>() {
            @Override
            public void onResponse(GetBMRatedUserGameListModel response) {
                // at most 5 games are shown
                int max = 5;
                // Trace: 12 games give min(12, 5) = 5 views, 3 games give 3, and an empty list
                // gives subList(0, 0), so nothing is added.
                int count = response.list.size();
                max = Math.min(count, max);
                List<BMUserGameRate> userGameRates = response.list.subList(0, max);
                for (BMUserGameRate rate : userGameRates) {
                    // Each game gets its own item view, added in list order with a 10 dp gap above
                    // it.
                    BMGameUserItemView view = new BMGameUserItemView(BMGameUserShareActivity.this);
                    view.renderData(rate, mUserId, mTeamId, "", -1);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.topMargin = DensityUtil.dp2px(10);
                    mContainer.addView(view, params);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * @return 开始于结束的时间
     */
    private String[] getTimeRange() {
        // Returns {beginDate, endDate} as "yyyy-MM-dd" strings, or null when no date filter
        // applies.
        if (StringUtils.isEmpty(mRange) || "全部".equals(mRange)) {
            return null;
        }
        // Rolling window: the end is today, and the begin is 90 days before now.
        if ("近 90 天".equals(mRange)) {
            Date now = new Date();
            String endDate = DateUtil.format(now, "yyyy-MM-dd");
            // The L on 90L promotes the product to long. 1000*60*60*24 = 86,400,000 fits in an
            // int, but times 90 gives 7,776,000,000, which would overflow an int.
            long beginT = now.getTime() - 1000 * 60 * 60 * 24 * 90L;
            Date begin = new Date(beginT);
            String beginDate = DateUtil.format(begin, "yyyy-MM-dd");
            return new String[]{beginDate, endDate};
        } else {
            // Any other range is read as a calendar year taken from its first four characters,
            // giving YYYY-01-01 to (YYYY+1)-01-01. The end date is the first day of the following
            // year.
            String year = mRange.substring(0, 4);
            String beginDate = String.format("%s%s", year, "-01-01");
            // parseInt throws if those four characters are not digits, and substring throws if
            // mRange is shorter than four characters.
            int nextYear = Integer.parseInt(year) + 1;
            String endDate = String.format("%d%s", nextYear, "-01-01");
            return new String[]{beginDate, endDate};
        }
    }

    /**
     * Without extras, the defaults stay: ids null and range "近 90 天". With extras, an absent or
     * null "range" value also falls back to "近 90 天".
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mTeamId = bundle.getString("teamId");
            if (StringChecker.isAllTeam(mTeamId)) {
                showAllTeam = true;
            }
            mUserId = bundle.getString("userId");
            mRange = bundle.getString("range", "近 90 天");
        }
    }

    /**
     * Needs the views from setupView; called before they exist, these lines would throw a
     * NullPointerException.
     */
    private void initListener() {
        mClose.setOnClickListener(this);
        mWx.setOnClickListener(this);
        mWxCircle.setOnClickListener(this);
    }

    /**
     * Copies the player's name, avatar, team, number, attendance, event counts, rating and
     * positions into the header views. The response is expected to carry non-null info and
     * eventStats objects.
     */
    private void renderHead(GetBMTeamUserStatsModel data) {
        mNickName.setText(data.info.name);
        // The avatar is loaded with 2 dp rounded corners; the team badge below it is loaded
        // without rounding.
        ImageLoader2.loadRounded(BMGameUserShareActivity.this, ServerConfig.getSizedImageUrlMode1(data.info.avatar, 4), mAvatar, DensityUtil.dp2px(2));
        mTeam.setText(data.info.teamName);
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(data.info.teamBadge, 4), mBadge);
        // The shirt number tag is hidden entirely when the number is empty, so no blank box is
        // drawn next to the avatar.
        if (!StringUtils.isEmpty(data.info.number)) {
            mNumber.setText(data.info.number);
            mNumber.setVisibility(View.VISIBLE);
        } else {
            mNumber.setVisibility(View.GONE);
        }
        mCqv.renderData(data.info.gameCount, data.info.participateCount);
        mCqCount.setText(String.valueOf(data.info.participateCount));
        // The events row stays hidden unless at least one of the five counts below is positive.
        boolean hideEvents = true;
        // The counts are checked in the order goal, assist, block, save, own goal. Their layout
        // order from setupView is goal, assist, block, own goal, save, and any zero count is
        // removed with GONE.
        int eventCount = data.eventStats.goalCount;
        if (eventCount > 0) {
            mGoal.renderData("进球", R.drawable.bm_gu_goal, eventCount);
            mGoal.setVisibility(View.VISIBLE);
            hideEvents = false;
        } else {
            mGoal.setVisibility(View.GONE);
        }
        eventCount = data.eventStats.assistCount;
        if (eventCount > 0) {
            mAssist.renderData("助攻", R.drawable.bm_gu_assist2, eventCount);
            hideEvents = false;
            mAssist.setVisibility(View.VISIBLE);
        } else {
            mAssist.setVisibility(View.GONE);
        }
        eventCount = data.eventStats.blockCount;
        if (eventCount > 0) {
            mBlock.renderData("抢断", R.drawable.bm_gu_steal, eventCount);
            mBlock.setVisibility(View.VISIBLE);
            hideEvents = false;
        } else {
            mBlock.setVisibility(View.GONE);
        }
        eventCount = data.eventStats.saveCount;
        if (eventCount > 0) {
            mSave.renderData("扑救", R.drawable.bm_gu_save, eventCount);
            hideEvents = false;
            mSave.setVisibility(View.VISIBLE);
        } else {
            mSave.setVisibility(View.GONE);
        }
        eventCount = data.eventStats.ownGoalCount;
        if (eventCount > 0) {
            mOwnGoal.renderData("乌龙", R.drawable.bm_gu_wulong, eventCount);
            mOwnGoal.setVisibility(View.VISIBLE);
            hideEvents = false;
        } else {
            mOwnGoal.setVisibility(View.GONE);
        }
        // Hides the whole row when no event was recorded, so the card loses that block rather than
        // showing an empty strip.
        mEvents.setVisibility(hideEvents ? View.GONE : View.VISIBLE);
        mCount.setText(String.valueOf(data.info.ratingQuantity));
        mScore.setText(data.info.ratingScore);
        // Star count: 9.8 or more gives 5; otherwise score / 2, truncated by the int cast. For
        // example, 9.7 gives 4.85, so 4 stars; 7.9 gives 3; 1.5 gives 0.
        int startCount = 0;
        // Double.valueOf throws when ratingScore is not a number.
        if (Double.valueOf(data.info.ratingScore) >= 9.8) {
            startCount = 5;
        } else {
            startCount = (int) (Double.valueOf(data.info.ratingScore) / 2);
        }
        // Five stars: every star uses the same full image, and the score text gets the deepest
        // orange.
        if (startCount == 5) {
            mStar5.setImageResource(R.drawable.bm_gu_start_4);
            mStar4.setImageResource(R.drawable.bm_gu_start_4);
            mStar3.setImageResource(R.drawable.bm_gu_start_4);
            mStar2.setImageResource(R.drawable.bm_gu_start_4);
            mStar1.setImageResource(R.drawable.bm_gu_start_4);
            mScore.setTextColor(0xFFF04B08);
        } else {
            // Four stars: the last star is the empty image and the first four share one filled
            // image.
            if (startCount == 4) {
                mStar5.setImageResource(R.drawable.bm_gu_start_1);
                mStar4.setImageResource(R.drawable.bm_gu_start_3);
                mStar3.setImageResource(R.drawable.bm_gu_start_3);
                mStar2.setImageResource(R.drawable.bm_gu_start_3);
                mStar1.setImageResource(R.drawable.bm_gu_start_3);
                mScore.setTextColor(0xFFF16B35);
            } else {
                // Zero to three stars: stars 4 and 5 are always empty. A star at or below the
                // count is filled, and only the highest filled star is marked selected. For count
                // 2, stars 1 and 2 are filled and only star 2 is selected.
                mStar5.setImageResource(R.drawable.bm_gu_start_1);
                mStar4.setImageResource(R.drawable.bm_gu_start_1);
                mStar3.setImageResource(startCount > 2 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
                mStar3.setSelected(startCount == 3);
                mStar2.setImageResource(startCount > 1 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
                mStar2.setSelected(startCount == 2);
                mStar1.setImageResource(startCount > 0 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
                mStar1.setSelected(startCount == 1);
                mScore.setTextColor(0xFFF7C027);
            }
        }

        if (!StringUtils.isEmpty(data.info.position)) {
            // Commas become pipes so that both separators split the same way. The pipe is escaped
            // because split takes a regular expression.
            String position = data.info.position.replaceAll(",", "|");
            String[] ps = position.split("\\|");
            // Empty pieces are dropped. For example, "A,B||C" gives [A, B, C], and anything past
            // the third entry is never displayed.
            List<String> positions = new ArrayList<>(4);
            for (String p : ps
                    ) {
                if (!StringUtils.isEmpty(p)) {
                    positions.add(p);
                }
            }
            if (positions.size() > 0) {
                mPosition1.setText(positions.get(0));
                mPosition1.setVisibility(View.VISIBLE);
            }
            if (positions.size() > 1) {
                mPosition2.setText(positions.get(1));
                mPosition2.setVisibility(View.VISIBLE);
            }
            if (positions.size() > 2) {
                mPosition3.setText(positions.get(2));
                mPosition3.setVisibility(View.VISIBLE);
            }
        } else {
            // A missing position string hides all three tags.
            mPosition1.setVisibility(View.GONE);
            mPosition2.setVisibility(View.GONE);
            mPosition3.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the whole screen in code. A dark root RelativeLayout holds the close button, the
     * title, a scaled ScrollView with the shareable card mMain, a bottom fade mask and two share
     * buttons. Views get generated ids only where another view anchors a RelativeLayout rule to
     * them.
     */
    private void setupView() {
        RelativeLayout container = new RelativeLayout(this);
        container.setBackgroundColor(0xFF46484E);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFullScreen(2);
        showActionBar(false);
        int padding = DensityUtil.dp2px(10);
        mClose = new ImageView(getBaseContext());
        mClose.setImageResource(R.drawable.bm_team_data_close);
        mClose.setPadding(padding, padding, padding, padding);
        mClose.setBackground(DrawableFactory.createTransparentPressState());
        mClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(45), DensityUtil.dp2px(45));
        params.topMargin = DensityUtil.dp2px(48);
        params.leftMargin = DensityUtil.dp2px(20);
        container.addView(mClose, params);

        TextView topText = new TextView(this);
        topText.setId(View.generateViewId());
        topText.setText("个人数据分享");
        topText.setTextColor(Color.WHITE);
        topText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtil.dp2px(55);
        container.addView(topText, params);

        ScrollView shareContainer = new ScrollView(this);
        shareContainer.setId(View.generateViewId());
        shareContainer.setScrollBarSize(0);
        // Scaling to 76% changes only how the card is drawn, not its measured layout size. The
        // negative top margin of 8% of screen height pulls the scroll view up, closing the gap the
        // shrink leaves under the title; on a 2000 px tall screen that is −160 px.
        shareContainer.setScaleX(0.76f);
        shareContainer.setScaleY(0.76f);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, topText.getId());
        params.topMargin = (int) (-DensityUtil.getScreenHeight() * 0.08);
        container.addView(shareContainer, params);

        // Everything added under mMain ends up in the shared image. The close button, mask and
        // share buttons sit on the root container and are left out.
        mMain = new LinearLayout(this);
        mMain.setOrientation(LinearLayout.VERTICAL);
        mMain.setBackgroundColor(Color.WHITE);
        mMain.setPadding(0, DensityUtil.dp2px(15), 0, 0);
        shareContainer.addView(mMain, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTop = new LinearLayout(this);
        mTop.setOrientation(LinearLayout.VERTICAL);
        mTop.setPadding(0, 0, 0, DensityUtil.dp2px(15));
        mTop.setBackgroundColor(Color.WHITE);
        mMain.addView(mTop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The grey rounded header box holds the team row, the divider, the avatar block and the
        // attendance circle.
        RelativeLayout head = new RelativeLayout(this);
        head.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(5), 0xFFF8F8F8, 1, 0xFFEDEDED));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.leftMargin = p.rightMargin = DensityUtil.dp2px(10);
        mTop.addView(head, p);

        // A 43 dp row with the badge, the team name and the range label. The team name has weight
        // 1, so it takes the free space and pushes mTimes to the right edge.
        LinearLayout infoContainer = new LinearLayout(this);
        infoContainer.setId(View.generateViewId());
        infoContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(43));
        head.addView(infoContainer, infoParams);

        mBadge = new ImageView(this);
        mBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dp2px(18), DensityUtil.dp2px(18));
        lp.leftMargin = DensityUtil.dp2px(12);
        infoContainer.addView(mBadge, lp);

        mTeam = new TextView(this);
        mTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mTeam.setTextColor(0xFF494949);
        mTeam.getPaint().setFakeBoldText(true);
        mTeam.setText("这是球队名");
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = DensityUtil.dp2px(6);
        infoContainer.addView(mTeam, lp);

        // Shows the range chosen on the previous screen. An arrow icon is drawn on its right, but
        // initListener gives it no click listener.
        mTimes = new TextView(this);
        mTimes.setText(mRange);
        mTimes.setTextColor(0xFF494949);
        mTimes.setGravity(Gravity.CENTER);
        mTimes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTimes.getPaint().setFakeBoldText(true);
        mTimes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_gu_arrow, 0);
        mTimes.setCompoundDrawablePadding(DensityUtil.dp2px(9));
        mTimes.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
        mTimes.setBackground(DrawableFactory.createRoundedStateDrawable(0, ColorUtil.blend(DrawableFactory.transparentDrawable.getColor(), 0xFFF8F8F8), DensityUtil.dp2px(4)));
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.rightMargin = DensityUtil.dp2px(5);
        infoContainer.addView(mTimes, lp);

        // A one-pixel line under the team row; the avatar anchors BELOW this line, so the divider
        // needs an id.
        View headDivider = new View(this);
        headDivider.setId(View.generateViewId());
        headDivider.setBackgroundColor(0xFFD8D8D8);
        RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        dividerParams.leftMargin = DensityUtil.dp2px(12);
        dividerParams.addRule(RelativeLayout.BELOW, infoContainer.getId());
        head.addView(headDivider, dividerParams);

        mAvatar = new ImageView(this);
        mAvatar.setId(View.generateViewId());
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(47), DensityUtil.dp2px(47));
        avatarParams.topMargin = DensityUtil.dp2px(15);
        avatarParams.leftMargin = DensityUtil.dp2px(12);
        avatarParams.addRule(RelativeLayout.BELOW, headDivider.getId());
        head.addView(mAvatar, avatarParams);

        mNickName = new TextView(this);
        mNickName.setId(View.generateViewId());
        mNickName.setTextColor(0xFF4A4A4A);
        mNickName.setText("这是名");
        mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams nickParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nickParams.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        nickParams.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
        nickParams.leftMargin = DensityUtil.dp2px(8);
        head.addView(mNickName, nickParams);

        // The number tag is aligned to the avatar's bottom edge and the nickname's left edge, so
        // it sits under the name.
        mNumber = new TextView(this);
        mNumber.getPaint().setFakeBoldText(true);
        mNumber.setBackgroundColor(0xFFD4E1EA);
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mNumber.setPadding(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
        mNumber.setMinWidth(DensityUtil.dp2px(21));
        RelativeLayout.LayoutParams numParsm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        numParsm.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
        numParsm.addRule(RelativeLayout.ALIGN_LEFT, mNickName.getId());
        head.addView(mNumber, numParsm);

        // The three tags form a chain: tag 1 sits below the avatar, tag 2 to the right of tag 1,
        // and tag 3 to the right of tag 2. Tags 1 and 2 need ids as anchors; tag 3 anchors nothing
        // and has none.
        mPosition1 = new TextView(this);
        mPosition1.setId(View.generateViewId());
        mPosition1.setTextColor(Color.WHITE);
        mPosition1.setVisibility(View.GONE);
        mPosition1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mPosition1.setPadding(DensityUtil.dp2px(8), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(1));
        mPosition1.setBackgroundColor(0xFFE40202);
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pParams.topMargin = DensityUtil.dp2px(7);
        pParams.addRule(RelativeLayout.BELOW, mAvatar.getId());
        pParams.addRule(RelativeLayout.ALIGN_LEFT, mAvatar.getId());
        head.addView(mPosition1, pParams);

        mPosition2 = new TextView(this);
        mPosition2.setId(View.generateViewId());
        mPosition2.setVisibility(View.GONE);
        mPosition2.setTextColor(Color.WHITE);
        mPosition2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mPosition2.setPadding(DensityUtil.dp2px(8), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(1));
        mPosition2.setBackgroundColor(0xFF2D51B5);
        pParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pParams.addRule(RelativeLayout.ALIGN_TOP, mPosition1.getId());
        pParams.addRule(RelativeLayout.RIGHT_OF, mPosition1.getId());
        pParams.leftMargin = DensityUtil.dp2px(6);
        head.addView(mPosition2, pParams);

        mPosition3 = new TextView(this);
        mPosition3.setTextColor(Color.WHITE);
        mPosition3.setVisibility(View.GONE);
        mPosition3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mPosition3.setPadding(DensityUtil.dp2px(8), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(1));
        mPosition3.setBackgroundColor(0xFF2A9F1F);
        pParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pParams.addRule(RelativeLayout.ALIGN_TOP, mPosition2.getId());
        pParams.addRule(RelativeLayout.RIGHT_OF, mPosition2.getId());
        pParams.leftMargin = DensityUtil.dp2px(6);
        head.addView(mPosition3, pParams);

        // A 55 dp view placed at the right edge with its top aligned to the avatar, raised 2 dp by
        // the negative top margin.
        mCqv = new BMTeamDataCircleView3(this);
        mCqv.setId(View.generateViewId());
        RelativeLayout.LayoutParams cqvParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(55), DensityUtil.dp2px(55));
        cqvParams.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
        cqvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        cqvParams.rightMargin = DensityUtil.dp2px(20);
        cqvParams.topMargin = -DensityUtil.dp2px(2);
        head.addView(mCqv, cqvParams);

        // Aligned to all four edges of mCqv with centered gravity, so the participation number is
        // drawn over the middle of the circle.
        mCqCount = new TextView(getBaseContext());
        mCqCount.setTextColor(0xFF3B3B4D);
        mCqCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mCqCount.setGravity(Gravity.CENTER);
        mCqCount.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams cqCountParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cqCountParams.addRule(RelativeLayout.ALIGN_LEFT, mCqv.getId());
        cqCountParams.addRule(RelativeLayout.ALIGN_TOP, mCqv.getId());
        cqCountParams.addRule(RelativeLayout.ALIGN_RIGHT, mCqv.getId());
        cqCountParams.addRule(RelativeLayout.ALIGN_BOTTOM, mCqv.getId());
        head.addView(mCqCount, cqCountParams);

        // A 6 dp dot under the circle; its 1000 corner radius is far larger than the view. The dot
        // has an id so the "出勤" label can anchor beside it.
        View circle = new View(this);
        circle.setId(View.generateViewId());
        circle.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFFF5E5E, 0, 0));
        RelativeLayout.LayoutParams redParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(6), DensityUtil.dp2px(6));
        redParams.addRule(RelativeLayout.ALIGN_LEFT, mCqv.getId());
        redParams.addRule(RelativeLayout.BELOW, mCqv.getId());
        redParams.leftMargin = DensityUtil.dp2px(10);
        redParams.topMargin = DensityUtil.dp2px(9);
        head.addView(circle, redParams);

        TextView qq = new TextView(this);
        qq.setText("出勤");
        qq.setTextColor(0xFF878787);
        qq.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams qqParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        qqParams.addRule(RelativeLayout.ALIGN_TOP, circle.getId());
        qqParams.addRule(RelativeLayout.RIGHT_OF, circle.getId());
        qqParams.leftMargin = DensityUtil.dp2px(5);
        // The −7 dp top margin lifts the label to line up with the small dot. The 28 dp bottom
        // margin makes the wrap-content header taller, adding space below the avatar block.
        qqParams.topMargin = DensityUtil.dp2px(-7);
        qqParams.bottomMargin = DensityUtil.dp2px(28);
        head.addView(qq, qqParams);

        // The rating row: five 20 dp stars chained left to right, then the score and the "分" unit.
        // "队友评价" is pinned to the right edge with the rating count to its left.
        RelativeLayout score = new RelativeLayout(this);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtil.dp2px(17);
        mTop.addView(score, lp);
        int starWidth = DensityUtil.dp2px(20);

        mStar1 = new ImageView(this);
        mStar1.setId(View.generateViewId());
        params = new RelativeLayout.LayoutParams(starWidth, starWidth);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DensityUtil.dp2px(12);
        score.addView(mStar1, params);

        mStar2 = new ImageView(this);
        mStar2.setId(View.generateViewId());
        params = new RelativeLayout.LayoutParams(starWidth, starWidth);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DensityUtil.dp2px(2);
        params.addRule(RelativeLayout.RIGHT_OF, mStar1.getId());
        score.addView(mStar2, params);

        mStar3 = new ImageView(this);
        mStar3.setId(View.generateViewId());
        params = new RelativeLayout.LayoutParams(starWidth, starWidth);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DensityUtil.dp2px(2);
        params.addRule(RelativeLayout.RIGHT_OF, mStar2.getId());
        score.addView(mStar3, params);

        mStar4 = new ImageView(this);
        mStar4.setId(View.generateViewId());
        params = new RelativeLayout.LayoutParams(starWidth, starWidth);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DensityUtil.dp2px(2);
        params.addRule(RelativeLayout.RIGHT_OF, mStar3.getId());
        score.addView(mStar4, params);

        mStar5 = new ImageView(this);
        mStar5.setId(View.generateViewId());
        params = new RelativeLayout.LayoutParams(starWidth, starWidth);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.leftMargin = DensityUtil.dp2px(2);
        params.addRule(RelativeLayout.RIGHT_OF, mStar4.getId());
        score.addView(mStar5, params);


        // Its color is replaced in renderHead by a color matching the star tier.
        mScore = new TextView(this);
        mScore.setId(View.generateViewId());
        mScore.getPaint().setFakeBoldText(true);
        mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        mScore.setTextColor(0xFFF46565);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, mStar5.getId());
        params.leftMargin = DensityUtil.dp2px(4);
        score.addView(mScore, params);

        TextView cent = new TextView(this);
        cent.setText("分");
        cent.setTextColor(0xFFA8A8A8);
        cent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligned to the score's bottom and raised 3 dp, so the small unit text lines up near the
        // larger number's baseline.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mScore.getId());
        params.addRule(RelativeLayout.RIGHT_OF, mScore.getId());
        params.bottomMargin = DensityUtil.dp2px(3);
        params.leftMargin = DensityUtil.dp2px(1);
        score.addView(cent, params);

        TextView title = new TextView(this);
        title.setId(View.generateViewId());
        title.setText("队友评价");
        title.setTextColor(0xFFB9B9B9);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dp2px(12);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        score.addView(title, params);

        mCount = new TextView(this);
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mCount.getPaint().setFakeBoldText(true);
        mCount.setTextColor(0xFF999999);
        // Placeholder texts such as "99" stay visible if the stats request fails.
        mCount.setText("99");
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.LEFT_OF, title.getId());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.rightMargin = DensityUtil.dp2px(2);
        score.addView(mCount, params);

        mEvents = new LinearLayout(this);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dp2px(10);
        lp.topMargin = margin;
        lp.rightMargin = margin;
        lp.leftMargin = margin;
        mTop.addView(mEvents, lp);

        // Splits the screen width minus 40 dp into five equal cells. At 1080 px and density 3:
        // (1080 − 120) / 5 = 192 px each, plus a 5 dp right margin.
        int width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(40)) / 5;
        mGoal = new BMGameEventsView(this);
        lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtil.dp2px(5);
        mEvents.addView(mGoal, lp);
        mAssist = new BMGameEventsView(this);
        lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtil.dp2px(5);
        mEvents.addView(mAssist, lp);
        mBlock = new BMGameEventsView(this);
        lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtil.dp2px(5);
        mEvents.addView(mBlock, lp);
        mOwnGoal = new BMGameEventsView(this);
        lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtil.dp2px(5);
        mEvents.addView(mOwnGoal, lp);
        mSave = new BMGameEventsView(this);
        lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = DensityUtil.dp2px(5);
        mEvents.addView(mSave, lp);


        // Game item views are appended here by the list response in getData, below the header
        // inside the shared card.
        mContainer = new LinearLayout(this);
        mContainer.setBackgroundColor(0xFFF9F9F9);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), DensityUtil.dp2px(10));
        mMain.addView(mContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Placed after mContainer in mMain. The −40 dp top margin makes it overlap the last 40 dp
        // of the list, fading the card's bottom into a gold tone that appears in the shared image.
        View gradient = new View(this);
        gradient.setBackground(DrawableFactory.createGradientDrawable(new int[]{0x00000000, 0x22D19B43, 0x77D19B43, 0xFFD19B43}, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        RelativeLayout.LayoutParams bg = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(93));
        bg.addRule(RelativeLayout.ALIGN_BOTTOM, shareContainer.getId());
        bg.topMargin = -DensityUtil.dp2px(40);
        mMain.addView(gradient, bg);

        // A 180 dp fade pinned to the bottom of the root, outside mMain. It covers the lower card
        // and buttons area on screen with the hint "上滑查看全部" but never appears in the captured
        // picture.
        TextView mask = new TextView(this);
        mask.setText("上滑查看全部");
        mask.setGravity(Gravity.CENTER_HORIZONTAL);
        mask.setPadding(0, DensityUtil.dp2px(35), 0, 0);
        mask.setTextColor(Color.WHITE);
        mask.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mask.setBackground(DrawableFactory.createGradientDrawable(new int[]{0x00000000, ColorUtil.withAlpha(0xFF46484F, 0.45f), 0xFF46484F, 0xFF46484F, 0xFF46484F, 0xFF46484F}, GradientDrawable.Orientation.TOP_BOTTOM, 0));
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(180));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(mask, params);

        // A zero-size view centered horizontally. It anchors the two share buttons, one LEFT_OF
        // and one RIGHT_OF, each 15 dp away, so they sit evenly around the screen center.
        View centerView = new Space(this);
        centerView.setId(View.generateViewId());
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(0, 0);
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(centerView, centerParams);

        mWx = new TextView(this);
        mWx.setText("分享好友");
        mWx.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mWx.setTextColor(Color.WHITE);
        mWx.setGravity(Gravity.CENTER_VERTICAL);
        mWx.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_data_wx, 0, 0, 0);
        mWx.setCompoundDrawablePadding(padding);
        // The normal state is a white-outlined pill with a zero fill color; the pressed state
        // fills with the factory's transparent-drawable color.
        mWx.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(1000, 0, 1, Color.WHITE), DrawableFactory.createRoundedSolidDrawable(1000, DrawableFactory.transparentDrawable.getColor(), 1, Color.WHITE)));
        mWx.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(35));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.LEFT_OF, centerView.getId());
        params.bottomMargin = DensityUtil.dp2px(45);
        params.rightMargin = DensityUtil.dp2px(15);
        container.addView(mWx, params);

        mWxCircle = new TextView(this);
        mWxCircle.setText("分享朋友圈");
        mWxCircle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mWxCircle.setTextColor(Color.WHITE);
        mWxCircle.setGravity(Gravity.CENTER_VERTICAL);
        mWxCircle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_team_data_circle, 0, 0, 0);
        mWxCircle.setCompoundDrawablePadding(DensityUtil.dp2px(8));
        mWxCircle.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedSolidDrawable(1000, 0, 1, Color.WHITE), DrawableFactory.createRoundedSolidDrawable(1000, DrawableFactory.transparentDrawable.getColor(), 1, Color.WHITE)));
        mWxCircle.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(35));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.RIGHT_OF, centerView.getId());
        params.leftMargin = DensityUtil.dp2px(15);
        params.bottomMargin = DensityUtil.dp2px(45);
        container.addView(mWxCircle, params);
    }


    /**
     * Each branch returns, so exactly one action runs per click; clicks on any other view do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == mClose) {
            onBackPressed();
            return;
        }
        if (v == mWx) {
            // Captures the full mMain, including any part scrolled off screen, at its laid-out
            // width and height. The Moments branch uses the single-argument overload instead.
            Bitmap bitmap = ScreenshotUtils.captureView(mMain, mMain.getWidth(), mMain.getHeight());
            // Only downscales. A 1080 px wide capture gives a ratio of about 0.667 and is resized
            // to 720 px wide with the height scaled the same. A capture 720 px wide or less gives
            // a ratio of 1 or more and is shared unchanged.
            float ratio = 720f / bitmap.getWidth();
            if (ratio < 1) {
                bitmap = ImageUtil.resizeBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio));
            }
            // Sends the bitmap to a WeChat chat; the Moments branch below differs only in the
            // SHARE_MEDIA target and the capture overload.
            BMShareUtil.shareImageLocal(this, bitmap, SHARE_MEDIA.WEIXIN);
            return;
        }
        if (v == mWxCircle) {
            Bitmap bitmap = ScreenshotUtils.captureView(mMain);
            float ratio = 720f / bitmap.getWidth();
            if (ratio < 1) {
                bitmap = ImageUtil.resizeBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio));
            }
            // Same capture and 720 px downscale as the friends branch, shared to WeChat Moments.
            BMShareUtil.shareImageLocal(this, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
            return;
        }
    }
}
