/*
 * Shows a team's paged activity feed inside BMTeamDynamicDetailActivity, with a team header, a
 * title bar whose background changes with scroll, and taps that open detail screens or send likes.
 * Pages are fetched with GET requests; mRequest holds the one request in flight and blocks new
 * loads until it ends, while nextPageNum says which page to ask for and whether a reply replaces
 * or extends the list. Local broadcasts from other screens insert a new feed or reload from page
 * 1. Setup needs onAttach to set mActivity, then onViewCreated to find views, then
 * onActivityCreated to run the init chain and the first load.
 */
package cn.solnoto.banma.activity.team.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.ServerConfig;
import app.net.RequestManager;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import util.ToastUtil;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;
import app.util.AnalyticsTracker;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;

import cn.solnoto.banma.activity.team.BMTeamDynamicDetailActivity;
import cn.solnoto.banma.activity.team.adapter.TeamDynamicAdapter;
import cn.solnoto.banma.activity.team.model.BMFeedModel;
import cn.solnoto.banma.activity.team.model.BMTeamDetailModel;
import cn.solnoto.banma.activity.team.model.BMTeamFeedListData;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.BMTitleBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;
import app.common.DensityUtil;

import java.util.HashMap;

public class BMTeamDynamicFragment extends BMBaseFragment implements ItemClickCallback<BMFeedModel>, TeamDynamicAdapter.LikeContentClickListener {
    private XRecyclerView mRecyclerView;
    private BMTitleBar mTitleBar;
    public BMTeamDetailModel teamDetail;
    private RelativeLayout relTeamInfo;
    private View headView;
    private View contentView;
    private String logo;
    /**
     * Page size sent with each feed request; the broadcast handler resets it to 20.
     */
    private int pageSize = 20;
    /**
     * Page to request next; 1 means the reply replaces the list, higher values append to it.
     */
    private int nextPageNum = 1;
    public String teamId;
    public String teamType;
    /**
     * Non-null only while a feed request is in flight; getTeamFeedList, refresh and onLoadMore all
     * return early while it is set.
     */
    private app.net.ApiRequest mRequest;
    private TeamDynamicAdapter teamDynamicAdapter;
    private String teamIconUrl;
    private String teamNameStr;
    private Activity mActivity;
    private View mIvTopBackground;
    /**
     * Last feed received through the add broadcast, inserted at the top without a reload.
     */
    private BMFeedModel newFeed;
    private LocalBroadcastManager broadcastManager;
    /**
     * Handles the actions registered in initBroadcast; any action not matched by a case is
     * ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.TEAM_DETAIL_ADD":
                    // Reattaches the adapter and scrolls to the top so the inserted item at index
                    // 0 is visible.
                    mRecyclerView.setAdapter(teamDynamicAdapter);
                    mRecyclerView.smoothScrollToPosition(0);
                    newFeed = intent.getParcelableExtra("newFeed");
                    if (newFeed != null) {
                        teamDynamicAdapter.add(0, newFeed);
                        teamDynamicAdapter.notifyDataSetChanged();
                    } else {
                        // With no parcelable feed in the intent, the list is rebuilt from the
                        // server instead.
                        refresh();
                    }
                    break;
                case "cn.solnoto.banma.GAME_DETAIL_UPDATE":
                case "cn.solnoto.banma,MESSAGE_CENTER_DELETE_UPDATE":
                case "cn.solnoto.banma.VOTE_DETAIL_UPDATE":
                case "cn.solnoto.banma.TEAM_DETAIL_UPDATE":
                    // Restores the page size and drops any pending new feed before reloading page
                    // 1.
                    pageSize = 20;
                    newFeed = null;
                    refresh();
                    break;
                case "cn.solnoto.banma.SUBJECT_LIST_UPDATE":
                case "cn.solnoto.banma.USER_SUBJECT_LIST_UPDATE":
                    refresh();
                    break;
            }
        }
    };

    /**
     * Must run after onCreateView has set contentView, since every lookup goes through it.
     */
    private void findViews() {
        mTitleBar = contentView.findViewById(R.id.titleBar);
        mRecyclerView = contentView.findViewById(R.id.recycler_view);
        mIvTopBackground = contentView.findViewById(R.id.iv_top_background);
    }

