/*
 * Lets the user pick a topic by searching. Each search or load-more builds a
 * SearchBMTopicGroup.json query, and the answer is turned into rows for SearchTopicAdapter. A
 * first page is rebuilt from scratch with optional recent and hot sections, an optional
 * create-topic row and the matching topics, while later pages only append matching topics.
 * mRequest blocks overlapping loads, and mRequestSeq makes replies from older requests be dropped.
 * Tapping a topic row ends the screen with that topic's name as the result.
 */
package cn.solnoto.banma.activity.square.subject;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.activity.square.subject.model.HotTopic;
import cn.solnoto.banma.activity.square.subject.model.SearchTopic;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.widget.BMSearchBar;
import cn.solnoto.bmbase.model.BMSession;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;

import androidx.annotation.Nullable;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import app.common.StringUtils;

public class BMSearchTopicListActivity extends BMBaseActivity implements BMSearchBar.OnSearchListener {
    private XRecyclerView mRecyclerView;
    private String mKeyword;
    private int mPageNum = 1;
    private BMSearchBar mSearchBar;
    private ApiRequest mRequest;
    private int mRequestSeq;
    private String passport;
    private SearchTopicAdapter searchTopicAdapter;

    ArrayList<HotTopic> hotGroups = new ArrayList<>();
    ArrayList<HotTopic> historyGroups = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topic);
        initBundle();
        // Views are looked up before setupView uses them, and the adapter made in setupView must
        // exist before initListener attaches its click callback.
        findView();
        setupView();
        initListener();
        loadData();
    }

    private void initBundle() {

    }

    private void findView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        mSearchBar = (BMSearchBar) findViewById(R.id.search_bar);
    }

    private void setupView() {
        setTitle("添加话题");
        searchTopicAdapter = new SearchTopicAdapter();
        mRecyclerView.setAdapter(searchTopicAdapter);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.clearHeader();
        initSearchBar();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initSearchBar() {
        BMSearchBar searchBar = mSearchBar;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) searchBar.getLayoutParams();
        // Margins are 15dp left and right and 10dp top and bottom; the cast assumes the search
        // bar's parent gives it margin layout params.
        layoutParams.setMargins(DensityUtil.dp2px(15),DensityUtil.dp2px(10),DensityUtil.dp2px(15),DensityUtil.dp2px(10));
        searchBar.setLayoutParams(layoutParams);
        searchBar.setBackground();
        searchBar.setPlaceHolder("搜索话题");
        searchBar.setOnSearchListener(this);
    }

    private void initListener() {
        searchTopicAdapter.setOnItemClickListener(new ItemClickCallback<HotTopic>() {
            @Override
            public void onClick(HotTopic hotTopic, int position) {
                Intent intent = new Intent();
                // Header rows are drawn by a holder that attaches no click handler, so only topic
                // rows, including the create row named "#keyword#", reach this callback.
                intent.putExtra("hotTopicName",hotTopic.getName());
                // The caller reads the name from the "hotTopicName" extra.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }
            @Override
            public void onLoadMore() {
                // The page number is raised only when no request is running, so no page is skipped.
                if (mRequest != null) {
                    mRecyclerView.refreshComplete();
                    return;
                }
                mPageNum++;
                loadData();
            }
        });
    }

    @Override
    public void onSearch(String keyword) {
        // Starting over at page 1 makes setData rebuild the whole list instead of appending.
        mPageNum = 1;
        mKeyword = keyword;
        // Dropping the in-flight reference lets getTopicData start at once; the older request's
        // reply is then ignored because mRequestSeq moves past its seq.
        mRequest = null;
        getTopicData();
    }

    public void loadData() {
        getTopicData();
    }

    public void onRefresh() {
        getTopicData();
    }

    private void getTopicData() {
        // Only one request runs at a time; both callbacks clear mRequest, so later calls are
        // ignored until the current one answers, except a new search, which supersedes it.
        if (mRequest != null) {
            return;
        }

        // passport is the session id, or empty when there is no session or its id is null; an
        // empty passport is left out of the URL.
        BMSession session = AccountManager.getInstance().getSessionValue();
        if(session == null){
            passport = "";
        }else {
            if (AccountManager.getInstance().getSessionValue().getId() != null) {
                passport = AccountManager.getInstance().getSessionValue().getId();
            }else {
                passport = "";
            }
        }

        // Every parameter is appended with a leading &. For keyword "a b" on page 2 this gives
        // base + "SearchBMTopicGroup.json?&passport=p1&keyword=a+b&pageSize=20&pageNum=2".
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "SearchBMTopicGroup.json?");

        if (!StringUtils.isEmpty(passport)) {
            sb.append("&passport=");
            sb.append(passport);
        }
        if (!StringUtils.isEmpty(mKeyword)) {
            try {
                sb.append("&keyword=");
                // URLEncoder escapes the keyword as UTF-8, so spaces become + and non-ASCII
                // letters become %XX bytes; the passport is appended unescaped.
                sb.append(URLEncoder.encode(mKeyword, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        sb.append("&pageSize=20")
                .append("&pageNum=")
                .append(mPageNum);
        // Each request takes a new sequence number that both callbacks capture and compare, so
        // only the most recently started request may touch the screen.
        final int seq = ++mRequestSeq;
        mRequest = RequestManager
                .getInstance()
                .request(sb.toString(),
                        SearchTopic.class,
                        new Response.Listener<SearchTopic>() {
                            @Override
                            public void onResponse(SearchTopic searchTopic) {
                                if (seq != mRequestSeq) {
                                    return;
                                }
                                mRequest = null;
                                setData(searchTopic);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (seq != mRequestSeq) {
                                    return;
                                }
                                mRequest = null;
                                // Stepping back one page lets the next load-more ask for the same
                                // page again; page 1 is never lowered.
                                if (mPageNum > 1) {
                                    mPageNum--;
                                }
                                showToast(error.getMessage());
                                mRecyclerView.refreshComplete();
                            }
                        });
    }

    private void setData(SearchTopic searchTopic) {
        // Page 1 builds its rows in this order. First comes a "最近使用" header with recent topics,
        // when any exist. Next comes a "热门话题" header with hot topics whenever that list is
        // non-null, even if it is empty. Then come an optional create row and the matching topics.
        if (mPageNum == 1) {

            hotGroups.clear();
            historyGroups.clear();

            if (searchTopic.getHistoryGroups() != null && searchTopic.getHistoryGroups().size() > 0) {
                HotTopic hotTopic = new HotTopic();
                hotTopic.setName("最近使用");
                hotGroups.add(hotTopic);
                hotGroups.addAll(searchTopic.getHistoryGroups());
            }
            if (searchTopic.getHotGroups() != null ) {
                HotTopic hotTopic = new HotTopic();
                hotTopic.setName("热门话题");
                hotGroups.add(hotTopic);
                hotGroups.addAll(searchTopic.getHotGroups());
            }

            /**
             * 展示创建话题的条目。
             */
            if(searchTopic.getTopicGroups() != null) {
                // When no result equals "#keyword#", a create row is offered first; with an empty
                // keyword no create row is offered.
                if (!StringUtils.isEmpty(mKeyword) && !checkHotTopic(searchTopic.getTopicGroups(),mKeyword)){
                    HotTopic hotTopic = new HotTopic();
                    hotTopic.setName("#" + mKeyword + "#");
                    hotTopic.setTag("创建此话题");
                    hotGroups.add(hotTopic);
                }
                hotGroups.addAll(searchTopic.getTopicGroups());
            }

            // The adapter's rows are replaced rather than appended, so a new search shows only its
            // own results.
            searchTopicAdapter.clear();
            searchTopicAdapter.addAll(hotGroups);
            searchTopicAdapter.notifyDataSetChanged();

             } else {
            // A later page with no topics, or no reply body, marks the list as fully loaded
            // instead of adding rows.
            if (searchTopic != null && searchTopic.getTopicGroups() != null && searchTopic.getTopicGroups().size() > 0) {
                searchTopicAdapter.addAll(searchTopic.getTopicGroups());
                searchTopicAdapter.notifyDataSetChanged();
            } else {
                mRecyclerView.noMoreLoading();
            }
        }
        mRecyclerView.refreshComplete();
    }

    /**
     * Returns true when some topic's name equals "#name#" exactly, case included. For keyword
     * "abc", a topic named "#abc#" hides the create row, while "#ABC#" does not.
     */
    private boolean checkHotTopic(List<HotTopic> topicGroups, String name ) {
        for(HotTopic t:topicGroups){
            if(t.getName().equals("#"+name+"#")){
                return true;
            }
        }
        return false;
    }
}
