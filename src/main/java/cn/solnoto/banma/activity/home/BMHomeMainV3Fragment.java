/*
 * Shows a home feed made of a header view and a list of videos fetched for the current market
 * area, with a city picker, search and message buttons above it. Loading starts in onViewCreated
 * and runs again on pull-to-refresh, the retry button, a city chosen in the area selector and a
 * set of local broadcasts. All of these go through getData, which keeps at most one request
 * pending by way of mRequest. A successful response is stored in mData and drawn by renderData,
 * which may also show a one-time pop-up ad. Scrolling, hiding and pausing stop the video whose
 * index is kept in currentVideoItem, and setMsgDot and setMsgDotGone drive the unread badge.
 */
package cn.solnoto.banma.activity.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.EventStats;
import app.common.StringUtils;
import app.net.ApiRequest;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;
import app.util.DateUtils;
import app.util.DeepLinkRouter;
import util.StatusLayoutFactory;
import util.ToastUtil;

import cn.solnoto.banma.activity.home.adaptor.HomeMainV2Adapter;
import cn.solnoto.banma.activity.home.model.BMHomeVideoModel;
import cn.solnoto.banma.activity.home.model.MyHomeV2;
import cn.solnoto.banma.activity.home.view.InsertBannerDialog;
import cn.solnoto.banma.activity.message.activity.BMMainMessageActivity;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.BMMainHomeHead;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.HomeVipUserChecker;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.StatusLayout;
import cn.solnoto.bmbase.widget.StatusLayoutConfig;

import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;
import com.tendcloud.tenddata.TalkingDataSDK;

import broadcast.LocalBroadcastHelper;

import app.monitor.EventTracker;

/**
 * Acts as the list's refresh and load-more listener, the click listener for the top buttons and
 * the retry listener of the status layout, so each of those events arrives at a method of this
 * class.
 */
