/*
 * Loads one stage's team standings from the server and shows them as a list with sticky group
 * headers and one trailing ad row. setData flattens the response into mList, either group by group
 * (cup matches with groups, or stages with an id and groups) or in server order, and sets each
 * team's rank and its place in a run of tied teams. The adapter picks basketball or generic row
 * and header views from the match's sport type. Pull-to-refresh repeats the request, and a tap on
 * a tie opens that tie group's detail screen.
 */
package cn.solnoto.banma.activity.match.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.model.BMMatchSameScoreGroup;
import cn.solnoto.banma.activity.match.model.BMMatchTeamScoreModel;
import cn.solnoto.banma.match.model.BMGroup;
import cn.solnoto.bmbase.model.BMStageModel;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import app.util.BMBaseRouter;
import util.ToastUtil;

import app.net.RequestManager;
import app.net.ServerConfig;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;
import p.norvaria.tan.widget.ItemViewHolder;

import app.common.StringUtils;
import app.common.ViewUtils;
import app.common.DensityUtil;

public class BMMatchStageRankView extends SkyRefreshLoadStickRecyclerTan implements SkyRefreshLoadStickRecyclerTan.RefreshLoadListener, SkyRefreshLoadStickRecyclerTan.OnItemClickListener, OnSameScoreDetailClickListener, UnifiedBannerADListener {

    /**
     * Rows in display order, rebuilt on every response by setData; the adapter adds one ad row
     * after them.
     */
    private List<BMMatchTeamScoreModel> mList = new ArrayList<BMMatchTeamScoreModel>(20);
    private String mMatchId;
    /**
     * Last server response; null until the first one arrives, and read by most adapter callbacks
     * for match type, sport type and groups.
     */
    private BMMatchDetailPage3Data2 mData;
    private BMStageModel mStage;
    /**
     * Created lazily by getOneAd and reused for the single ad row.
     */
    private UnifiedBannerView mGdtBannerAd;


    /**
     * Linear search for the group whose id equals the given value; its index becomes the sticky
     * header type. Returns -1 for an empty value or when no group matches.
     */
    private int getGroupIndex(String name) {
        if (StringUtils.isEmpty(name)) {
            return -1;
        }
        int size = mData.getGroups().size();
        for (int i = 0; i < size; i++) {
            if (name.equals(mData.getGroups().get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the banner only once. Its height is (screen width - 20dp) / 6.4 with a 10dp margin on
     * each side; for example, a 1080 px screen at density 3 gives (1080 - 60) / 6.4 = 159 px. The
     * context must be an Activity, or the cast throws.
     */
    private UnifiedBannerView getOneAd() {
        if (mGdtBannerAd == null) {
            mGdtBannerAd = new UnifiedBannerView((Activity) getContext(), "YOUR_GDT_BANNER_POS_ID", this);
            ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(20)) / 6.4f));
            int pad = DensityUtil.dp2px(10);
            params.rightMargin = pad;
            params.topMargin = pad;
            params.leftMargin = pad;
            params.bottomMargin = pad;
            mGdtBannerAd.setLayoutParams(params);
            mGdtBannerAd.loadAD();
        }
        return mGdtBannerAd;
    }

    public final class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter {
        private int GAME = 0;
        private int AD = 1;

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            // The extra row is the ad, so the count is at least 1 even before data loads.
            return mList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mList.size()) {
                return GAME;
            } else {
                return AD;
            }
        }

        /**
         * Only cup matches get group headers, keyed by the group's index in mData; the ad row and
         * all other matches return -1.
         */
        @Override
        public int getStickType(int position) {
            if (position < mList.size()) {
                if ("cup".equals(mData.getMatch().getType())) {
                    return getGroupIndex(mList.get(position).getGroupId());
                }
            }
            return -1;
        }

        @Override
        public void onBindStickView(View stickView, int position, int type) {
            // The last position is the ad row, so it gets no group label; a negative position
            // shows the fixed fallback label instead of a group name.
            if (position != (getItemCount() - 1)) {
                String str = "未分组";
                if (stickView instanceof BMBKGroupItemView) {
                    ((BMBKGroupItemView) stickView).renderData(position < 0 ? str : mList.get(position).getGroupName());
                } else {
                    BMGroupItemView groupItemView = (BMGroupItemView) stickView;
                    groupItemView.renderData(position < 0 ? str : mList.get(position).getGroupName());
                }
            }
        }

