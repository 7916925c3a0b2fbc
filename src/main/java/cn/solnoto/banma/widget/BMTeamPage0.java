/*
 * Builds, mostly in code, a team statistics page that stacks two full-size layers: a
 * pull-to-refresh scroll view with a win/draw/loss chart, headline rates, ranking cards and an MVP
 * grid, and a placeholder scroll view with a three-page image carousel that invites the user to
 * start an activity. The constructor builds the views, wires the listeners and registers a local
 * broadcast receiver, then fetches statistics for the last ninety days or the current year,
 * depending on which pill is selected. Each response is stored in mData and written into the
 * chart, labels, cards and the shared MVP list. Clicks open web detail pages, the share dialog or
 * a create-game deep link, and do so only after a response has arrived. The owner chooses the
 * visible layer with setRelationTeam, forwards scrolling through canScrollVertically and fling,
 * and must call onDestroy to unregister the receiver.
 */
package cn.solnoto.banma.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import util.ToastUtil;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMTeamUserStats;
import cn.solnoto.banma.model.GetBMTeamStatisticsV2Model;
import cn.solnoto.banma.ui.BMTeamActivity;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import p.norvaria.tan.widget.PullRefreshLayout;
import p.norvaria.tan.widget.SkyScrollViewPagerLayout;

