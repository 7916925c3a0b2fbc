package cn.solnoto.banma.activity.match.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.match.model.BMMatchSameScoreGroup;
import cn.solnoto.banma.activity.match.model.BMMatchTeamScoreModel;
import cn.solnoto.banma.match.model.BMGroup;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

public class BMMatchDetailPage3 extends SkyRefreshLoadStickRecyclerTan implements SkyRefreshLoadStickRecyclerTan.RefreshLoadListener, SkyRefreshLoadStickRecyclerTan.OnItemClickListener, OnSameScoreDetailClickListener, UnifiedBannerADListener {
    private MyAdapter mAdapter;
    private List<BMMatchTeamScoreModel> mList = new ArrayList<>(20);
    private String mMatchId;
    private BMMatchDetailPage3Data2 mData;
    private UnifiedBannerView mGdtBannerAd;

    public BMMatchDetailPage3(Context context, String matchId) {
        super(context);
        mMatchId = matchId;
        setupView();
        initListener();
        getData();
    }

    private void getData() {
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance().getContentUrl()).append("GetBMTeamScores.json?matchId=").append(mMatchId);
        RequestManager.getInstance().request(sb.toString(), BMMatchDetailPage3Data2.class, new Response.Listener<BMMatchDetailPage3Data2>() {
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

    /**
     * 根据id获取group的位置
     */
    private int getGroupIndex(String groupId) {
        if (StringUtils.isEmpty(groupId)) {
            return -1;
        }
        int size = mData.getGroups().size();
        for (int i = 0; i < size; ++i) {
            if (groupId.equals(mData.getGroups().get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    private UnifiedBannerView getOneAd() {
        if (mGdtBannerAd == null) {
            mGdtBannerAd = new UnifiedBannerView((Activity) getContext(), "YOUR_GDT_BANNER_POS_ID", this);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) ((DensityUtil.getScreenWidth() - DensityUtil.dp2px(20)) / 6.4f));
            int space = DensityUtil.dp2px(10);
            lp.rightMargin = lp.topMargin = lp.leftMargin = lp.bottomMargin = space;
            mGdtBannerAd.setLayoutParams(lp);
            mGdtBannerAd.loadAD();
        }
        return mGdtBannerAd;
    }

    private void initListener() {
        setRefreshLoadListener(this);
        setItemClickListener(this);
    }

    private void setData(BMMatchDetailPage3Data2 data) {
        mData = data;
        mList.clear();
        // spos: '\0' 同分组第一个, '\u0001' 中间, '\u0002' 最后一个
        if ("cup".equals(data.getMatch().getType()) && !StringUtils.isEmptyList(data.getGroups())) {
            List<BMMatchTeamScoreModel> scores = data.getTeamScores();
            List<BMGroup> groups = data.getGroups();
            for (BMGroup group : groups) {
                if (group.getTeamScores() == null) {
                    group.setTeamScores(new ArrayList<BMMatchTeamScoreModel>(5));
                }
            }
            List<BMMatchTeamScoreModel> unGrouped = new ArrayList<>();
            int len = scores.size();
            for (int i = 0; i < len; ++i) {
                BMMatchTeamScoreModel score = scores.get(i);
                boolean found = false;
                String groupId = score.getGroupId();
                int groupCount = groups.size();
                for (int j = 0; j < groupCount; ++j) {
                    BMGroup group = groups.get(j);
                    if (group.getId().equals(groupId)) {
                        score.setRank(group.getTeamScores().size());
                        group.getTeamScores().add(score);
                        found = true;
                        break;
                    } else if (group.getName().equals(score.getGroupName())) {
                        score.setRank(group.getTeamScores().size());
                        group.getTeamScores().add(score);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    score.setGroupName("未分组");
                    score.setRank(unGrouped.size());
                    unGrouped.add(score);
                }
            }
            int size = mData.getGroups().size();
            for (int i = 0; i < size; ++i) {
                List<BMMatchTeamScoreModel> scoreList = mData.getGroups().get(i).getTeamScores();
                int listSize = scoreList.size();
                for (int j = 0; j < listSize; ++j) {
                    BMMatchTeamScoreModel model = scoreList.get(j);
                    mList.add(model);
                    // 同分组信息
                    if (model.getSameScoreGroupId() != null) {
                        if (j == 0) {
                            model.spos = '\0';
                        } else if (j > 0) {
                            BMMatchTeamScoreModel prv = scoreList.get(j - 1);
                            if (prv.getSameScoreGroupId() == null) {
                                model.spos = '\0';
                            } else if (!prv.getSameScoreGroupId().equals(model.getSameScoreGroupId())) {
                                model.spos = '\0';
                            } else {
                                if (j + 1 >= listSize) {
                                    // 上一个是同分组的，最后一个，he和上一个是一组
                                    model.spos = '\u0002';
                                } else {
                                    BMMatchTeamScoreModel next = scoreList.get(j + 1);
                                    if (next.getSameScoreGroupId() == null) {
                                        // 上一个是同分组的，不是最后一个，和他下一个不是同一组的，he和上一个是一组
                                        model.spos = '\u0002';
                                    } else if (!next.getSameScoreGroupId().equals(model.getSameScoreGroupId())) {
                                        // 上一个是同分组的，不是最后一个，和他下一个也不是同一组的，he和上一个是一组
                                        model.spos = '\u0002';
                                    } else {
                                        model.spos = '\u0001';
                                    }
                                }
                            }
                        }
                    }
                }
            }
            mList.addAll(unGrouped);
        } else {
            List<BMMatchTeamScoreModel> scores = data.getTeamScores();
            int size = scores.size();
            for (int i = 0; i < size; ++i) {
                BMMatchTeamScoreModel score = scores.get(i);
                score.setRank(i);
                mList.add(score);
                // 同分组信息
                if (score.getSameScoreGroupId() != null) {
                    if (i == 0) {
                        score.spos = '\0';
                    } else if (i > 0) {
                        BMMatchTeamScoreModel prv = scores.get(i - 1);
                        if (prv.getSameScoreGroupId() == null) {
                            score.spos = '\0';
                        } else if (!prv.getSameScoreGroupId().equals(score.getSameScoreGroupId())) {
                            score.spos = '\0';
                        } else {
                            if (i + 1 >= size) {
                                // 上一个是同分组的，最后一个，he和上一个是一组
                                score.spos = '\u0002';
                            } else {
                                BMMatchTeamScoreModel next = scores.get(i + 1);
                                if (next.getSameScoreGroupId() == null) {
                                    // 上一个是同分组的，不是最后一个，和他下一个不是同一组的，he和上一个是一组
                                    score.spos = '\u0002';
                                } else if (!next.getSameScoreGroupId().equals(score.getSameScoreGroupId())) {
                                    // 上一个是同分组的，不是最后一个，和他下一个也不是同一组的，he和上一个是一组
                                    score.spos = '\u0002';
                                } else {
                                    score.spos = '\u0001';
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void setupView() {
        setMyPadding(0, 0, 0, DensityUtil.dp2px(99), false);
        setClipToPadding(false);
        setBackgroundColor(Color.WHITE);
        RefreshHeader header = new RefreshHeader(getContext());
        ViewUtils.measureView(header);
        setRefreshShower(header, header.getMeasuredHeight());
        new DownShower(getContext()).setText("没有更多了");
        setHasMore(false);
        setAdapter(mAdapter = new MyAdapter());
    }

    @Override
    public void OnSameScoreDetailClick(int groupId) {
        for (BMMatchSameScoreGroup sameScoreGroup : mData.getSameScoreGroups()) {
            if (sameScoreGroup.groupId == groupId) {
                BMBaseRouter.BMMatchSameScoreDetailActivity(sameScoreGroup, mData.getRules(), mData.getMatch().getSportType());
                break;
            }
        }
    }

    @Override
    public void onItemClick(int pos) {
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return myCanScrollVertically(direction);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onADReceive() {

    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADClosed() {
        mGdtBannerAd.setVisibility(GONE);
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(AdError adError) {

    }

    public final void onDestroy() {
        if (mGdtBannerAd != null) {
            mGdtBannerAd.destroy();
        }
    }

    public final class MyAdapter extends StickyAdapter {
        private int GAME = 0;
        private int AD = 1;

        private MyAdapter() {
        }

        // 最后一项是广告
        @Override
        public int getItemCount() {
            return mList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return AD;
            }
            return GAME;
        }

        @Override
        public View onCreateStickView(int type) {
            if (type == AD) {
                View view = new View(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                return view;
            }
            if ("篮球".equals(mData.getMatch().getSportType())) {
                View view = new BMBKGroupItemView(getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return view;
            }
            View view = new BMGroupItemView(getContext(), mData.getMatch().getSportType());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void onBindStickView(View v, int pos, int type) {
            if (pos != getItemCount() - 1) {
                if (v instanceof BMBKGroupItemView) {
                    ((BMBKGroupItemView) v).renderData(pos >= 0 ? mList.get(pos).getGroupName() : "未分组");
                } else {
                    ((BMGroupItemView) v).renderData(pos >= 0 ? mList.get(pos).getGroupName() : "未分组");
                }
            }
        }

        @Override
        public int getStickType(int pos) {
            if (pos == getItemCount() - 1) {
                return -1;
            }
            if ("cup".equals(mData.getMatch().getType())) {
                return getGroupIndex(mList.get(pos).getGroupId());
            } else {
                return -1;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            if (type == AD) {
                FrameLayout frame = new FrameLayout(getContext());
                frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(frame);
            }
            if ("篮球".equals(mData.getMatch().getSportType())) {
                BMBKTeamScoreItemView view = new BMBKTeamScoreItemView(getContext());
                view.setOnSameScoreDetailClickListener(BMMatchDetailPage3.this);
                return new ItemViewHolder(view);
            } else {
                BMTeamScoreItemView view = new BMTeamScoreItemView(getContext());
                view.setOnSameScoreDetailClickListener(BMMatchDetailPage3.this);
                return new ItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int part, int pos) {
            if (pos == AD) {
                FrameLayout frame = (FrameLayout) holder.itemView;
                View ad = getOneAd();
                ViewParent parent = ad.getParent();
                if (parent != null) {
                    ViewGroup parentGroup = (ViewGroup) parent;
                    parentGroup.removeView(ad);
                }
                frame.addView(ad);
                return;
            }
            if (holder.itemView instanceof BMTeamScoreItemView) {
                ((BMTeamScoreItemView) holder.itemView).renderData(mList.get(part), mData.getMatch().getSportType());
            } else {
                ((BMBKTeamScoreItemView) holder.itemView).renderData(mList.get(part));
            }
        }


    }
}