    //获取球队流接口
    private void getTeamFeedList() {
        // Only one feed request runs at a time; a second call while one is pending is dropped, not
        // queued.
        if (mRequest != null) {
            return;
        }
        // Builds a URL such as contentUrl +
        // "GetBMTeamFeedList.json?teamId=T&passport=P&pageNum=2&pageSize=20", with the passport
        // taken from the current session id.
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(mActivity).getContentUrl() + "GetBMTeamFeedList.json?");
        sb.append("teamId=").append(teamId);
        sb.append("&").append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        sb.append("&").append("pageNum=").append(nextPageNum);
        sb.append("&").append("pageSize=").append(pageSize);

        mRequest = RequestManager.getInstance().get(sb.toString(), BMTeamFeedListData.class, new Response.Listener<BMTeamFeedListData>() {
            @Override
            public void onResponse(BMTeamFeedListData model) {
                // Clears the in-flight marker before setData so a refresh or load-more can start
                // again.
                mRequest = null;
                setData(model);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRequest = null;
                // Undoes the increment made by onLoadMore so the failed page is asked for again
                // next time; page 1 is never stepped below 1.
                if (nextPageNum > 1) {
                    nextPageNum--;
                }
                ToastUtil.show(error.getMessage());
                // Ends the pull-to-refresh or load-more spinner on failure as well, since setData
                // is not reached.
                mRecyclerView.refreshComplete();
            }
        });
    }

    private void gotoTeamInfo() {
        // Opens the team info screen only when the team detail is present and its relation value
        // is above 50; otherwise a logged-in user gets a toast and a logged-out user is sent to
        // login.
        if (teamDetail != null && teamDetail.getCurrentTeamInfo() != null && teamDetail.getCurrentTeamInfo().getRelationTeam() > 50) {
            BMBaseRouter.BMTeamInfoActivity(teamDetail.getCurrentTeamInfo(), teamId, teamDetail.getCurrentTeamInfo().getRelationTeam());
        } else {
            if (isUserLogin()) {
                showToast("亲, 还没加入该队");
            } else {
                gotoLogin();
            }
        }
    }

    /**
     * The filter must list every action the receiver switches on, or that case never fires.
     */
    private void initBroadcast() {
        IntentFilter filter = new IntentFilter("cn.solnoto.banma.TEAM_DETAIL_ADD");
        filter.addAction("cn.solnoto.banma.GAME_DETAIL_UPDATE");
        filter.addAction("cn.solnoto.banma.TEAM_DETAIL_UPDATE");
        filter.addAction("cn.solnoto.banma.USER_SUBJECT_LIST_UPDATE");
        filter.addAction("cn.solnoto.banma.SUBJECT_LIST_UPDATE");
        filter.addAction("cn.solnoto.banma,MESSAGE_CENTER_DELETE_UPDATE");
        filter.addAction("cn.solnoto.banma.VOTE_DETAIL_UPDATE");
        // Registered on the host activity's LocalBroadcastManager; onDestroy unregisters the same
        // receiver.
        broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        broadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Reads the team name, logo and id from the launching intent's extras.
     */
    private void initBundle() {
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            teamNameStr = bundle.getString("teamName");
            logo = bundle.getString("logo");
            teamId = bundle.getString("teamId");
            // When the extras carry no team id, it is read from the "teamId" query parameter of
            // the intent's data URI.
            if (StringUtils.isEmpty(teamId)) {
                Uri getuiUri = mActivity.getIntent().getData();
                teamId = getuiUri.getQueryParameter("teamId");
            }
        }
    }

    /**
     * Inflates the header with no parent, fills in the team name and icon from fields set by
     * initBundle or initTeamInfo, and wires the back button on the title bar.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(mActivity).inflate(R.layout.team_dynamic_head_view, null);

        relTeamInfo = headView.findViewById(R.id.rel_team_info);
        ImageView imageTeamIcon = headView.findViewById(R.id.image_team_icon);
        TextView tvTeamTitle = headView.findViewById(R.id.tv_team_title);

        relTeamInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTeamInfo();
            }
        });

        mTitleBar.setContainerBackgroundColor(Color.TRANSPARENT);
        mTitleBar.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // The icon URL is kept in a field because vote detail navigation passes it on.
        teamIconUrl = ServerConfig.getSizedImageUrlMode1(logo, 2);
        tvTeamTitle.setText(teamNameStr);
        tvTeamTitle.setTextSize(18);

        imageTeamIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader2.loadImage(mActivity, teamIconUrl, imageTeamIcon, R.drawable.default_team, 2);

        // The header becomes the first row of the list, so it scrolls with the feed.
        mRecyclerView.addHeaderView(headView);
    }

    /**
     * initHeadView runs first because it adds the header view to mRecyclerView before the layout
     * manager and adapter are set.
     */
    private void initRecyclerView() {
        initHeadView();
        mRecyclerView = mRecyclerView;
        // A fresh adapter; onActivityCreated attaches its click and like listeners afterwards.
        teamDynamicAdapter = new TeamDynamicAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(teamDynamicAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // nextPageNum is advanced before the request is sent, and not while one is in
                // flight; a failed request steps it back.
                if (mRequest != null) {
                    return;
                }
                nextPageNum++;
                loadData();
            }
        });
    }

    /**
     * When teamDetail has been assigned before this runs, its current team info replaces the id,
     * name and logo read from the intent, and also supplies the team type.
     */
    private void initTeamInfo() {
        if (teamDetail != null && teamDetail.getCurrentTeamInfo() != null) {
            teamId = teamDetail.getCurrentTeamInfo().getId();
            teamType = teamDetail.getCurrentTeamInfo().getType();
            teamNameStr = teamDetail.getCurrentTeamInfo().getName();
            logo = teamDetail.getCurrentTeamInfo().getBadge();
        }
    }

    /**
     * Replaces all items with the first page's feeds.
     */
    private void setAdapter(BMTeamFeedListData model) {
        teamDynamicAdapter.clear();
        teamDynamicAdapter.addAll(model.getFeeds());
        teamDynamicAdapter.notifyDataSetChanged();
    }

    /**
     * Called on each successful feed reply; the branch depends on whether page 1 or a later page
     * was requested.
     */
    private void setData(BMTeamFeedListData model) {
        if (nextPageNum == 1) {
            // An empty or missing first page leaves the list as it was rather than clearing it.
            if (model != null && model.getFeeds() != null && model.getFeeds().size() > 0) {
                setAdapter(model);
            }
        } else {
            if (model != null && model.getFeeds() != null && model.getFeeds().size() > 0) {
                teamDynamicAdapter.addAll(model.getFeeds());
                teamDynamicAdapter.notifyDataSetChanged();
            } else {
                // An empty later page marks the end of the feed so no further load-more is
                // offered.
                mRecyclerView.noMoreLoading();
            }

        }
        // Runs on every path so both the refresh and the load-more spinners stop.
        mRecyclerView.refreshComplete();
    }

    /**
     * Recolours the top background view as the list scrolls, fading it across a band that starts
     * about 63 dp down.
     */
    private void setTopViewScrollBackground() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Width of the fade band in pixels, converted from 70 dp once when the listener is
            // created.
            public int topHeight = DensityUtil.dp2px(70);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int highDistance = 63;
                int max = DensityUtil.dp2px(highDistance);
                int height;
                // Offset into the fade band: zero or negative before the band starts.
                height = getScollYDistance(mRecyclerView) - max;
                int leftTopBarColor = 0xff191919;
                int rightTopBarColor = 0xfff2f2f2;
                // Inside the band the background is black with alpha falling from 255 toward 0; at
                // or past the band end it is opaque 0xfff2f2f2; at or before its start it is
                // opaque 0xff191919.
                if (0 < height && height < topHeight) {
                    // Integer division runs before the cast; for a band of 140 px and an offset of
                    // 70, 70 * 255 / 140 gives 127, so alpha is 128.
                    float ratio = (float) (height * 255 / topHeight);
                    int alpa = 255 - (int) ratio;
                    mIvTopBackground.setBackgroundColor(Color.argb(alpa, 0, 0, 0));
                } else if (height > 0) {
                    mIvTopBackground.setBackgroundColor(rightTopBarColor);
                } else {
                    mIvTopBackground.setBackgroundColor(leftTopBarColor);
                }
            }
        });
    }

    /**
     * Estimates the list's vertical scroll from the first visible row, treating every row above it
     * as having the same height.
     */
    public int getScollYDistance(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = layoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        // For example, position 3 with rows 200 px tall and a top of -50 gives 3 * 200 + 50 = 650.
        return (position) * itemHeight - firstVisiableChildView.getTop();
    }

    public void loadData() {
        getTeamFeedList();
    }

    /**
     * The order matters: intent values are read, then replaced by teamDetail if present, the
     * header is built from them, receivers are registered, and only then is the first page
     * requested.
     */
    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initBundle();
        initTeamInfo();
        initRecyclerView();
        initBroadcast();

        loadData();
        setTopViewScrollBackground();

        teamDynamicAdapter.setOnItemClickListener(this);
        teamDynamicAdapter.setLikeClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mActivity is set only when the host is BMTeamDynamicDetailActivity; every use of it in
        // this fragment relies on that host.
        if (context instanceof BMTeamDynamicDetailActivity) {
            mActivity = (BMTeamDynamicDetailActivity) context;
        }
    }

    @Override
    public void onContentClick(Object o) {
        BMFeedModel model = (BMFeedModel) o;
        if ("bm_activity".equals(model.getObjType()) || "bm_game".equals(model.getObjType())) {  //赛程、活动
            //跳转赛程详情
            cn.solnoto.banma.util.BMRouter.BMGameDetailActivity2(model.getObjId(), teamId, null);
            if ("bm_game".equals(model.getObjType())) {
                TalkingDataSDK.onEvent(mActivity, "teamdetail_module_game", null);
            } else {
                TalkingDataSDK.onEvent(mActivity, "teamdetail_module_campaign", null);
            }
            AnalyticsTracker.onEvent("moment_activity");
        } else if ("vote".equals(model.getObjType())) {  //投票
            //跳转投票详情
            BMBaseRouter.BMVoteDetailActivity(model.getObjId(), teamIconUrl, teamNameStr);
            TalkingDataSDK.onEvent(mActivity, "teamdetail", null);
            AnalyticsTracker.onEvent("moments_vote");
        } else if ("tactical_board".equals(model.getObjType())) {  //战术板
            //跳转战术板详情
            StringBuilder sb = new StringBuilder(ServerConfig.getInstance(mActivity).getBMTacticsBoardMainPageUrl());
            // A description equal to the literal checked here opens the formation view of the
            // board; any other opens the play-ground view.
            if ("阵容".equals(model.getDescription())) {
                sb.append("#/formation?teamId=");
            } else {
                sb.append("#/play-ground?teamId=");
            }
            sb.append(teamId);
            sb.append("&boardId=");
            sb.append(model.getObjId());
            sb.append("&fromFeed=1");
            Bundle bundle = new Bundle();
            bundle.putBoolean("hideTitle", true);
            bundle.putString("url", sb.toString());
            // Opens the in-app web screen with the board URL and a flag to hide its title.
            gotoActivity(Intent.ACTION_VIEW, "banmabang://web", bundle);
            TalkingDataSDK.onEvent(mActivity, "teamdetail_module_board", null);
            AnalyticsTracker.onEvent("moments_playbook");
        } else if ("subject".equals(model.getObjType())) { //主题
            BMBaseRouter.BMCreateSubjectActivity(model.getObjId(), null, null, null, null, null, null, null, null, teamId, null);
            TalkingDataSDK.onEvent(mActivity, "teamdetail_module_issue", null);
        }
        // Logged on every content tap, including object types no branch matched.
        TalkingDataSDK.onEvent(mActivity, "teamdetail_feedsdetail", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Kept in contentView so findViews can look up children once onViewCreated runs.
        contentView = getLayoutInflater().inflate(R.layout.fragment_team_dynamic, null);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in initBroadcast and cancels any pending feed request so
        // its callbacks do not reach this destroyed fragment.
        broadcastManager.unregisterReceiver(mReceiver);
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    //点赞
    @Override
    public void onLikeClick(Object o) {
        final BMFeedModel model = (BMFeedModel) o;
        // Likes are refused when the team's topics are not public and the relation value is below
        // 50; the same test adds isPrivate in onClick.
        if (teamDetail.getCurrentTeamInfo().getIsTopicPublic() == 0 && teamDetail.getCurrentTeamInfo().getRelationTeam() < 50) {
            showToast("非队内球员不能点赞");
        } else {
            // An already-liked item only shows a toast; a new like updates the count and flag
            // locally before the server answers.
            if (model.isAlreadyLike()) {
                showToast("已经点赞了~");
            } else {
                model.setAlreadyLike(true);
                model.setLikeCount(model.getLikeCount() + 1);
            }
            // The like request below is sent in both branches; the success reply is ignored and an
            // error only shows its message.
            teamDynamicAdapter.notifyDataSetChanged();

            StringBuilder sb = new StringBuilder(ServerConfig.getInstance(mActivity).getContentUrl() + "LikeBMTeamFeed.json?");
            sb.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
            sb.append("&").append("teamId=").append(teamId);
            sb.append("&").append("objId=").append(model.getObjId());
            sb.append("&").append("objType=").append(model.getObjType());
            //调取球队动态点赞接口
            RequestManager.getInstance().get(sb.toString(), Object.class,
                    new Response.Listener<Object>() {
                        @Override
                        public void onResponse(Object model) {
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showToast(error.getMessage());
                        }
                    });
            TalkingDataSDK.onEvent(mActivity, "teamdetail_like", null);
            AnalyticsTracker.onEvent("moments_like");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("team_moments");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_moments");
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
    }

    /**
     * Used by pull-to-refresh and by the broadcast handler.
     */
    @Override
    public void refresh() {
        // A refresh always restarts from page 1. If a request is still in flight, this load is
        // skipped and the page number kept.
        if (mRequest != null) {
            return;
        }
        nextPageNum = 1;
        loadData();
    }

    //球队频道动态点击
    @Override
    public void onClick(BMFeedModel model, int position) {
        Bundle bundle = new Bundle();
        if ("subject".equals(model.getObjType())) {
            StringBuilder sb1 = new StringBuilder(ServerConfig.getInstance(mActivity).getBMH5MainPageUrl());
            sb1.append("#/moment-detail?teamId=");
            sb1.append(teamId);
            sb1.append("&id=");
            sb1.append(model.getObjId());
            sb1.append("&objType=");
            sb1.append(model.getObjType());
            // The subject page gets the object id twice, as id and objId, plus a fixed forum
            // category of 3.
            sb1.append("&forumCategoryId=3");
            sb1.append("&objId=");
            sb1.append(model.getObjId());
            // Reads teamDetail without a null check, so this path expects teamDetail to have been
            // set.
            if (teamDetail.getCurrentTeamInfo().getIsTopicPublic() == 0 && teamDetail.getCurrentTeamInfo().getRelationTeam() < 50) {
                sb1.append("&isPrivate=1");
            }
            bundle.putString("url", sb1.toString());
            // When the current user created the subject, the bundle also carries an edit route and
            // a map holding the subject and team ids.
            if (AccountManager.getInstance().getUserValue().getId().equals(model.getCreateUser())) {
                bundle.putString("updateActivity", "banmabang://createsquaresubject");
                HashMap map = new HashMap();
                map.put("subjectId", model.getObjId());
                map.put("teamId", teamId);
                bundle.putSerializable("exParam", map);
            }
        } else {
            StringBuilder sb = new StringBuilder(ServerConfig.getInstance(mActivity).getBMH5MainPageUrl());
            sb.append("#/feed-detail?teamId=");
            sb.append(teamId);
            sb.append("&objId=");
            sb.append(model.getObjId());
            sb.append("&objType=");
            sb.append(model.getObjType());
            if (teamDetail.getCurrentTeamInfo().getIsTopicPublic() == 0 && teamDetail.getCurrentTeamInfo().getRelationTeam() < 50) {
                sb.append("&isPrivate=1");
            }
            bundle.putString("url", sb.toString());
        }
        // Both branches open the same web route; only the URL and extras in the bundle differ.
        gotoActivity(Intent.ACTION_VIEW, "banmabang://web", bundle);
        TalkingDataSDK.onEvent(mActivity, "teamdetail_module", null);
        AnalyticsTracker.onEvent("moments_details");
    }
}
