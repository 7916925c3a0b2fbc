/*
 * Shows a paged feed of recommended videos with pull-to-refresh and load-more, and keeps at most
 * one tracked video playing. onViewCreated finds the list, wires the adapter and listeners, then
 * requests page 1. Each page request is skipped while mRequest is set, and that field is cleared
 * in both callbacks. nextPageNum is shared by refresh, load-more and the error rollback.
 * currentVideoItem is set by the adapter's play callback and is the index passed to stopPlayVideo
 * on scroll-out, pause, hide, loss of visibility and the public stop call.
 */
package cn.solnoto.banma.activity.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;
import app.common.StringUtils;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.DeepLinkRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.home.adaptor.HomeMainV2Adapter;
import cn.solnoto.banma.activity.home.model.BMHomeVideoModel;
import cn.solnoto.banma.activity.home.model.BMVideoListModel;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMVideoModel;
import cn.solnoto.bmbase.ui.BMBaseFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;

/**
 * 首页视频列表Fragment
 * */
public class BMVideoListFragment extends BMBaseFragment implements XRecyclerView.LoadingListener{
    private View contentView;
    private XRecyclerView mRecyclerView;
    private HomeMainV2Adapter adapter;;

    /**
     * Non-null only while a page request is in flight; getBMRecommendVideoList returns early while
     * it is set, so two pages are never fetched at once.
     */
    private ApiRequest mRequest;
    /**
     * Page to ask for next: onRefresh resets it to 1, onLoadMore bumps it before fetching, and a
     * failed load-more rolls it back.
     */
    private int nextPageNum = 1;
    /**
     * Data index, without header rows, of the item the adapter last reported as playing; it starts
     * at 0 until onPlayVideo sets it.
     */
    private int currentVideoItem;

    /**
     * Built on the first share click and reused for later shares.
     */
    private BMShareUtil shareUtil;

