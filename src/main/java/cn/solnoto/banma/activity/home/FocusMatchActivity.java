/*
 * Shows the signed-in user's bookmarked matches as a paged list that loads 20 at a time, with
 * pull-to-refresh and load-more. onCreate builds the list and asks for page 1. The XRecyclerView's
 * refresh and load-more callbacks reset or advance pageNum and call getMyFocusMatchList, whose
 * response fills the adapter. mRequest is shared by all three and lets only one list request run
 * at a time. Tapping a row opens its match detail; a long press asks to unbookmark the match and,
 * once the server accepts, reloads from page 1.
 */
package cn.solnoto.banma.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.solnoto.banma.activity.home.adaptor.HomeMatchAdapterV2;
import cn.solnoto.banma.activity.match.BMMatchDetailActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Match;
import cn.solnoto.bmbase.model.MyFocusMatchList;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.ListDividerDecoration;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.xrecyclerview.XRecyclerView;
import com.google.gson.JsonObject;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 我关注的赛事
 */
public class FocusMatchActivity extends BMBaseActivity implements XRecyclerView.LoadingListener {

    /**
     * 1-based page index sent to the server; load-more raises it before its request, and the error
     * callback lowers it again if that request fails.
     */
    private int pageNum = 1;
    private XRecyclerView recyclerView;
    private HomeMatchAdapterV2 matchAdapter;
    /**
     * The list request now running, or null when none is; it is set when a request is sent and
     * cleared in both callbacks, and the loaders skip their work while it is set.
     */
    ApiRequest mRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_match);
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
        setTitle("关注的赛事");
        initRecyclerView();
        // The first load counts as a refresh, so its response attaches the adapter to the list.
        getMyFocusMatchList(true);
    }

    /**
     * Builds the query URL for the current pageNum and starts one request, or does nothing while
     * another is still running. isRefresh tells the callbacks whether to reattach the adapter, or,
     * on failure, to undo the page step.
     */
    private void getMyFocusMatchList(final boolean isRefresh) {

        if (mRequest != null) {
            return;
        }
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl() + "GetMyBookmarkedMatchList.json?");
        // This page size must match the 20 in the short-page check in onResponse.
        builder.append("pageSize=20&");
        builder.append("pageNum=").append(pageNum);
        // The passport parameter is added only when a user value is present; without it the
        // request still goes out.
        if (AccountManager.getInstance().getUserValue() != null) {
            builder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        }

        mRequest = RequestManager.getInstance().getJson(
                builder.toString(),
                MyFocusMatchList.class,
                new Response.Listener<MyFocusMatchList>() {
                    @Override
                    public void onResponse(MyFocusMatchList response) {

                        mRequest = null;
                        recyclerView.refreshComplete();
                        matchAdapter.setMyMatchList(response.getMatches(), isRefresh, recyclerView.getHeaderCount());
                        if (isRefresh) {
                            // Set again only on refresh, after the adapter has been given the new
                            // data.
                            recyclerView.setAdapter(matchAdapter);
                        }
                        // A page shorter than the page size means the server has nothing more: 20
                        // rows back leaves load-more on, 7 rows back turns it off.
                        if (response.getMatches().size() < 20) {
                            recyclerView.noMoreLoading();
                        }
                        matchAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mRequest = null;
                        // Only load-more raised pageNum, so only that case lowers it: a failed
                        // request for page 3 sets pageNum back to 2, and the next load-more asks
                        // for page 3 again.
                        if (!isRefresh) {
                            pageNum--;
                        }
                        recyclerView.refreshComplete();
                    }
                });
    }

    private void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(this);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 1));
        matchAdapter = new HomeMatchAdapterV2(FocusMatchActivity.this);
        matchAdapter.setTitleViewShow(false);
        // A short tap opens the match; a long press offers to unbookmark it.
        matchAdapter.setItemClickListener(new HomeMatchAdapterV2.OnItemClickListener() {
            @Override
            public void onItemClick(Object data, View view, int position) {
                goMatchDetail((Match) data);
            }

            @Override
            public void onItemLongClick(Object data, View view, int position) {
                onShowDeleteDialog(((Match) data).getId(), position);
            }
        });
    }

    @Override
    public void onRefresh() {
        if (mRequest != null) {
            return;
        }
        // Refresh always starts again from the first page.
        pageNum = 1;
        getMyFocusMatchList(true);
    }

    @Override
    public void onLoadMore() {
        if (mRequest != null) {
            return;
        }
        pageNum++;
        getMyFocusMatchList(false);
    }

    private void goMatchDetail(Match m) {
        String matchId = m.getId();
        String unionMatchId = m.getUnionMatchId();
        Bundle bundle = new Bundle();
        bundle.putString("matchId", matchId);
        bundle.putString("unionMatchId", unionMatchId);
        // firstGroup is passed only when the match has at least two groups, and it comes from the
        // groupName field of the first element.
        if (m.getGroupNames() != null && m.getGroupNames().size() > 1) {
            bundle.putString("firstGroup", m.getGroupNames().get(0).getAsJsonObject().get("groupName").getAsString());
        }
        Intent intent = new Intent(this, BMMatchDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Logs the open with both analytics services after the detail screen is started.
        TalkingDataSDK.onEvent(this, "home_league_godetail", null);
        AnalyticsTracker.trackEvent("match_details");

    }

    private void onShowDeleteDialog(final String id, final int position) {
        AlertDialog dialog = new AlertDialog.Builder(FocusMatchActivity.this)
                .setTitle("取消关注该赛事")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialogInterface,
                            int i) {
                        deleteCollectAndPostAgain(id, position);
                    }
                })
                .setNegativeButton("取消", null).create();
        // A touch outside the dialog closes it, which does the same as the cancel button.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts an unbookmark for matchId with forceDelete set to 1. On success the list reloads from
     * page 1 through onRefresh, so that step is skipped if a list request is still running.
     * Failures are ignored.
     */
    private void deleteCollectAndPostAgain(String matchId, final int position) {
        String url = ServerConfig.getInstance(this).getContentUrl() + "ToggleContentBookmark.json?";
        Map<String, String> map = new HashMap<>();
        map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        map.put("contentType", "bm_match");
        map.put("contentId", matchId);
        map.put("forceDelete", "1");
        RequestManager.getInstance().postJson(url, map, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {

                // The header count is added because notify positions count XRecyclerView's header
                // rows.
                // The row's match is still in the adapter's list, so the list is loaded again
                // rather than only the row removed
                onRefresh();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Runs as soon as the request is queued, not after the server has answered.
        dismissDialog();
    }

}