import broadcast.LocalBroadcastHelper;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class BMTeamPage0 extends RelativeLayout implements PullRefreshLayout.RefreshListener, View.OnClickListener {
    /**
     * 显示ScrollView数据
     */
    private PullRefreshLayout mRefreshView;
    /**
     * Only child of mRefreshView; its content holder stacks the period pills, the share button,
     * the statistics block, the "more" link and a bottom filler.
     */
    private ScrollView mScrollView;
    /**
     * Three-page carousel in the placeholder layer; its scroll position drives the selected state
     * of the three indicator bars.
     */
    private ViewPager mViewPager;
    /**
     * Container for the chart, the rate labels, the rank cards and the MVP grid; a tap on it, or
     * on the MVP grid, opens the team statistics web page.
     */
    private RelativeLayout mActive;
    /**
     * Indicator bars under the carousel; exactly one is selected at a time, chosen from the
     * pager's scroll offset in onPageScrolled.
     */
    private View mIndex0;
    private View mIndex1;
    private View mIndex2;
    /**
     * Share button; setRelationTeam shows and enables it only for roles of 50 or higher.
     */
    private ImageView mShare;
    /**
     * Period pills; exactly one is selected at a time. getData, the share branch and every web
     * link read mLast90Days.isSelected() to choose between the ninety-day window and the calendar
     * year.
     */
    private TextView mLast90Days;
    private TextView mYear;
    private TextView mTotal;

    private BMTeamDataCircleView mCircle;
    private TextView mActV;
    private TextView mWinV;
    private BMTeamDataRank mChuqin;
    private BMTeamDataRank mShoot;
    private BMTeamDataRank mAssist;
    private BMTeamDataRank mGezi;
    private BMTeamDataRank participateRate;
    private BMTeamDataRank passingTDRank;
    private BMTeamDataRank receivingTDRank;
    private TextView mMore;
    private TextView mCreate;
    //MvpList
    private View mvpView;
    /**
     * Adapter over mvpList. It is notified after each response, because the list is refilled in
     * place rather than replaced.
     */
    private MVPAdapter mvpAdapter;
    /**
     * List shared with mvpAdapter, so it must be mutated in place, never reassigned. Each entry
     * gets its 1-based rank in onResponse.
     */
    private List<BMTeamUserStats> mvpList;
    /**
     * Team id passed to the constructor; it goes into the statistics request, the web detail URLs
     * and the create-game deep link.
     */
    private String mTeamId;
    /**
     * Last successful response, null until the first one arrives. While it is null, onClick
     * ignores every tap, including the period pills.
     */
    private GetBMTeamStatisticsV2Model mData;
    /**
     * Placeholder layer shown to users who are not confirmed. setRelationTeam detaches it or
     * re-attaches it as the last child, so it draws over mRefreshView.
     */
    private ScrollView mHolder;

    /**
     * The order of these calls matters: setupView creates every field that initListener wires, and
     * getData reads mLast90Days, which starts selected, so the first request asks for the
     * ninety-day window.
     */
    public BMTeamPage0(Context context, String teamId) {
        super(context);
        this.mTeamId = teamId;
        setupView();
        initListener();
        getData();
    }

    /**
     * Requests the statistics for the selected period and renders them. Each call issues a new
     * request, and responses are applied in whatever order they arrive, each overwriting mData.
     */
    private void getData() {
        String beginTime = null;
        if (mLast90Days.isSelected()) {
            // The 24L makes the product a long: ninety days is 7,776,000,000 ms, which is past the
            // int range. The result is the start date as yyyy-MM-dd.
            beginTime = DateUtil.format(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000 * 90), "yyyy-MM-dd");
        }
        // The URL gets either beginDate or year, never both. With the year pill selected beginTime
        // stays null, so the request carries year set to the current calendar year; otherwise it
        // carries beginDate set to the date ninety days ago.
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        url.append("GetBMTeamStatisticsV2.json");
        url.append("?teamId=").append(mTeamId);
        if (StringUtils.isEmpty(beginTime)) {
            url.append("&year=").append(Calendar.getInstance().get(Calendar.YEAR));
        } else {
            url.append("&beginDate=").append(beginTime);
        }
        RequestManager.getInstance().request(url.toString(), GetBMTeamStatisticsV2Model.class,
                new Response.Listener<GetBMTeamStatisticsV2Model>() {
                    @Override
                    public void onResponse(GetBMTeamStatisticsV2Model response) {
                        // Stored before any rendering, so onClick starts working even if a later
                        // line of this handler throws.
                        mData = response;
                        mRefreshView.stopReflash();
                        mTotal.setText(String.format("%d场", response.gameStats.total));
                        // A server value of "N/A" shows as "--". Otherwise the value is shown with
                        // a percent sign added, so "60" becomes "60%"; the activity rate gets a
                        // per-game suffix in the same way.
                        mWinV.setText("N/A".equals(response.gameStats.winRate) ? "--" : String.format("%s%%", response.gameStats.winRate));
                        mActV.setText(!"N/A".equals(response.gameStats.activityRate) ? String.format("%s人/场", response.gameStats.activityRate) : "--");
                        // The chart receives the game count and the win, tie and loss counts,
                        // which it draws as the ring segments.
                        mCircle.renderData(response.gameStats.totalGame, response.gameStats.win, response.gameStats.tie, response.gameStats.lose);

                        // Clears and refills the shared list, ranking entries by their server
                        // order: the first MVP gets rank 1, the fifth rank 5. A null mvp list
                        // keeps the previous entries.
                        if (mvpList != null && response.mvp != null) {
                            mvpList.clear();
                            for (int i = 0; i < response.mvp.size(); i++) {
                                BMTeamUserStats userStats = response.mvp.get(i);
                                userStats.rank = i + 1;
                                mvpList.add(userStats);
                            }
                        }
                        mvpAdapter.notifyDataSetChanged();


                        // Each card is shown only when its section is present in the response.
                        // INVISIBLE rather than GONE keeps the card's size, so cards anchored to
                        // it by BELOW or ALIGN_TOP keep their places in the grid.
                        if (response.shoot != null) {
                            mShoot.setVisibility(VISIBLE);
                            // Arguments are the icon, the empty-state image, the card title, the
                            // ranked data and the unit suffix; the title and unit differ per card.
                            mShoot.renderData(R.drawable.bm_team_data_soccer, R.drawable.bm_empty_goal, "射手", response.shoot, "球");
                        } else {
                            mShoot.setVisibility(INVISIBLE);
                        }

                        if (response.participate != null) {
                            mChuqin.setVisibility(VISIBLE);
                            mChuqin.renderData(R.drawable.bm_team_data_chuqin, R.drawable.bm_empty_act, "出勤", response.participate, "次");
                        } else {
                            mChuqin.setVisibility(INVISIBLE);
                        }

                        if (response.participateRate != null) {
                            participateRate.setVisibility(VISIBLE);
                            participateRate.renderData(R.drawable.bm_team_data_chuqin, R.drawable.bm_empty_act, "出勤率", response.participateRate, "次");
                        } else {
                            participateRate.setVisibility(INVISIBLE);
                        }

                        if (response.assist != null) {
                            mAssist.setVisibility(VISIBLE);
                            mAssist.renderData(R.drawable.bm_team_data_assist, R.drawable.bm_empty_assist, "助攻", response.assist, "球");
                        } else {
                            mAssist.setVisibility(INVISIBLE);
                        }

                        if (response.absent != null) {
                            mGezi.setVisibility(VISIBLE);
                            mGezi.renderData(R.drawable.bm_team_data_soccer, R.drawable.bm_empty_gezi, "鸽子", response.absent, "次");
                        } else {
                            mGezi.setVisibility(INVISIBLE);
                        }

                        if (response.passingTD != null) {
                            passingTDRank.setVisibility(VISIBLE);
                            passingTDRank.renderData(R.drawable.ic_pass_rank, R.drawable.bm_empty_gezi, "传球达阵", response.passingTD, "次");
                        } else {
                            passingTDRank.setVisibility(INVISIBLE);
                        }
                        if (response.receivingTD != null) {
                            receivingTDRank.setVisibility(VISIBLE);
                            receivingTDRank.renderData(R.drawable.ic_receive_rank, R.drawable.bm_empty_gezi, "接球达阵", response.receivingTD, "次");
                        } else {
                            receivingTDRank.setVisibility(INVISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the error message is toasted and the pull indicator is
                        // stopped. mData and the views keep the previous response, if there was
                        // one.
                        ToastUtil.show(error.getMessage());
                        mRefreshView.stopReflash();
                    }
                });
    }

    private void initListener() {
        // This view is also the click listener for every tappable child; onClick tells them apart
        // by identity.
        mRefreshView.setRefreshListener(this);
        mShare.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mActive.setOnClickListener(this);
        mAssist.setOnClickListener(this);
        mChuqin.setOnClickListener(this);
        participateRate.setOnClickListener(this);
        mShoot.setOnClickListener(this);
        mGezi.setOnClickListener(this);
        passingTDRank.setOnClickListener(this);
        receivingTDRank.setOnClickListener(this);
        mLast90Days.setOnClickListener(this);
        mYear.setOnClickListener(this);
        mCreate.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Converts the scroll offset to the nearest page by rounding. With a 1000 px wide
                // pager at position 0 with a 600 px offset, the value is 600/1000 = 0.6, which
                // rounds to 1, so the middle bar lights up before the page settles.
                int index = Math.round((position * mViewPager.getWidth() + positionOffsetPixels) * 1.0f / mViewPager.getWidth());
                mIndex0.setSelected(index == 0);
                mIndex1.setSelected(index == 1);
                mIndex2.setSelected(index == 2);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once the user starts dragging the carousel, every ancestor up to the outer
                // SkyScrollViewPagerLayout is told not to intercept touches, so the horizontal
                // swipe stays with this pager.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    ViewGroup parent = (ViewGroup) getParent();
                    boolean disallowInterceptTouchEvent = false;

                    // walk up the parents until the outer pager layout is reached
                    while (!disallowInterceptTouchEvent) {
                        if (parent != null) {
                            // Reaching the outer pager layout ends the walk; that layout gets its
                            // own disallow flag instead of the standard request.
                            if (parent instanceof SkyScrollViewPagerLayout) {
                                disallowInterceptTouchEvent = true;
                                ((SkyScrollViewPagerLayout) parent).setDisallowIntercept(true);
                            } else {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }
                        } else {
                            disallowInterceptTouchEvent = true;
                        }
                        parent = (ViewGroup) parent.getParent();
                    }

                }
            }
        });
        // mReceiver is a field initializer, so it already exists here: initializers run before the
        // constructor body. onDestroy must unregister it.
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(mReceiver, new IntentFilter("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
    }


    /**
     * Builds both layers. Views that other views anchor to in a RelativeLayout get generated ids,
     * because the layout rules are resolved by id.
     */
    private void setupView() {
        mRefreshView = new PullRefreshLayout(getContext());
        RefreshHeader header = new RefreshHeader(getContext());
        // Measures the header before it is attached, so getMeasuredHeight returns a real height to
        // hand to the refresh layout.
        ViewUtils.measureView(header);
        mRefreshView.setRefreshShower(header, header.getMeasuredHeight());
        addView(mRefreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mScrollView = new ScrollView(getContext());
        mRefreshView.setOnlyChild(mScrollView);

        RelativeLayout holder = new RelativeLayout(getContext());
        holder.setBackgroundColor(Color.WHITE);
        mScrollView.addView(holder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout timeSelectLayout = new FrameLayout(getContext());
        timeSelectLayout.setId(View.generateViewId());
        // Fixed 35dp row at the top left of the holder; the statistics block is placed below it
        // through its id.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(35));
        params.leftMargin = DensityUtil.dpToPx(10);
        holder.addView(timeSelectLayout, params);

        LinearLayout timeSelectHolder = new LinearLayout(getContext());
        // A 1000 px corner radius on a 24dp-high bar clamps to a full pill shape for the pill
        // track.
        timeSelectHolder.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xfff3f3f3, 0, 0));
        timeSelectHolder.setGravity(Gravity.CENTER_VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(24));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        timeSelectLayout.addView(timeSelectHolder, layoutParams);


        mLast90Days = new TextView(getContext());
        mLast90Days.setText("近90天");
        mLast90Days.setSelected(true);
        mLast90Days.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mLast90Days.setGravity(Gravity.CENTER);
        mLast90Days.setPadding(DensityUtil.dpToPx(15), 0, DensityUtil.dpToPx(15), 0);
        // Text colour and background are state lists, so a setSelected call in onClick is enough
        // to move the highlight between the two pills.
        mLast90Days.setTextColor(ColorUtil.createColorStateList(0xff999999, Color.WHITE, 0xff999999, Color.WHITE));
        mLast90Days.setBackground(DrawableFactory.createSelectorDrawable(new ColorDrawable(0), DrawableFactory.createRoundedSolidDrawable(1000, 0xff525252, 0, 0), DrawableFactory.createRoundedSolidDrawable(1000, 0xff525252, 0, 0)));
        timeSelectHolder.addView(mLast90Days, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mYear = new TextView(getContext());
        mYear.setPadding(DensityUtil.dpToPx(15), 0, DensityUtil.dpToPx(15), 0);
        mYear.setTextColor(ColorUtil.createColorStateList(0xff999999, Color.WHITE, 0xff999999, Color.WHITE));
        mYear.setBackground(DrawableFactory.createSelectorDrawable(new ColorDrawable(0), DrawableFactory.createRoundedSolidDrawable(1000, 0xff525252, 0, 0), DrawableFactory.createRoundedSolidDrawable(1000, 0xff525252, 0, 0)));
        mYear.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // The year label is fixed when the view is built and is not updated if the year turns over
        // while the page is alive.
        mYear.setText(String.format("%d年度", Calendar.getInstance().get(Calendar.YEAR)));
        mYear.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams yearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Negative margin pulls the year pill 8dp over the ninety-day pill's padding, so the two
        // pills read as one segmented control.
        yearParams.leftMargin = -DensityUtil.dpToPx(8);
        timeSelectHolder.addView(mYear, yearParams);

        mShare = new ImageView(getContext());
        mShare.setId(View.generateViewId());
        mShare.setImageResource(R.drawable.bm_team_data_share);
        mShare.setScaleType(ImageView.ScaleType.CENTER);
        mShare.setBackground(DrawableFactory.createTransparentPressState());
        LayoutParams params2 = new LayoutParams(DensityUtil.dpToPx(35), DensityUtil.dpToPx(35));
        params2.rightMargin = DensityUtil.dpToPx(10);
        // Pinned top right, on the same row as the period pills.
        params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        holder.addView(mShare, params2);

        mActive = new RelativeLayout(getContext());
        mActive.setId(View.generateViewId());
        LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.BELOW, timeSelectLayout.getId());
        holder.addView(mActive, params3);

        // Chart side scales with the screen width by the ratio 443/1179: on a 1080 px screen it is
        // 1080*443/1179 ≈ 405.8, cast to 405 px square.
        float pieViewWidth = DensityUtil.getScreenWidth() * 443 / 1179f;
        mCircle = new BMTeamDataCircleView(getContext());
        mCircle.setId(View.generateViewId());
        LayoutParams params4 = new LayoutParams((int) pieViewWidth, (int) pieViewWidth);
        params4.addRule(RelativeLayout.BELOW, timeSelectLayout.getId());
        params4.topMargin = DensityUtil.dpToPx(20);
        params4.leftMargin = DensityUtil.dpToPx(25);
        mActive.addView(mCircle, params4);

        TextView totalActive = new TextView(getContext());
        totalActive.setId(View.generateViewId());
        totalActive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        totalActive.setId(View.generateViewId());
        totalActive.setTextColor(0xff3d3d3d);
        totalActive.getPaint().setFakeBoldText(true);
        totalActive.setText("总活动");
        LayoutParams params0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Stacks the three headline rows beside the chart: this one aligns to the chart's top and
        // the activity row to its bottom, and the win-rate row fills the space between.
        params0.addRule(RelativeLayout.ALIGN_TOP, mCircle.getId());
        params0.addRule(RelativeLayout.RIGHT_OF, mCircle.getId());
        params0.leftMargin = DensityUtil.dpToPx(35);
        params0.topMargin = DensityUtil.dpToPx(8);
        mActive.addView(totalActive, params0);


        mTotal = new TextView(getContext());
        mTotal.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTotal.setTextColor(0xff8d8d8d);
        // Sample text, shown until onResponse replaces it; the activity and win labels below work
        // the same way.
        mTotal.setText("22场");
        LayoutParams params01 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params01.addRule(RelativeLayout.RIGHT_OF, totalActive.getId());
        params01.addRule(RelativeLayout.ALIGN_TOP, totalActive.getId());
        params01.addRule(RelativeLayout.ALIGN_BOTTOM, totalActive.getId());
        params01.leftMargin = DensityUtil.dpToPx(25);
        mActive.addView(mTotal, params01);


        TextView actText = new TextView(getContext());
        actText.setId(View.generateViewId());
        actText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        actText.setId(View.generateViewId());
        actText.setTextColor(0xff3d3d3d);
        actText.getPaint().setFakeBoldText(true);
        actText.setText("活跃度");
        LayoutParams params4_1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4_1.addRule(RelativeLayout.ALIGN_BOTTOM, mCircle.getId());
        params4_1.addRule(RelativeLayout.ALIGN_LEFT, totalActive.getId());
        params4_1.bottomMargin = DensityUtil.dpToPx(8);
        mActive.addView(actText, params4_1);

        mActV = new TextView(getContext());
        mActV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mActV.setTextColor(0xff8d8d8d);
        mActV.setText("0.5人/场");
        LayoutParams params4_2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params4_2.addRule(RelativeLayout.RIGHT_OF, actText.getId());
        params4_2.addRule(RelativeLayout.ALIGN_TOP, actText.getId());
        params4_2.addRule(RelativeLayout.ALIGN_BOTTOM, actText.getId());
        params4_2.leftMargin = DensityUtil.dpToPx(25);
        mActive.addView(mActV, params4_2);

        TextView winText = new TextView(getContext());
        winText.setId(View.generateViewId());
        winText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        winText.setId(View.generateViewId());
        winText.setTextColor(0xff3d3d3d);
        winText.getPaint().setFakeBoldText(true);
        // The full-width space keeps this label three characters wide, like "总活动" and "活跃度", so
        // the values to the right of the three labels start at the same x.
        winText.setText("胜　率");
        winText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params5.addRule(RelativeLayout.ALIGN_LEFT, totalActive.getId());
        params5.addRule(RelativeLayout.BELOW, totalActive.getId());
        // Pinned between the top and bottom labels; with centre-vertical gravity it sits midway
        // down the chart.
        params5.addRule(RelativeLayout.ABOVE, actText.getId());
        mActive.addView(winText, params5);


        mWinV = new TextView(getContext());
        mWinV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mWinV.setTextColor(0xff8d8d8d);
        mWinV.setGravity(Gravity.CENTER_VERTICAL);
        mWinV.setText("50%");
        LayoutParams params5_1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params5_1.addRule(RelativeLayout.RIGHT_OF, winText.getId());
        params5_1.addRule(RelativeLayout.ALIGN_TOP, winText.getId());
        params5_1.addRule(RelativeLayout.ALIGN_BOTTOM, winText.getId());
        params5_1.leftMargin = DensityUtil.dpToPx(25);
        mActive.addView(mWinV, params5_1);


        // Two cards per row with 26dp of combined margin; height uses the ratio 404/541. On a 1080
        // px screen at 3x density: (1080-78)/2 = 501 px wide and 501*404/541 ≈ 374 px high.
        int dataRankWidth = (DensityUtil.getScreenWidth() - DensityUtil.dpToPx(26)) / 2;
        int dataRankHeight = (int) (dataRankWidth * 404f / 541f);

        mChuqin = new BMTeamDataRank(getContext());
        mChuqin.setId(View.generateViewId());
        LayoutParams params6 = new LayoutParams(dataRankWidth, dataRankHeight);
        params6.leftMargin = DensityUtil.dpToPx(10);
        params6.topMargin = DensityUtil.dpToPx(20);
        params6.addRule(RelativeLayout.BELOW, mCircle.getId());
        mActive.addView(mChuqin, params6);

        participateRate = new BMTeamDataRank(getContext());
        participateRate.setId(View.generateViewId());
        LayoutParams params8 = new LayoutParams(dataRankWidth, dataRankHeight);
        params8.rightMargin = DensityUtil.dpToPx(10);
        params8.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Right-hand card of a row, aligned by top to its left partner and pinned to the parent's
        // right edge; the rows below follow the same pattern.
        params8.addRule(RelativeLayout.ALIGN_TOP, mChuqin.getId());
        mActive.addView(participateRate, params8);

        mShoot = new BMTeamDataRank(getContext());
        mShoot.setId(View.generateViewId());
        LayoutParams params7 = new LayoutParams(dataRankWidth, dataRankHeight);
        params7.addRule(RelativeLayout.BELOW, mChuqin.getId());
        params7.leftMargin = DensityUtil.dpToPx(10);
        params7.topMargin = DensityUtil.dpToPx(20);
        mActive.addView(mShoot, params7);

        mAssist = new BMTeamDataRank(getContext());
        mAssist.setId(View.generateViewId());
        LayoutParams params9 = new LayoutParams(dataRankWidth, dataRankHeight);
        params9.rightMargin = DensityUtil.dpToPx(10);
        params9.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params9.addRule(RelativeLayout.ALIGN_TOP, mShoot.getId());
        mActive.addView(mAssist, params9);

        passingTDRank = new BMTeamDataRank(getContext());
        passingTDRank.setId(View.generateViewId());
        LayoutParams params10 = new LayoutParams(dataRankWidth, dataRankHeight);
        params10.addRule(RelativeLayout.BELOW, mChuqin.getId());
        params10.leftMargin = DensityUtil.dpToPx(10);
        params10.topMargin = DensityUtil.dpToPx(20);
        mActive.addView(passingTDRank, params10);

        receivingTDRank = new BMTeamDataRank(getContext());
        receivingTDRank.setId(View.generateViewId());
        LayoutParams params11 = new LayoutParams(dataRankWidth, dataRankHeight);
        params11.rightMargin = DensityUtil.dpToPx(10);
        params11.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params11.addRule(RelativeLayout.ALIGN_TOP, passingTDRank.getId());
        mActive.addView(receivingTDRank, params11);

        //mvp list信息
        mvpView = LayoutInflater.from(getContext()).inflate(R.layout.mvp_layout, null);
        mvpView.setId(View.generateViewId());
        NonClickableItemRecyclerView mvp_list = mvpView.findViewById(R.id.rv_mvp_list);
        // Five MVP cells per row in a vertical grid.
        int span = 5;
        mvp_list.setLayoutManager(new GridLayoutManager(getContext(), span, OrientationHelper.VERTICAL, false));
        // Nested scrolling is off, so the grid does not scroll on its own; the enclosing
        // ScrollView handles all vertical movement while the grid lays out at full height.
        mvp_list.setNestedScrollingEnabled(false);
        mvp_list.setHasFixedSize(true);
        mvp_list.setOnRecyclerViewClickListener(new NonClickableItemRecyclerView.OnRecyclerViewClickListener() {
            @Override
            public void onRecyclerViewClick() {
                // A tap on the grid is forwarded to mActive, so it takes the same onClick branch
                // as tapping the statistics block.
                mActive.performClick();
            }
        });
        // The list is created before the adapter so that both share the same instance, which
        // onResponse then refills.
        mvpList = new ArrayList<>();
        mvpAdapter = new MVPAdapter(mvpList);
        mvp_list.setAdapter(mvpAdapter);
        LayoutParams mvpListViewsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mvpListViewsParams.addRule(RelativeLayout.BELOW, mShoot.getId());
        mActive.addView(mvpView, mvpListViewsParams);

        //鸽子
        mGezi = new BMTeamDataRank(getContext());
        LayoutParams params12 = new LayoutParams(dataRankWidth, dataRankHeight);
        params12.addRule(RelativeLayout.BELOW, mCircle.getId());
        params12.rightMargin = DensityUtil.dpToPx(10);
        params12.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params12.addRule(RelativeLayout.ALIGN_TOP, mAssist.getId());

        mMore = new TextView(getContext());
        mMore.setId(View.generateViewId());
        mMore.setText("更多数据 >>");
        mMore.setTextColor(0xff5a5a5a);
        mMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mMore.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, 0));
        mMore.setGravity(Gravity.CENTER);
        LayoutParams params13 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(40));
        // Placed below the whole statistics block, so its position follows however tall the cards
        // and the MVP grid make that block.
        params13.addRule(RelativeLayout.BELOW, mActive.getId());
        params13.leftMargin = params13.rightMargin = DensityUtil.dpToPx(10);
        holder.addView(mMore, params13);

        TextView bottomText = new TextView(getContext());
        bottomText.setBackgroundColor(0xfff3f3f3);
        bottomText.setTextColor(0xff999999);
        bottomText.setText("已经到底啦");
        bottomText.setPadding(0, DensityUtil.dpToPx(15), 0, 0);
        bottomText.setGravity(Gravity.CENTER_HORIZONTAL);
        // A filler a quarter of the screen high ends the scroll content with a "reached the
        // bottom" note on a grey band.
        LayoutParams params14 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getScreenHeight() / 4);
        params14.addRule(RelativeLayout.BELOW, mMore.getId());
        holder.addView(bottomText, params14);

        // Added after mRefreshView, so until setRelationTeam runs, this placeholder layer draws on
        // top of the statistics layer.
        mHolder = new ScrollView(getContext());
        addView(mHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        {
            RelativeLayout subHolder = new RelativeLayout(getContext());
            subHolder.setBackgroundColor(Color.WHITE);
            mHolder.addView(subHolder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ImageView top = new ImageView(getContext());
            top.setId(View.generateViewId());
            top.setImageResource(R.drawable.bm_team_holder_icon);
            LayoutParams iconParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconParams.topMargin = DensityUtil.dpToPx(33);
            subHolder.addView(top, iconParams);


            LinearLayout actHolder = new LinearLayout(getContext());
            actHolder.setId(View.generateViewId());
            LayoutParams params15 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params15.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params15.addRule(RelativeLayout.BELOW, top.getId());
            params15.topMargin = DensityUtil.dpToPx(23);
            subHolder.addView(actHolder, params15);


            TextView addActText = new TextView(getContext());
            // Each of the four feature labels wraps onto two lines, and 35dp spacers separate them
            // in one centred row.
            addActText.setText("记录\n活动");
            addActText.getPaint().setFakeBoldText(true);
            addActText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            addActText.setTextColor(0xff3d3d3d);
            actHolder.addView(addActText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Space space = new Space(getContext());
            actHolder.addView(space, new LinearLayout.LayoutParams(DensityUtil.dpToPx(35), 0));

            TextView addDateText = new TextView(getContext());
            addDateText.setText("添加\n考勤");
            addDateText.getPaint().setFakeBoldText(true);
            addDateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            addDateText.setTextColor(0xff3d3d3d);
            actHolder.addView(addDateText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            space = new Space(getContext());
            actHolder.addView(space, new LinearLayout.LayoutParams(DensityUtil.dpToPx(35), 0));

            TextView accumulationText = new TextView(getContext());
            accumulationText.setText("沉淀\n数据");
            accumulationText.getPaint().setFakeBoldText(true);
            accumulationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            accumulationText.setTextColor(0xff3d3d3d);
            actHolder.addView(accumulationText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            space = new Space(getContext());
            actHolder.addView(space, new LinearLayout.LayoutParams(DensityUtil.dpToPx(35), 0));

            TextView createRankText = new TextView(getContext());
            createRankText.setText("生成\n榜单");
            createRankText.getPaint().setFakeBoldText(true);
            createRankText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            createRankText.setTextColor(0xff3d3d3d);
            actHolder.addView(createRankText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            LinearLayout bottomHolder = new LinearLayout(getContext());
            bottomHolder.setId(View.generateViewId());
            LayoutParams params16 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(40));
            params16.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params16.addRule(RelativeLayout.BELOW, actHolder.getId());
            params16.topMargin = DensityUtil.dpToPx(5);
            subHolder.addView(bottomHolder, params16);

            TextView leftText = new TextView(getContext());
            leftText.setText("　记 录 数 据 · 打 造 豪 门");
            leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            leftText.setTextColor(0xff999999);
            leftText.setGravity(Gravity.CENTER_VERTICAL);
            bottomHolder.addView(leftText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mCreate = new TextView(getContext());
            mCreate.setPadding(DensityUtil.dpToPx(10), 0, DensityUtil.dpToPx(10), 0);
            SpannableString spannableString = new SpannableString("开启活动 >>");
            // Underlines the whole 7-character link text, arrows included.
            spannableString.setSpan(new UnderlineSpan(), 0, 7, 0);
            mCreate.setText(spannableString);
            mCreate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mCreate.setTextColor(0xffd54f3f);
            mCreate.setBackground(DrawableFactory.createRoundedPressDrawable(Color.WHITE, DensityUtil.dpToPx(4)));
            mCreate.setGravity(Gravity.CENTER_VERTICAL);
            bottomHolder.addView(mCreate, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mViewPager = new ViewPager(getContext());
            mViewPager.setAdapter(new MyAdapter());
            mViewPager.setId(View.generateViewId());
            // Pager height matches each page image: 65% of the screen width times 982/478. On a
            // 1080 px screen that is 702*982/478 ≈ 1442 px.
            RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (DensityUtil.getScreenWidth() * 0.65 * 982 / 478));
            vp.addRule(RelativeLayout.BELOW, bottomHolder.getId());
            vp.topMargin = DensityUtil.dpToPx(10);
            vp.bottomMargin = DensityUtil.dpToPx(65);
            subHolder.addView(mViewPager, vp);


            // The middle bar is created first and given an id, because the left and right bars
            // anchor to it with LEFT_OF and RIGHT_OF; nothing anchors to those two, so they need
            // no id.
            mIndex1 = new View(getContext());
            mIndex1.setId(View.generateViewId());
            mIndex1.setBackground(DrawableFactory.createFourColorStateDrawable(0xffd8d8d8, 0xff3d3d3d, 0xff3d3d3d, 0));
            LayoutParams layoutParams4 = new LayoutParams(DensityUtil.dpToPx(20), DensityUtil.dpToPx(4));
            layoutParams4.addRule(RelativeLayout.ALIGN_BOTTOM, mViewPager.getId());
            layoutParams4.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams4.leftMargin = layoutParams4.rightMargin = DensityUtil.dpToPx(2);
            // All three bars sit 15dp above the pager's bottom edge, over the lower part of the
            // carousel.
            layoutParams4.bottomMargin = DensityUtil.dpToPx(15);
            subHolder.addView(mIndex1, layoutParams4);

            mIndex0 = new View(getContext());
            mIndex0.setBackground(DrawableFactory.createFourColorStateDrawable(0xffd8d8d8, 0xff3d3d3d, 0xff3d3d3d, 0));
            LayoutParams layoutParams2 = new LayoutParams(DensityUtil.dpToPx(20), DensityUtil.dpToPx(4));
            layoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, mViewPager.getId());
            layoutParams2.addRule(RelativeLayout.LEFT_OF, mIndex1.getId());
            layoutParams2.bottomMargin = DensityUtil.dpToPx(15);
            subHolder.addView(mIndex0, layoutParams2);

            mIndex2 = new View(getContext());
            mIndex2.setBackground(DrawableFactory.createFourColorStateDrawable(0xffd8d8d8, 0xff3d3d3d, 0xff3d3d3d, 0));
            LayoutParams layoutParams3 = new LayoutParams(DensityUtil.dpToPx(20), DensityUtil.dpToPx(4));
            layoutParams3.addRule(RelativeLayout.ALIGN_BOTTOM, mViewPager.getId());
            layoutParams3.addRule(RelativeLayout.RIGHT_OF, mIndex1.getId());
            layoutParams3.bottomMargin = DensityUtil.dpToPx(15);
            subHolder.addView(mIndex2, layoutParams3);
        }
    }

    /**
     * Reports the scroll ability of whichever layer is showing: the statistics scroll view while
     * mRefreshView is visible, otherwise the placeholder scroll view.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (mRefreshView.getVisibility() == VISIBLE) {
            return mScrollView.canScrollVertically(direction);
        }
        return mHolder.canScrollVertically(direction);
    }

    /**
     * Passes a fling from the enclosing pager to the scroll view of the layer that is showing,
     * chosen the same way as in canScrollVertically.
     */
    public final void fling(int speed) {
        if (mRefreshView.getVisibility() == VISIBLE) {
            mScrollView.fling(speed);
        } else {
            mHolder.fling(speed);
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing responds until the first successful response has set mData; that includes the
        // period pills and the create link on the placeholder layer.
        if (mData != null) {
            if (v == mShare) {
                String time = null;
                if (mLast90Days.isSelected()) {
                    time = DateUtil.format(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000 * 90), "yyyy-MM-dd");
                }

                // The cast requires this view to be hosted directly by BMTeamActivity. time is the
                // ninety-day start date, or null when the year pill is selected.
                new BMTeamDataShareDialog(getContext()).myShow(((BMTeamActivity) getContext()).getTeamDetailData(), mData, time);
            } else if (v == mMore || v == mActive) {
                {
                    if (((BMTeamActivity) getContext()).inTeam()) {
                        // The web link opens only for team members, while the tracking call below
                        // fires either way. year is 0 for the ninety-day window, otherwise the
                        // current calendar year.
                        BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mTeamId + "?tab=0&month=0&year=" + (mLast90Days.isSelected() ? 0 : Calendar.getInstance().get(Calendar.YEAR)),null,null);
                    }

                    AnalyticsTracker.trackClick("Page-team-Click", "cp-Team_stats");
                }
            } else if (v == mShoot) {
                // Each card opens the same team-stats web page with its own tabName and the same
                // year rule as above.
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mTeamId + "?tabName=goal&month=0&year="+ (mLast90Days.isSelected() ? 0 : Calendar.getInstance().get(Calendar.YEAR)),null,null);
            } else if (v == mAssist) {
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mTeamId + "?tabName=assist&month=0&year=" + (mLast90Days.isSelected() ? 0 : Calendar.getInstance().get(Calendar.YEAR)),null,null);

            } else if (v == mChuqin) {
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mTeamId + "?tabName=participate&month=0&year="+ (mLast90Days.isSelected() ? 0 : Calendar.getInstance().get(Calendar.YEAR)),null,null);

            } else if (v == participateRate) {
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mTeamId + "?tabName=participateRate&month=0&year="+ (mLast90Days.isSelected() ? 0 : Calendar.getInstance().get(Calendar.YEAR)),null,null);

            } else if (v == mGezi) {
                // This card selects its page by a numeric tab rather than a tabName.
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mTeamId + "?tab=3&month=0&year="+ (mLast90Days.isSelected() ? 0 : Calendar.getInstance().get(Calendar.YEAR)),null,null);

            } else if (v == passingTDRank) {
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mTeamId + "?tabName=passingTD&month=0&year="+ (mLast90Days.isSelected() ? 0 : Calendar.getInstance().get(Calendar.YEAR)),null,null);
            } else if (v == receivingTDRank) {
                BMBaseRouter.BMWebViewDetailActivity(ServerConfig.getInstance().getBKH5MainPageUrl() + "#/team-stats/" + mTeamId + "?tabName=receivingTD&month=0&year="+ (mLast90Days.isSelected() ? 0 : Calendar.getInstance().get(Calendar.YEAR)),null,null);
            } else if (v == mLast90Days) {
                // Switching pills moves the highlight and reloads; selecting the pill that is
                // already selected still issues a new request.
                mLast90Days.setSelected(true);
                mYear.setSelected(false);
                getData();
            } else if (v == mYear) {
                mLast90Days.setSelected(false);
                mYear.setSelected(true);
                getData();
            } else if (v == mCreate) {
                // Opens the create-game flow for this team through the app's deep link scheme,
                // then records two tracking events.
                DeepLinkRouter.open(getContext(), "banmabang://creategame?teamId=" + mTeamId);
                {
                    AnalyticsTracker.trackEvent("team_activity_edit");
                    AnalyticsTracker.trackEventLabel("page_team_home_click", "create_game");
                }
            }
        }
    }

    /**
     * Must be called by the owner when the page is discarded; it pairs with the registration in
     * initListener.
     */
    public final void onDestroy() {
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    /**
     * Both pull-to-refresh and the team update broadcast land here and reload the currently
     * selected period.
     */
    @Override
    public void onRefresh() {
        getData();
    }

    public final void onResume() {
        // Forces the carousel to lay out again when the host resumes.
        mViewPager.requestLayout();
    }

    public final void setRelationTeam(int role, int confirm) {
        // Role 50 or higher shows and enables sharing; for example role 50 shows the button and
        // role 49 hides it. INVISIBLE keeps the button's slot in the top row.
        if (role >= 50) {
            mShare.setVisibility(VISIBLE);
            mShare.setEnabled(true);
        } else {
            mShare.setVisibility(INVISIBLE);
            mShare.setEnabled(false);
        }

        // A positive confirm shows the statistics layer and detaches the placeholder. Zero or less
        // hides the statistics and re-attaches the placeholder, guarded by the parent check so it
        // is never added twice.
        if (confirm > 0) {
            mRefreshView.setVisibility(VISIBLE);
            if (mHolder.getParent() != null) {
                ((ViewGroup) mHolder.getParent()).removeView(mHolder);
            }
        } else {
            mRefreshView.setVisibility(GONE);
            if (mHolder.getParent() == null) {
                addView(mHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Reloads statistics when a local broadcast reports that the team detail has changed. The only
     * action it handles is the one in the filter registered in initListener.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.solnoto.banma.TEAM_DETAIL_UPDATE":
                    onRefresh();
                    break;
            }
        }
    };

    /**
     * Supplies the three placeholder carousel pages. It builds every page from scratch on demand
     * and keeps no cache.
     */
    public class MyAdapter extends PagerAdapter {

        /**
         * Private, so only this page creates the adapter, in setupView.
         */
        private MyAdapter() {
        }

        @Override
        public int getCount() {
            // Fixed at three, matching the three indicator bars updated in onPageScrolled.
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page layout itself as the key, so identity is all the
            // check needs.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            RelativeLayout layout = new RelativeLayout(getContext());
            container.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView imageView = new ImageView(getContext());
            imageView.setId(View.generateViewId());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image is 65% of the screen width wide and is kept at the 478:982 aspect, the
            // same height that setupView gives the pager.
            LayoutParams params = new LayoutParams((int) (DensityUtil.getScreenWidth() * 0.65f), (int) (DensityUtil.getScreenWidth() * 0.65 * 982f / 478));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(imageView, params);

            View mask = new View(getContext());
            mask.setId(View.generateViewId());
            int startColor = 0;
            // Fades from fully transparent to 45% white and then to solid white, since -1 is
            // opaque white. The negative bottom margin lets the mask run 45dp past the image's
            // lower edge so the caption sits on white.
            int endColor = ColorUtil.withAlpha(0xffffffff, 0.45f);
            mask.setBackground(DrawableFactory.createGradientDrawable(new int[]{startColor, endColor, -1, -1, -1, -1, -1}, GradientDrawable.Orientation.TOP_BOTTOM, 0));
            LayoutParams params0 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(160));
            params0.bottomMargin = -DensityUtil.dpToPx(45);
            params0.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
            layout.addView(mask, params0);

            TextView tip = new TextView(getContext());
            tip.setTextColor(0xff959595);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.bottomMargin = DensityUtil.dpToPx(35);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params1.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
            layout.addView(tip, params1);


            // Position 0 and 1 get their own image and caption; every other position, which is
            // only 2 given getCount, takes the last branch.
            if (position == 0) {
                imageView.setImageResource(R.drawable.bm_team_holder_1);
                tip.setText(Html.fromHtml("<font color='#3D3D3D'>「球队主页」</font>球队 射手/ 助攻/出勤/鸽子榜"));
            } else if (position == 1) {
                imageView.setImageResource(R.drawable.bm_team_holder_2);
                tip.setText(Html.fromHtml("<font color='#3D3D3D'>「数据详情」</font>方便查询历史数据用不漏"));
            } else {
                imageView.setImageResource(R.drawable.bm_team_holder_3);
                tip.setText(Html.fromHtml("<font color='#3D3D3D'>「数据榜单」</font>方便查询历史数据用不漏"));
            }
            return layout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the layout that instantiateItem added; the pager builds a new one if the
            // page comes back into range.
            container.removeView((View) object);
        }

    }
}
