/*
 * Runs a team search screen. The search bar in the title bar supplies a keyword and a sport type,
 * and getTeamList sends a paged request with them. Each response is appended to mTeamList, and
 * TeamRecyclerAdaptor renders it as team rows. A trailing loading row fetches the next page when
 * it is bound, or a single empty row appears when a keyword found nothing. When the intent carries
 * an areaId, sticky headers split the rows into local and other-area sections, and a login-success
 * local broadcast re-runs the search through onRefresh.
 */
package cn.solnoto.banma.activity.team;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.LocalBroadcastHelper;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;
import app.util.AccountManager;
import app.util.BMBaseRouter;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.team.model.BMTeamListModel;
import cn.solnoto.banma.activity.team.view.BMSearchTeamItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMSportTypeSearchBar;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.widget.BMTitleBar;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderRecyclerAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself is the click listener used by onClick below, which either opens login or
 * goes to the user info screen and finishes.
 */
public class BMSearchTeamActivity extends BMRefreshRecyclerViewActivity implements View.OnClickListener {

    ArrayList<BMTeamInfoModel> mTeamList = new ArrayList<>();
    TeamRecyclerAdaptor mAdapter;
    ApiRequest mRequest;
    /**
     * hasMore is true while fewer teams are loaded than the server's total count; while true, the
     * adapter adds one loading row after the teams.
     */
    boolean hasMore = false;
    /**
     * nextStartIndex is the page number sent as pageNum. It starts at 1 and is set to the server's
     * pageNum plus one after each response.
     */
    int nextStartIndex = 1;
    /**
     * isEmpty makes the adapter show exactly one empty-state row in place of all other rows.
     */
    boolean isEmpty = false;

    String mKeyWord = "";
    /**
     * sportType keeps the default value "全部" until the user picks a sport, and getTeamList sends
     * an empty sportType while it holds that value.
     */
    private String sportType = "全部";
    /**
     * mAreaId is read from the "areaId" extra. When it is non-empty, it is sent as a filter and
     * the sticky section headers are enabled.
     */
    private String mAreaId;

