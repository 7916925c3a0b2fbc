/*
 * Shows union matches for the current city, loaded 20 per page, under an image banner and a
 * separator row. getList builds the query from the page number, city id and optional filter
 * values, then feeds the response into mList. The sticky adapter renders mList after two fixed
 * rows (banner at 0, separator at 1), so match indices are offset by two. Refresh, a filter
 * selection and a city change restart at page 1; load-more bumps mPageNum first and the error path
 * rolls it back. The filter dialog holds the current filter values and backs the sticky filter
 * bar. onViewCreated must run setupView before initListener and the first load, since both use the
 * views and dialog it creates.
 */
package cn.solnoto.banma.activity.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMUnionMatch;
import cn.solnoto.banma.match.model.BMUnionMatchListModel;
import cn.solnoto.banma.match.widget.BMUnionMatchFilterDialog;
import cn.solnoto.banma.match.widget.BMUnionMatchItemView;
import cn.solnoto.banma.match.widget.BMUnionMatchListFilterView;
import cn.solnoto.banma.util.GlideImageLoader;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMDeepLinkModel;
import cn.solnoto.bmbase.ui.BMBaseFragment;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.youth.banner.Banner;

import androidx.annotation.Nullable;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.BMBaseRouter;
import app.util.DeepLinkRouter;
import app.util.MatchShareUrlUtil;
import util.ToastUtil;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.common.ViewUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import p.norvaria.tan.widget.SkyRefreshLoadStickRecyclerTan;

