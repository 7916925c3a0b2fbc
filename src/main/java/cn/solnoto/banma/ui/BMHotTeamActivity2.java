/*
 * Activity showing a paged ranking of hot teams for one area and sport type, with the user's own
 * teams docked at the bottom. onCreate runs initBundle, setupView and initListener in that order,
 * then loads page 1. getData builds the request URL from mPageNum, mCityId, mSportType and the
 * login state. Its success handler stores the response in mData, updates the bottom panel and
 * replaces or extends mList, which MyAdapter shows after a header row. Picking a sport in the
 * title dialog, or returning from the area selector with request code 253, changes the filter and
 * restarts from page 1 through onRefresh.
 */
package cn.solnoto.banma.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import app.common.ViewUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.model.BMRankTeam;
import cn.solnoto.banma.model.GetBMHotTeamV2Model;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.BMLoadMoreShower;
import cn.solnoto.bmbase.widget.RefreshHeader;
import cn.solnoto.bmbase.widget.SportPickerDialog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.norvaria.skybase.widget.PositionDialog;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;
import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;

public class BMHotTeamActivity2 extends BMNavigationActivity implements View.OnClickListener, SkyRefreshLoadRecyclerTan.RefreshLoadListener, SkyRefreshLoadRecyclerTan.ItemClickListener {
    private TextView mTitle;
    private BMHotMyListView mBottom;
    private SkyRefreshLoadRecyclerTan mRecyclerView;
    private View mLine;
    private String mCityId;
    private String mSportType;
    /**
     * Stays null until the first successful response, which keeps the adapter empty; later
     * responses replace it.
     */
    private GetBMHotTeamV2Model mData;
    /**
     * One-based page index sent with a fixed page size of 20.
     */
    private int mPageNum = 1;

    /**
     * Teams from every loaded page in order; adapter position p > 0 maps to mList.get(p - 1)
     * because position 0 is the header.
     */
    private List<BMRankTeam> mList = new ArrayList<>();

    /**
     * With refresh true the response replaces mList, otherwise it is appended as the next page;
     * both paths use the current mPageNum.
     */
    private void getData(final boolean refresh) {
        StringBuilder url = new StringBuilder(ServerConfig.getInstance().getContentUrl());
        url.append("GetBMHotTeamV2.json");
        url.append("?pageSize=20");
        url.append("&pageNum=");
        url.append(mPageNum);
        url.append("&areaId=");
        url.append(mCityId);
        // The passport parameter is only added for a logged-in session.
        if (AccountManager.getInstance().isLoggedIn()) {
            url.append("&passport=");
            url.append(AccountManager.getInstance().getSessionValue().getId());
        }
        try {
            url.append("&sportType=");
            // The sport type is URL-encoded as UTF-8 because it can contain non-ASCII text.
            url.append(URLEncoder.encode(mSportType, "UTF-8"));
        } catch (UnsupportedEncodingException e) {

        }
        RequestManager.getInstance().sendRequest(url.toString(),
                GetBMHotTeamV2Model.class, new Response.Listener<GetBMHotTeamV2Model>() {
                    @Override
                    public void onResponse(GetBMHotTeamV2Model response) {
                        mData = response;
                        // With no own-team list, both the bottom panel and the shadow line above
                        // it are hidden; otherwise the panel is re-rendered, which also resets it
                        // to collapsed.
                        if (StringUtils.isEmpty(mData.myTeamList)) {
                            mBottom.setVisibility(View.GONE);
                            mLine.setVisibility(View.GONE);
                        } else {
                            mBottom.renderData(mData.myTeamList);
                            mBottom.setVisibility(View.VISIBLE);
                            mLine.setVisibility(View.VISIBLE);
                        }
                        if (refresh) {
                            mList.clear();
                        }
                        mList.addAll(response.list);
                        // A full page means another may exist: 20 teams keeps load-more on, 13
                        // turns it off.
                        mRecyclerView.setHasMore(response.list.size() >= 20);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        // The same handler serves refresh and load-more, so both indicators are
                        // stopped whichever one started the request.
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                        // A refresh always asks for page 1, so only a failed load-more beyond page
                        // 1 has a page number to undo.
                        if (!refresh && mPageNum > 1) {
                            mPageNum -= 1;
                        }
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                });
    }


    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        // The defaults apply to any missing extra, including when the intent has no extras.
        mSportType = bundle.getString("sportType", "足球");
        mCityId = bundle.getString("cityId", "5643");
    }

    private void initListener() {
        mRecyclerView.setRefreshLoadListener(this);
        mTitle.setOnClickListener(this);
        mRecyclerView.setItemClickListener(this);
    }

