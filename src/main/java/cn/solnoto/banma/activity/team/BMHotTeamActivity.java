/*
 * Shows a paged, city-wide team ranking for the chosen sport and area, with a collapsible list of
 * the user's own teams above it. onCreate runs init, which resolves the area and wires the title
 * bar, recycler and list, then calls onRefresh. getTeamList builds the query from areaId,
 * sportType, the login passport and mNextPage. Its callback fills mTeamList, updates hasMore, and
 * on the first response either fills or removes the my-teams list. TeamRecycleAdapter asks for the
 * next page when its trailing loading row is bound. Picking a sport in the title popup resets
 * paging through refresh.
 */
package cn.solnoto.banma.activity.team;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.activity.BMRefreshRecyclerViewActivity;
import cn.solnoto.banma.activity.team.model.BMTeamListModel;
import cn.solnoto.banma.activity.team.view.BMHotTeamItemView;
import cn.solnoto.banma.activity.team.view.MyHotTeamItemView;
import cn.solnoto.banma.bmmap.util.BMAreaDataManager;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Area;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.widget.BMPhotoFactory;
import cn.solnoto.bmbase.widget.BMTitleBar;
import cn.solnoto.bmbase.widget.baseadapter.ClickableViewHolder;
import cn.solnoto.bmbase.widget.baseadapter.StateRecyclerAdapter;

