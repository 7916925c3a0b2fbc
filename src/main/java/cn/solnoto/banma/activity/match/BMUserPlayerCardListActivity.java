/*
 * Shows a paged, pull-to-refresh list of the player's competition cards for the match id passed in
 * the intent. Pages come from BMHomeService into mList, which the adapter reads directly. Refresh
 * resets mPageNum to 1 and replaces the list. Load-more advances mPageNum and appends, and stays
 * enabled while pages keep coming back non-empty. Tapping a row opens the single-card screen with
 * that row's BMUserCard.
 */
package cn.solnoto.banma.activity.match;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.ViewUtils;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.live.widget.BMEmptyView;
import cn.solnoto.banma.activity.match.model.BMGetPlayerDigitalQualificationCardListModel;
import cn.solnoto.banma.activity.match.model.BMUserCard;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.DownShower;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

public class BMUserPlayerCardListActivity extends BMNavigationActivity implements SkyRefreshLoadRecyclerTan.RefreshLoadListener, SkyRefreshLoadRecyclerTan.ItemClickListener {
    private SkyRefreshLoadRecyclerTan mRecyclerView;
    /**
     * Shared by getData, the adapter and onItemClick; it is only changed inside getData's success
     * callback, which then calls notifyDataSetChanged so row positions match the list.
     */
    private List<BMUserCard> mList = new ArrayList<>();

    /**
     * The 1-based page the next request asks for; onLoading and onRefresh set it before calling
     * getData, and the error path steps it back.
     */
    private int mPageNum = 1;
    private String mMatchId;

    /**
     * The refresh flag is captured by the callbacks: true replaces mList with the response, false
     * appends to it. Both success and failure stop the refresh and loading indicators.
     */
    private void getData(boolean refresh) {
        BMHomeService.GetPlayerDigitalQualificationCardList(
                this,
                mMatchId,
                mPageNum,
                new Response.Listener<BMGetPlayerDigitalQualificationCardListModel>() {
                    @Override
                    public void onResponse(BMGetPlayerDigitalQualificationCardListModel response) {
                        if (refresh) {
                            mList.clear();
                        }
                        mList.addAll(response.list);
                        // An empty page turns load-more off. Example: pages 1 and 2 return items
                        // and page 3 returns none, so hasMore becomes false after page 3 and the
                        // list keeps only pages 1 and 2.
                        mRecyclerView.setHasMore(!response.list.isEmpty());
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure mPageNum is rolled back, so the next attempt asks for the page
                        // that failed again.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        ToastUtil.showToast(error.getMessage());
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                }
        );
    }

    /**
     * Without extras mMatchId stays null and is passed to the request as is.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mMatchId = bundle.getString("matchId");
        }
    }


    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mRecyclerView.setItemClickListener(this);
    }

    private void setupView() {
        setTitle("电子参赛证");
        RefreshHeader header = new RefreshHeader(this);
        ViewUtils.measure(header);
        // The header is measured first so its measured height can be passed as the refresh trigger
        // height.
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        mRecyclerView.addItemDecoration(
                new DividerItemDecoration(
                        getResources().getColor(R.color.bkt_gray_85), 2, true
                )
        );
        mRecyclerView.setDownShower(new DownShower(this), DensityUtil.dp2px(45));
        // Load-more starts off; each response turns it on while pages come back non-empty.
        mRecyclerView.setHasMore(false);
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        mRecyclerView.setAdapter(new MyAdapter());
        BMEmptyView view = new BMEmptyView(this, R.drawable.bm_match_rollcard_empty, "您还没有参加任何赛事");
        view.setTextColor(0xFFD8DDE9);
        mRecyclerView.setEmptyView(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        setContentView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initBundle();
        setupView();
        initListener();
        // The first load passes false, but mList is still empty and mPageNum is 1, so appending
        // gives the same result as a refresh.
        getData(false);
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mList directly; this holds because the adapter's item count is
        // mList.size().
        BMBaseRouter.BMUserPlayerCardActivity(mList.get(position));
    }

    @Override
    public void onLoading() {
        // The page is advanced before the request, so a failed load rolls back to the page that
        // last loaded.
        mPageNum++;
        getData(false);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 and passing true makes the response replace the old rows instead of
        // following them.
        mPageNum = 1;
        getData(true);
    }

    /**
     * Has a single view type: every row is a BMUserCardItemView created in onCreateViewHolder,
     * which is why onBindViewHolder can cast itemView without checking.
     */
    public final class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private MyAdapter() {}

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            BMUserCardItemView view = (BMUserCardItemView) holder.itemView;
            view.renderData(mList.get(position));
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BMUserCardItemView view = new BMUserCardItemView(BMUserPlayerCardListActivity.this);
            return new ItemViewHolder(view);
        }
    }
}
