/*
 * Shows one player's data screen: a header card with team, avatar, number, positions, attendance
 * ring, event counts, teammate rating stars, rating distribution and tags, followed by a paged
 * list of rated games. setupView builds every view in code, and MyAdapterWithHeader feeds the
 * whole header (mTop) to the list as its first row. Two requests drive the screen: getHeadData
 * fetches the stats that fill the header and rebuild the sport tabs, and getData fetches pages of
 * games into mList. Both read the shared filters mTeamId, mUserId, mCurrentSportType and mRange,
 * so each filter change (sport tab, time option, team dialog) resets mPageNum to 1 and calls both
 * again. onCreate must read the extras before building views, and build views before any request,
 * because the callbacks write into those views.
 */
package cn.solnoto.banma.ui;

import text.StringChecker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import app.util.ScreenshotUtils;
import util.ToastUtil;

import cn.solnoto.banma.activity.home.model.BMHomeTeamModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMTeamUserState;
import cn.solnoto.banma.model.BMUserGameRate;
import cn.solnoto.banma.model.GetBMRatedUserGameListModel;
import cn.solnoto.banma.model.GetBMTeamUserStatsModel;
import cn.solnoto.banma.model.TagModel;
import cn.solnoto.banma.ui.adapter.TagAdapter;
import cn.solnoto.banma.ui.myteamlistdialog.MyTeamListDialogFragment;
import cn.solnoto.banma.ui.userdetail.StatItem;
import cn.solnoto.banma.ui.userdetail.StatRecyclerAdapter;
import cn.solnoto.banma.widget.BMTeamDataCircleView3;
import cn.solnoto.banma.widget.FlexBoxLayoutMaxLines;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.OptionPickerDialog;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.flexbox.FlexLine;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.norvaria.skybase.widget.PositionDialog;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;
import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;

public class BMGameUserDetailActivity extends BMNavigationActivity implements SkyRefreshLoadRecyclerTan.RefreshLoadListener, View.OnClickListener, MyTeamListDialogFragment.Listener {
    /**
     * One-based page index sent to the game list request; onRefresh and every filter change set it
     * back to 1, and onLoading advances it.
     */
    private int mPageNum = 1;
    private SkyRefreshLoadRecyclerTan mRecyclerView;
    /**
     * Last stats response; it stays null until the first header request succeeds, which is why the
     * share click checks it before use.
     */
    private GetBMTeamUserStatsModel mHeadData;
    /**
     * Label of the chosen time option; getTimeRange turns it into a date filter, and the picker in
     * onClick writes its chosen label here.
     */
    public String mRange = "近 90 天"; // 默认最近90天
    private String mUserId;
    private String mTeamId;
    private String mGameId;
    private TextView mNickName;
    private TextView mTeam;
    private TextView mNumber;
    private TextView mCqCount;
    private TextView mCount;
    private TextView mScore;
    private TextView mPosition1;
    private TextView mPosition2;
    private TextView mPosition3;
    private TextView mTimes;
    private BMTeamDataCircleView3 mCqv;
    private ImageView mShare;
    private TabLayout mSportTabLayout;
    /**
     * Sport filter sent as sportType; null means all sports. initDefaultSportTabs runs in onCreate
     * before any request and sets it to null, so the initial value here is never sent.
     */
    private String mCurrentSportType = "足球"; // 默认选择足球
    private LinearLayout mMain;
    private LinearLayout mTop;
    private ImageView mAvatar;
    private ImageView mProfile;
    private ImageView mBadge;
    /**
     * Rated games shown below the header; a refresh response replaces it and a load-more response
     * appends to it, and both adapters read it directly.
     */
    private List<BMUserGameRate> mList = new ArrayList<>();
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;
    /**
     * Inflated star and tag section placed inside the card; renderStarTag looks up its child views
     * on every header render.
     */
    private View starTagLayout;

    // 数据统计相关变量
    private RecyclerView mStatRecyclerView;
    private StatRecyclerAdapter mStatAdapter; // 统计项适配器
    private List<StatItem> mStatList = new ArrayList<>();
    /**
     * Team whose name and badge the header shows; renderHead fills it from the stats only while it
     * is null, and after that only the team dialog callback replaces it.
     */
    private BMHomeTeamModel selectTeamItemModel;
    // 存储标签数据
    private List<TagModel> tagList;
    /**
     * Rating-distribution bars, one per star level, looked up in renderStarTag and filled by
     * updateProgressBars.
     */
    private ProgressBar progress1, progress2, progress3, progress4, progress5;
    private TextView tvExpand;
    /**
     * Whether the tag flow shows all lines; each click on tvExpand toggles it.
     */
    private boolean isExpanded = false; // 初始状态为未展开
    /**
     * Number of tag lines shown while collapsed, used both to count visible tags and as the flow
     * layout's line limit.
     */
    private static final int MAX_LINES_COLLAPSED = 3; // 收起时显示的最大行数
    private TagAdapter tagAdapter;
    /**
     * Tags that fit in the first collapsed lines, measured after layout;
     * updateExpandButtonVisibility compares it against the full tag count.
     */
    private int visibleItemCount = 0; // 当前显示的项目数
    /**
     * Stars inside the inflated star section, separate from the five mStar views in the rating
     * bar; updateStarDisplay fills them.
     */
    private ImageView star1, star2, star3, star4, star5;
    private LinearLayout teamNameLayout;

    /**
     * Startup order matters: extras first, because setupView checks mUserId for the profile
     * button; default tabs before the tab listener, so that selecting the first added tab fires no
     * request; then both requests.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        setupView();
        initDefaultSportTabs(); // 初始化默认运动标签
        initListener();
        initTabSelectedListener(); // 初始化Tab选择监听器
        getHeadData(); // 先获取数据
        getData(false);
    }

    /**
     * Reads the game, team and user ids from the intent extras; with no extras all three stay null
     * and are appended to the URLs as-is.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGameId = bundle.getString("gameId");
            mTeamId = bundle.getString("teamId");
            mUserId = bundle.getString("userId");
        }
    }

    /**
     * Pull-to-refresh reloads page 1 with isFresh true, so the response replaces mList instead of
     * appending.
     */
    @Override
    public void onRefresh() {
        mPageNum = 1;
        getData(true);
    }

    /**
     * Load-more asks for the next page; if the request fails, getData's error callback steps the
     * page back so the next attempt asks for the same page again.
     */
    @Override
    public void onLoading() {
        mPageNum++;
        getData(false);
    }