    private void setupView() {
        RelativeLayout contentView = new RelativeLayout(this);
        setContentView(contentView);
        // Uses mSportType, so initBundle must already have run.
        setTitle(mSportType);

        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTitle.setText(mSportType);
        mTitle.setGravity(Gravity.CENTER_VERTICAL);
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.search_field_title_arrow, 0);
        mTitle.setCompoundDrawablePadding(DensityUtil.dp(8));
        mTitle.setPadding(DensityUtil.dp(15), 0, DensityUtil.dp(15), 0);
        mActionBar.setContentView(mTitle);

        mBottom = new BMHotMyListView(this);
        mBottom.setId(View.generateViewId());
        RelativeLayout.LayoutParams mBottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The panel is pinned to the bottom, and both the list and the shadow line are placed
        // above it through its id.
        mBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.addView(mBottom, mBottomParams);

        mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        mRecyclerView.setAdapter(new MyAdapter());
        mRecyclerView.setHasMore(false);
        mRecyclerView.getRecyclerView().addItemDecoration(new DividerItemDecoration(0xfff2f2f2, 1, false));

        RefreshHeader header = new RefreshHeader(this);
        ViewUtils.measure(header);
        // The header is measured up front so that its height can be passed to setRefreshShower.
        int height = header.getMeasuredHeight();
        mRecyclerView.setRefreshShower(header, height);
        mRecyclerView.setLoadMoreShowerClass(BMLoadMoreShower.class);
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lParams.addRule(RelativeLayout.ABOVE, mBottom.getId());
        contentView.addView(mRecyclerView, lParams);

        mLine = new View(this);
        mLine.setBackgroundColor(0xffe8e8e8);
        mLine.setBackground(DrawableFactory.createGradientDrawable(
                new int[]{0xffe8e8e8, 0},
                GradientDrawable.Orientation.BOTTOM_TOP, 0));
        // The shadow is 12 raw pixels tall, not dp. Its gradient runs bottom to top from
        // 0xffe8e8e8 to fully transparent, fading upward from the panel's top edge.
        lParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 12);
        lParams.addRule(RelativeLayout.ABOVE, mBottom.getId());
        contentView.addView(mLine, lParams);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 253 is the request code used by onSelectCity; the returned "id" extra becomes the new
        // area, and the list reloads from page 1.
        if (resultCode == RESULT_OK && requestCode == 253) {
            mCityId = data.getStringExtra("id");
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTitle) {
            // Choosing a sport dismisses the dialog, updates the title and filter, and reloads
            // from page 1.
            new SportPickerDialog(BMSportTypeInfo.sports, new SportPickerDialog.SelectListener() {
                @Override
                public void onClick(PositionDialog dialog, View view, String text) {
                    dialog.dismiss();
                    mTitle.setText(text);
                    mSportType = text;
                    onRefresh();
                }
            }, BMHotTeamActivity2.this).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBundle();
        setupView();
        initListener();

        // The first load uses page 1 with an empty mList, so appending gives the same result as a
        // refresh.
        getData(false);
    }

    @Override
    public void onItemClick(int position) {
        // position 0 is the header view
        if (position > 0) {
            // Shifts by one to skip the header, so adapter position 1 opens mList.get(0).
            BMBaseRouter.BMTeamDynamicDetailActivity(mList.get(position - 1).id, 0, null, false, null, null, false);
        }
    }

    @Override
    public void onLoading() {
        // The page number advances before the request. A failed load steps it back, so the
        // next attempt asks for the same page again.
        mPageNum += 1;
        getData(false);
    }

    @Override
    public void onRefresh() {
        mPageNum = 1;
        getData(true);
    }

    /**
     * Starts the area selector for a result with request code 253, which onActivityResult handles.
     */
    public final void onSelectCity() {
        BMBaseRouter.NewAreaSelectorActivityForResult(null, 253);
    }

    /**
     * Two view types: 0 for the header at position 0 and 1 for every team row after it.
     */
    public final class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private MyAdapter() {}

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            // Shows nothing until mData is set, so the header is never bound without data; after
            // that there is one header plus one row per team, e.g. 20 teams gives 21 items.
            return mData == null ? 0 : (mList.size() + 1);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            if (holder.getItemViewType() == 0) {
                ((BMHotTeamHeadView) holder.itemView).renderData(mData, mList.size());
            } else {
                ((BMHotItemView) holder.itemView).renderData(mList.get(position - 1));
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                BMHotTeamHeadView headView = new BMHotTeamHeadView(BMHotTeamActivity2.this);
                // RecyclerView.LayoutParams with MATCH_PARENT make each header and row span the
                // list's full width.
                headView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(headView);
            } else {
                BMHotItemView bmHotItemView = new BMHotItemView(BMHotTeamActivity2.this);
                bmHotItemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ItemViewHolder(bmHotItemView);
            }
        }
    }
}