public class BMHomeMainV3Fragment extends BMBaseFragment implements XRecyclerView.LoadingListener,
        View.OnClickListener, StatusLayoutConfig.OnRetryListener {

    /**
     * Container the StatusLayout is built on, which switches between loading, content and retry
     * views.
     */
    private ViewGroup mRootLayout;
    private StatusLayout mStatusLayout;

    private TextView mCityBtn;
    private TextView mSearchBtn;
    private ViewGroup mMessageBtn;
    private TextView mMsgDot;


    private XRecyclerView mRecyclerView;

    private BMMainHomeHead mHeadView;
    private HomeMainV2Adapter mAdapter;

    /**
     * Last successfully loaded home model; renderData reads it without a null check, so renderData
     * must only run after a success has set it.
     */
    private MyHomeV2 mData;
    /**
     * Non-null while a home request is pending; getData returns early in that case, so refresh
     * triggers that arrive during a load are dropped, not queued.
     */
    private ApiRequest mRequest;

    private BMShareUtil mShareUtil;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_home_fragment_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findView must run before setupView, which uses the views, and setupView must create
        // mStatusLayout and mAdapter before initListener and the first getData use them.
        initBundle();
        findView(view);
        setupView();
        initListener();
        handleAreaChanged();
        DateUtils.register(mVipUserChecker = new HomeVipUserChecker());
        AnalyticsTracker.trackAction("Page-home-PV", "");
    }

    private void initBundle() {
    }

    private void findView(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRootLayout = view.findViewById(R.id.rootLayout);
        mCityBtn = view.findViewById(R.id.cityBtn);
        mMsgDot = view.findViewById(R.id.msg_dot);
        mSearchBtn = view.findViewById(R.id.searchBtn);
        mMessageBtn = view.findViewById(R.id.messageBtn);
    }

    private void setupView() {
        // The status layout stays on the loading view until the first response switches it to
        // content or retry.
        mStatusLayout = StatusLayoutFactory.create(getContext(), mRootLayout, this);
        mStatusLayout.showLoading();
        // The label shows the stored market area, the same area whose id getData sends.
        mCityBtn.setText(BMAreaDataManager.getInstance().getMarketArea().getName());
        mCityBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mCityBtn.setTextColor(getResources().getColor(R.color.white));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);

        mHeadView = new BMMainHomeHead(getContext());
        mRecyclerView.addHeaderView(mHeadView);
        mRecyclerView.removeFootViewWithMore(getContext().getResources().getColor(R.color.history_line_color));

        mAdapter = new HomeMainV2Adapter(getContext());
        mAdapter.setShowTitle(true);
        mAdapter.setHeadCount(mRecyclerView.getHeaderCount());
        mRecyclerView.setAdapter(mAdapter);
        mMsgDot.setBackground(generateMsgDotIcon());
    }

    /**
     * Builds the badge background: a red oval 16dp wide and 16dp high.
     */
    private Drawable generateMsgDotIcon() {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(getResources().getColor(R.color.text_color_red));
        d.setSize(DensityUtil.dip2px(16), DensityUtil.dip2px(16));
        return d;
    }

    private HomeVipUserChecker mVipUserChecker;

    private void initListener() {
        mSearchBtn.setOnClickListener(this);
        mMessageBtn.setOnClickListener(this);
        mCityBtn.setOnClickListener(this);
        mRecyclerView.setLoadingListener(this);
        // Each action listed here is handled in mReceiver; the switch there has no default branch,
        // so an action added here without a matching case is ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.solnoto.banma.HOME_MAIN_FRAGMENT_ADD");
        intentFilter.addAction("cn.solnoto.banma.HOME_MAIN_FRAGMENT_DELETE");
        intentFilter.addAction("cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE");
        intentFilter.addAction("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        intentFilter.addAction("cn.solnoto.banma.GAME_DETAIL_UPDATE");
        intentFilter.addAction("cn.solnoto.banma.TEAM_DETAIL_UPDATE");
        intentFilter.addAction("cn.solnoto.banma.LOGIN_OUT_SUCCESS");
        intentFilter.addAction("cn.solnoto.banma.USER_INFO_UPDATE");
        intentFilter.addAction("cn.solnoto.banma.HAS_READ_DYNAMIC");
        intentFilter.addAction("cn.solnoto.banma.BM_TEAM_AREA_FIRST_SET");
        intentFilter.addAction("cn.solnoto.banma.REFRESH_DOT");
        // Registered with the local broadcast helper and removed again in onDestroy.
        LocalBroadcastHelper.getInstance(getContext()).registerReceiver(mReceiver, intentFilter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                super.onScrolled(mRecyclerView, dx, dy);
                // currentVideoItem is an adapter data index, while the visible positions include
                // header rows, hence the added header count. Example: index 2 with one header is
                // position 3; if positions 5 to 9 are visible, 3 is below 5 and the video is
                // stopped.
                if (currentVideoItem + mRecyclerView.getHeaderCount() < linearLayoutManager.findFirstVisibleItemPosition() ||
                        currentVideoItem + mRecyclerView.getHeaderCount() > linearLayoutManager.findLastVisibleItemPosition()) {
                    mAdapter.stopPlayVideo(currentVideoItem);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        mAdapter.setItemClickListener(new HomeMainV2Adapter.OnItemClickListener() {
            @Override
            public void onClick(BMHomeVideoModel v, int position, View view, int pos) {
                // A null item shows a "video does not exist" toast; an item with an empty deep
                // link does nothing.
                if (v == null) {
                    ToastUtil.show("视频不存在");
                } else if (!StringUtils.isEmpty(v.getDeepLink())) {
                    AnalyticsTracker.trackEvent("page_home_click", "top_videos");
                    // The position is joined with "&", so the deep link is expected to already
                    // carry a query part.
                    String deepLink = v.getDeepLink() + "&currentPosition=" + pos;
                    DeepLinkRouter.open(getContext(), deepLink);
                }
            }

            @Override
            public void likeVideo(BMHomeVideoModel v) {
            }

            @Override
            public void onPlayVideo(int pos, RelativeLayout relativeLayout) {
                // Remembers the playing index so that scrolling, hiding and pausing can stop it.
                currentVideoItem = pos;
            }

            @Override
            public void onShareClick(BMHomeVideoModel v) {
                mShareUtil = new BMShareUtil((Activity) getContext());
                // Ad items that have a deep link share a URL derived from that link. Every other
                // item needs a video object, otherwise a toast is shown and nothing is shared.
                if ("ad".equals(v.getType()) && !StringUtils.isEmpty(v.getDeepLink())) {
                    String url = DeepLinkRouter.toShareUrl(v.getDeepLink());
                    String thumb = ServerConfig.getSizedImageUrlMode1(v.getVideoPoster(), 8);
                    String u = url;
                    if (AccountManager.getInstance().isLoggedIn()) {
                        // A logged-in user's id is appended as the sharer parameter.
                        u = u + "&sharer=" + AccountManager.getInstance().getUserValue().getId();
                    }
                    mShareUtil.shareWithWeibo(v.getTitle(), v.getSubTitle(), u, thumb, null, false);
                } else {
                    if (v.getVideo() == null) {
                        ToastUtil.show("视频不存在");
                        return;
                    }
                    BMVideoModel videoModel = v.getVideo();
                    String thumb = ServerConfig.getSizedImageUrlMode1(v.getVideoPoster(), 8);
                    String url = ServerConfig.getInstance(getContext()).getBMH5BaseUrl() + "/index.html?redirect=video-detail&objType=" + videoModel.getObjType() + "&objId=" + videoModel.getObjId() + "&videoId=" + v.getVideoId();

                    if (AccountManager.getInstance().isLoggedIn()) {
                        url = url + "&sharer=" + AccountManager.getInstance().getUserValue().getId();
                    }
                    // An empty subtitle falls back to "点击查看" ("tap to view").
                    mShareUtil.shareWithWeibo(v.getTitle(), StringUtils.isEmpty(v.getSubTitle()) ? "点击查看" : v.getSubTitle(), url, thumb, null, false);
                }
            }
        });
    }

    /**
     * Simply reloads; the logout broadcast reaches getData through here.
     */
    private void handleAreaChanged() {
        getData();
    }

    /**
     * Starts at 0, so stopPlayVideo(0) can be called before any video has played.
     */
    private int currentVideoItem = 0;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.solnoto.banma.HOME_MAIN_FRAGMENT_UPDATE":
                case "cn.solnoto.banma.USER_LOGIN_SUCCESS":
                case "cn.solnoto.banma.HOME_MAIN_FRAGMENT_ADD":
                case "cn.solnoto.banma.HOME_MAIN_FRAGMENT_DELETE":
                case "cn.solnoto.banma.GAME_DETAIL_UPDATE":
                case "cn.solnoto.banma.TEAM_DETAIL_UPDATE":
                case "cn.solnoto.banma.USER_INFO_UPDATE":
                case "cn.solnoto.banma.HAS_READ_DYNAMIC":
                case "cn.solnoto.banma.REFRESH_DOT":
                    getData();
                    break;
                // Logout reloads through handleAreaChanged, which ends in the same getData call as
                // the cases above.
                case "cn.solnoto.banma.LOGIN_OUT_SUCCESS":
                    handleAreaChanged();
                    break;
                case "cn.solnoto.banma.BM_TEAM_AREA_FIRST_SET":
                    // When the area is set for the first time, the city label is refreshed before
                    // reloading, so it matches the area id the request will send.
                    mCityBtn.setText(BMAreaDataManager.getInstance().getMarketArea().getName());
                    onRefresh();
                    break;
            }
        }
    };

    private void getData() {
        // Guard against overlapping requests; the callbacks below clear it.
        if (mRequest != null) return;
        mRequest = BMHomeService
                .GetMyHome4(
                        BMAreaDataManager.getInstance().getMarketArea().getId(),
                        (MyHomeV2 value) -> {
                            // The callbacks touch views only while the host activity is alive;
                            // otherwise the response is ignored.
                            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                // The review flag is stored before renderData runs, so the pop-up
                                // check there sees this response's value.
                                ServerConfig.getInstance().setShenHe(value.getShenhe());
                                mData = value;
                                mStatusLayout.showContent();
                                renderData();
                                mRequest = null;
                                mRecyclerView.refreshComplete();
                                // The team is optional; when it is absent, the checker keeps its
                                // previous values.
                                if (value.getTeam() != null) {
                                    mVipUserChecker.setTeamId(value.getTeam().getId());
                                    mVipUserChecker.setVipId(value.getTeam().getVipId());
                                    mVipUserChecker.setVipEndDate(value.getTeam().getVipEndDate());
                                    mVipUserChecker.setCreateDate(value.getTeam().getCreateDate());
                                }
                                EventStats.put("app", "teamBanner1", value.getTeamBanner1());
                                EventStats.put("app", "teamBanner2", value.getTeamBanner2());
                                EventStats.put("app", "teamBanner3", value.getTeamBanner3());
                            }
                        }, (VolleyError err) -> {
                            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                // On failure, shows the retry view, clears the pending request and
                                // ends the refresh animation, so a later pull or retry can start a
                                // new request.
                                mStatusLayout.showRetry();
                                mRequest = null;
                                mRecyclerView.refreshComplete();
                            }
                        });
    }

    private void renderData() {
        mHeadView.renderData(mData);
        mAdapter.setData(mData.getVideos(), true);
        mAdapter.notifyDataSetChanged();
        // The flag defaults to false, so the pop-up only appears after other code has set
        // show_home_pop to true. Once an ad pop is present, the flag is reset even when the review
        // check suppresses the dialog. Example: shenhe 1 means no dialog, but the flag is still
        // cleared.
        boolean showInsert = EventStats.getBoolean("appAds", "show_home_pop", false);
        if (mData.getAd() != null && mData.getAd().getPop() != null && showInsert) {
            if (ServerConfig.getInstance().getShenHe() <= 0) {
                AnalyticsTracker.trackEventWithParam(getContext(), "ad_position_pv", "position", "首页插播图");
                AnalyticsTracker.trackEvent("page_home_click", "OnAdClick");
                new InsertBannerDialog(getContext(), mData.getAd().getPop()).show();
            }
            EventStats.putBoolean("appAds", "show_home_pop", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListener.
        LocalBroadcastHelper.getInstance(getContext()).unregisterReceiver(mReceiver);
    }

    @Override
    public void onClick(View v) {
        if (v == mCityBtn) {
            // Request code 253 is matched in onActivityResult.
            BMBaseRouter.NewAreaSelectorActivityForResult(this, 253);
            TalkingDataSDK.onEvent(getContext(), "local_city", null);
        } else if (v == mSearchBtn) {
            AnalyticsTracker.trackAction("Page-home-Click", "cp-Search");
            BMBaseRouter.BMHomeMainSearchActivity(0);
        } else if (v == mMessageBtn) {
            if (AccountManager.getInstance().isLoggedIn()) {
                startActivity(new Intent(getContext(), BMMainMessageActivity.class));
                AnalyticsTracker.trackAction("Page-home-Click", "cp-Massage");
                EventTracker.track("click_message_center");
            } else {
                ((BMHomeMainActivity) getContext()).gotoLogin();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // result of the city selector
            if (requestCode == 253) {
                // An Area is built from the selector's "name" and "id" extras and set as both the
                // market and the dingwei area. The fragment then reloads and broadcasts
                // APP_AREA_CHANGE to other listeners. That action is not in this fragment's own
                // filter, so it does not load twice.
                Area marketArea = new Area();
                marketArea.setName(data.getStringExtra("name"));
                marketArea.setId(data.getStringExtra("id"));
                BMAreaDataManager.getInstance().setMarketArea(marketArea);
                BMAreaDataManager.getInstance().setDingweiArea(marketArea);
                mCityBtn.setText(marketArea.getName());
                onRefresh();
                LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(new Intent(
                        "cn.solnoto.banma.APP_AREA_CHANGE"));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the tracked video and the header, and showing resumes the header, mirroring
        // onPause and onResume. The null checks cover calls made before the views exist.
        if (hidden) {
            if (mAdapter != null) {
                mAdapter.stopPlayVideo(currentVideoItem);
            }
            if (mHeadView != null) {
                mHeadView.onHidden();
            }
        } else {
            AnalyticsTracker.trackPageView("page_home_pv");
            if (mHeadView != null) {
                mHeadView.onResume();
            }

        }
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches no data. When the footer is shown, it asks the host activity to open
        // its match or video list and resets the footer. The loading state is ended in every case.
        if (mRecyclerView.getIsFootViewShow()) {
            Context context = getContext();
            if (context instanceof BMHomeMainActivity) {
                ((BMHomeMainActivity) context).jumpToMatchOrVideoList(1002, 1);
            }
            mRecyclerView.defaultFootViewShow();
        }
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.stopPlayVideo(currentVideoItem);
        }
        if (mHeadView != null) {
            mHeadView.onHidden();
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHeadView != null) {
            mHeadView.onResume();
        }
        AnalyticsTracker.trackPageView("page_home_pv");
    }

    @Override
    public void onRetryClick() {
        // Retry shows the loading view again and then follows the same path as pull-to-refresh.
        mStatusLayout.showLoading();
        onRefresh();
    }

    /**
     * The badge is made visible for every count, including 0 or negative values; setMsgDotGone is
     * the only way to hide it. Examples: 150 shows "99+" at 7sp, 42 shows "42" at 9sp, and 5 shows
     * "5" at 10sp.
     */
    public final void setMsgDot(int count) {
        if (count > 99) {
            mMsgDot.setVisibility(View.VISIBLE);
            mMsgDot.setText("99+");
            mMsgDot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        } else {
            mMsgDot.setVisibility(View.VISIBLE);
            mMsgDot.setText(String.valueOf(count));
            if (count > 9) {
                mMsgDot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            } else {
                mMsgDot.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
        }
    }

    public final void setMsgDotGone() {
        mMsgDot.setVisibility(View.GONE);
    }
}