    /**
     * Builds the rated-game list URL from the current team, user, page, sport and time filters,
     * then fills mList from the response. isFresh chooses whether the page replaces or extends the
     * list.
     */
    private void getData(final boolean isFresh) {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        url.append("GetBMRatedUserGameList.json?");
        url.append("&teamId=").append(mTeamId);
        url.append("&userId=").append(mUserId);
        url.append("&pageNum=").append(mPageNum);
        // Page size 20 must match the check in onResponse that decides whether more pages exist.
        url.append("&pageSize=20"); // 分页参数
        // The passport parameter is added only for a logged-in session; otherwise the request goes
        // without it.
        if (AccountManager.getInstance().isLoggedIn()) {
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }

        // 添加运动类型过滤
        if (mCurrentSportType != null) {
            url.append("&sportType=").append(mCurrentSportType);
        }

        // 添加时间范围过滤
        String[] timeRange = getTimeRange();
        // A null range ("全部" or an empty label) leaves out both date parameters, so the server
        // gets no date filter.
        if (timeRange != null) {
            url.append("&beginDate=").append(timeRange[0]);
            url.append("&endDate=").append(timeRange[1]);
        }

        RequestManager.getInstance().request(url.toString(),
                GetBMRatedUserGameListModel.class,
                new Response.Listener<GetBMRatedUserGameListModel>() {
                    @Override
                    public void onResponse(GetBMRatedUserGameListModel response) {
                        // A fresh load clears first, so results of an earlier filter or page set
                        // do not stay above the new page.
                        if (isFresh) {
                            mList.clear();
                        }
                        mList.addAll(response.list);

                        // A full page of 20 means more may exist; for example 20 items keep
                        // load-more on, while 13 items switch it off.
                        mRecyclerView.setHasMore(response.list.size() >= 20);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                        // Only a failed load-more (not a refresh) steps the page back; for example
                        // a failed page 3 returns mPageNum to 2, so the next onLoading asks for
                        // page 3 again.
                        if (!isFresh && mPageNum > 1) {
                            mPageNum--;
                        }
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                });
    }

    /**
     * Fetches the player's stats with the same team, user, sport and time filters as getData but
     * without paging. On success it stores the result, rebuilds the sport tabs from it, renders
     * the header and reloads the first game page.
     */
    private void getHeadData() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        url.append("GetBMTeamUserStats.json?");
        url.append("&teamId=").append(mTeamId);
        url.append("&userId=").append(mUserId);
        if (AccountManager.getInstance().isLoggedIn()) {
            url.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }

        // 添加运动类型过滤
        if (mCurrentSportType != null) {
            url.append("&sportType=").append(mCurrentSportType);
        }

        // 添加时间范围过滤
        String[] timeRange = getTimeRange();
        if (timeRange != null) {
            url.append("&beginDate=").append(timeRange[0]);
            url.append("&endDate=").append(timeRange[1]);
        }

        RequestManager.getInstance().request(url.toString(), GetBMTeamUserStatsModel.class, new Response.Listener<GetBMTeamUserStatsModel>() {
            @Override
            public void onResponse(GetBMTeamUserStatsModel getBMTeamUserStatsModel) {
                // Stored before updateSportTabs and renderHead, because both this render and the
                // share dialog read mHeadData.
                mHeadData = getBMTeamUserStatsModel;

                // This may fire the tab listener, which calls getHeadData again; the second
                // response finds the tabs already matching and returns early, which ends the
                // chain.
                updateSportTabs(getBMTeamUserStatsModel.sportTypes);

                // 渲染头部信息
                renderHead();

                // 根据当前选中的运动类型加载对应数据
                getData(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.show(volleyError.getMessage());

                // 如果出错，使用默认的运动类型
                if (mSportTabLayout.getTabCount() == 0) {
                    // A failed header request with no tabs yet puts the four default tabs back, so
                    // the sport filter is still usable.
                    initDefaultSportTabs();
                }
            }
        });

    }

    // 获取时间范围
    private String[] getTimeRange() {
        // Returns {beginDate, endDate} as yyyy-MM-dd strings, or null for no filter. The 90-day
        // branch ends today; any other label is read as a year label and spans from January 1 of
        // that year to January 1 of the next.
        if (StringUtils.isEmpty(mRange) || "全部".equals(mRange)) {
            return null;
        } else if ("近 90 天".equals(mRange)) {
            // 最近90天
            long currentTime = System.currentTimeMillis();
            // 90L keeps the math in long: 90 × 24 × 3600 × 1000 = 7,776,000,000 ms, which would
            // overflow an int.
            long ninetyDaysAgo = currentTime - 90L * 24 * 3600 * 1000;
            String endDate = DateUtil.format(new Date(currentTime), "yyyy-MM-dd");
            String beginDate = DateUtil.format(new Date(ninetyDaysAgo), "yyyy-MM-dd");
            return new String[]{beginDate, endDate};
        } else {
            // 年度时间
            String yearStr = mRange.substring(0, 4);
            // Requires the label to start with four digits; for a label "Y年度" the result is
            // {"Y-01-01", "(Y+1)-01-01"}. A label shorter than four characters, or one that does
            // not start with a number, throws here.
            int year = Integer.parseInt(yearStr);
            String beginDate = String.format("%s-01-01", yearStr);
            // The end year is computed from the parsed number, so a label for year Y ends on
            // January 1 of Y+1 rather than December 31 of Y.
            String endDate = String.format("%d-01-01", year + 1);
            return new String[]{beginDate, endDate};
        }
    }

    /**
     * Fills the header card from mHeadData: event counts, team row, avatar, number, attendance,
     * rating bar stars, positions, and then the star and tag section. It needs a successful stats
     * response first, because it reads mHeadData and its info and eventStats without null checks.
     */
    private void renderHead() {
        // 数据统计渲染
        mStatList.clear();
        int count;
        // Only positive counts become grid items, so a player with zero assists shows no assist
        // cell; the last five kinds are added with icon id 0.
        if ((count = mHeadData.eventStats.goalCount) > 0)
            mStatList.add(new StatItem("进球", R.drawable.bm_gu_goal, count));
        if ((count = mHeadData.eventStats.assistCount) > 0)
            mStatList.add(new StatItem("助攻", R.drawable.bm_gu_assist2, count));
        if ((count = mHeadData.eventStats.blockCount) > 0)
            mStatList.add(new StatItem("抢断", R.drawable.bm_gu_steal, count));
        if ((count = mHeadData.eventStats.saveCount) > 0)
            mStatList.add(new StatItem("扑救", R.drawable.bm_gu_save, count));
        if ((count = mHeadData.eventStats.ownGoalCount) > 0)
            mStatList.add(new StatItem("乌龙", R.drawable.bm_gu_wulong, count));
        if ((count = mHeadData.eventStats.passingTDCount) > 0)
            mStatList.add(new StatItem("传球达阵", 0, count));
        if ((count = mHeadData.eventStats.receivingTDCount) > 0)
            mStatList.add(new StatItem("接球达阵", 0, count));
        if ((count = mHeadData.eventStats.rushingTDCount) > 0)
            mStatList.add(new StatItem("跑球达阵", 0, count));
        if ((count = mHeadData.eventStats.interceptionCount) > 0)
            mStatList.add(new StatItem("抄截", 0, count));
        if ((count = mHeadData.eventStats.flagPullingCount) > 0)
            mStatList.add(new StatItem("拔旗", 0, count));


        // The adapter gets the rebuilt list; the grid is hidden when every count was zero, so no
        // empty row of spacing is left.
        mStatAdapter.updateData(mStatList);
        mStatRecyclerView.setVisibility(mStatList.isEmpty() ? View.GONE : View.VISIBLE);

        mNickName.setText(mHeadData.info.name);
        // The team shown comes from the stats only on the first render; later renders keep
        // whatever the team dialog chose. An empty team name shows "全部球队" with the default badge.
        if (selectTeamItemModel == null) {
            selectTeamItemModel = new BMHomeTeamModel();
            if (StringChecker.isEmpty(mHeadData.info.teamName)) {
                selectTeamItemModel.setName("全部球队");
                mBadge.setImageResource(R.drawable.bm_team_all_team); // 默认图标
            } else {
                selectTeamItemModel.setBadge(mHeadData.info.teamBadge);
                selectTeamItemModel.setName(mHeadData.info.teamName);
                selectTeamItemModel.setId(mHeadData.info.teamId);
            }
        }
        // The badge branch keys on the display name: "全部球队" gets the built-in drawable, and any
        // other name loads the badge URL from the stats response.
        mTeam.setText(selectTeamItemModel.getName());
        // 使用加载图片方式设置 mBadge
        if (selectTeamItemModel.getName().equals("全部球队")) {
            mBadge.setImageResource(R.drawable.bm_team_all_team); // 默认图标
        } else {
            ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(mHeadData.info.teamBadge, 4), mBadge);
        }
        // Avatar and badge URLs are requested through getSizedImageUrlMode1 with size mode 4; the
        // avatar is drawn rounded with a 100 dp corner radius.
        ImageLoader2.loadRounded(this, ServerConfig.getSizedImageUrlMode1(mHeadData.info.avatar, 4), mAvatar,
                DensityUtil.dp2px(100));

        // 设置球员号码
        if (!StringUtils.isEmpty(mHeadData.info.number)) {
            mNumber.setText(mHeadData.info.number);
            mNumber.setVisibility(View.VISIBLE);
        } else {
            mNumber.setVisibility(View.GONE);
        }

        mCqv.renderData(mHeadData.info.gameCount, mHeadData.info.participateCount);
        mCqCount.setText(String.valueOf(mHeadData.info.participateCount));
        mCount.setText(String.valueOf(mHeadData.info.ratingQuantity));
        mScore.setText(mHeadData.info.ratingScore);

        //设置评分
        int score;
        // ratingScore is a numeric string; 9.8 or more shows five full stars. For example 9.8
        // gives 5.
        if (Double.valueOf(mHeadData.info.ratingScore) >= 9.8) {
            score = 5;
        } else {
            // Below 9.8 the score is halved and truncated: 8.7 gives 4, 5.9 gives 2 and 1.9 gives
            // 0.
            score = (int) (Double.valueOf(mHeadData.info.ratingScore) / 2);
        }
        // 直接设置星星状态
        if (score == 5) {
            // Five stars use one drawable for all; four stars use a different drawable for the
            // first four and the unlit one for the fifth.
            mStar5.setImageResource(R.drawable.bm_gu_start_4);
            mStar4.setImageResource(R.drawable.bm_gu_start_4);
            mStar3.setImageResource(R.drawable.bm_gu_start_4);
            mStar2.setImageResource(R.drawable.bm_gu_start_4);
            mStar1.setImageResource(R.drawable.bm_gu_start_4);
        } else if (score == 4) {
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_3);
            mStar3.setImageResource(R.drawable.bm_gu_start_3);
            mStar2.setImageResource(R.drawable.bm_gu_start_3);
            mStar1.setImageResource(R.drawable.bm_gu_start_3);
        } else {
            mStar5.setImageResource(R.drawable.bm_gu_start_1);
            mStar4.setImageResource(R.drawable.bm_gu_start_1);
            // For 0 to 3, star n gets the lit drawable when score ≥ n, and only the star equal to
            // the score is marked selected; for example 2 lights stars 1 and 2 and selects star 2.
            mStar3.setImageResource(score > 2 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar3.setSelected(score == 3);
            mStar2.setImageResource(score > 1 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar2.setSelected(score == 2);
            mStar1.setImageResource(score > 0 ? R.drawable.bm_gu_start_2 : R.drawable.bm_gu_start_1);
            mStar1.setSelected(score == 1);
        }


        // 位置显示
        if (!StringUtils.isEmpty(mHeadData.info.position)) {
            // Positions may be separated by commas or pipes; both become pipes and empty pieces
            // are dropped, so "A,B|" yields [A, B] and fills two of the three badges.
            String[] pos = mHeadData.info.position.replaceAll(",", "|")
                    .split("\\|");
            List<String> list = new ArrayList<String>(
                    4);
            for (String aPos : pos)
                if (!StringUtils.isEmpty(aPos))
                    list.add(aPos);

            // At most three positions are shown; any beyond the third are ignored.
            if (list.size() > 0) {
                mPosition1.setText(list.get(0));
                mPosition1.setVisibility(View.VISIBLE);
            }
            if (list.size() > 1) {
                mPosition2.setText(list.get(1));
                mPosition2.setVisibility(View.VISIBLE);
            }
            if (list.size() > 2) {
                mPosition3.setText(list.get(2));
                mPosition3.setVisibility(View.VISIBLE);
            }
        } else {
            mPosition1.setVisibility(View.GONE);
            mPosition2.setVisibility(View.GONE);
            mPosition3.setVisibility(View.GONE);
        }
        // 调用方法后直接显示结果
        renderStarTag(starTagLayout);
    }

    /**
     * Fills the star, distribution and tag section inside the inflated layout; its views,
     * the progress bars too, are looked up in rootView.
     */
    private void renderStarTag(View rootView) {
        // 从 bean 中获取数据
        BMTeamUserState info = mHeadData.info;

        // 初始化视图
        star1 = rootView.findViewById(R.id.star1);
        // These finds run on every render, so the fields always point into the current
        // starTagLayout.
        star2 = rootView.findViewById(R.id.star2);
        star3 = rootView.findViewById(R.id.star3);
        star4 = rootView.findViewById(R.id.star4);
        star5 = rootView.findViewById(R.id.star5);
        // tvRating must be set before setRating, which writes the parsed score into it.
        tvRating = rootView.findViewById(R.id.tv_rating_value);
        TextView tvReviewCount = rootView.findViewById(R.id.tv_review_count);

        // 设置评分和评论数
        setRating(info.ratingScore);
        // Review count and progress bars are filled from the same info object as the header rating
        // bar.
        tvReviewCount.setText(String.valueOf(info.ratingQuantity));

        progress1 = rootView.findViewById(R.id.progress_1);
        progress2 = rootView.findViewById(R.id.progress_2);
        progress3 = rootView.findViewById(R.id.progress_3);
        progress4 = rootView.findViewById(R.id.progress_4);
        progress5 = rootView.findViewById(R.id.progress_5);

        // 设置进度条
        updateProgressBars();
        // 设置标签
        tagList = info.ratingTagList;
        // Same view as tvRating; it is set here again with the raw score string, so it ends up
        // showing the unparsed text even when setRating fell back to "0.0".
        TextView ratingTextView = rootView.findViewById(R.id.tv_rating_value);
        ratingTextView.setText(info.ratingScore);
        tvExpand = rootView.findViewById(R.id.tv_expand);

        // A new TagAdapter is made from the tag list on every render, while the tags on screen are
        // built below directly as views.
        tagAdapter = new TagAdapter(tagList);


        FlexBoxLayoutMaxLines flowLayout = rootView.findViewById(R.id.flow_layout);
        // Removing old tag views first keeps repeated renders (after a filter change) from
        // stacking tags.
        flowLayout.removeAllViews();
        for (TagModel tag : tagList) {
            TextView textView = (TextView) LayoutInflater.from(this)
                    .inflate(R.layout.tag_item_layout, flowLayout, false);

            // Rating 1 gets the purple outline style; any other rating value gets the red one.
            if (tag.getRating() == 1) {
                textView.setTextColor(0xFF722ED1);
                textView.setBackgroundResource(R.drawable.all_radius_tag_blue_1dp);
            } else {

                textView.setTextColor(0xFFD54F3F);
                textView.setBackgroundResource(R.drawable.all_radius_red_board);
            }
            // Each tag reads as its name followed by its count, separated by a space.
            String tagText = String.format("%s %d", tag.getName(), tag.getCount());
            textView.setText(tagText);
            flowLayout.addView(textView);
        }

        // 使用 post 确保 FlexLayout 已经计算好行数
        flowLayout.post(new Runnable() {
            @Override
            public void run() {
                int totalItemCount = tagList != null ? tagList.size() : 0;
                // Runs after the flow layout has measured, so getFlexLines holds the real lines.
                // It counts tags in the first min(3, lines) lines; for example lines of 4, 3, 5
                // and 2 tags (14 in all) give 12 visible, and since 14 > 12 the expand button
                // shows.
                int maxLines = Math.min(MAX_LINES_COLLAPSED, flowLayout.getFlexLines().size());

                // 计算前 maxLines 行所有标签数量
                int expectedVisibleItems = 0;
                for (int i = 0; i < maxLines; i++) {
                    FlexLine flexLine = flowLayout.getFlexLines().get(i);
                    expectedVisibleItems += flexLine.getItemCount();
                }


                visibleItemCount = expectedVisibleItems;
                // 如果所有标签数量大于预期显示的标签数量，则显示 "展开" 按钮
                if (totalItemCount > expectedVisibleItems) {
                    tvExpand.setVisibility(View.VISIBLE);
                } else {
                    tvExpand.setVisibility(View.GONE);
                }
            }
        });

        // 添加展开/收起按钮点击事件
        tvExpand.setOnClickListener(v -> {
            // Each click flips the state, updates the button text, then sets the line limit: -1
            // shows all lines and 3 collapses. A new listener replaces the old one on every
            // render.
            isExpanded = !isExpanded;
            updateExpandButtonVisibility();
            // 更新 FlexLayout 的最大行数
            if (isExpanded) {
                // requestLayout after the limit change is what makes the flow layout show or hide
                // the extra lines.
                flowLayout.setMaxLine(-1); // 展开，显示所有行
            } else {
                flowLayout.setMaxLine(MAX_LINES_COLLAPSED); // 收起，限制最大行数
            }

            // 重新布局 FlexLayout
            flowLayout.requestLayout();
        });
    }

    private void updateExpandButtonVisibility() {
        // When every tag already fits in the collapsed lines, the button stays hidden whatever the
        // state; otherwise its text shows the action the next click will take.
        if (tagList.size() <= visibleItemCount) {
            tvExpand.setVisibility(View.GONE);
        } else {
            tvExpand.setText(isExpanded ? "收起" : "展开>>");
            tvExpand.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets each bar to its star level's share of all ratings as a truncated percent. For counts 1,
     * 2, 3, 4, 10 (total 20) the bars get 5, 10, 15, 20 and 50.
     */
    private void updateProgressBars() {
        BMTeamUserState info = mHeadData.info;
        int totalRatings = info.rating1Count + info.rating2Count +
                info.rating3Count + info.rating4Count + info.rating5Count;
        // With no ratings at all, the bars are left as they were, which also avoids a division by
        // zero.
        if (totalRatings > 0) {
            progress1.setProgress((int) ((float) info.rating1Count / totalRatings * 100));
            progress2.setProgress((int) ((float) info.rating2Count / totalRatings * 100));
            progress3.setProgress((int) ((float) info.rating3Count / totalRatings * 100));
            progress4.setProgress((int) ((float) info.rating4Count / totalRatings * 100));
            progress5.setProgress((int) ((float) info.rating5Count / totalRatings * 100));
        }
    }

    /**
     * Score text in the star section, found in renderStarTag and written by setRating.
     */
    private TextView tvRating;

    /**
     * Parses the score string, clamps it to 0–10, and lights half that many stars, truncated:
     * "7.9" gives 3 stars, "12" clamps to 10 and gives 5.
     */
    private void setRating(String rating) {
        try {
            // 将评分字符串转换为 float 类型，并确保评分在 0 到 10 之间
            float score = Math.max(0, Math.min(10, Float.parseFloat(rating)));
            int rateScore = (int) (score / 2); // 将评分除以 2，并转换为 int 类型
            // 根据评分更新星星显示
            updateStarDisplay(rateScore);
            tvRating.setText(rating); // 更新评分文本
        } catch (NumberFormatException e) {
            // Non-numeric text falls back to zero stars and "0.0" instead of ending the render.
            e.printStackTrace(); // 打印异常堆栈
            updateStarDisplay(0); // 设置默认显示为 0 颗星
            tvRating.setText("0.0"); // 设置默认评分文本为 0.0
        }
    }

    /**
     * Lights the first `rating` stars and leaves the rest empty; for example 3 fills stars 1–3.
     * Both states get the same yellow tint, so only the drawable tells them apart.
     */
    private void updateStarDisplay(int rating) {
        ImageView[] stars = {star1, star2, star3, star4, star5};
        for (int i = 0; i < 5; i++) {
            if (i < rating) {
                stars[i].setImageResource(R.drawable.ic_star_filled);
                stars[i].setColorFilter(ContextCompat.getColor(this, R.color.star_yellow));
            } else {
                stars[i].setImageResource(R.drawable.ic_star_empty);
                stars[i].setColorFilter(ContextCompat.getColor(this, R.color.star_yellow));
            }
        }
    }

    private void setupView() {
        // mMain holds only the refreshable list; the header (mTop) is not added here but becomes
        // the list's first row through MyAdapterWithHeader.
        mMain = new LinearLayout(this);
        mMain.setBackgroundColor(Color.parseColor("#F0F0F3"));
        mMain.setOrientation(LinearLayout.VERTICAL);
        setContentView(mMain, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 设置基础导航栏
        setTitle("个人数据");
        setTitleColor(0xFF4A4A4A);
        mActionBar.setBackgroundColor(Color.WHITE);
        setStatusBarColor(Color.WHITE, false);
        setStatusBarTextColor(true);
        mActionBar.setBackStyle(0);

        // 设置返回按钮
        ImageView backButton = new ImageView(this);
        backButton.setImageResource(R.drawable.bm_black_arrow);
        backButton.setOnClickListener(v -> onBackPressed());
        backButton.setScaleType(ImageView.ScaleType.CENTER);
        backButton.setBackground(DrawableFactory.createTransparentPressState());
        backButton.setPadding(DensityUtil.dp2px(20), 0,
                DensityUtil.dp2px(20), 0);
        // The back arrow sits on the left of the action bar and closes the screen through
        // onBackPressed.
        mActionBar.addLeftView(backButton, false);

        // 设置分享按钮
        mShare = new ImageView(this);
        mShare.setImageResource(R.drawable.bm_team_data_share);
        mShare.setBackground(DrawableFactory.createTransparentPressState());
        mShare.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(6),
                DensityUtil.dp2px(20), DensityUtil.dp2px(6));
        mActionBar.addRightView(mShare, 0, 0, 0, 0, false);

        // 设置资料按钮
        if (AccountManager.getInstance().isCurrentUser(mUserId)) {
            // The profile button exists only when the shown user is the logged-in one; otherwise
            // mProfile stays null and its branch in onClick never matches.
            mProfile = new ImageView(this);
            mProfile.setImageResource(R.drawable.bm_team_data_profile);
            mProfile.setBackground(DrawableFactory.createTransparentPressState());
            mProfile.setOnClickListener(this);
            mActionBar.addRightView(mProfile, 0, 0, 0, 0, false);
        }
        // mTop holds the sport tabs and the card; getTopImage captures it, and the list adapter
        // shows it as row 0.
        mTop = new LinearLayout(this);
        mTop.setOrientation(LinearLayout.VERTICAL);
        mTop.setPadding(0, 0, 0, 0);
        // 设置运动标签页
        mSportTabLayout = new TabLayout(this);
        // Scrollable mode lets tabs beyond the screen width scroll instead of being squeezed.
        mSportTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // 设置指示器颜色和样式
        mSportTabLayout.setSelectedTabIndicatorColor(0xFFE40202);
        mSportTabLayout.setSelectedTabIndicatorHeight(DensityUtil.dp2px(2));
        mSportTabLayout.setTabTextColors(0xff999999, 0xFF494949);
        mSportTabLayout.setPadding(DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15), 0);
        mSportTabLayout.setSelectedTabIndicator(R.drawable.tab_indicator);
        // 添加到主布局
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(40));
        tabParams.bottomMargin = DensityUtil.dp2px(10);
        mTop.addView(mSportTabLayout, tabParams);
        // The white card with a rounded 1-pixel border holds the header info, the event grid and
        // the star and tag section, in that order.
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        Drawable background = DrawableFactory.createRoundedSolidDrawable(
                DensityUtil.dp2px(5), // 圆角半径
                Color.WHITE,      // 背景颜色
                1,                // 边框宽度
                0xFFE8E8E8         // 边框颜色
        );
        card.setBackground(background);
        mTop.addView(card, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 头部信息区域
        RelativeLayout header = new RelativeLayout(this);
        {

            // The header is inset 10 dp on both sides inside the card.
            headerParams.leftMargin = headerParams.rightMargin = DensityUtil.dp2px(10);
            card.addView(header, headerParams);

            LinearLayout teamRow = new LinearLayout(this);
            // Ids are generated for each view that other RelativeLayout rules refer to; a view
            // referred to without an id could not be positioned.
            teamRow.setId(View.generateViewId());
            teamRow.setGravity(Gravity.CENTER_VERTICAL);
            header.addView(teamRow, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(43)));

            // 创建球队名称和箭头的水平布局
            teamNameLayout = new LinearLayout(this);

            // 球队徽章
            mBadge = new ImageView(this);
            mBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(18), // 图标宽度
                    DensityUtil.dp2px(18)); // 图标高度
            badgeParams.leftMargin = DensityUtil.dp2px(12); // 增加与左侧的间距
            teamNameLayout.addView(mBadge, badgeParams);

            // 球队名称
            mTeam = new TextView(this);
            mTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mTeam.setTextColor(0xFF494949);
            mTeam.getPaint().setFakeBoldText(true);
            mTeam.setPadding(0, 0, DensityUtil.dp2px(10), 0);
            LinearLayout.LayoutParams teamParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            teamParams.leftMargin = DensityUtil.dp2px(6); // 增加与徽章的间距

            // 添加下拉箭头图标
            mTeam.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_gu_arrow, 0); // 右侧添加箭头
            mTeam.setCompoundDrawablePadding(DensityUtil.dp2px(9)); // 设置箭头与文字的间距

            // 给球队名称添加点击事件
            teamNameLayout.setOnClickListener(this);

            teamNameLayout.addView(mTeam, teamParams);


            teamRow.addView(teamNameLayout);

            // 时间范围选择
            View spacer = new View(this);
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            spacerParams.leftMargin = DensityUtil.dp2px(6);
            teamRow.addView(spacer, spacerParams);

            mTimes = new TextView(this);
            mTimes.setText("近90天");
            mTimes.setTextColor(0xFF494949);
            mTimes.setGravity(Gravity.CENTER);
            mTimes.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mTimes.getPaint().setFakeBoldText(true);
            mTimes.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_gu_arrow, 0);
            mTimes.setCompoundDrawablePadding(DensityUtil.dp2px(9));
            mTimes.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
            mTimes.setBackground(DrawableFactory.createRoundedStateDrawable(
                    Color.TRANSPARENT, ColorUtil.blend(DrawableFactory.translucentDrawable.getColor(), 0xFFF8F8F8), DensityUtil.dp2px(4)));
            LinearLayout.LayoutParams timesParams1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            timesParams1.rightMargin = DensityUtil.dp2px(5);
            teamRow.addView(mTimes, timesParams1);

