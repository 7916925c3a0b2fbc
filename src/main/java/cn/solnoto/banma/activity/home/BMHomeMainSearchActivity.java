/*
 * Drives a search screen. A keyword typed in the search bar or picked from the saved history list
 * is stored in SharedPreferences and sent as three paged GET requests, for matches, live games and
 * teams. Each response fills the fragment of its own tab and, on page one, also the fragment on
 * the first tab. The history list and the tab strip take turns being visible: history shows while
 * there are saved keys, and results show after a search. The history model, the three page
 * counters and the last keyword are shared by the search bar, the history list, the pager's
 * fragment listeners and the request callbacks.
 */
package cn.solnoto.banma.activity.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import cn.solnoto.banma.activity.BMApplication;
import cn.solnoto.banma.activity.home.adaptor.SearchHistoryAdapter;
import cn.solnoto.banma.activity.home.fragment.BMHomeMainSearchFragment;
import cn.solnoto.banma.activity.home.model.BMHomeModel;
import cn.solnoto.banma.activity.home.model.BMLiveModel;
import cn.solnoto.banma.activity.home.model.BMSearchHistoryModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMSearchBarV2;
import cn.solnoto.bmbase.model.MatchesData;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.ListDividerDecoration;
import cn.solnoto.bmbase.widget.PagerSlidingTabStrip;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.Gson;

