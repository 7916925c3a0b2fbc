/*
 * Lets the user pick an opposing team and returns it to the caller as the activity result. With no
 * keyword it pages through GetAwayBMTeam.json for the home team and puts a pinned header row
 * first. With a keyword it pages through SearchBMTeam.json and puts a row carrying the typed name
 * first. Both loaders share mTeamList, the page cursor nextStartIndex, hasMore and a single
 * in-flight request. The adapter's trailing loading row calls loadMorePage when it is drawn, and a
 * tap sends the id, name and badge back through setResult.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.SECTION_TYPE;
import cn.solnoto.banma.activity.team.model.BMTeamListModel;
import cn.solnoto.banma.activity.user.view.BMUserTeamListItem;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMSearchBar;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.widget.PinnedSectionListView;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 搜索战队
 */
public class BMAwayTeamSelectActivity extends BMRefreshListActivity {
    MyAdapter adapter;
    /**
     * Rows shown by the adapter, in order. Index 0 may be a synthetic row (the header or the
     * typed-name entry) rather than a server team, so the hasMore calculations either subtract
     * that row or count it.
     */
    ArrayList<BMTeamInfoModel> mTeamList = new ArrayList<BMTeamInfoModel>();
    /**
     * The one outstanding list request, or null when idle; loadMorePage checks for null so it does
     * not fire a second page while one is pending.
     */
    ApiRequest mTeamListRequest;
    boolean hasMore = false;
    /**
     * 1-based page number sent as pageNum; it is incremented after each successful response and
     * reset to 1 by clearList and refresh.
     */
    int nextStartIndex = 1;
    String mKeyWord = "";
    /**
     * Total team count from the last response, 100 until one arrives; it feeds hasMore and the
     * page limit in loadMorePage.
     */
    private int pageDataCount = 100;
    String homeTeamId;
    private BMSearchBar searchBar;
    /**
     * Sent as the type query parameter of GetAwayBMTeam.json; when it equals 2, the typed-name row
     * is left out of search results.
     */
    private int type;

    /**
     * Resets only the page cursor; existing rows stay visible until the refreshed response clears
     * mTeamList.
     */
    private void clearList() {
        nextStartIndex = 1;
    }

    /**
     * Loads one page of 20 away-team candidates for homeTeamId. When isRefresh is true the list is
     * replaced and, if the page is non-empty, an empty BMTeamInfoModel is put first; its empty id
     * makes the adapter draw it as the pinned section header.
     */
    private void getAwayTeamList(final boolean isRefresh) {
        // Cancels any pending load so that responses from an older page or mode cannot append to
        // the list.
        if (mTeamListRequest != null) {
            mTeamListRequest.cancel();
        }
        String url = ServerConfig.getInstance(this).getContentUrl() + "GetAwayBMTeam.json?teamId=" + homeTeamId + "&pageNum=" + nextStartIndex + "&pageSize=20&type=" + type;
        mTeamListRequest = RequestManager.getInstance().request(url,
                BMTeamListModel.class, new Response.Listener<BMTeamListModel>() {
                    @Override
                    public void onResponse(BMTeamListModel response) {
                        if (isRefresh) {
                            mTeamList.clear();
                            if (response.getTeams().size() > 0) {
                                BMTeamInfoModel bmTeamInfoModel = new BMTeamInfoModel();
                                mTeamList.add(bmTeamInfoModel);
                            }
                        }
                        mTeamList.addAll(response.getTeams());
                        pageDataCount = response.getCount();
                        // The header row is excluded from the count. Example: with count 25, the
                        // first page gives 1 header + 20 teams = 21 rows, and 20 < 25, so hasMore
                        // is true; after the second page there are 26 rows, and 25 < 25 is false.
                        hasMore = mTeamList.size() > 0 ? mTeamList.size() - 1 < pageDataCount : mTeamList.size() < pageDataCount;
                        nextStartIndex++;
                        adapter.notifyDataSetChanged();
                        // Marks the loader idle so the next drawing of the loading row can request
                        // another page.
                        mTeamListRequest = null;
                        stopRefresh();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopRefresh();
                        onGetCacheFromError(error);
                        mTeamListRequest = null;
                    }
                });
    }

