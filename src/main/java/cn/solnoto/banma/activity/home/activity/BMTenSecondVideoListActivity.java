/*
 * Full-screen list of ten-second videos with pull-to-refresh, paged loading and inline playback
 * handled by RefreshRecyclerView. onCreate reads an optional "videoPath" extra, builds the list
 * view and share helper, wires the click and refresh callbacks, and fetches page 1. If that first
 * page contains the video whose URL matches the extra, the video is swapped to the top and played
 * automatically. Item taps start playback in the tapped card's play area. Lifecycle callbacks
 * detach, resume and release the player, while back presses and rotation leave or enter
 * full-screen mode. The inner adapter renders mList with BMTenSecondItemView cards, which call
 * back through getShareUtil to share.
 */
package cn.solnoto.banma.activity.home.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import common.EmptyUtil;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import util.ToastUtil;

import cn.solnoto.banma.activity.home.model.BMTechCategoryList;
import cn.solnoto.banma.activity.home.model.SelectionItem;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.util.VideoMarkUtil;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.RefreshRecyclerView;

public class BMTenSecondVideoListActivity extends BMNavigationActivity
        implements RefreshRecyclerView.RefreshLoadListener, RefreshRecyclerView.ItemClickListener {

    private RefreshRecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private BMShareUtil mShareUtil;

    /**
     * Backing list for MyAdapter; replaced on refresh and appended to on load-more.
     */
    private List<SelectionItem> mList = new ArrayList<>(20);
    /**
     * Page requested next; onLoading raises it first, and the error path rolls it back for
     * load-more.
     */
    private int mPageNum = 1;

    /**
     * URL of a video to show first; used up by the first refresh that returns items, then nulled
     * so later refreshes keep the server's order.
     */
    private String mPreVideoUrl;

    private void getList(final boolean reflash) {
        String url = ServerConfig.getInstance(this).getContentUrl();
        StringBuilder sb = new StringBuilder(url);
        // For the first page this gives "…GetBMShortVideoList.json?&pageNum=1&pageSize=20".
        sb.append("GetBMShortVideoList.json?").append("&pageNum=").append(mPageNum).append("&pageSize=").append(20);
        RequestManager.getInstance().get(sb.toString(), BMTechCategoryList.class, new Response.Listener<BMTechCategoryList>() {
            @Override
            public void onResponse(BMTechCategoryList response) {
                if (reflash) {
                    mList.clear();
                    if (response.getVideoList().size() > 0 && !EmptyUtil.isEmpty(mPreVideoUrl)) {
                        List<SelectionItem> list = response.getVideoList();
                        int len = list.size();
                        int videoIndex = -1;
                        // The loop does not stop early, so if several items share the URL the last
                        // one wins.
                        for (int i = 0; i < len; i++) {
                            if (mPreVideoUrl.equals(list.get(i).getVideo().getUrl())) {
                                videoIndex = i;
                            }
                        }
                        // For example, with items [A, B, C] and C matching, videoIndex is 2 and
                        // the swap gives [C, B, A]; that reordered list is then added to mList
                        // below.
                        if (videoIndex >= 0) {
                            SelectionItem data = list.get(0);
                            list.set(0, list.get(videoIndex));
                            list.set(videoIndex, data);
                            // The delay gives the list time to lay out row 0 so findViewByPosition
                            // returns its card; a tap is then simulated on that view.
                            mRecyclerView.postDelayed(() ->
                                    onItemClick(mRecyclerView.getLayoutManager().findViewByPosition(0), 0), 500);
                        }
                        mPreVideoUrl = null;
                    }
                }
                mList.addAll(response.getVideoList());
                // A page with fewer than 20 items is treated as the last one; a full page of
                // exactly 20 still allows one more load.
                mRecyclerView.setHasMore(response.getVideoList().size() >= 20);
                mRecyclerView.stopLoading();
                mRecyclerView.stopReflash();
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
                if (!reflash) {
                    // Undoes the increment from onLoading so the next attempt retries the same
                    // page.
                    mPageNum--;
                }
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPreVideoUrl = bundle.getString("videoPath");
        }
    }

    private void initListener() {
        mRecyclerView.setItemClickListener(this);
        mRecyclerView.setRefreshLoadListener(this);
    }

    /**
     * Plays the item's URL inside the card's play area; the detail view is recorded only when
     * playVideoAt returns true.
     */
    private void playerNextVideo(View view, int pos) {
        SelectionItem selectionItem = mList.get(pos);
        if (mRecyclerView.playVideoAt(pos,
                ((BMTenSecondItemView) view).getVideoPlayerHolder(),
                selectionItem.getVideo().getUrl())) {
            VideoMarkUtil.viewViewDetail(selectionItem.getId());
        }
    }

    private void setupView() {
        mShareUtil = new BMShareUtil(this);
        mRecyclerView = new RefreshRecyclerView(this);
        setContentView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle("十秒视频");
        RefreshHeader header = new RefreshHeader(this);
        ViewUtils.measureView(header);
        // The header is measured first so the list knows how far the user must pull to reveal it.
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    public final BMShareUtil getShareUtil() {
        return mShareUtil;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen playback; only a second press finishes the activity.
        if (mRecyclerView.isFullScreenPlaying()) {
            mRecyclerView.setFullScreenPlaying(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the action bar and other orientations show it again, each passing its
        // own argument to setFullScreen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(0);
            showActionBar(false);
        } else {
            setFullScreen(1);
            showActionBar(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        setupView();
        initListener();
        getList(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRecyclerView.releasePlayer();
    }

    @Override
    public void onItemClick(View view, int pos) {
        // In full-screen mode the player view is first moved into the tapped card's holder, and
        // playback starts 400 ms later only if that move succeeded.
        if (mRecyclerView.isFullScreenMode()) {
            if (mRecyclerView.updatePlayerView(((BMTenSecondItemView) view).getVideoPlayerHolder())) {
                mRecyclerView.postDelayed(() -> playerNextVideo(view, pos), 400);
            }
        } else {
            playerNextVideo(view, pos);
        }
    }

    @Override
    public void onLoading() {
        mPageNum++;
        getList(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null detaches the player view while the activity is paused; onResume resumes the
        // player.
        mRecyclerView.updatePlayerView(null);
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        getList(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mRecyclerView.resumePlayer();
    }

    public final class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            ((BMTenSecondItemView) holder.itemView).renderData(mList.get(position));
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each card is built with this activity as its context, which BMTenSecondItemView
            // checks before it shares.
            BMTenSecondItemView itemView = new BMTenSecondItemView(BMTenSecondVideoListActivity.this);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(itemView);
        }

    }

}