import common.DimenUtil;
import common.EmptyUtil;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BMHotTeamActivity extends BMRefreshRecyclerViewActivity implements View.OnClickListener {

    /**
     * Default sport until initTitleBar replaces it with the logged-in user's sport; it is sent
     * URL-encoded as the sportType parameter and shown as the title.
     */
    private String sportType = "足球";
    private String areaId;
    /**
     * When true the recycler shows one extra loading row. It is false after a short first page,
     * once all counted teams are loaded, or after page 5.
     */
    private boolean hasMore;
    /**
     * 1-based page number for the next request; refresh resets it to 1 and each accepted response
     * advances it by one.
     */
    private int mNextPage;
    /**
     * Bumped for every request; each callback compares it with its captured value, so only the
     * newest request's response is applied.
     */
    private int mRequestSeq;

    private List<BMTeamInfoModel> mTeamList = new ArrayList<>();

    private TeamRecycleAdapter mAdapter;
    private ApiRequest mRequest;
    private PopupWindow sportTypePopupWindow;
    /**
     * Replaced by the response's own-team list on the first response only.
     */
    private List<BMTeamInfoModel> myTeamList = new ArrayList<>();
    private ListView mListView;
    private SimpleAdapter mListViewAdapter;
    private View mShadowView;
    /**
     * False shows just the first of myTeamList in the small list; onClick toggles it together with
     * the list height.
     */
    private boolean mListViewScrollEnable = false;
    private TextView mNoDataView;

    @Override
    public void init() {
        super.init();
        initTitleBar();

        // With no market area chosen yet, a fixed default area is created and stored back in the
        // manager so later reads get the same one.
        Area area = BMAreaDataManager.getInstance().getMarketArea();
        if (null == area) {
            area = new Area();
            area.setId("5643");
            area.setName("上海");
            BMAreaDataManager.getInstance().setMarketArea(area);
        }
        areaId = area.getId();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TeamRecycleAdapter();
        recyclerView.setAdapter(mAdapter);
        mListView = (ListView) findViewById(R.id.list_view);
        mListView.setDividerHeight(0);
        mListView.setDivider(null);
        mShadowView = findViewById(R.id.div_2);
        mNoDataView = (TextView) findViewById(R.id.tv_no_data);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("本周同城排行");
        TextView titleLineMore = (TextView) findViewById(R.id.top_line_check_more);
        titleLineMore.setText("如何提升球队排行？");
        titleLineMore.setOnClickListener(this);
    }


    private void initTitleBar() {

        // Logged-in users start on the sport from their account instead of the default.
        if (isUserLogin()) {
            sportType = AccountManager.getInstance().getUserValue().getSportType();
        }
        mTitleBar = (BMTitleBar) findViewById(R.id.title_bar);
        mTitleBar.addRightButton("1001", R.drawable.title_icon_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty areaId is passed to search as null rather than as an empty string.
                String cityId = null;
                if (!EmptyUtil.isEmpty(areaId)) {
                    cityId = areaId;
                }
                BMBaseRouter.BMSearchTeamActivity(cityId);
                TalkingDataSDK.onEvent(BMHotTeamActivity.this, "localteam_search", null);
                AnalyticsTracker.trackEvent("search_team");
            }
        });
        mTitleBar.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle(sportType);
        //设置title的有箭头图标，及点击事件弹出运动类型
        mTitleBar.setTitleRightDrawable(R.drawable.search_field_title_arrow);
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built on the first tap and reused afterwards, so repeated taps
                // toggle it.
                initSportTypePopupWindow();
                if (sportTypePopupWindow.isShowing()) {
                    sportTypePopupWindow.dismiss();
                } else {
                    // Dims the window to 0.4 while the popup is open; the dismiss listener
                    // restores 1.0.
                    setPopupWindowBackground(sportTypePopupWindow, new ColorDrawable(Color.TRANSPARENT), 0.4f);
                    // The popup is half the screen wide, so a quarter-width x offset gives equal
                    // side margins when the anchor starts at the left screen edge.
                    sportTypePopupWindow.showAsDropDown(v, DimenUtil.getScreenWidth() / 4, 7);
                }
            }
        });
    }

    private void initSportTypePopupWindow() {
        if (sportTypePopupWindow == null) {
            BMPhotoFactory bmPhotoFactory = new BMPhotoFactory(this);
            sportTypePopupWindow = new PopupWindow(bmPhotoFactory, DimenUtil.getScreenWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that the outside-touchable setting can dismiss the
            // popup on taps outside it.
            sportTypePopupWindow.setBackgroundDrawable(new ColorDrawable());
            sportTypePopupWindow.setFocusable(true);
            sportTypePopupWindow.setOutsideTouchable(true);
            sportTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setPopupWindowBackground(sportTypePopupWindow, null, 1.0f);
                }
            });
            bmPhotoFactory.setOnItemClickListener(new BMPhotoFactory.AreaSelectListener() {
                @Override
                public void onItemClick(Area area) {
                    sportTypePopupWindow.dismiss();
                    mTitleBar.setTitle(area.getName());
                    // sportType must be updated before refresh, because getTeamList reads it when
                    // building the URL.
                    sportType = area.getName();
                    refresh();
                }
            });
            bmPhotoFactory.setAreas(BMSportTypeInfo.getSameCityDropdownList(false));
            // Preselects the entry matching the current sport.
            bmPhotoFactory.setInitSelectIndex(sportType);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_team);
        init();
        onRefresh();
    }

    private void onLoadMore() {
        getTeamList(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.onPageStart("team_list");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("team_list");
    }

    @Override
    public void refresh() {
        // Clearing mRequest lets the guard in getTeamList pass. The superseded request's late
        // response then fails the sequence check and is dropped.
        mNextPage = 1;
        mRequest = null;
        getTeamList(true);
    }

    /**
     * Loads one page of the ranking. Only one request may be in flight: while mRequest is set,
     * further load-more calls are dropped, and a refresh supersedes the pending request, whose
     * late response is then ignored. Every response and error path must reset mRequest to null
     * or paging stops for good.
     */
    private void getTeamList(final boolean isRefresh) {
        if (mRequest != null) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        stringBuilder.append("GetBMHotTeam.json?areaId=").append(areaId);
        if (isUserLogin()) {
            // The passport parameter is added only for logged-in users.
            stringBuilder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }
        try {
            // "&sportType=" is appended before encoding runs, so if encoding throws, the parameter
            // is sent with an empty value.
            stringBuilder.append("&sportType=").append(URLEncoder.encode(sportType, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Pages hold 20 teams.
        stringBuilder.append("&pageSize=").append(20).append("&pageNum=").append(mNextPage);
        final int seq = ++mRequestSeq;
        mRequest = RequestManager.getInstance().request(stringBuilder.toString(), BMTeamListModel.class, new Response.Listener<BMTeamListModel>() {
            @Override
            public void onResponse(BMTeamListModel response) {
                if (seq != mRequestSeq) {
                    return;
                }
                if (isRefresh) {
                    // On refresh, old rows stay visible until the new first page arrives and only
                    // then are cleared.
                    mTeamList.clear();
                }
                mTeamList.addAll(response.getTeams());
                // With a count of 45, hasMore stays true after pages 1 and 2 (20 and 40 rows) and
                // turns false after page 3 (45 rows).
                hasMore = mTeamList.size() < response.getCount();
                // A first page with fewer than 10 teams shows the no-data view and discards them.
                // For example, 7 teams give an empty list with no loading row.
                if (mTeamList.size() < 10 && mNextPage == 1) {
                    mNoDataView.setVisibility(View.VISIBLE);
                    mTeamList.clear();
                    hasMore = false;
                } else {
                    mNoDataView.setVisibility(View.GONE);
                }
                mNextPage += 1;
                // Caps the ranking at 5 pages: after page 5 mNextPage is 6, so paging stops at 100
                // rows at most.
                if (mNextPage > 5) {
                    hasMore = false;
                }
                mAdapter.notifyDataSetChanged();
                dismissLoadingView();
                mRequest = null;
                stopRefresh();
                // The own-team list is set up once. Its adapter is null only before the first
                // response, and after removal mListView is null, so both later cases skip this.
                if (mListView != null && mListView.getAdapter() == null) {
                    if (response.getMyTeams() != null && response.getMyTeams().size() > 0) {
                        myTeamList = response.getMyTeams();
                        mListViewAdapter = new SimpleAdapter();
                        mListView.setAdapter(mListViewAdapter);
                        mShadowView.setVisibility(View.VISIBLE);
                    } else {//不显示
                        // With no own teams, the list and its shadow are removed from the layout
                        // and the fields nulled, which keeps this block from running again.
                        ViewGroup parent = (ViewGroup) mListView.getParent();
                        parent.removeView(mListView);
                        parent.removeView(mShadowView);
                        mListView = null;
                        mShadowView = null;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (seq != mRequestSeq) {
                    return;
                }
                // Errors leave mTeamList and mNextPage unchanged, so the next bind of the loading
                // row retries the same page.
                showToast(error.getMessage());
                stopRefresh();
                dismissLoadingView();
                mRequest = null;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_line_check_more) {
            BMBaseRouter.BMHotTeamDescActivity();
            TalkingDataSDK.onEvent(this, "localteam_increase", null);
            AnalyticsTracker.trackEvent("improve_ranking_introduce");
        } else {
            //代表点击事件来自listview中
            ViewGroup.LayoutParams layoutParams = mListView.getLayoutParams();
            if (layoutParams.height <= DimenUtil.dpToPx(51)) {
                // Expands to 50dp per team, capped at 5 rows: 3 teams give 150dp, 8 teams give
                // 250dp with the rest reachable by scrolling.
                layoutParams.height = DimenUtil.dpToPx(50) * (myTeamList.size() <= 5 ? myTeamList.size() : 5);
                mListViewScrollEnable = true;
            } else {
                layoutParams.height = DimenUtil.dpToPx(50);
                mListViewScrollEnable = false;
            }
            // Notifying first makes getCount reflect the new flag before the list is laid out at
            // its new height.
            mListViewAdapter.notifyDataSetChanged();
            mListView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Lists mTeamList as team rows, plus one trailing loading row while hasMore is true.
     */
    public final class TeamRecycleAdapter extends StateRecyclerAdapter implements ClickableViewHolder.ItemClickListener {

        private TeamRecycleAdapter() {
        }

        @Override
        public ClickableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ClickableViewHolder clickableViewHolder;
            // View type 1 is a clickable team row; type 0 is the loading row, built from
            // getLoadingView with no click listener.
            if (viewType == 1) {
                BMHotTeamItemView teamItemView = new BMHotTeamItemView(BMHotTeamActivity.this);
                clickableViewHolder = new ViewHolder(teamItemView);
                clickableViewHolder.setOnItemClickListener(this);
                return clickableViewHolder;
            }
            View view = getLoadingView(parent);
            clickableViewHolder = new ClickableViewHolder(view);
            return clickableViewHolder;
        }

        @Override
        public void onBindViewHolder(ClickableViewHolder holder, int position) {
            int type = getItemViewType(position);
            switch (type) {
                case 0:
                    // Binding the loading row is what loads the next page; extra binds while a
                    // request is pending are dropped by the mRequest guard.
                    if (hasMore) {
                        onLoadMore();
                    }
                    break;
                case 1:
                    ((ViewHolder) holder).setData(mTeamList.get(position));
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mTeamList.size()) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            if (hasMore) {
                return mTeamList.size() + 1;
            }
            return mTeamList.size();
        }

        @Override
        public void onItemClick(View view, int position) {
            // Ignores taps that resolve to the loading row position.
            if (position < mTeamList.size()) {
                BMBaseRouter.BMTeamDynamicDetailActivity(mTeamList.get(position).getId(), mTeamList.get(position).getRelationTeam(), null, false
                        , null, null, false);
                TalkingDataSDK.onEvent(BMHotTeamActivity.this, "localteam_teamdetail", null);
                AnalyticsTracker.trackEvent("team_details");
            }
        }

        public class ViewHolder extends ClickableViewHolder {
            BMHotTeamItemView itemView;

            public ViewHolder(View view) {
                super(view);
                itemView = (BMHotTeamItemView) view;
            }

            public void setData(BMTeamInfoModel bmTeamInfoModel) {
                // The holder's layout position is passed along with the team, matching its index
                // in mTeamList.
                itemView.setupView(bmTeamInfoModel, getLayoutPosition());
            }
        }
    }

    /**
     * Backs the own-team list: one row while collapsed, all of myTeamList while expanded.
     */
    public final class SimpleAdapter extends BaseAdapter {

        private SimpleAdapter() {
        }

        @Override
        public int getCount() {
            // For example, with 4 own teams it returns 1 when collapsed and 4 when expanded, and 0
            // when the list is empty.
            return mListViewScrollEnable ? myTeamList.size() : (myTeamList.size() > 0 ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return myTeamList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHotTeamItemView teamItemView = null;
            // Recycled views are reused only when they are MyHotTeamItemView instances; otherwise
            // a new one is created.
            if (convertView instanceof MyHotTeamItemView) {
                teamItemView = (MyHotTeamItemView) convertView;
            }
            if (teamItemView == null) {
                teamItemView = new MyHotTeamItemView(BMHotTeamActivity.this);
            }
            teamItemView.setupView(myTeamList.get(position), position);
            // Only the first row gets the action listener, which is the control that expands or
            // collapses the list.
            if (position == 0) {
                teamItemView.setActionBtnClickListener(BMHotTeamActivity.this);
            }
            return teamItemView;
        }
    }
}
