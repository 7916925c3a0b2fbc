/*
 * Shows one match's news in a pull-to-refresh list, fetched 20 items per page from the content
 * server for the matchId taken from the launching extras. onCreate builds the adapter, wires the
 * list and item callbacks, then loads page 1. onRefresh resets mPageNum to 1 and onLoadMore
 * increments it, and both go through the one fetch method, which mRequest keeps to a single
 * request at a time. setData replaces the list for page 1 and appends for later pages. Items from
 * one fixed source open a web detail page on tap and offer deletion on long press, and a RESULT_OK
 * return from a screen started with NEW_NEWS_REQUEST_CODE reloads page 1.
 */
package cn.solnoto.banma.activity.match;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.activity.match.adaptor.MatchNewsAdapter;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.News;
import cn.solnoto.bmbase.model.NewsData;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;
import cn.solnoto.bmbase.widget.baseadapter.ItemClickCallback;
import cn.solnoto.bmbase.widget.baseadapter.ItemLongClickCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;
import app.util.BMBaseRouter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BMMatchNewsActivity extends BMBaseActivity implements XRecyclerView.LoadingListener {

    private XRecyclerView mRecyclerView;
    private MatchNewsAdapter matchNewsAdapter;

    /**
     * One-based page number sent as pageNum: set to 1 by onCreate and onRefresh, raised by
     * onLoadMore, and lowered again when a fetch past page 1 fails.
     */
    private int mPageNum;
    /**
     * Used for both the contribute screen and the web detail screen, so onActivityResult can treat
     * a RESULT_OK from either one as a reason to reload.
     */
    private static final int NEW_NEWS_REQUEST_CODE = 1;

    /**
     * Read once in initBundle and then put into every request URL and into the contribute launch.
     */
    String matchId;

    private void addTitleRightBtn() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("投稿");
        getTitleBar().addRightView(titleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for result with the shared request code, so coming back with RESULT_OK
                // reloads the list from page 1.
                BMBaseRouter.BMContributeNewsActivityForResult(matchId, null, NEW_NEWS_REQUEST_CODE);
                AnalyticsTracker.onEvent("post_create");
            }
        });
    }

    private void findView() {
        mRecyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
    }

    /**
     * Must run before loadData, because the list URL is built from matchId.
     */
    private void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (null != bundle) {
            matchId = bundle.getString("matchId");
        }
    }

    private void initListerer() {
        initRecyclerView();
    }

    /**
     * Needs setupView to have created matchNewsAdapter first, or setAdapter gets null and the
     * listener calls below fail.
     */
    private void initRecyclerView() {
        //设置LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        //设置适配器
        mRecyclerView.setAdapter(matchNewsAdapter);

        //设置监听器
        mRecyclerView.setLoadingListener(this);
        matchNewsAdapter.setOnItemClickListener(new ItemClickCallback<News>() {
            @Override
            public void onClick(News data, int pos) {
                // Only items whose source equals this fixed string open the web page; all others
                // get the info dialog.
                if ("赛事组委会".equals(data.getSource())) {
                    // The detail page is a hash route on the H5 base URL, e.g. id 42 gives
                    // "<base>#/news-detail?newsId=42".
                    String url = ServerConfig.getInstance(BMMatchNewsActivity.this).getBMH5MainPageUrl() + "#/news-detail?newsId=" + data.getId();

                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);

                    // The edit route and the creator's user id are added only for a logged-in
                    // user.
                    if (isUserLogin()) {
                        bundle.putString("updateActivity", "banmabang://contribute");
                        bundle.putString("createUserId", AccountManager.getInstance().getUserValue().getId());
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("newsId", data.getId());
                    map.put("matchId", matchId);
                    // The HashMap is passed as one Serializable extra that carries the news and
                    // match ids.
                    bundle.putSerializable("exParam", (Serializable) map);
                    // Opened for result with the shared code, so an edit that finishes with
                    // RESULT_OK refreshes the list.
                    gotoActivityForResult(Intent.ACTION_VIEW, "banmabang://web", NEW_NEWS_REQUEST_CODE, bundle);
                    AnalyticsTracker.onEvent("post_details");

                } else {
                    showInfoDialog();
                }
            }
        });
        matchNewsAdapter.setOnItemLongClickListener(new ItemLongClickCallback<News>() {
            @Override
            public void onLongClick(News data, int pos) {
                // Long presses on items from any other source are ignored.
                if ("赛事组委会".equals(data.getSource())) {
                    // Final so the dialog's confirm listener can capture it.
                    final String newsId = data.getId();
                    Dialog dialog = (new AlertDialog.Builder(BMMatchNewsActivity.this).setTitle(
                            "删除公告?").setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    BMMatchNewsActivity.this.onDeleteNews(newsId);
                                }
                            }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            }).create());
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            }
        });
    }

    /**
     * Sends the delete request with the news id, the session passport and matchId. On success it
     * reloads page 1 through onRefresh, and on failure it shows the error message as a toast.
     */
    private void onDeleteNews(final String newsId) {
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "DeleteBMMatchNews.json");
        builder.append("?newsId=");
        builder.append(newsId);
        builder.append("&passport=");
        builder.append(AccountManager.getInstance().getSessionValue().getId());
        builder.append("&matchId=");
        builder.append(matchId);
        RequestManager.getInstance().request(builder.toString(), Object.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                onRefresh();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast(error.getMessage());
            }
        });
    }

    public void loadData() {
        onGetBMRelateMatchList();

    }

    /**
     * Not null while a list request is pending; both callbacks set it back to null.
     */
    ApiRequest mRequest;

    private void onGetBMRelateMatchList() {
        // Only one list request runs at a time; a call made while one is pending returns without
        // fetching.
        if (null != mRequest) {
            return;
        }
        // Example: matchId 7, logged in, page 2 gives
        // "...GetBMMatchNewsList.json?matchId=7&admin=1&passport=<session
        // id>&pageSize=20&pageNum=2".
        StringBuilder stringBuilder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetBMMatchNewsList.json" + "?");
        stringBuilder.append("matchId=");
        stringBuilder.append(matchId);
        stringBuilder.append("&admin=1");
        // The passport is added only when logged in, so anonymous users fetch without it.
        if (isUserLogin()) {
            stringBuilder.append("&passport=");
            stringBuilder.append(AccountManager.getInstance().getSessionValue().getId());
        }
        stringBuilder.append("&pageSize=");
        stringBuilder.append("20");
        stringBuilder.append("&pageNum=");
        stringBuilder.append(mPageNum);
        mRequest = RequestManager.getInstance().request(stringBuilder.toString(), NewsData.class,
                new Response.Listener<NewsData>() {
                    @Override
                    public void onResponse(NewsData response) {
                        // The guard is cleared before setData, so a refresh started from the UI
                        // afterwards is not dropped.
                        mRequest = null;
                        setData(response);
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        // On error the page counter is rolled back, so after a failed load-more
                        // the next load-more asks for the page that failed again.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        mRequest = null;
                        mRecyclerView.refreshComplete();
                        showToast(error.getMessage());
                    }
                });
    }

    /**
     * Page 1 replaces the adapter contents; later pages append. A null or empty answer clears the
     * list on page 1, or marks the end of the list on later pages.
     */
    private void setData(NewsData data) {
        if (mPageNum == 1) {
            if (null != data && null != data.getNews() && data.getNews().size() > 0) {
                matchNewsAdapter.clear();
                matchNewsAdapter.addAll(data.getNews());
                matchNewsAdapter.notifyDataSetChanged();
            } else {
                View view = View.inflate(this, R.layout.match_empty_layout, null);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.setLayoutParams(lp);
                TextView textView = (TextView) view.findViewById(R.id.empty_msg);
                textView.setText("暂无新闻，点击\"+\"发布新闻");
                matchNewsAdapter.clear();
                matchNewsAdapter.notifyDataSetChanged();
            }
        } else {
            if (null != data && null != data.getNews() && data.getNews().size() > 0) {
                matchNewsAdapter.addAll(data.getNews());
                matchNewsAdapter.notifyDataSetChanged();
            } else {
                // An empty later page tells the list that no more items exist; mPageNum stays at
                // that empty page.
                mRecyclerView.noMoreLoading();
            }
        }
        // Runs on every branch, so the refresh or load-more indicator stops even when nothing was
        // added.
        mRecyclerView.refreshComplete();
    }

    /**
     * Must run before initListerer, which hands this adapter to the list.
     */
    private void setupView() {
        matchNewsAdapter = new MatchNewsAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xrecyclerview_layout);
        setTitle("赛事公告");

        addTitleRightBtn();

        initBundle();
        findView();
        setupView();
        initListerer();
        // The first load runs at page 1, so setData takes the replace branch and an empty first
        // answer clears the list.
        mPageNum = 1;
        loadData();
    }

    /**
     * Both buttons close the dialog; the negative one also shows a confirmation toast and sends
     * nothing.
     */
    private void showInfoDialog() {
        Dialog dialog = (new AlertDialog.Builder(this)
                .setMessage("该内容只有在PC后台才能编辑")
                .setNegativeButton("申请试用PC管理后台",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                showToast("申请已提交, 上线后会第一时间通知您");
                            }
                        })
                .setPositiveButton(
                        "知道了", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).create());
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes setData replace the list rather than append to it.
        mPageNum = 1;
        onGetBMRelateMatchList();
    }

    @Override
    public void onLoadMore() {
        // Raised before the fetch; the error callback lowers it again for pages above 1.
        mPageNum++;
        onGetBMRelateMatchList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the shared request code reloads; other results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == NEW_NEWS_REQUEST_CODE) {
                onRefresh();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always receives RESULT_OK when the user leaves with back.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onPageEnd in onStop, so each visible period is tracked under the same page
        // name.
        AnalyticsTracker.onPageStart("match_notice");
    }

    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.onPageEnd("match_notice");
    }

}