    LocalBroadcastHelper lbm;
    BroadcastReceiver mRecevier = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.USER_LOGIN_SUCCESS":
                    onRefresh();
                    break;
            }
        }
    };

    @Override
    public void afterLogin() {
        // Broadcasting rather than refreshing directly also reaches every other receiver
        // registered for this action; this activity's own receiver then calls onRefresh.
        lbm.sendBroadcast(new Intent("cn.solnoto.banma.USER_LOGIN_SUCCESS"));
    }

    public class TeamRecyclerAdaptor extends PlaceholderRecyclerAdapter<TeamRecyclerAdaptor.ListViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

        /**
         * Row view types; SECTION_1 and SECTION_2 are returned as header ids, not view types.
         */
        private int NORMAL = 1;
        private int LOADING = 2;
        private int SECTION_1 = 3;
        private int SECTION_2 = 4;
        private int EMPTY = 5;

        @Override
        public long getHeaderId(int position) {
            // Any position with a flag above zero is in the local section. Every other position,
            // including the loading row past the end of mTeamList, falls in the other-area
            // section.
            int flag;
            if (position < mTeamList.size() && mTeamList.get(position).getFlag() > 0) {
                flag = SECTION_1;
            } else {
                flag = SECTION_2;
            }
            return flag;
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            TextView textView = new TextView(BMSearchTeamActivity.this);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setPadding(DensityUtil.dpToPx(15), DensityUtil.dpToPx(6f), 0, DensityUtil.dpToPx(6f));
            textView.setBackgroundColor(getResources().getColor(R.color.background_gray));
            textView.setTextColor(getResources().getColor(R.color.text_color_gray));
            textView.setTextSize(12);
            textView.setWidth(DensityUtil.getScreenWidth());
            ClickableViewHolder viewHolder = new ClickableViewHolder(textView);
            return viewHolder;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            // The header id is recomputed here so the label always matches the grouping that
            // getHeaderId gave this position.
            int header = (int) getHeaderId(position);
            if (header == SECTION_1) {
                textView.setText("本地区球队");
            } else {
                textView.setText("其它地区球队");
            }
        }

        public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ListViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            public void setData(BMTeamInfoModel data) {

                int type = getItemViewType();
                // Binding the loading row is what triggers paging, so scrolling the last row into
                // view asks for the next page.
                if (getItemViewType() == LOADING) {
                    loadMorePage();
                } else if (NORMAL == type) {
                    BMSearchTeamItemView view = (BMSearchTeamItemView) itemView;
                    view.setupView(data);
                }

            }

            @Override
            public void onClick(View v) {
                // The loading and empty rows sit at positions at or past the list size; for
                // example, the empty row is at position 0 with an empty list, so these clicks are
                // ignored.
                if (getLayoutPosition() >= mTeamList.size()) {
                    return;
                }
                BMBaseRouter.BMTeamDynamicDetailActivity(mTeamList.get(getLayoutPosition()).getId(), mTeamList.get(getLayoutPosition()).getRelationTeam(), null, false, null, null, false);
            }
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == LOADING) {
                return new ListViewHolder(getLoadingView(parent));
            } else if (viewType == NORMAL) {
                BMSearchTeamItemView view = new BMSearchTeamItemView(BMSearchTeamActivity.this);
                return new ListViewHolder(view);
            } else if (viewType == EMPTY) {
                return new ListViewHolder(getEmptyView("没有找到你想要的球队", parent));
            }

            return null;
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            // Loading and empty rows have no backing team, so null is passed and setData ignores
            // it for those types.
            if (LOADING == getItemViewType(position) || EMPTY == getItemViewType(position)) {
                holder.setData(null);
            } else {
                holder.setData(mTeamList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (isEmpty) {
                return 1;
            } else if (mTeamList != null) {
                // For example, with 20 teams loaded and hasMore true, there are 21 rows, and
                // position 20 is the loading row.
                return hasMore ? mTeamList.size() + 1 : mTeamList.size();
            } else {
                return 0;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isEmpty) {
                return EMPTY;
            } else if (position < mTeamList.size()) {
                return NORMAL;
            } else {
                return LOADING;
            }
        }

    }

    private void getTeamList(final boolean isRefresh) {
        // Cancelling any in-flight request makes only the newest search deliver results; the
        // cancelled request's listener is not expected to run.
        if (mRequest != null) {
            mRequest.cancel();
        }
        String uri = ServerConfig.getInstance(this).getContentUrl() + "SearchBMTeam.json?";
        Map<String, String> req = new HashMap<>();
        // The passport parameter is added only for a logged-in session; otherwise the search is
        // sent without it.
        if (AccountManager.getInstance().getSessionValue() != null) {
            req.put("passport", AccountManager.getInstance().getSessionValue().getId());
        }
        req.put("keyword", mKeyWord);
        req.put("pageNum", "" + nextStartIndex);
        if ("全部".equals(sportType)) {
            req.put("sportType", "");
        } else {
            req.put("sportType", sportType);
        }
        if (!StringUtils.isEmpty(mAreaId)) {
            req.put("areaId", mAreaId);
        }
        mRequest = RequestManager.getInstance().request(uri, req, BMTeamListModel.class, new Response.Listener<BMTeamListModel>() {
            @Override
            public void onResponse(BMTeamListModel response) {

                stopRefresh();
                if (isRefresh) {
                    // A refresh replaces the list with the first page; a load-more appends to it.
                    mTeamList.clear();
                }
                mTeamList.addAll(response.getTeams());
                pageDataCount = response.getCount();
                // For example, if the count is 45 and 20 teams are loaded, hasMore is true; once
                // all 45 are loaded it turns false and the loading row disappears.
                hasMore = mTeamList.size() < response.getCount();
                nextStartIndex = response.getPageNum() + 1;
                // The empty state is shown only for a non-empty keyword that returned nothing.
                if (!StringUtils.isEmpty(mKeyWord) && mTeamList.size() == 0) {
                    isEmpty = true;
                } else {
                    isEmpty = false;
                }
                mAdapter.notifyDataSetChanged();
                // Clearing mRequest lets loadMorePage issue the next page request.
                mRequest = null;

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                // On failure the list, hasMore and nextStartIndex stay as they were, so the
                // loading row can try again on its next bind.
                onGetCacheFromError(error);
                mRequest = null;
            }
        });
    }

    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            // For example, with a count of 45, nextStartIndex 2 gives 40 minus 45, which is -5, so
            // the page loads; nextStartIndex 5 gives 55, and nothing is requested.
            if (nextStartIndex * 20 - pageDataCount < 40) {
                getTeamList(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (!isUserLogin()) {
            gotoLogin();
        } else {
            BMBaseRouter.BMMarketUserInfoActivityForResult(null, null, 0);
            finish();
        }
    }

    /**
     * pageDataCount starts at 100 and is replaced by the server's total count on every successful
     * response.
     */
    private int pageDataCount = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_title_recycler_view_with_refresh);
        init();
        // The window resizes for the keyboard and shows it on entry, matching the focus the search
        // field gets in setTitleBar.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setTitleBar() {
        mTitleBar = (BMTitleBar) findViewById(R.id.title_bar);
        final BMSportTypeSearchBar searchBar = new BMSportTypeSearchBar(this);
        searchBar.searchEdit.requestFocus();
        searchBar.setPlaceHolder("搜索球队");
        searchBar.setOnSearchListener(new BMSportTypeSearchBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // An empty keyword clears the results locally without a request, leaving the
                // screen blank rather than showing the empty state.
                if (StringUtils.isEmpty(keyword)) {
                    mKeyWord = keyword;
                    mTeamList.clear();
                    clearList();
                    mAdapter.notifyDataSetChanged();
                    stopRefresh();
                } else {
                    mKeyWord = keyword;
                    clearList();
                    getTeamList(true);
                }

            }
        });
        // Clearing only drops the loaded teams; the keyword and paging flags keep their values
        // until the next search.
        searchBar.setOnClearListener(new BMSportTypeSearchBar.onClearListener() {
            @Override
            public void onClear() {
                mTeamList.clear();
                mAdapter.notifyDataSetChanged();
            }
        });

        getTitleBar().setCustomContentView(searchBar);

        mTitleBar.setLeftView(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BMSearchTeamActivity.this.onBackPressed();
            }
        });
        searchBar.setOnSelectSportTypeListener(new BMSportTypeSearchBar.OnSelectSportTypeListener() {
            @Override
            public void onSportType(String sport) {
                sportType = sport;
                // A new sport type re-runs the search only when a keyword exists; otherwise the
                // list is just cleared.
                if (StringUtils.isEmpty(mKeyWord)) {
                    mTeamList.clear();
                    clearList();
                    mAdapter.notifyDataSetChanged();
                    stopRefresh();
                } else {
                    clearList();
                    getTeamList(true);
                }
            }
        });

    }

    @Override
    public void init() {
        super.init();
        setTitleBar();
        dismissLoadingView();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAreaId = bundle.getString("areaId");
        }
        hideSoftKeyBoardWhileScroll();
        mAdapter = new TeamRecyclerAdaptor();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // Sticky headers are added only with an area filter, because only then do the flags split
        // the results into local and other areas.
        if (!StringUtils.isEmpty(mAreaId)) {
            final StickyHeaderDecoration headersDecor = new StickyHeaderDecoration(mAdapter);
            recyclerView.addItemDecoration(headersDecor);
            // Rebuild the section headers whenever the list data changes
            mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Cached headers are invalidated on every full data change, so section labels
                    // follow the new contents.
                    headersDecor.invalidateHeaders();
                }
            });
        }
        mKeyWord = "";
        lbm = LocalBroadcastHelper.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("cn.solnoto.banma.USER_LOGIN_SUCCESS");
        // The receiver is registered here and unregistered in onDestroy, so the pull-to-refresh
        // search re-runs after any login during this screen's lifetime.
        lbm.registerReceiver(mRecevier, intentFilter);
    }

    private void clearList() {
        // clearList resets only the paging and empty flags; callers that want no visible rows also
        // clear mTeamList themselves.
        hasMore = false;
        isEmpty = false;
        nextStartIndex = 1;
    }


    @Override
    public void refresh() {
        nextStartIndex = 1;
        // With no keyword, a refresh just resets the flags and stops the spinner, because there is
        // nothing to search for.
        if (StringUtils.isEmpty(mKeyWord)) {
            clearList();
            mAdapter.notifyDataSetChanged();
            stopRefresh();
        } else {
            getTeamList(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lbm.unregisterReceiver(mRecevier);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The analytics session is paused here and resumed in onResume.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