public class BMUnionMatchListFragment extends BMBaseFragment implements
        SkyRefreshLoadStickRecyclerTan.RefreshLoadListener, SkyRefreshLoadStickRecyclerTan.OnItemClickListener, BMUnionMatchFilterDialog.OnValueSelectListener {

    /**
     * 1-based page number of the most recent request.
     */
    private int mPageNum = 1;

    private SkyRefreshLoadStickRecyclerTan mRecyclerView;
    private BMUnionMatchFilterDialog mFilterDialog;
    private List<BMUnionMatch> mList = new ArrayList<BMUnionMatch>(20);
    private MyAdapter mAdapter;
    private BMUnionMatchListModel mData;
    /**
     * City id recorded at the last check; checkCity compares against it to notice a change.
     */
    private String mCityId;

    //广告
    private Banner mBanner;

    /**
     * Each filter is added only when non-empty, URL-encoded as UTF-8. If encoding throws, that one
     * parameter is left out and the request still goes out.
     */
    private void getList(final boolean refresh, String sportType, String matchState, String matchOfficial, String matchType, String smartSeq) {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        url.append("GetBMHotUnionMatchListByAreaId.json?pageSize=20");
        url.append("&pageNum=").append(mPageNum);
        url.append("&cityId=").append(getMatchCityId());
        try {
            if (!StringUtils.isEmpty(sportType)) {
                url.append("&sportType=").append(URLEncoder.encode(sportType, "UTF-8"));
            }
        } catch (Exception e) {
        }
        try {
            if (!StringUtils.isEmpty(matchType)) {
                url.append("&type=").append(URLEncoder.encode(matchType, "UTF-8"));
            }
        } catch (Exception e) {
        }
        try {
            if (!StringUtils.isEmpty(smartSeq)) {
                url.append("&smartSeq=").append(URLEncoder.encode(smartSeq, "UTF-8"));
            }
        } catch (Exception e) {
        }
        try {
            if (!StringUtils.isEmpty(matchState)) {
                url.append("&state=").append(URLEncoder.encode(matchState, "UTF-8"));
            }
        } catch (Exception e) {
        }
        try {
            if (!StringUtils.isEmpty(matchOfficial)) {
                url.append("&live=").append(URLEncoder.encode(matchOfficial, "UTF-8"));
            }
        } catch (Exception e) {
        }
        RequestManager.getInstance().get(url.toString(), BMUnionMatchListModel.class, new Response.Listener<BMUnionMatchListModel>() {
            @Override
            public void onResponse(BMUnionMatchListModel response) {
                mData = response;
                // A refresh, or any page-1 load such as the first one from onViewCreated, replaces
                // the list and rebuilds the banner from that response.
                if (refresh || mPageNum == 1) {
                    mList.clear();
                    initBanner(mData);
                }

                mList.addAll(response.getList());
                // Paging ends only when a page comes back empty, not when it holds fewer than 20
                // matches.
                boolean hasMore = true;
                if (response.getList().size() <= 0) {
                    hasMore = false;
                }
                mRecyclerView.setHasMore(hasMore);
                mRecyclerView.notifyDataSetChanged();
                mRecyclerView.stopReflash();
                mRecyclerView.stopLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed load-more the page counter is rolled back, so the next load-more asks
                // for the same page again.
                if (!refresh && mPageNum > 1) {
                    mPageNum--;
                }
                ToastUtil.show(error.getMessage());
                mRecyclerView.stopLoading();
                mRecyclerView.stopReflash();
            }
        });
    }

    private void initBanner(final BMUnionMatchListModel data) {
        // Without sliders the banner is left showing whatever it had before.
        if (data.getSliders() == null || data.getSliders().size() == 0) {
            return;
        }
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        // Banner height is a third of the screen width, e.g. a 1080 px wide screen gives 360 px.
        params.height = DensityUtil.getScreenWidth() / 3;
        //广告
        List<String> bannerUrls = new ArrayList<String>();
        for (int i = 0; i < data.getSliders().size(); i++) {
            bannerUrls.add(ServerConfig.getSizedImageUrlMode1(data.getSliders().get(i).getPoster(), 0));
        }
        mBanner.setLayoutParams(params);
        // Images load through Glide, and the banner loops every 4000 ms with a circle indicator on
        // the right.
        mBanner.setAdapter(new BannerImageAdapter<String>(bannerUrls) {
            @Override
            public void onBindView(BannerImageHolder holder, String url, int position, int size) {
                new GlideImageLoader().displayImage(holder.itemView.getContext(), url, holder.imageView);
            }
        }).setIndicator(new CircleIndicator(getContext())).setOnBannerListener(new OnBannerListener<String>() {
            @Override
            public void OnBannerClick(String url, int position) {
                // The clicked position indexes the same slider list the image URLs were built
                // from, so it maps back to that slider's deep link.
                BMDeepLinkModel model = data.getSliders().get(position);
                DeepLinkRouter.route(getContext(), model.getDeepLink());
            }
        }).setIndicatorGravity(IndicatorConfig.Direction.RIGHT).setLoopTime(4000).start();
    }

    @Override
    public void onItemClick(int position) {
        // Only match rows react; positions 0 and 1 are the banner and the separator.
        if (mAdapter.getItemViewType(position) == mAdapter.ITEM) {
            // Rows 0 and 1 are fixed, so row 2 holds the first match.
            BMUnionMatch match = mList.get(position - 2);
            // Matches that carry sub-matches always open a web page, picked by the IsBangSaiShi
            // flag. Others open the web page only when that flag is set, and the native detail
            // screen otherwise.
            if (match.getMatches() != null) {
                if (match.getIsBangSaiShi() > 0) {
                    BMBaseRouter.BMWebViewDetailActivity(MatchShareUrlUtil.getBangSaiShiMatchUrl(match.getId()), null, null);
                } else {
                    BMBaseRouter.BMWebViewDetailActivity(MatchShareUrlUtil.getUnionMatchUrl(match.getId()), null, null);
                }
                return;
            }

            if (match.getIsBangSaiShi() > 0) {
                BMBaseRouter.BMWebViewDetailActivity(MatchShareUrlUtil.getBangSaiShiMatchUrl(match.getId()), null, null);
            } else {
                BMBaseRouter.BMMatchDetailActivity(match.getId());
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // setupView creates the banner, adapter and filter dialog that initListener and getList
        // rely on, so this order is required.
        initBundle();
        setupView();
        initListener();

        getList(false, null, null, null, null, null);
    }

    private void initBundle() {
        // Records the city the first load uses, so checkCity only reloads when it later differs.
        mCityId = getMatchCityId();
    }

    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setItemClickListener(this);
        mFilterDialog.setOnValueSelectListener(this);
    }

    private void setupView() {
        RefreshHeader header = new RefreshHeader(getContext());
        ViewUtils.measureView(header);
        // The header is measured first so its height can be passed as the pull distance.
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);

        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setDownShower(new DownShower(getContext()), DensityUtil.dp2px(45.0F));

        //广告
        mBanner = new Banner(getContext());
        int width = DensityUtil.getScreenWidth();
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, 0);
        params.height = width / 3;
        mBanner.setLayoutParams(params);

        mFilterDialog = new BMUnionMatchFilterDialog(getContext());
    }

    /**
     * Does nothing before setupView has run; otherwise reloads from page 1 when the current city
     * differs from the one last recorded.
     */
    public final void checkCity() {
        if (mFilterDialog == null) {
            return;
        }
        String cityId = getMatchCityId();
        if (!cityId.equals(mCityId)) {
            mCityId = cityId;
            onRefresh();
        }
    }

    /**
     * Prefers the market area, then the located area, and uses the fixed id "5643" when both are
     * null.
     */
    public String getMatchCityId() {
        String cityId = "";
        Area marketArea = BMAreaDataManager.getInstance().getMarketArea();
        if (marketArea == null) {
            marketArea = BMAreaDataManager.getInstance().getDingweiArea();
            cityId = marketArea == null ? "5643" : marketArea.getId();
        } else {
            cityId = marketArea.getId();
        }
        return cityId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The recycler view is the whole fragment layout; it is created here and configured in
        // onViewCreated.
        mRecyclerView = new SkyRefreshLoadStickRecyclerTan(getContext());

        return mRecyclerView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view checks whether the city changed while the fragment was hidden.
        if (hidden) {
            return;
        }
        //resume
        checkCity();
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        getList(true, mFilterDialog.getSportType(), mFilterDialog.getMatchState(), mFilterDialog.getMatchOfficial(), mFilterDialog.getMatchType(), mFilterDialog.getSmartSeq());
    }

    @Override
    public void onLoading() {
        // Load-more advances the page before the request; a failed request steps it back.
        mPageNum++;
        getList(false, mFilterDialog.getSportType(), mFilterDialog.getMatchState(), mFilterDialog.getMatchOfficial(), mFilterDialog.getMatchType(), mFilterDialog.getSmartSeq());
    }

    @Override
    public void onFilterValueSelect(boolean selected, String sportType, String matchState, String matchOfficial, String matchType, String smartSeq) {
        // A confirmed selection reloads from page 1 with the values passed in; otherwise the rows
        // are only redrawn.
        if (selected) {
            mPageNum = 1;
            getList(true, sportType, matchState, matchOfficial, matchType, smartSeq);
        } else {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public final class MyAdapter extends SkyRefreshLoadStickRecyclerTan.StickyAdapter<RecyclerView.ViewHolder> {

        private final int HEAD = 0;
        private final int ITEM = 1;
        private final int FILTER = 2;

        private MyAdapter() {
        }

        @Override
        public int getStickType(int position) {
            // The banner row has stick type 0 and every other row type 1, which equals ITEM, so
            // once the banner scrolls away the sticky view is the filter bar.
            if (position == 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getItemCount() {
            // The banner row and the filter row always lead, as the view types assume, so every
            // match row is counted also when there are no sliders.
            return mList.size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return HEAD;
            } else if (position == 1) {
                return FILTER;
            } else {
                return ITEM;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ITEM) {
                return new p.norvaria.tan.widget.ItemViewHolder(new BMUnionMatchItemView(getContext()));
            } else if (viewType == FILTER) {
                // The fixed row at position 1 is a 1 px gray separator line.
                View line = new View(getContext());
                line.setBackgroundColor(getResources().getColor(R.color.background_line_gray));
                line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , 1));
                return new p.norvaria.tan.widget.ItemViewHolder(line);
            } else if (viewType == HEAD) {
                // The one banner view is reused, so it is detached from any previous parent first;
                // a view can be attached to only one parent at a time.
                if (mBanner.getParent() != null) {
                    ((ViewGroup) mBanner.getParent()).removeView(mBanner);
                }
                return new p.norvaria.tan.widget.ItemViewHolder(mBanner);
            }

            return null;
        }

        @Override
        public View onCreateStickView(int stickType) {
            // Both FILTER and ITEM stick types get a filter bar tied to the shared dialog; any
            // other type gets an empty Space.
            if (stickType == FILTER || stickType == ITEM) {
                BMUnionMatchListFilterView filterLayout = new BMUnionMatchListFilterView(getContext());
                filterLayout.bindFilterDialog(mFilterDialog);
                return filterLayout;
            }
            return new Space(getContext());
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, int viewType) {
            if (viewType == ITEM) {
                ((BMUnionMatchItemView) viewHolder.itemView).renderData(mList.get(i - 2));
            }

        }

        @Override
        public void onBindStickView(View stickView, int position, int currStickType) {
            // Only the ITEM stick type is updated with the dialog's current values on each bind.
            if (currStickType == ITEM) {
                ((BMUnionMatchListFilterView) stickView).setValues(mFilterDialog.getSportType(), mFilterDialog.getMatchState(), mFilterDialog.getMatchOfficial(), mFilterDialog.getMatchType(), mFilterDialog.getSmartSeq());
            }
        }
    }
}