    /**
     * Lets the host stop the tracked video, for example when switching tabs; it does nothing
     * before the adapter exists.
     */
    public final void stopVideoPlayer(){
        if (adapter != null) {
            adapter.stopPlayVideo(currentVideoItem);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With a null parent the root's XML layout_* attributes are not applied.
        contentView = getLayoutInflater().inflate(R.layout.fragment_video_list, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Order matters: setupView needs mRecyclerView from findViews, and the first response
        // writes into the adapter that setupView creates.
        findViews();
        setupView();
        getBMRecommendVideoList(true);
    }

    private void findViews() {
        mRecyclerView = (XRecyclerView) contentView.findViewById(R.id.recycler_view);
    }

    private void setupView() {
        // Final because the scroll listener below reads visible positions from it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(this);
        adapter = new HomeMainV2Adapter(getContext());
        adapter.setShowTitle(false);
        mRecyclerView.setAdapter(adapter);
        // The adapter is told how many header rows XRecyclerView puts before its items so its
        // positions can be offset.
        adapter.setHeadCount(mRecyclerView.getHeaderCount());
        adapter.setItemClickListener(new HomeMainV2Adapter.OnItemClickListener() {
            @Override
            public void likeVideo(BMHomeVideoModel video) {

            }

            @Override
            public void onShareClick(BMHomeVideoModel video) {
                // Ad items share a share URL built from their deep link; other items share an H5
                // video-detail page only when they carry a video model.
                if ("ad".equals(video.getType())) {
                    String videoCover = ServerConfig.getSizedImageUrlMode1(video.getVideoPoster(), 1);

                    String targetUrl = DeepLinkRouter.getShareUrl(video.getDeepLink());

                    // The sharer id is appended only when the user is logged in and a user value
                    // exists.
                    if (AccountManager.getInstance().isLoggedIn()) {
                        if (AccountManager.getInstance().getUserValue() != null) {
                            targetUrl += ("&sharer=" + AccountManager.getInstance().getUserValue().getId());
                        }
                    }

                    if (shareUtil == null) {
                        shareUtil = new BMShareUtil((Activity) getContext());
                    }
                    shareUtil.shareWithWeibo(video.getTitle(), video.getSubTitle(), targetUrl, videoCover,
                            null, false);
                } else if (video.getVideo() != null) {
                    if (shareUtil == null) {
                        shareUtil = new BMShareUtil((Activity) getContext());
                    }
                    String videoCover = ServerConfig.getSizedImageUrlMode1(video.getVideoPoster(), 1);
                    BMVideoModel videoModel = video.getVideo();
                    String targetUrl = ServerConfig.getInstance().getBMH5BaseUrl()
                            + "/index.html?redirect=video-detail&objType=" + videoModel.getObjType()
                            + "&objId=" + videoModel.getObjId()
                            + "&videoId=" + videoModel.getVideoId();

                    if (AccountManager.getInstance().isLoggedIn()) {
                        if (AccountManager.getInstance().getUserValue() != null) {
                            targetUrl += ("&sharer=" + AccountManager.getInstance().getUserValue().getId());
                        }
                    }

                    // An empty subtitle is replaced by a fixed fallback text so the share card
                    // always has a description.
                    shareUtil.shareWithWeibo(video.getTitle(), StringUtils.isEmpty(video.getSubTitle()) ?
                                    "点击查看" : video.getSubTitle(), targetUrl, videoCover,
                            null, false);

                    // This event is tracked only for non-ad video shares.
                    AnalyticsTracker.trackEvent("tenSec_video_share");
                }
            }

            @Override
            public void onClick(BMHomeVideoModel video, int pos, View v, int currentPosition) {
                // A missing item or empty deep link shows a toast instead; otherwise the deep link
                // opens with the playback position appended as an extra query parameter.
                if (video != null && !StringUtils.isEmpty(video.getDeepLink())) {
                    String videoUrl = video.getDeepLink() + "&currentPosition=" + currentPosition;
                    DeepLinkRouter.open(getContext(), videoUrl);
                } else {
                    ToastUtil.show("视频不存在");
                }
            }

            @Override
            public void onPlayVideo(int pos, RelativeLayout playerView) {
                currentVideoItem = pos;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 正在播放的条目滑出可见范围时停止播放
                boolean b = currentVideoItem +
                        mRecyclerView.getHeaderCount() >= layoutManager.findFirstVisibleItemPosition()
                        && currentVideoItem +
                        mRecyclerView.getHeaderCount() <= layoutManager.findLastVisibleItemPosition()
                        ? false : true;
                // The tracked item's list position is its data index plus the header count; with 1
                // header and currentVideoItem 3 that is 4, so if only positions 0–3 are visible it
                // is outside the range and playback stops.
                if (b) {
                    adapter.stopPlayVideo(currentVideoItem);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void getBMRecommendVideoList(final boolean isRefresh) {
        // Dropping the call while one is in flight means a refresh during a load-more does not
        // send a second request.
        if (mRequest != null) return;
        StringBuilder url = new StringBuilder(
                ServerConfig.getInstance().getContentUrl() + "GetBMRecommendVideoList.json?");
        url.append("pageSize=20&");
        url.append("pageNum=" + nextPageNum);
        // The passport parameter is added only when a user value exists, and takes its id from the
        // session value.
        if (AccountManager.getInstance().getUserValue() != null) {
            url.append("&passport=" + AccountManager.getInstance().getSessionValue().getId());
        }
        mRequest = RequestManager.getInstance().request(url.toString(),
                BMVideoListModel.class,
                new Response.Listener<BMVideoListModel>() {
                    @Override
                    public void onResponse(BMVideoListModel response) {
                        mRequest = null;
                        // The adapter receives the page together with isRefresh.
                        adapter.setData(response.getVideos(), isRefresh);
                        adapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete();
                        // An empty page marks the end of the list so no further load-more is
                        // triggered.
                        if (response.getVideos().size() <= 0) {
                            mRecyclerView.noMoreLoading();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mRecyclerView.refreshComplete();
                        mRequest = null;
                        // Undoes onLoadMore's increment so the next attempt asks for the same
                        // page; for example a failed page 3 leaves nextPageNum at 2 and the next
                        // load-more asks for 3 again. The >1 check keeps it from going below 1.
                        if (!isRefresh && nextPageNum > 1) nextPageNum--;
                    }
                });
    }

    @Override
    public void onRefresh() {
        nextPageNum = 1;
        getBMRecommendVideoList(true);
    }

    @Override
    public void onLoadMore() {
        // Checked before incrementing so an ignored call does not skip a page.
        if (mRequest != null) return;
        nextPageNum++;
        getBMRecommendVideoList(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tracked video is stopped when the fragment becomes invisible, when it is hidden, and
        // in onPause.
        if (!isVisibleToUser) {
            if (adapter != null) {
                adapter.stopPlayVideo(currentVideoItem);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (adapter != null) {
                adapter.stopPlayVideo(currentVideoItem);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.stopPlayVideo(currentVideoItem);
        }
    }
}