    /**
     * Searches teams by mKeyWord, posting passport (the session user id), keyword, pageNum and
     * teamId as request parameters.
     */
    private void getTeamList(final boolean isRefresh) {
        if (mTeamListRequest != null) {
            mTeamListRequest.cancel();
        }
        String url = ServerConfig.getInstance(this).getContentUrl() + "SearchBMTeam.json?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("keyword", mKeyWord);
        params.put("pageNum", nextStartIndex + "");
        params.put("teamId", homeTeamId);
        mTeamListRequest = RequestManager.getInstance().requestWithParams(url, params,
                BMTeamListModel.class, new Response.Listener<BMTeamListModel>() {
                    @Override
                    public void onResponse(BMTeamListModel response) {
                        stopRefresh();
                        if (isRefresh) {
                            mTeamList.clear();
                        }
                        // On the first page of a non-empty search, unless type is 2, a row named
                        // after the keyword and tagged tempFakeAwayTeamTag is put first, so the
                        // typed name itself can be picked. The nextStartIndex check runs before
                        // the increment below.
                        if (!StringUtils.isEmpty(mKeyWord) && nextStartIndex == 1 && type != 2) {
                            BMTeamInfoModel bmTeamInfoModel = new BMTeamInfoModel();
                            bmTeamInfoModel.setTempFakeAwayTeamTag("tempFakeAwayTeamTag");
                            bmTeamInfoModel.setName(mKeyWord);
                            mTeamList.add(bmTeamInfoModel);
                        }
                        mTeamList.addAll(response.getTeams());
                        pageDataCount = response.getCount();
                        // Unlike the away list, the prepended row is counted here: with count 25,
                        // 20 teams plus the typed row give 21 < 25, so more pages are loaded.
                        hasMore = mTeamList.size() < response.getCount();
                        nextStartIndex++;
                        adapter.notifyDataSetChanged();
                        mTeamListRequest = null;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopRefresh();
                        showToast(error.getMessage());
                        mTeamListRequest = null;
                    }
                });
    }

    private void loadMorePage() {
        // Loads the next page only when more remain and nothing is pending. The last clause caps
        // paging against the total: with count 25, page 2 gives 40 - 25 = 15 < 40, and loading
        // stops once nextStartIndex * 20 reaches count + 40.
        if (hasMore && mTeamListRequest == null && nextStartIndex * 20 - pageDataCount < 40) {
            // The current keyword picks the endpoint for the next page, matching the one that
            // filled the list.
            if (StringUtils.isEmpty(mKeyWord)) {
                getAwayTeamList(false);
            } else {
                getTeamList(false);
            }
        }
    }

