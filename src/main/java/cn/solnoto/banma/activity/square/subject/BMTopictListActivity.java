/*
 * Shows a paged article list in a pull-to-refresh list view, fetched from GetArticleList.json
 * twenty items at a time. A pull refresh restarts at page 1 and replaces the list, while
 * MyAdapter's trailing loading row, when drawn, asks loadMorePage for the next page. The response
 * callbacks write mList, hasMore, isEmpty, nextPageNum and pageDataCount, which the adapter reads.
 * mRequest and requestSeq keep one live request and discard replies from superseded ones. Tapping
 * an article opens its detail page in a web view.
 */
package cn.solnoto.banma.activity.square.subject;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Space;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.home.model.BMHomeModel;
import cn.solnoto.banma.activity.home.view.BMBestChoiceItem;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMHomeArticleModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BMTopictListActivity extends BMRefreshListActivity implements AdapterView.OnItemClickListener {
    private String title;

    private ApiRequest mRequest;
    private boolean hasMore;
    private List<BMHomeArticleModel> mList = new ArrayList<>();
    /**
     * Holds the server's total article count after the first reply; the starting value of 100 only
     * matters to loadMorePage before then.
     */
    private int pageDataCount = 100;
    private MyAdapter myAdapter;
    boolean isEmpty = false;
    private int nextPageNum = 1;
    private int requestSeq;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.list_view_with_refresh);
        // initData uses the inherited listView and refreshView, so it runs after the layout is set
        // and init() has run.
        super.init();
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
        }
        // With no extras or no "title" entry, title stays null and is passed to setTitle as such.
        setTitle(title);
        myAdapter = new MyAdapter();
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(0));
        listView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        listView.setClipToPadding(false);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(this);
        // After 250 ms an automatic refresh starts only if nothing has been loaded yet.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mList.size() <= 0) {
                    refreshView.autoRefresh(true);
                }
            }
        }, 250);
    }


    @Override
    public void refresh() {
        nextPageNum = 1;
        // Clearing mRequest lets the refresh start even while a page load is running; that load's
        // reply is then dropped by the sequence check.
        mRequest = null;
        getBestChoiceList(true);
    }


    /**
     * 获取文章集合数据
     */
    private void getBestChoiceList(final boolean isRefresh) {
        // Only one request runs at a time, except that a refresh supersedes one in flight;
        // mRequest is cleared at the end of both callbacks of the current request.
        if (mRequest != null) {
            return;
        }
        final int seq = ++requestSeq;

        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetArticleList.json?");

        // The URL reads base + "GetArticleList.json?&pageSize=20&pageNum=N", with N taken from
        // nextPageNum.
        sb.append("&pageSize=20")
                .append("&pageNum=")
                .append(nextPageNum);


        mRequest = RequestManager
                .getInstance()
                .request(sb.toString(),
                        BMHomeModel.class,
                        new com.android.volley.Response.Listener<BMHomeModel>() {
                            @Override
                            public void onResponse(BMHomeModel bmHomeModel) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                stopRefresh();
                                dismissLoadingView();
                                if (isRefresh) {
                                    mList.clear();
                                }
                                mList.addAll(bmHomeModel.getArticles());
                                // For a total of 45, pages of 20, 20 and 5 give sizes 20, 40 and
                                // 45, so hasMore turns false after the third page.
                                hasMore = mList.size() < bmHomeModel.getCount();
                                // The footer is removed first so it is never added twice, then
                                // added back only when at least 20 items are shown and the whole
                                // total is loaded.
                                listView.removeFooterView(footview);
                                pageDataCount = bmHomeModel.getCount();
                                if (mList.size() >= 20
                                        && mList.size() >= pageDataCount) {
                                    listView.addFooterView(footview);
                                }

                                nextPageNum = nextPageNum + 1;

                                isEmpty = mList.size() > 0 ?false : true;

                                myAdapter.notifyDataSetChanged();
                                mRequest = null;
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (seq != requestSeq) {
                                    return;
                                }
                                // Whatever onGetCacheFromError returns is parsed as a BMHomeModel.
                                // When that yields an object, it is shown and its own page number
                                // sets the next page; otherwise the list is left as it was.
                                BMHomeModel bmHomeModel = BMBaseActivity.BMGson.fromJson(onGetCacheFromError(error), BMHomeModel.class);
                                stopRefresh();
                                if (bmHomeModel != null) {
                                    if (isRefresh) {
                                        mList.clear();
                                    }
                                    mList.addAll(bmHomeModel.getArticles());
                                    hasMore = mList.size() < bmHomeModel.getCount();
                                    nextPageNum = bmHomeModel.getPageNum() + 1;

                                    isEmpty = mList.size() == 0;

                                    myAdapter.notifyDataSetChanged();
                                }
                                // Cleared whether or not a cached reply was found, so later loads
                                // are not blocked.
                                mRequest = null;
                            }
                        });
    }


    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            // Loads only while nextPageNum * 20 exceeds the total by less than 40. With a total of
            // 45, page 3 gives 60 - 45 = 15 and loads, while page 5 gives 100 - 45 = 55 and does
            // not.
            if (nextPageNum * 20 - pageDataCount < 40) {
                getBestChoiceList(false);
            }
        }
    }


    /**
     * Rows are the loaded articles plus one trailing loading row while hasMore is true; when the
     * last load left the list empty, a single empty row is shown instead.
     */
    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            // Before any reply, isEmpty and hasMore are both false, so the count is 0.
            if (isEmpty) {
                return 1;
            }
            return hasMore ? mList.size() + 1 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            if (isEmpty) {
                return PlaceholderBaseAdapter.EMPTY;
            }
            if (position < mList.size()) {
                return mList.get(position);
            } else {
                return PlaceholderBaseAdapter.LOADING;
            }
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object item = getItem(position);
            if (item instanceof BMHomeArticleModel) {
                BMHomeArticleModel model = (BMHomeArticleModel) item;
                BMBestChoiceItem bmItem = null;
                if (convertView instanceof BMBestChoiceItem) {
                    bmItem = (BMBestChoiceItem) convertView;
                }
                if (bmItem == null) {
                    bmItem = new BMBestChoiceItem(BMTopictListActivity.this);
                }
                bmItem.setupView(model);
                return bmItem;
            } else if (item == LOADING) {
                loadMorePage();
                return this.getLoadingView(parent, convertView);
            } else if (item == EMPTY) {
                // A fresh Space stands in for the empty list each time; convertView is not reused
                // here.
                Space space = new Space(BMTopictListActivity.this);
                return space;
            }
            return null;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Header views shift list positions, so they are subtracted; taps on the loading row or
        // footer fall outside mList and do nothing.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < mList.size()) {
            BMHomeArticleModel articleModel = mList.get(index);
            String url = ServerConfig.getInstance(this).getBMH5MainPageUrl() + "#/article-detail?articleId=" + articleModel.getId();
            Bundle extra = new Bundle();
            extra.putString("url", url);
            // The update entry is added only for a logged-in user whose id equals the article's
            // creator.
            if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(articleModel.getCreateUser())) {
                extra.putString("updateActivity", "banmabang://createsquaresubject");
            }

            HashMap<String, String> exParam = new HashMap<>();
            exParam.put("articleId", articleModel.getId());
            extra.putSerializable("exParam", exParam);
            // Opens the detail page with the article id both in the URL fragment and in the
            // exParam map, then logs the "home_topic_detail" event.
            BMBaseRouter.BMWebViewDetailActivity(null, null, extra);
            TalkingDataSDK.onEvent(this, "home_topic_detail", null);
        }

    }


}