import app.common.DensityUtil;
import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BMHomeMainSearchActivity extends BMNavigationActivity {
    private BMSearchBarV2 searchBar;
    private BMSearchHistoryModel bmSearchHistoryModel;
    private PagerSlidingTabStrip tabs;
    private ViewPager viewPager;
    /**
     * The array length fixes the pager at four pages. Each index matches the "type" argument and
     * the fragment field that getItem wires for that position.
     */
    private String[] titles = {"全部", "赛事", "直播", "球队"};
    /**
     * All three counters are reset to 1 by every new search and raised only by the matching tab's
     * onLoadMore. A response compares its counter with 1 to decide between replacing and
     * appending.
     */
    private int matchPagerNumber = 1;//赛事列表页码
    private int livePagerNumber = 1;//直播列表页码
    private int teamPagerNumber = 1;//球队列表页码
    /**
     * Starting page, read from the intent's currentPosition extra. It must be set before
     * initViewPager uses it.
     */
    private int mCurrentPosition = 0;
    private MyPagerAdapter pagerAdapter;
    /**
     * Last searched keyword, reused by the load-more callbacks to fetch further pages of the same
     * query.
     */
    private String keyword;
    /**
     * Created up front so the request callbacks have a target before the pager builds its pages.
     * instantiateItem replaces these fields with the instances the FragmentManager actually holds,
     * such as ones restored after recreation.
     */
    private BMHomeMainSearchFragment allSearchFragment = new BMHomeMainSearchFragment();
    private BMHomeMainSearchFragment matchSearchFragment = new BMHomeMainSearchFragment();
    private BMHomeMainSearchFragment liveSearchFragment = new BMHomeMainSearchFragment();
    private BMHomeMainSearchFragment teamSearchFragment = new BMHomeMainSearchFragment();
    private XRecyclerView historyRecyclerView;
    private SearchHistoryAdapter historyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_main_search);
        // History must be loaded before setupView, because initHistoryRecyclerView reads
        // bmSearchHistoryModel without a null check. The views must also be found and the intent
        // read before setupView runs.
        getSearchHistory();
        findViews();
        initBundle();
        this.setupView();
    }


    private void findViews() {
        searchBar = (BMSearchBarV2) findViewById(R.id.search_bar);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        historyRecyclerView = (XRecyclerView) findViewById(R.id.history_recycler_view);
    }

    /**
     * Accepts the currentPosition extra of any type by parsing its string form, so an Integer 2
     * and a String "2" both give page 2. A non-numeric value makes parseInt throw.
     */
    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Object obj = bundle.get("currentPosition");
        if(obj!=null) {
            mCurrentPosition = Integer.parseInt(obj.toString());
        }
        }
    }

    private void setupView() {
        this.showActionBar(false);
        this.setStatusBarColor(0xffffffff, false);
        this.setStatusBarTextColor(true);
        initHistoryRecyclerView();
        initSearchBar();
        initViewPager();
    }

    /**
     * The adapter null check makes setup and listener wiring happen only once. Later calls, from
     * the clean callback or onClearAll, only reload the list from the model and choose between
     * showing history and showing tabs.
     */
    private void initHistoryRecyclerView() {
        if (historyAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(BMHomeMainSearchActivity.this, LinearLayoutManager.VERTICAL, false);
            historyRecyclerView.setLayoutManager(layoutManager);
            historyRecyclerView.setPullRefreshEnabled(false);
            historyRecyclerView.setLoadingMoreEnabled(false);
            historyRecyclerView.addItemDecoration(new ListDividerDecoration(BMHomeMainSearchActivity.this, 1));
            historyAdapter = new SearchHistoryAdapter();
            historyRecyclerView.setAdapter(historyAdapter);
            historyAdapter.setOnItemClickListener(new ItemClickCallback<String>() {
                @Override
                public void onClick(String s, int position) {
                    // Picking a history entry fills the bar, puts the cursor at the end and runs
                    // the same search as typing the keyword.
                    searchBar.searchEdit.setText(s);
                    searchBar.searchEdit.setSelection(s.length());
                    search(s);
                }
            });
            historyAdapter.setCleanListener(new SearchHistoryAdapter.CleanListener() {
                @Override
                public void clean() {
                    // Reloads the history from SharedPreferences before refreshing, so the list
                    // matches what is stored.
                    getSearchHistory();
                    initHistoryRecyclerView();
                }

                @Override
                public void delete(String s) {
                    deleteSearchHistory(s);
                }
            });
        }
        // The history list and the tab strip are shown one at a time. A non-empty key list shows
        // history and hides the tabs; otherwise the tabs come back.
        if (bmSearchHistoryModel.getSearchKey() != null && bmSearchHistoryModel.getSearchKey().size() > 0) {
            historyAdapter.clear();
            historyAdapter.addAll(bmSearchHistoryModel.getSearchKey());
            historyAdapter.notifyDataSetChanged();
            tabs.setVisibility(View.GONE);
            historyRecyclerView.setVisibility(View.VISIBLE);
        } else {
            historyRecyclerView.setVisibility(View.GONE);
            tabs.setVisibility(View.VISIBLE);
        }
    }

    private void initSearchBar() {
        // Focus goes to the edit field as soon as the screen opens.
        searchBar.searchEdit.requestFocus();
        searchBar.setOnSearchListener(new BMSearchBarV2.OnSearchListener() {
            @Override
            public void onSearch(String keyword) {
                search(keyword);
            }

            @Override
            public void onClearAll() {
                // Clearing the bar reloads history, resets every page counter and empties all four
                // fragments. The screen then returns to its pre-search state, with the history
                // list showing if any keys are saved.
                getSearchHistory();
                matchPagerNumber = 1;
                livePagerNumber = 1;
                teamPagerNumber = 1;
                allSearchFragment.cleanData();
                matchSearchFragment.cleanData();
                liveSearchFragment.cleanData();
                teamSearchFragment.cleanData();
                initHistoryRecyclerView();
            }
        });
        searchBar.setOnCancelListener(new BMSearchBarV2.OnCancelListener() {
            @Override
            public void onCancle() {
                finish();
            }
        });
    }

    private void initViewPager() {
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Jumps to the page taken from the intent before the tab strip is bound to the pager.
        viewPager.setCurrentItem(mCurrentPosition);
        tabs.setViewPager(viewPager);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabs.setShouldExpand(false);
        tabs.setDividerColor(Color.TRANSPARENT);
        tabs.setDividerWidth(DensityUtil.dip2px(40));
        // This padding is passed as a raw value, unlike the neighbouring widths, which are
        // converted by dip2px.
        tabs.setDividerPaddingBottom(30);
        tabs.setTabPaddingLeftRight(DensityUtil.dip2px(24));
        tabs.setBackgroundColor(Color.TRANSPARENT);
        // Sizes are converted from dp or sp to pixels with the display metrics. This gives a
        // zero-height underline and a 2 dp indicator.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setTextColor(getResources().getColor(R.color.text_color_index));
        tabs.setIndicatorColor(getResources().getColor(R.color.text_color_red));
        tabs.setSelectedTextColor(getResources().getColor(R.color.text_color_red));
        tabs.setTextColor(getResources().getColor(R.color.text_color_dark));
        tabs.setTabBackground(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll of the pager, including a changeFragment jump, hides the soft
                // keyboard.
                hideSoftKeyBoard(searchBar.searchEdit);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    //    获取缓存中搜索历史
    private BMSearchHistoryModel getSearchHistory() {
        // Reads the JSON stored under key "data" in the "searchhistory" preferences and parses it
        // with Gson. If nothing parses, or the model has no key list, a fresh model takes its
        // place, so a successful call never leaves the field null. The fresh model's key list may
        // still be null.
        SharedPreferences preferences = BMApplication.getInstance().getSharedPreferences("searchhistory", Context.MODE_PRIVATE);
        String data = preferences.getString("data", "");
        Gson gson = new Gson();
        bmSearchHistoryModel = gson.fromJson(data, BMSearchHistoryModel.class);
        if (bmSearchHistoryModel == null || bmSearchHistoryModel.getSearchKey() == null) {
            bmSearchHistoryModel = new BMSearchHistoryModel();
        }
        return bmSearchHistoryModel;
    }

    //    新增搜索历史缓存
    private void saveSearchHistory(String s) {
        if (StringUtils.isEmpty(s)) {
            return;
        }
        // A missing or empty list is replaced by one holding a placeholder entry at index 0. Index
        // 1 is therefore where the newest keyword always goes.
        if (bmSearchHistoryModel == null || bmSearchHistoryModel.getSearchKey() == null || bmSearchHistoryModel.getSearchKey().size() == 0) {
            bmSearchHistoryModel = new BMSearchHistoryModel();
            List<String> list = new ArrayList<>();
            list.add(0, "");
            bmSearchHistoryModel.setSearchKey(list);
        }
        // A repeated keyword is moved to the front. With [placeholder, a, b] and s = b, b is
        // removed from index 2 and reinserted at index 1, giving [placeholder, b, a], and the
        // method returns at once.
        for (int i = 0; i < bmSearchHistoryModel.getSearchKey().size(); i++) {
            if (bmSearchHistoryModel.getSearchKey().get(i).equals(s)) {
                bmSearchHistoryModel.getSearchKey().remove(i);
                bmSearchHistoryModel.getSearchKey().add(1, s);
                return;
            }
        }
        // A new keyword also goes in at index 1, so searching c on [placeholder, b, a] gives
        // [placeholder, c, b, a]. The whole model is then written back as JSON over the stored
        // value, and commit writes synchronously.
        bmSearchHistoryModel.getSearchKey().add(1, s);
        SharedPreferences preferences = BMApplication.getInstance().getSharedPreferences("searchhistory", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String data = gson.toJson(bmSearchHistoryModel);
        editor.putString("data", data);
        editor.commit();
    }

    //    删除数据
    private void deleteSearchHistory(String s) {
        if (StringUtils.isEmpty(s)) {
            return;
        }
        // Removes only the first equal entry and persists the model. It then refreshes the history
        // list or, if nothing is left, swaps back to the tab strip. When no entry matches, storage
        // is left untouched.
        for (int i = 0; i < bmSearchHistoryModel.getSearchKey().size(); i++) {
            if (bmSearchHistoryModel.getSearchKey().get(i).equals(s)) {
                bmSearchHistoryModel.getSearchKey().remove(i);
                SharedPreferences preferences = BMApplication.getInstance().getSharedPreferences("searchhistory", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                Gson gson = new Gson();
                String data = gson.toJson(bmSearchHistoryModel);
                editor.putString("data", data);
                editor.commit();
                if (bmSearchHistoryModel.getSearchKey() != null && bmSearchHistoryModel.getSearchKey().size() > 0) {
                    historyAdapter.clear();
                    historyAdapter.addAll(bmSearchHistoryModel.getSearchKey());
                    historyAdapter.notifyDataSetChanged();
                } else {
                    historyRecyclerView.setVisibility(View.GONE);
                    tabs.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }

    private void search(String s) {
        // Counters are reset first because each response handler checks its counter against 1.
        // That check decides whether to replace rather than append, and whether the first tab is
        // updated.
        matchPagerNumber = 1;
        livePagerNumber = 1;
        teamPagerNumber = 1;
        keyword = s;
        // The keyword is saved before the requests go out. The three requests run independently,
        // so their responses may arrive in any order.
        saveSearchHistory(s);
        getMatches(s);
        getLiveGame(s);
        getTeam(s);
        hideSoftKeyBoard(searchBar.searchEdit);
        // Results replace the history list on screen.
        tabs.setVisibility(View.VISIBLE);
        historyRecyclerView.setVisibility(View.GONE);
    }

    private void getMatches(String keyword) {
        // Builds content URL + GetMatchesByKeyword.json?keyword=…&pageSize=20&pageNum=N with the
        // keyword form-encoded as UTF-8. For example, keyword "a b" on page 2 ends with
        // keyword=a+b&pageSize=20&pageNum=2.
        String url = ServerConfig.getInstance(this).getContentUrl() + "GetMatchesByKeyword.json?";
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        try {
            sb.append("keyword=");
            sb.append(URLEncoder.encode(keyword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&pageSize=").append("20").append("&pageNum=").append(matchPagerNumber);
        RequestManager.getInstance().get(sb.toString(), MatchesData.class, new Response.Listener<MatchesData>() {
            @Override
            public void onResponse(MatchesData response) {
                // matchPagerNumber is read when the response arrives, and a value of 1 means a
                // fresh result set for the matches tab. Only page-one results are copied to the
                // first tab, so later pages reach the matches tab alone.
                if (matchSearchFragment != null) {
                    matchSearchFragment.setMatchAdapter(response, matchPagerNumber == 1);
                }
                if (allSearchFragment != null) {
                    if (matchPagerNumber == 1) {
                        allSearchFragment.setMatchData(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors show a toast with the Volley message. An error without a message produces
                // no feedback.
                if (error.getMessage() != null) {
                    ToastUtil.show(error.getMessage().toString());
                }
            }
        });
    }

    private void getLiveGame(String keyword) {
        // Same URL shape and page size as getMatches, but against GetBMLiveGames.json with
        // livePagerNumber.
        String url = ServerConfig.getInstance(this).getContentUrl() + "GetBMLiveGames.json?";
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        try {
            sb.append("keyword=");
            sb.append(URLEncoder.encode(keyword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&pageSize=").append("20").append("&pageNum=").append(livePagerNumber);
        RequestManager.getInstance().get(sb.toString(), BMLiveModel.class, new Response.Listener<BMLiveModel>() {
            @Override
            public void onResponse(BMLiveModel response) {
                // Page one replaces the live tab's list and also feeds the first tab through
                // setLiveData. Higher pages only extend the live tab.
                if (liveSearchFragment != null) {
                    liveSearchFragment.setLiveAdapter(response, livePagerNumber == 1);
                }
                if (allSearchFragment != null) {
                    if (livePagerNumber == 1) {
                        allSearchFragment.setLiveData(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    ToastUtil.show(error.getMessage().toString());
                }
            }
        });
    }

    private void getTeam(String keyword) {
        // Same pattern for teams, using SearchBMTeam.json, teamPagerNumber and a BMHomeModel
        // response.
        String url = ServerConfig.getInstance(this).getContentUrl() + "SearchBMTeam.json?";
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        try {
            sb.append("keyword=");
            sb.append(URLEncoder.encode(keyword, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&pageSize=").append("20").append("&pageNum=").append(teamPagerNumber);
        RequestManager.getInstance().get(sb.toString(), BMHomeModel.class, new Response.Listener<BMHomeModel>() {
            @Override
            public void onResponse(BMHomeModel response) {
                // Page one is also passed to the first tab through setTeamData. Later pages reach
                // only the team tab.
                if (teamSearchFragment != null) {
                    teamSearchFragment.setTeamAdapter(response, teamPagerNumber == 1);
                }
                if (allSearchFragment != null) {
                    if (teamPagerNumber == 1) {
                        allSearchFragment.setTeamData(response);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    ToastUtil.show(error.getMessage().toString());
                }
            }
        });
    }

    /**
     * Serves the four search fragments held in the activity's fields, giving each its arguments
     * and a callback into the activity.
     */
    public final class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Every page receives the current history model as a parcelable, plus a type equal to
            // its position, 0 to 3.
            Bundle bundle = new Bundle();
            bundle.putParcelable("searchHistory", bmSearchHistoryModel);
            switch (position) {
                case 0:
                    if (null == allSearchFragment) {
                        allSearchFragment = new BMHomeMainSearchFragment();
                    }
                    bundle.putInt("type", 0);
                    // The first tab has no paging of its own, so onLoadMore does nothing.
                    // changeFragment lets it switch the pager to another tab.
                    allSearchFragment.setHistorySelectedListener(new BMHomeMainSearchFragment.HistorySelectedListener() {
                        @Override
                        public void onSelected(String keyword) {
                            searchBar.searchEdit.setText(keyword);
                            searchBar.searchEdit.setSelection(keyword.length());
                            search(keyword);
                        }

                        @Override
                        public void onLoadMore() {

                        }

                        @Override
                        public void changeFragment(int position) {
                            viewPager.setCurrentItem(position);
                        }

                    });
                    allSearchFragment.setArguments(bundle);
                    return allSearchFragment;
                case 1:
                    if (null == matchSearchFragment) {
                        matchSearchFragment = new BMHomeMainSearchFragment();
                    }
                    bundle.putInt("type", 1);
                    matchSearchFragment.setHistorySelectedListener(new BMHomeMainSearchFragment.HistorySelectedListener() {
                        @Override
                        public void onSelected(String keyword) {
                            searchBar.searchEdit.setText(keyword);
                            search(keyword);
                        }

                        @Override
                        public void onLoadMore() {
                            // Asks for the next page of the last keyword. After one search and two
                            // load-more calls, pageNum is 3.
                            matchPagerNumber++;
                            getMatches(keyword);
                        }

                        @Override
                        public void changeFragment(int position) {
                            viewPager.setCurrentItem(position);
                        }

                    });

                    matchSearchFragment.setArguments(bundle);
                    return matchSearchFragment;
                case 2:
                    if (null == liveSearchFragment) {
                        liveSearchFragment = new BMHomeMainSearchFragment();
                    }
                    bundle.putInt("type", 2);
                    liveSearchFragment.setHistorySelectedListener(new BMHomeMainSearchFragment.HistorySelectedListener() {
                        @Override
                        public void onSelected(String keyword) {
                            searchBar.searchEdit.setText(keyword);
                            search(keyword);
                        }

                        @Override
                        public void onLoadMore() {
                            // Same paging as the matches tab, but driven by livePagerNumber.
                            livePagerNumber++;
                            getLiveGame(keyword);
                        }

                        @Override
                        public void changeFragment(int position) {
                            viewPager.setCurrentItem(position);
                        }
                    });

                    liveSearchFragment.setArguments(bundle);
                    return liveSearchFragment;
                case 3:
                    if (null == teamSearchFragment) {
                        teamSearchFragment = new BMHomeMainSearchFragment();
                    }
                    bundle.putInt("type", 3);
                    teamSearchFragment.setHistorySelectedListener(new BMHomeMainSearchFragment.HistorySelectedListener() {
                        @Override
                        public void onSelected(String keyword) {
                            searchBar.searchEdit.setText(keyword);
                            search(keyword);
                        }

                        @Override
                        public void onLoadMore() {
                            // Same paging as the matches tab, but driven by teamPagerNumber.
                            teamPagerNumber++;
                            getTeam(keyword);
                        }

                        @Override
                        public void changeFragment(int position) {
                            viewPager.setCurrentItem(position);
                        }
                    });

                    teamSearchFragment.setArguments(bundle);
                    return teamSearchFragment;
                default:
                    // With four titles, positions beyond 3 do not occur. This branch repeats the
                    // first tab's setup but does not move the cursor.
                    if (null == allSearchFragment) {
                        allSearchFragment = new BMHomeMainSearchFragment();
                    }
                    bundle.putInt("type", 0);
                    allSearchFragment.setHistorySelectedListener(new BMHomeMainSearchFragment.HistorySelectedListener() {
                        @Override
                        public void onSelected(String keyword) {
                            searchBar.searchEdit.setText(keyword);
                            search(keyword);
                        }

                        @Override
                        public void onLoadMore() {

                        }

                        @Override
                        public void changeFragment(int position) {
                            viewPager.setCurrentItem(position);
                        }

                    });
                    allSearchFragment.setArguments(bundle);
                    return allSearchFragment;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment the FragmentManager already holds for this
            // position, such as one restored after the activity was recreated. It calls getItem
            // only when no fragment is held.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof BMHomeMainSearchFragment) {
                BMHomeMainSearchFragment restored = (BMHomeMainSearchFragment) fragment;
                // When the held fragment differs from the field, the field is repointed and
                // getItem is run again only for its side effects, so the restored instance gets
                // its listener and arguments. A fragment that getItem has just created equals its
                // field, so nothing is redone.
                boolean replaced = false;
                switch (position) {
                    case 0:
                        replaced = restored != allSearchFragment;
                        allSearchFragment = restored;
                        break;
                    case 1:
                        replaced = restored != matchSearchFragment;
                        matchSearchFragment = restored;
                        break;
                    case 2:
                        replaced = restored != liveSearchFragment;
                        liveSearchFragment = restored;
                        break;
                    case 3:
                        replaced = restored != teamSearchFragment;
                        teamSearchFragment = restored;
                        break;
                }
                if (replaced) {
                    getItem(position);
                }
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

    }
}
