/*
 * Shows a paged list of articles fetched 20 at a time, using the pull-to-refresh base activity.
 * Refreshing reloads the list, and drawing the adapter's trailing loading row fetches the next
 * page. getBestChoiceList is the one fetch path: refresh() resets the page and calls it with
 * clearing, while loadMorePage() calls it to append. mRequest also works as an in-flight guard, so
 * only one request runs at a time. The adapter reads the shared mList, hasMore and isEmpty to
 * choose between article rows, a loading row and a single blank placeholder. Tapping an article
 * opens its detail page in a web view with the article id passed along.
 */
package cn.solnoto.banma.activity.home.fragment;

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

import com.android.volley.Response;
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

public class BMTopicListActivity extends BMRefreshListActivity implements AdapterView.OnItemClickListener {

    private MyAdapter myAdapter;

    /**
     * Page to ask for next, starting at 1; bumped after each successful load and reset to 1 by
     * refresh().
     */
    private int nextPageNum = 1;
    private boolean hasMore;
    private List<BMHomeArticleModel> mList = new ArrayList<>();
    /**
     * Non-null while a fetch is running; both callbacks clear it so later fetches can start.
     */
    private ApiRequest mRequest;
    /**
     * Total article count reported by the server; the initial 100 only matters to loadMorePage
     * before the first response arrives.
     */
    private int pageDataCount = 100;
    /**
     * When true the adapter shows one blank row instead of articles or a loading row.
     */
    boolean isEmpty = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_with_refresh);

        init();
    }

    /**
     * The call is dropped while another fetch is outstanding. On success with isRefresh the held
     * list is replaced, otherwise the page is appended.
     */
    private void getBestChoiceList(final boolean isRefresh) {
        if (mRequest != null) {
            return;
        }
        final StringBuilder url = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetArticleList.json" + "?");
        url.append("&pageSize=").append(20);
        url.append("&pageNum=").append(nextPageNum);
        mRequest = RequestManager.getInstance().get(url.toString(), BMHomeModel.class, new Response.Listener<BMHomeModel>() {
            @Override
            public void onResponse(BMHomeModel response) {
                stopRefresh();
                dismissLoadingView();
                if (isRefresh) {
                    mList.clear();
                }

                mList.addAll(response.getArticles());
                // More pages exist while fewer articles are held than the server's total, e.g. 40
                // held of 45.
                hasMore = mList.size() < response.getCount();
                listView.removeFooterView(footview);
                pageDataCount = response.getCount();
                // The footer is shown only when the whole set is loaded and it fills at least one
                // page, e.g. 45 of 45 but not 12 of 12.
                if (mList.size() >= 20 && mList.size() >= pageDataCount) {
                    listView.addFooterView(footview);
                }

                nextPageNum++;
                isEmpty = mList.size() <= 0 ? true : false;
                myAdapter.notifyDataSetChanged();
                mRequest = null;

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure, any cached body carried by the error is parsed and applied like a
                // response, with the next page taken from the cached page number; without a cache
                // the list stays as it is.
                BMHomeModel model = BMBaseActivity.BMGson.fromJson(onGetCacheFromError(error), BMHomeModel.class);
                stopRefresh();
                if (model != null) {
                    if (isRefresh) {
                        mList.clear();
                    }

                    mList.addAll(model.getArticles());
                    hasMore = mList.size() < model.getCount();
                    nextPageNum = model.getPageNum() + 1;
                    isEmpty = mList.size() == 0;
                    myAdapter.notifyDataSetChanged();
                }
                mRequest = null;
            }
        });
    }

    private void loadMorePage() {
        // Besides hasMore and no running request, the next page must start less than two pages
        // past the total. With pageDataCount 45 and nextPageNum 3, 3*20-45 = 15 is under 40, so
        // page 3 is fetched.
        if (hasMore && mRequest == null && nextPageNum * 20 - pageDataCount < 20 * 2) {
            getBestChoiceList(false);
        }
    }

    @Override
    public void init() {
        super.initWithoutLoadingView();
        setTitle("话题列表");
        myAdapter = new MyAdapter();
        listView.setDivider(null);
        listView.setSelector(new ColorDrawable(0));
        listView.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        listView.setClipToPadding(false);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(this);

        // Starts the first load a moment after setup, and only if nothing has been loaded yet.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns the list position into an index into mList; taps on headers, the loading row, the
        // blank row or the footer fall outside 0..size-1 and are ignored.
        position = position - listView.getHeaderViewsCount();
        if (0 > position || position >= mList.size()) {
            return;
        }

        BMHomeArticleModel model = mList.get(position);
        String url = ServerConfig.getInstance(BMTopicListActivity.this).getBMH5MainPageUrl() + "#/article-detail?articleId=" + model.getId();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // When the signed-in user created the article, the detail page also gets the entry used
        // for editing it.
        if (isUserLogin() && AccountManager.getInstance().getUserValue().getId().equals(model.getCreateUser())) {
            bundle.putString("updateActivity", "banmabang://createsquaresubject");
        }
        HashMap<String, String> exParams = new HashMap<>();
        exParams.put("articleId", model.getId());
        bundle.putSerializable("exParam", exParams);
        BMBaseRouter.BMWebViewDetailActivity(null, null, bundle);
        TalkingDataSDK.onEvent(this, "discovery_topic_detail", null);
    }

    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            // One blank row when empty; otherwise the articles, plus one loading row while more
            // pages exist.
            return isEmpty ? 1 : (hasMore ? mList.size() + 1 : mList.size());
        }

        @Override
        public Object getItem(int position) {
            if (isEmpty) {
                return EMPTY;
            }
            if (position < mList.size()) {
                return mList.get(position);
            } else {
                return LOADING;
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
                BMHomeArticleModel article = (BMHomeArticleModel) item;
                BMBestChoiceItem bestChoiceItem = convertView instanceof BMBestChoiceItem ? (BMBestChoiceItem) convertView : null;
                if (bestChoiceItem == null) {
                    bestChoiceItem = new BMBestChoiceItem(BMTopicListActivity.this);
                }
                bestChoiceItem.setupView(article);
                return bestChoiceItem;
            } else if (item == LOADING) {
                // Drawing the loading row is what starts fetching the next page.
                loadMorePage();
                return getLoadingView(parent, convertView);
            } else if (item == EMPTY) {
                return new Space(BMTopicListActivity.this);
            }
            return null;
        }
    }

    @Override
    public void refresh() {
        if (mRequest != null) {
            return;
        }
        // Resets paging before a clearing fetch; skipped while a request is running so its result
        // isn't mixed into the refresh.
        nextPageNum = 1;
        getBestChoiceList(true);
    }

}