        @Override
        public View onCreateStickView(int viewType) {
            // For viewType AD this is a 1-pixel-high blank view. Otherwise the header class
            // follows the sport type, the same test used for rows.
            if (viewType == AD) {
                View view = new View(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                return view;
            } else if ("篮球".equals(mData.getMatch().getSportType())) {
                BMBKGroupItemView itemView = new BMBKGroupItemView(getContext());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return itemView;
            } else {
                BMGroupItemView itemView = new BMGroupItemView(getContext(), mData.getMatch().getSportType());
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return itemView;
            }

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, int type) {
            // The one shared banner is removed from whatever row held it before, because Android
            // will not add a View that already has a parent.
            if (type == AD) {
                View view = getOneAd();
                ViewParent p = view.getParent();
                if (p != null) {
                    ViewGroup g = (ViewGroup) p;
                    g.removeView(view);
                }
                ((FrameLayout) holder.itemView).addView(view);
            } else {
                // The row class was chosen in onCreateViewHolder, so instanceof tells which
                // renderer applies; only the generic row is also given the sport type.
                View view = holder.itemView;
                if (view instanceof BMTeamScoreItemView) {
                    BMTeamScoreItemView item = (BMTeamScoreItemView) view;
                    item.renderData(mList.get(position), mData.getMatch().getSportType());
                } else {
                    BMBKTeamScoreItemView item = (BMBKTeamScoreItemView) view;
                    item.renderData(mList.get(position));
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == AD) {
                FrameLayout layout = new FrameLayout(getContext());
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(layout);
            } else if ("篮球".equals(mData.getMatch().getSportType())) {
                BMBKTeamScoreItemView item = new BMBKTeamScoreItemView(getContext());
                item.setOnSameScoreDetailClickListener(BMMatchStageRankView.this);
                return new ItemViewHolder(item);
            } else {
                BMTeamScoreItemView item = new BMTeamScoreItemView(getContext());
                item.setOnSameScoreDetailClickListener(BMMatchStageRankView.this);
                return new ItemViewHolder(item);
            }
        }
    }

    private MyAdapter mAdapter;

    public BMMatchStageRankView(Context context, String matchId, BMStageModel stage) {
        super(context);
        mMatchId = matchId;
        mStage = stage;
        // setupView installs the adapter before getData runs, so the response callback's
        // notifyDataSetChanged always has an adapter.
        setupView();
        initListener();
        getData();
    }


    /**
     * The request URL is the content base URL followed by GetBMTeamScores.json with matchId and
     * stageId. On success the list is rebuilt and redrawn; on error only a toast is shown, so the
     * previous mData and mList stay. Both paths stop the refresh indicator.
     */
    private void getData() {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        url.append("GetBMTeamScores.json?matchId=")
                .append(mMatchId)
                .append("&stageId=")
                .append(mStage.id);
        RequestManager.getInstance().request(url.toString(), BMMatchDetailPage3Data2.class, new Response.Listener<BMMatchDetailPage3Data2>() {
            @Override
            public void onResponse(BMMatchDetailPage3Data2 response) {
                setData(response);
                notifyDataSetChanged();
                stopReflash();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
                stopReflash();
            }
        });
    }


    private void initListener() {
        setRefreshLoadListener(this);
        setItemClickListener(this);
    }


    // spos marks a team's place in a run of tied teams: 0 first, 1 middle, 2 last
    private void setData(final BMMatchDetailPage3Data2 data) {
        // mList is cleared first, so each response fully replaces the rows.
        mData = data;
        mList.clear();
        // The grouped layout is also used when the stage has a non-empty id and the response has
        // groups; it is false when mStage is null.
        boolean isLeaguePoolStage = (mStage != null) ? !StringUtils.isEmpty(mStage.id) && !StringUtils.isEmptyList(data.getGroups()) : false;
        if ((("cup".equals(data.getMatch().getType()) && !StringUtils.isEmptyList(data.getGroups())) || (isLeaguePoolStage))) {
            final List<BMMatchTeamScoreModel> scores = data.getTeamScores();
            int size = scores.size();
            List<BMGroup> groups = data.getGroups();
            // Each group needs a list before scores are appended. Scores are added after any teams
            // the server already put in that group.
            for (BMGroup group : groups) {
                if (group.getTeamScores() == null) {
                    group.setTeamScores(new ArrayList<BMMatchTeamScoreModel>(5));
                }
            }
            // Each score goes to the first group whose id matches its group id or, checked group
            // by group, whose name matches its group name. Its rank is the group's size before the
            // add, so ranks are zero-based per group (a first team gets 0, the next 1). A score
            // that matches no group lands in no group and so never reaches mList.
            for (int i = 0; i < size; i++) {
                final BMMatchTeamScoreModel arb = scores.get(i);
                final String groupId = arb.getGroupId();
                int size2 = groups.size();
                for (int j = 0; j < size2; j++) {
                    BMGroup group = groups.get(j);
                    if (group.getId().equals(groupId)) {
                        arb.setRank(group.getTeamScores().size());
                        group.getTeamScores().add(arb);
                        break;
                    } else if (group.getName().equals(arb.getGroupName())) {
                        arb.setRank(group.getTeamScores().size());
                        group.getTeamScores().add(arb);
                        break;
                    }

                }
            }
            // Flattens the groups in their order. spos is worked out within each group, so a tie
            // run never spans two groups.
            int scoreSize = data.getGroups().size();
            for (int i = 0; i < scoreSize; i++) {
                List<BMMatchTeamScoreModel> models = data.getGroups().get(i).getTeamScores();
                int size2 = models.size();
                for (int j = 0; j < size2; j++) {
                    BMMatchTeamScoreModel model = models.get(j);
                    mList.add(model);
                    // A row gets spos 0 when it is first or the row before has no tie id or a
                    // different one. It gets 2 when the row after is missing or has no tie id or a
                    // different one, and 1 otherwise. Example: tie ids null, 5, 5, 5, 7 give the
                    // rows spos unset, 0, 1, 2, 0. Rows without a tie id keep their old spos.
                    if (model.getSameScoreGroupId() != null) {
                        if (j == 0) {
                            model.spos = 0;
                        } else if (j > 0) {
                            BMMatchTeamScoreModel tmp = models.get(j - 1);
                            if (tmp.getSameScoreGroupId() == null) {
                                model.spos = 0;
                            } else if (!tmp.getSameScoreGroupId().equals(model.getSameScoreGroupId())) {
                                model.spos = 0;
                            } else {
                                if ((j + 1) >= size2) {
                                    model.spos = 2;
                                } else {
                                    BMMatchTeamScoreModel tmp2 = models.get(j + 1);
                                    if (tmp2.getSameScoreGroupId() == null) {
                                        model.spos = 2;
                                    } else if (!tmp2.getSameScoreGroupId().equals(model.getSameScoreGroupId())) {
                                        model.spos = 2;
                                    } else {
                                        model.spos = 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Flat layout: rank is the index in the server's order, and spos follows the same
            // rules over the whole list.
            final List<BMMatchTeamScoreModel> scores = data.getTeamScores();
            int size = scores.size();
            for (int i = 0; i < size; i++) {
                final BMMatchTeamScoreModel arb = scores.get(i);
                arb.setRank(i);
                mList.add(arb);
                if (arb.getSameScoreGroupId() != null) {
                    if (i == 0) {
                        arb.spos = 0;
                    } else if (i > 0) {
                        BMMatchTeamScoreModel tmp = scores.get(i - 1);
                        if (tmp.getSameScoreGroupId() == null) {
                            arb.spos = 0;
                        } else if (!tmp.getSameScoreGroupId().equals(arb.getSameScoreGroupId())) {
                            arb.spos = 0;
                        } else {
                            if ((i + 1) >= size) {
                                arb.spos = 2;
                            } else {
                                BMMatchTeamScoreModel tmp2 = scores.get(i + 1);
                                if (tmp2.getSameScoreGroupId() == null) {
                                    arb.spos = 2;
                                } else if (!tmp2.getSameScoreGroupId().equals(arb.getSameScoreGroupId())) {
                                    arb.spos = 2;
                                } else {
                                    arb.spos = 1;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void setupView() {
        // The 99dp bottom padding with clipToPadding off lets the last rows scroll up past the
        // padding instead of being clipped.
        setMyPadding(0, 0, 0, DensityUtil.dp2px(99f), false);
        setClipToPadding(false);
        setBackgroundColor(Color.WHITE);


        RefreshHeader header = new RefreshHeader(getContext());

        // The header is measured first so its height can be passed to setRefreshShower.
        ViewUtils.measureView(header);

        setRefreshShower(header, header.getMeasuredHeight());
        DownShower shower = new DownShower(getContext());
        shower.setText("没有更多了");
        // Load-more is turned off; the server returns the whole table in one response.
        setHasMore(false);

        mAdapter = new MyAdapter();

        setAdapter(mAdapter);
    }

    @Override
    public void onRefresh() {
        // Repeats the same request; the response replaces every row.
        getData();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void OnSameScoreDetailClick(int groupId) {
        // Finds the tie group by its numeric id and opens its detail screen with the match rules
        // and sport type; if no group matches, nothing happens.
        List<BMMatchSameScoreGroup> groups = mData.getSameScoreGroups();
        for (BMMatchSameScoreGroup group : groups) {
            if (group.groupId == groupId) {
                BMBaseRouter.BMMatchSameScoreDetailActivity(group, mData.getRules(), mData.getMatch().getSportType());
                break;
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // BMMatchStageTeamScoresPage forwards its own canScrollVertically here.
        return myCanScrollVertically(direction);
    }

    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClosed() {
        // Hides the shared banner; it stays attached to its row's FrameLayout.
        mGdtBannerAd.setVisibility(GONE);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADLeftApplication() {

    }

    /**
     * Releases the banner only if getOneAd has created it; BMMatchStageTeamScoresPage calls this
     * from its own onDestroy.
     */
    public final void onDestroy() {
        if (mGdtBannerAd != null) {
            mGdtBannerAd.destroy();
        }
    }
}