    private void setSearchBar() {
        searchBar = (BMSearchBar) findViewById(R.id.search_bar);
        searchBar.setPlaceHolder("搜索对手");
        searchBar.setOnSearchListener(new BMSearchBar.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                // An empty keyword returns to the away-team list, and any other text switches to
                // search. Both branches restart at page 1, and the list is replaced only when the
                // response arrives.
                if (StringUtils.isEmpty(keyword)) {
                    mKeyWord = keyword;
                    clearList();
                    getAwayTeamList(true);
                } else {
                    mKeyWord = keyword;
                    clearList();
                    getTeamList(true);
                }
            }
        });
        searchBar.setOnClearListener(new BMSearchBar.onClearListener() {
            @Override
            public void onClear() {
                // Empties the list and drops the loading row at once, without a request; mKeyWord
                // and nextStartIndex keep their values until the next search.
                mTeamList.clear();
                hasMore = false;
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_away_team);
        // initBundle must run first, because homeTeamId goes into the first request URL and into
        // the self-selection check.
        initBundle();
        initData();
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            homeTeamId = bundle.getString("homeTeamId");
        }
    }

    /**
     * Builds the list UI after the base init, then loads the first away-team page.
     */
    public void initData() {
        super.init();
        setTitle("添加对手");
        setSearchBar();
        listView.setDivider(null);
        adapter = new MyAdapter();
        // searchBar is assigned only inside setSearchBar, so that call must come before this one.
        onShowSoftKeyBoard(searchBar);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mTeamList.size() belong to the loading row and are ignored.
                if (position < mTeamList.size()) {
                    BMTeamInfoModel bmTeamInfoModel = mTeamList.get(position);
                    // Skips the header row, which has an empty id while no keyword is set. With a
                    // keyword, the typed-name row is accepted even without an id.
                    if (!StringUtils.isEmpty(bmTeamInfoModel.getId()) || !StringUtils.isEmpty(mKeyWord)) {//输入时返回的第一条数据
                        // Picking the home team itself is refused with a toast.
                        if (!StringUtils.isEmpty(homeTeamId) && homeTeamId.equals(bmTeamInfoModel.getId())) {
                            showToast("不能和自己球队重复");
                        } else {
                            // Returns the chosen row to the caller; for the typed-name row, the
                            // name extra is the keyword that was set on it.
                            Intent data = new Intent();
                            data.putExtra("awayTeamId", mTeamList.get(position).getId());
                            data.putExtra("awayTeamName", mTeamList.get(position).getName());
                            data.putExtra("awayTeamBadge", mTeamList.get(position).getBadge());
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the keyboard as soon as the user starts dragging the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(listView.getWindowToken(), 0); // 强制隐藏键盘
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        getAwayTeamList(true);
    }

    @Override
    public void refresh() {
        // Pull-to-refresh restarts at page 1 in whichever mode the keyword selects.
        nextStartIndex = 1;
        if (StringUtils.isEmpty(mKeyWord)) {
            getAwayTeamList(true);
        } else {
            getTeamList(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the page pause and resume to TalkingData analytics.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    /**
     * Maps mTeamList to rows, plus one trailing loading row while hasMore is true; view type 1 is
     * the pinned header and type 0 is every other row.
     */
    public class MyAdapter extends PlaceholderBaseAdapter implements PinnedSectionListView.PinnedSectionAdapter {

        @Override
        public Object getItem(int position) {
            if (position < mTeamList.size()) {
                // A row with an empty id is treated as the section header only while there is no
                // keyword; otherwise the model itself is returned.
                if (StringUtils.isEmpty(mTeamList.get(position).getId()) && StringUtils.isEmpty(mKeyWord)) {
                    return new SECTION_TYPE(1);
                }
                return mTeamList.get(position);
            }
            //最后一个加载更多
            return LOADING;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Must match getItem's header test so that the pinned view type agrees with the row
            // drawn.
            if (position < mTeamList.size() && StringUtils.isEmpty(mTeamList.get(position).getId()) && StringUtils.isEmpty(mKeyWord)) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType > 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Object item = getItem(position);
            if (item instanceof BMTeamInfoModel) {
                // Reuses the recycled view only if it is a team item; otherwise a new one is
                // created.
                BMUserTeamListItem view = convertView instanceof BMUserTeamListItem ? (BMUserTeamListItem) convertView : null;
                if (view == null) {
                    view = new BMUserTeamListItem(BMAwayTeamSelectActivity.this);
                }
                view.setTeamInfo(mTeamList.get(position));
                return view;
            } else if (item instanceof SECTION_TYPE) {
                // The header text view is built fresh on every call rather than recycled.
                TextView textView = new TextView(BMAwayTeamSelectActivity.this);
                textView.setText("约战过的球队");
                textView.setGravity(Gravity.CENTER);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.text_color_gray));
                textView.setBackgroundResource(R.color.background_gray);
                textView.setHeight(DensityUtil.dpToPx(30));
                return textView;
            } else if (item == LOADING) {
                // Drawing the loading row is what triggers the next page fetch.
                loadMorePage();
                return getLoadingView(parent, convertView);
            }
            return null;
        }

        @Override
        public int getCount() {
            // The extra position is the loading row that getItem returns.
            if (hasMore) {
                return mTeamList.size() + 1;
            } else {
                return mTeamList.size();
            }
        }
    }
}