            View divider = new View(this);
            divider.setId(View.generateViewId());
            divider.setBackgroundColor(0xFFD8D8D8);
            RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dividerParams.leftMargin = DensityUtil.dp2px(12);
            // The divider sits under the team row, and the avatar and everything aligned to it
            // hang below the divider.
            dividerParams.addRule(RelativeLayout.BELOW, teamRow.getId());
            header.addView(divider, dividerParams);
            mAvatar = new ImageView(this);
            mAvatar.setId(View.generateViewId());
            RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dp2px(47), DensityUtil.dp2px(47));
            avatarParams.topMargin = DensityUtil.dp2px(15);
            avatarParams.leftMargin = DensityUtil.dp2px(12);
            avatarParams.addRule(RelativeLayout.BELOW, divider.getId());
            header.addView(mAvatar, avatarParams);

            // 用户名
            mNickName = new TextView(this);
            mNickName.setId(View.generateViewId());
            mNickName.setTextColor(0xFF4A4A4A);
            mNickName.setText("这是名");
            mNickName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            RelativeLayout.LayoutParams nicknameParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            nicknameParams.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
            nicknameParams.addRule(RelativeLayout.RIGHT_OF, mAvatar.getId());
            nicknameParams.leftMargin = DensityUtil.dp2px(8);
            header.addView(mNickName, nicknameParams);

            // 球员号码
            mNumber = new TextView(this);
            mNumber.getPaint().setFakeBoldText(true);
            mNumber.setBackgroundColor(0xFFD4E1EA);
            mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mNumber.setPadding(DensityUtil.dp2px(4), 0, DensityUtil.dp2px(4), 0);
            mNumber.setMinWidth(DensityUtil.dp2px(21));
            RelativeLayout.LayoutParams numberParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            numberParams.addRule(RelativeLayout.ALIGN_BOTTOM, mAvatar.getId());
            numberParams.addRule(RelativeLayout.ALIGN_LEFT, mNickName.getId());
            header.addView(mNumber, numberParams);

            // 位置信息
            mPosition1 = new TextView(this);
            mPosition1.setId(View.generateViewId());
            mPosition1.setTextColor(0xffffffff);
            mPosition1.setVisibility(View.GONE);
            mPosition1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mPosition1.setPadding(DensityUtil.dp2px(8), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(1));
            mPosition1.setBackgroundColor(0xFFE40202);
            RelativeLayout.LayoutParams position1Params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            position1Params.topMargin = DensityUtil.dp2px(7);
            position1Params.addRule(RelativeLayout.BELOW, mAvatar.getId());
            position1Params.addRule(RelativeLayout.ALIGN_LEFT, mAvatar.getId());
            header.addView(mPosition1, position1Params);

            mPosition2 = new TextView(this);
            mPosition2.setId(View.generateViewId());
            mPosition2.setVisibility(View.GONE);
            mPosition2.setTextColor(0xffffffff);
            mPosition2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mPosition2.setPadding(DensityUtil.dp2px(8), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(1));
            mPosition2.setBackgroundColor(0xFF2D51B5);
            RelativeLayout.LayoutParams position2Params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            position2Params.addRule(RelativeLayout.ALIGN_TOP, mPosition1.getId());
            position2Params.addRule(RelativeLayout.RIGHT_OF, mPosition1.getId());
            position2Params.leftMargin = DensityUtil.dp2px(6);
            header.addView(mPosition2, position2Params);

            mPosition3 = new TextView(this);
            mPosition3.setTextColor(0xffffffff);
            mPosition3.setVisibility(View.GONE);
            mPosition3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mPosition3.setPadding(DensityUtil.dp2px(8), DensityUtil.dp2px(1), DensityUtil.dp2px(8), DensityUtil.dp2px(1));
            mPosition3.setBackgroundColor(0xFF2A9F1F);
            RelativeLayout.LayoutParams position3Params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            position3Params.addRule(RelativeLayout.ALIGN_TOP, mPosition2.getId());
            position3Params.addRule(RelativeLayout.RIGHT_OF, mPosition2.getId());
            position3Params.leftMargin = DensityUtil.dp2px(6);
            header.addView(mPosition3, position3Params);

            // 圆形数据视图
            mCqv = new BMTeamDataCircleView3(this);
            mCqv.setId(View.generateViewId());
            RelativeLayout.LayoutParams cqvParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dp2px(55), DensityUtil.dp2px(55));
            cqvParams.addRule(RelativeLayout.ALIGN_TOP, mAvatar.getId());
            cqvParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            cqvParams.rightMargin = DensityUtil.dp2px(20);
            cqvParams.topMargin = -DensityUtil.dp2px(2);
            header.addView(mCqv, cqvParams);

            // 出勤次数
            mCqCount = new TextView(getBaseContext());
            mCqCount.setTextColor(0xFF3B3B4D); // 设置文字颜色
            mCqCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17); // 增大字体
            mCqCount.setGravity(Gravity.CENTER);
            mCqCount.getPaint().setFakeBoldText(true); // 设置字体为加粗

            RelativeLayout.LayoutParams cqCountParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // The attendance count is pinned to all four edges of the circle view, so with
            // centered gravity it sits in the circle's middle.
            cqCountParams.addRule(RelativeLayout.ALIGN_LEFT, mCqv.getId());
            cqCountParams.addRule(RelativeLayout.ALIGN_TOP, mCqv.getId());
            cqCountParams.addRule(RelativeLayout.ALIGN_RIGHT, mCqv.getId());
            cqCountParams.addRule(RelativeLayout.ALIGN_BOTTOM, mCqv.getId());

            header.addView(mCqCount, cqCountParams);
            View redDot = new View(this);
            redDot.setId(View.generateViewId());
            // A large corner radius on a 6×6 dp view draws a round dot.
            redDot.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xFFFF5E5E, 0, Color.TRANSPARENT));
            RelativeLayout.LayoutParams redDotParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dp2px(6), DensityUtil.dp2px(6));
            redDotParams.addRule(RelativeLayout.ALIGN_LEFT, mCqv.getId());
            redDotParams.addRule(RelativeLayout.BELOW, mCqv.getId());
            redDotParams.leftMargin = DensityUtil.dp2px(10);
            redDotParams.topMargin = DensityUtil.dp2px(9);
            header.addView(redDot, redDotParams);
            TextView attendanceText = new TextView(this);
            attendanceText.setText("出勤");
            attendanceText.setTextColor(0xFF878787);
            attendanceText.getPaint().setFakeBoldText(true);
            RelativeLayout.LayoutParams attendanceParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            attendanceParams.addRule(RelativeLayout.ALIGN_TOP, redDot.getId());
            attendanceParams.addRule(RelativeLayout.RIGHT_OF, redDot.getId());
            attendanceParams.leftMargin = DensityUtil.dp2px(5);
            attendanceParams.topMargin = DensityUtil.dp2px(-7); // 向上偏移
            header.addView(attendanceText, attendanceParams);
        }
        // 评价和评分部分
        LinearLayout rating = new LinearLayout(this);
        LinearLayout.LayoutParams ratingParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout ratingBar = new RelativeLayout(this);
        ratingBar.setBackgroundResource(R.drawable.all_radius_light_yellow_100dp);
        ratingBar.setPadding(DensityUtil.dp2px(13), DensityUtil.dp2px(7), DensityUtil.dp2px(13), DensityUtil.dp2px(7));
        LinearLayout.LayoutParams ratingBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingBarParams.setMargins(DensityUtil.dp2px(8), DensityUtil.dp2px(8), DensityUtil.dp2px(8), DensityUtil.dp2px(8));

        // The five stars are 20 dp each and chained left to right with 2 dp gaps, each positioned
        // right of the one before.
        int size = DensityUtil.dp2px(20);
        mStar1 = new ImageView(this);
        mStar1.setId(View.generateViewId());
        RelativeLayout.LayoutParams star1Params = new RelativeLayout.LayoutParams(size, size);
        star1Params.addRule(RelativeLayout.CENTER_VERTICAL);
        ratingBar.addView(mStar1, star1Params);

        mStar2 = new ImageView(this);
        mStar2.setId(View.generateViewId());
        RelativeLayout.LayoutParams star2Params = new RelativeLayout.LayoutParams(size, size);
        star2Params.addRule(RelativeLayout.CENTER_VERTICAL);
        star2Params.leftMargin = DensityUtil.dp2px(2);
        star2Params.addRule(RelativeLayout.RIGHT_OF, mStar1.getId());
        ratingBar.addView(mStar2, star2Params);

        mStar3 = new ImageView(this);
        mStar3.setId(View.generateViewId());
        RelativeLayout.LayoutParams star3Params = new RelativeLayout.LayoutParams(size, size);
        star3Params.addRule(RelativeLayout.CENTER_VERTICAL);
        star3Params.leftMargin = DensityUtil.dp2px(2);
        star3Params.addRule(RelativeLayout.RIGHT_OF, mStar2.getId());
        ratingBar.addView(mStar3, star3Params);

        mStar4 = new ImageView(this);
        mStar4.setId(View.generateViewId());
        RelativeLayout.LayoutParams star4Params = new RelativeLayout.LayoutParams(size, size);
        star4Params.addRule(RelativeLayout.CENTER_VERTICAL);
        star4Params.leftMargin = DensityUtil.dp2px(2);
        star4Params.addRule(RelativeLayout.RIGHT_OF, mStar3.getId());
        ratingBar.addView(mStar4, star4Params);

        mStar5 = new ImageView(this);
        mStar5.setId(View.generateViewId());
        RelativeLayout.LayoutParams star5Params = new RelativeLayout.LayoutParams(size, size);
        star5Params.addRule(RelativeLayout.CENTER_VERTICAL);
        star5Params.leftMargin = DensityUtil.dp2px(2);
        star5Params.addRule(RelativeLayout.RIGHT_OF, mStar4.getId());
        ratingBar.addView(mStar5, star5Params);

        // 评分文字
        TextView score = new TextView(this);
        score.setId(View.generateViewId());
        score.getPaint().setFakeBoldText(true);
        score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        score.setTextColor(0xFF3D3D3D);
        RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The score text follows the fifth star, and the "分" unit is aligned to the score's bottom
        // edge.
        scoreParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        scoreParams.addRule(RelativeLayout.RIGHT_OF, mStar5.getId());
        scoreParams.leftMargin = DensityUtil.dp2px(12);
        ratingBar.addView(score, scoreParams);
        mScore = score;

        TextView scoreUnit = new TextView(this);
        scoreUnit.setText("分");
        scoreUnit.setTextColor(0xFF767676);
        scoreUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams scoreUnitParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreUnitParams.addRule(RelativeLayout.ALIGN_BOTTOM, score.getId());
        scoreUnitParams.addRule(RelativeLayout.RIGHT_OF, score.getId());
        scoreUnitParams.setMargins(DensityUtil.dp2px(1), 0, 0, DensityUtil.dp2px(1));
        ratingBar.addView(scoreUnit, scoreUnitParams);

        TextView ratingLabel = new TextView(this);
        ratingLabel.setId(View.generateViewId());
        ratingLabel.setText("队友评价");
        ratingLabel.setTextColor(0xFF767676);
        ratingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        RelativeLayout.LayoutParams ratingLabelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ratingLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ratingLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ratingLabelParams.rightMargin = DensityUtil.dp2px(12);
        ratingBar.addView(ratingLabel, ratingLabelParams);

        mCount = new TextView(this);
        mCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mCount.getPaint().setFakeBoldText(true);
        mCount.setTextColor(0xFF343434);
        mCount.setText("99");
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        countParams.addRule(RelativeLayout.CENTER_VERTICAL);
        countParams.addRule(RelativeLayout.LEFT_OF, ratingLabel.getId());
        countParams.rightMargin = DensityUtil.dp2px(2);
        ratingBar.addView(mCount, countParams);
        // 数据统计RecyclerView初始化
        mStatRecyclerView = new RecyclerView(this);
        // GridLayoutManager is a LinearLayoutManager subclass, so it can be held in this type;
        // five cells per row vertically.
        LinearLayoutManager statLayoutManager = new GridLayoutManager(this, 5); // 每行5个
        statLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mStatRecyclerView.setLayoutManager(statLayoutManager);
        mStatRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int spacing = DensityUtil.dp2px(10); // 每个 item 右侧间距 10dp
                int bottomSpacing = DensityUtil.dp2px(5); // 下侧间距 5dp
                int position = parent.getChildLayoutPosition(view);
                // Columns 0–3 get 10 dp on the right and column 4 gets none; for example position
                // 7 is column 2 and gets spacing, position 9 is column 4 and does not.
                if (position % 5 < 4) { // 每行最后一个 item 不添加右侧间距
                    outRect.right = spacing;
                }
                outRect.bottom = bottomSpacing; // 添加统一下侧间距
            }
        });
        // The adapter gets mStatList; renderHead refills that list and passes it to updateData.
        mStatAdapter = new StatRecyclerAdapter(this, mStatList);
        mStatRecyclerView.setAdapter(mStatAdapter);

        LinearLayout.LayoutParams statRecyclerViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        statRecyclerViewParams.setMargins(DensityUtil.dp2px(10), DensityUtil.dp2px(10),
                DensityUtil.dp2px(10), 0);
        card.addView(mStatRecyclerView, statRecyclerViewParams);

        // Inflated without a parent, so the card applies its default layout params; the reference
        // is kept for renderStarTag.
        card.addView(starTagLayout = LayoutInflater.from(this).inflate(R.layout.user_detail_star_tag, null));

        // 初始化列表视图
        mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        // The refresh header is measured before use, because its measured height is passed as the
        // pull distance.
        RefreshHeader refreshHeader = new RefreshHeader(this);
        ViewUtils.measure(refreshHeader);
        mRecyclerView.setRefreshShower(refreshHeader, refreshHeader.getMeasuredHeight());
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.getRecyclerView().setPadding(
                DensityUtil.dp2px(10),
                0,
                DensityUtil.dp2px(10),
                DensityUtil.dp2px(10)
        );
        DividerItemDecoration itemDecoration = new DividerItemDecoration(
                0,
                DensityUtil.dp2px(8),
                false
        );
        mRecyclerView.getRecyclerView().addItemDecoration(itemDecoration);
        LinearLayout.LayoutParams recyclerViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The list takes all the space, and the header scrolls with it as row 0.
        mMain.addView(mRecyclerView, recyclerViewParams);
        // 设置适配器
        mRecyclerView.setAdapter(new MyAdapterWithHeader());
    }

    private void initListener() {
        // Called after setupView because it attaches listeners to the views built there; the team
        // row and profile button get their listeners in setupView itself.
        mRecyclerView.setRefreshLoadListener(this);
        mTimes.setOnClickListener(this);
        mShare.setOnClickListener(this);
    }

    /**
     * Routes clicks from the time label, share icon, profile icon and team row; the last opens the
     * team dialog, which answers through onModalOptionSelected.
     */
    @Override
    public void onClick(View view) {
        if (view == mTimes) {
            // The picker offers "近 90 天", "全部" and a fixed list of year labels; getTimeRange
            // understands each of them.
            String[] options = new String[]{
                    "近 90 天",
                    "全部",
                    "2025年度",
                    "2024年度",
                    "2023年度",
                    "2022年度",
                    "2021年度",
                    "2020年度",
                    "2019年度",
                    "2018年度",
                    "2017年度",
                    "2016年度",
                    "2015年度"
            };
            OptionPickerDialog optionPickerDialog = new OptionPickerDialog(options, new OptionPickerDialog.OnOptionClickListener() {
                @Override
                public void onClick(PositionDialog positionDialog, View view, String value) {
                    positionDialog.dismiss();
                    // Choosing an option stores its label, resets paging and reloads both header
                    // and list with the new range.
                    BMGameUserDetailActivity.this.mRange = value;
                    BMGameUserDetailActivity.this.mPageNum = 1;
                    BMGameUserDetailActivity.this.mTimes.setText(BMGameUserDetailActivity.this.mRange);
                    getHeadData();
                    BMGameUserDetailActivity.this.getData(true);
                }
            }, this);
            optionPickerDialog.show();
        } else if (view == mShare) {
            // Share does nothing until the first stats response has arrived.
            if (mHeadData != null) {
                BMGameUserShareDialog dialog = new BMGameUserShareDialog(this);
                dialog.myShow(mHeadData);
            }
        } else if (view == mProfile) {
            // Opens the user's own info screen for a result with request code 10010.
            BMBaseRouter.BMMyInfoActivityForResult(null, 10010);
        } else if (view == teamNameLayout) {
            // 显示选择球队弹窗
            new MyTeamListDialogFragment.Builder()
                    .userId(mUserId)
                    .header("选择球队")
                    .selectId(selectTeamItemModel != null ? selectTeamItemModel.getId() : mTeamId)
                    .show(getSupportFragmentManager(), MyTeamListDialogFragment.class.getSimpleName());
        }
    }

    private void initDefaultSportTabs() {
        // Needs the tab layout from setupView; called before it exists, it does nothing.
        if (mSportTabLayout == null) return;
        mSportTabLayout.addTab(createSportTab("全部运动", true));
        mSportTabLayout.addTab(createSportTab("足球", false));
        mSportTabLayout.addTab(createSportTab("篮球", false));
        mSportTabLayout.addTab(createSportTab("橄榄球", false));
        // The "全部运动" tab is styled selected and the sport filter is cleared to match, so the first
        // requests send no sportType.
        mCurrentSportType = null; // 默认选中全部运动
    }

    /**
     * Creates a tab whose custom view is a styled TextView; the rest of the code reads tab names
     * back from that view's text.
     */
    private TabLayout.Tab createSportTab(String sportName, boolean isSelected) {
        TabLayout.Tab tab = mSportTabLayout.newTab();
        TextView tabView = createTabView(sportName, isSelected);
        tab.setCustomView(tabView);
        return tab;
    }

    private TextView createTabView(String sportName, boolean isSelected) {
        TextView textView = new TextView(this);
        textView.setText(sportName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Selected and unselected styles (dark bold or gray normal) must match the ones
        // onTabSelected applies, so tabs look the same however they were styled.
        textView.setTextColor(isSelected ? 0xFF494949 : 0xff999999);
        textView.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
        textView.setGravity(Gravity.CENTER);

        // 设置布局参数
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(params);

        return textView;
    }

    /**
     * Rebuilds the sport tabs to "全部运动" plus the server's sport types, keeping the current
     * selection by name when that sport is still offered. If the tabs already match, nothing
     * changes.
     */
    private void updateSportTabs(List<String> sportTypes) {
        // 参数校验
        if (mSportTabLayout == null) {
            return;
        }

        // 获取当前选中的tab
        String currentSelected = "全部运动"; // 默认为全部运动
        // Remembers the selected tab's text, which is needed after removeAllTabs to find the same
        // sport again.
        for (int i = 0; i < mSportTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mSportTabLayout.getTabAt(i);
            if (tab != null && tab.isSelected()) {
                if (tab.getCustomView() instanceof TextView) {
                    currentSelected = ((TextView) tab.getCustomView()).getText().toString();
                } else if (tab.getText() != null) {
                    currentSelected = tab.getText().toString();
                }
                break;
            }
        }

        // 过滤和验证sportTypes
        List<String> validSportTypes = new ArrayList<>();
        // Drops empty and duplicate names while keeping server order; an empty or null list falls
        // back to the three default sports.
        if (sportTypes != null && !sportTypes.isEmpty()) {
            // 直接使用后端返回的sportTypes
            for (String sportType : sportTypes) {
                if (!TextUtils.isEmpty(sportType) && !validSportTypes.contains(sportType)) {
                    validSportTypes.add(sportType);
                }
            }
        } else {
            // 如果没有有效的运动类型，使用默认值
            validSportTypes.addAll(Arrays.asList("足球", "篮球", "橄榄球"));
        }

        // 检查是否需要更新tabs
        boolean needsUpdate = false;
        // The first tab is always "全部运动", so the count is compared without it, and text comparison
        // starts at tab index 1.
        if (mSportTabLayout.getTabCount() - 1 != validSportTypes.size()) {
            needsUpdate = true;
        } else {
            // 检查现有tabs是否与新的sportTypes一致
            for (int i = 0; i < validSportTypes.size(); i++) {
                TabLayout.Tab tab = mSportTabLayout.getTabAt(i + 1);
                if (tab == null) {
                    needsUpdate = true;
                    break;
                }
                String existingTabText = "";
                if (tab.getCustomView() instanceof TextView) {
                    existingTabText = ((TextView) tab.getCustomView()).getText().toString();
                } else if (tab.getText() != null) {
                    existingTabText = tab.getText().toString();
                }
                if (!validSportTypes.get(i).equals(existingTabText)) {
                    needsUpdate = true;
                    break;
                }
            }
        }

        // 如果不需要更新，直接返回
        if (!needsUpdate) {
            return;
        }

        // 执行更新
        mSportTabLayout.removeOnTabSelectedListener(mTabSelectedListener);
        // The listener is removed first so that clearing and re-adding tabs does not fire a
        // selection and start requests halfway through the rebuild.
        mSportTabLayout.removeAllTabs();

        // 确定要选中的tab
        int selectedIndex = 0;
        // If the previous sport is gone from the new list, selectedIndex stays 0 and "全部运动" is
        // selected.
        boolean isAllSportSelected = "全部运动".equals(currentSelected);

        // 添加全部运动tab
        TabLayout.Tab allTab = createSportTab("全部运动", isAllSportSelected);
        mSportTabLayout.addTab(allTab);

        // 添加其他tab
        for (int i = 0; i < validSportTypes.size(); i++) {
            String sportType = validSportTypes.get(i);
            boolean isSelected = sportType.equals(currentSelected);
            TabLayout.Tab tab = createSportTab(sportType, isSelected);
            mSportTabLayout.addTab(tab);

            if (isSelected) {
                selectedIndex = i + 1;
            }
        }

        // 确保选中状态正确
        mSportTabLayout.getTabAt(selectedIndex).select();
        // The listener is attached again only after the selection is made, so select() above does
        // not trigger it.
        mSportTabLayout.addOnTabSelectedListener(mTabSelectedListener);
        // Index 0 means all sports (null); any other index maps back to validSportTypes at index −
        // 1.
        String selectedSport = selectedIndex == 0 ? null : validSportTypes.get(selectedIndex - 1);
        // If the rebuild changed the effective sport (for example "篮球" was selected but the server
        // no longer lists it), the listener is called by hand so the filter and data follow the
        // new selection.
        if (!TextUtils.equals(selectedSport, mCurrentSportType)) {
            mTabSelectedListener.onTabSelected(mSportTabLayout.getTabAt(selectedIndex));
        }
    }


    private TabLayout.OnTabSelectedListener mTabSelectedListener;

    /**
     * Builds the single tab listener and keeps it in a field, because updateSportTabs detaches and
     * reattaches this same instance. It must run after initDefaultSportTabs and before any head
     * response.
     */
    private void initTabSelectedListener() {
        if (mSportTabLayout == null) return;

        mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 更新其他tab的样式
                for (int i = 0; i < mSportTabLayout.getTabCount(); i++) {
                    // Restyles every tab on each selection; a tab without a TextView custom view
                    // gets one built from its text, so later reads of the name work.
                    TabLayout.Tab t = mSportTabLayout.getTabAt(i);
                    View view = t.getCustomView();
                    if (view instanceof TextView) {
                        TextView tv = (TextView) view;
                        boolean isSelected = i == tab.getPosition();
                        tv.setTextColor(isSelected ? 0xFF494949 : 0xff999999);
                        tv.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
                    } else {
                        String name = t.getText() != null ? t.getText().toString() : "未知运动";
                        boolean isSelected = i == tab.getPosition();
                        t.setCustomView(createTabView(name, isSelected));
                    }
                }

                // 更新当前选中的运动类型
                View selectedView = tab.getCustomView();
                // The sport name comes from the custom view text, then from the tab text, then
                // defaults to all sports.
                String sportName = selectedView instanceof TextView
                        ? ((TextView) selectedView).getText().toString()
                        : tab.getText() != null ? tab.getText().toString() : "全部运动";
                // "全部运动" clears the filter to null, so requests leave out sportType.
                mCurrentSportType = "全部运动".equals(sportName) ? null : sportName;
                // A new sport restarts paging and reloads both the header stats and the first page
                // of games.
                mPageNum = 1;
                // 重新获取数据
                getHeadData();
                getData(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };

        // Registered here on the tabs that initDefaultSportTabs added, so their initial selection
        // fires nothing.
        mSportTabLayout.addOnTabSelectedListener(mTabSelectedListener);
    }

    /**
     * 获取当前顶部视图的截屏（Bitmap）
     */
    public final Bitmap getTopImage() {
        // Captures the view tree of mTop (tabs plus card) as a bitmap.
        return ScreenshotUtils.captureView(mTop);
    }


    /**
     * Team dialog callback: the chosen team becomes the header team and the request filter, and
     * both requests restart from page 1; renderHead then keeps this model because it is no longer
     * null.
     */
    @Override
    public void onModalOptionSelected(@Nullable String header, @NonNull BMHomeTeamModel model) {
        this.selectTeamItemModel = model;
        this.mTeamId = selectTeamItemModel.getId();
        mPageNum = 1;
        getHeadData();
        getData(true);

    }

    /**
     * Binds mList with no header row, so list index and adapter position are the same here.
     */
    public class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            // Item count equals mList, so an empty result shows no rows.
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            BMGameUserItemView bmBlackListItemView = (BMGameUserItemView) holder.itemView;
            // The adapter position is passed to renderData together with the current user, team
            // and sport filter.
            BMUserGameRate userGameRate = (BMUserGameRate) mList.get(position);
            bmBlackListItemView.renderData(userGameRate, mUserId, mTeamId, mCurrentSportType, position);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BMGameUserItemView bmBlackListItemView = new BMGameUserItemView(BMGameUserDetailActivity.this);
            bmBlackListItemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(bmBlackListItemView);
        }


    }

    /**
     * Shows mTop as row 0 and the games after it, so every game row's adapter position is one more
     * than its mList index.
     */
    public class MyAdapterWithHeader extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // ViewType 定义
        private static final int VIEW_TYPE_HEADER = 0;
        /**
         * Any position after 0 is a game row.
         */
        private static final int VIEW_TYPE_ITEM = 1;

        private MyAdapterWithHeader() {
        }

        @Override
        public int getItemCount() {
            // The +1 keeps the header visible even when mList is empty.
            return mList.size() + 1; // 列表数据数量 + 头部视图
        }

        /**
         * Only position 0 is the header; the type decides which holder onCreateViewHolder builds.
         */
        @Override
        public int getItemViewType(int position) {
            // 判断当前位置的视图类型
            return (position == 0) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                // Row 3, for example, binds mList item 2; the unshifted adapter position is what
                // goes to renderData.
                BMUserGameRate userGameRate = mList.get(position - 1);
                BMGameUserItemView itemView = (BMGameUserItemView) holder.itemView;
                itemView.renderData(userGameRate, mUserId, mTeamId, mCurrentSportType, position);
            }
            // 头部视图直接使用 mTop，无需绑定数据
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_HEADER) {
                // The one mTop instance becomes the header row, with RecyclerView layout params so
                // it fills the width and wraps its height.
                mTop.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HeaderViewHolder(mTop);
            } else {
                BMGameUserItemView itemView = new BMGameUserItemView(BMGameUserDetailActivity.this);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(itemView);
            }
        }

        // 定义头部视图的 ViewHolder
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            /**
             * Plain holder for the header; onBindViewHolder skips it because mTop is updated
             * directly by renderHead.
             */
            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }
}
