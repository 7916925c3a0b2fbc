/*
 * Shows a team's history entries as a paged list, each with edit and delete buttons. refresh
 * resets paging to page 1 and fetches; each response adds to historyList. While the server's total
 * is larger than the number loaded, the adapter adds a trailing loading row, and drawing that row
 * asks for the next page. Local broadcasts about added or updated history entries trigger a
 * refresh, and a successful delete sends the update broadcast itself. The receiver is registered
 * in init and unregistered in onDestroy.
 */
package cn.solnoto.banma.activity.team;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryData;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryModel;
import cn.solnoto.banma.activity.team.view.BMEditTeamHistoryItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import broadcast.LocalBroadcastHelper;

import java.util.ArrayList;
import java.util.List;

public class BMEditTeamHistoryListActivity extends BMRefreshListActivity {

    MyAdapter myAdapter;
    /**
     * Page to request next. It is set to the server's reported pageNum plus one and reset to 1 by
     * refresh.
     */
    int nextPageNum = 1;
    /**
     * True while fewer entries are loaded than the server's total count. It decides whether the
     * loading row is shown.
     */
    boolean hasMore;
    String teamId;
    String userId;
    /**
     * Holds the server's total count after each response, and 100 before the first one.
     */
    private int pageDataCount = 100;
    boolean isEmpty = false;
    List<BMTeamHistoryModel> historyList = new ArrayList<>();
    LocalBroadcastHelper localBroadcastHelper;
    private BMEditTeamHistoryItemView historyListItem;
    private BMEditTeamHistoryItemView.OnClickEditTeamHistoryItemBtnListener btnListener;

    /**
     * Read from the cached team info, stays 0 when none is cached, and is passed to every item
     * view.
     */
    int relationTeam;

    private void findViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
        }
    }

    /**
     * Only the add and update history actions cause a refresh. Other actions in the filter match
     * no case and do nothing.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.TEAM_HISTORY_LIST_ADD":
                case "cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE":
                    refresh();
                    break;
            }
        }
    };

    /**
     * Non-null while a page request is running. Both the fetch method and loadMorePage check it,
     * so only one page request runs at a time.
     */
    ApiRequest mRequest;

    @Override
    public void refresh() {
        nextPageNum = 1;
        getBMBMSquareItemModeles(true, null);
    }

    /**
     * isRefresh decides whether the response replaces historyList or extends it.
     */
    private void getBMBMSquareItemModeles(final boolean isRefresh, String updateKey) {
        if (mRequest != null) {
            return;
        }
        StringBuffer sb = new StringBuffer(ServerConfig.getInstance(this).getContentUrl());
        sb.append("GetBMTeamHistoryList.json?");
        sb.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
        sb.append("&teamId=").append(teamId);
        sb.append("&pageNum=").append(nextPageNum);
        sb.append("&mode=1");

        mRequest = RequestManager.getInstance().get(sb.toString(), BMTeamHistoryData.class, new Response.Listener<BMTeamHistoryData>() {
            @Override
            public void onResponse(BMTeamHistoryData historyData) {
                stopRefresh();
                // The list is cleared only when the response arrives, so the old rows stay visible
                // while the request runs.
                if (isRefresh)
                    historyList.clear();
                historyList.addAll(historyData.getHistoryList());
                pageDataCount = historyData.getCount();
                // For example, with a total of 45 and two pages of 20 loaded, 40 is less than 45,
                // so hasMore stays true and the loading row remains.
                hasMore = historyList.size() < historyData.getCount();
                nextPageNum = historyData.getPageNum() + 1;
                isEmpty = historyList.size() == 0;
                myAdapter.notifyDataSetChanged();
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showToast(volleyError.getMessage());
                stopRefresh();
                mRequest = null;
            }
        });
    }

    /**
     * Worked trace: with a total of 100 and nextPageNum 3, 3*20-100 = -40 is below 40, so the page
     * is fetched. With nextPageNum 8, 160-100 = 60, so nothing is requested.
     */
    private void loadMorePage() {
        if (!hasMore || mRequest != null)
            return;
        if (nextPageNum * 20 - pageDataCount < 40)
            getBMBMSquareItemModeles(false, null);
    }

    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {}

        @Override
        public int getCount() {
            // One extra position for the loading row while more pages exist.
            return hasMore ? historyList.size() + 1 : historyList.size();
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Positions past the loaded data map to the LOADING placeholder.
            return i < historyList.size() ? historyList.get(i) : LOADING;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            Object item = getItem(position);
            if (item instanceof BMTeamHistoryModel) {
                // Reuses the recycled view only if it is already a history item view. A recycled
                // loading view is replaced with a new item view.
                historyListItem = view instanceof BMEditTeamHistoryItemView ? (BMEditTeamHistoryItemView) view : null;
                if (historyListItem == null) {
                    historyListItem = new BMEditTeamHistoryItemView(BMEditTeamHistoryListActivity.this);
                }
                historyListItem.onSetupView((BMTeamHistoryModel) item, relationTeam, userId, position);
                historyListItem.onSetBtnClickListener(btnListener);
                return historyListItem;
            } else if (item == LOADING) {
                // Drawing the loading row is what requests the next page, so scrolling to the end
                // drives paging.
                loadMorePage();
                return getLoadingView(viewGroup, view);
            }

            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_with_refresh);
        // teamId must be read before init, because init ends with onRefresh and the request URL
        // needs it.
        findViews();
        init();
    }

    @Override
    public void init() {
        super.init();
        setTitle("编辑球队历史");
        listView.setDivider(null);
        listView.setDividerHeight(0);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);

        IntentFilter filter = new IntentFilter("cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE");
        filter.addAction("cn.solnoto.banma.TEAM_HISTORY_LIST_ADD");
        filter.addAction("cn.solnoto.banma.TEAM_ESTABLISH_LOCATION");
        localBroadcastHelper = LocalBroadcastHelper.getInstance(this);
        localBroadcastHelper.registerReceiver(mReceiver, filter);


        userId = AccountManager.getInstance().getUserValue().getId();
        if (AccountManager.getInstance().teamInfo != null)
            relationTeam = AccountManager.getInstance().teamInfo.getRelationTeam();

        // Each button reports its row index. Delete asks for confirmation first. Edit opens team
        // info for an "establish" entry, and the history editor by id for any other type.
        btnListener = new BMEditTeamHistoryItemView.OnClickEditTeamHistoryItemBtnListener() {
            @Override
            public void onClick(View v, int index) {
                int id = v.getId();
                if (id == R.id.btn_delete) {
                    onShowDeleteDialog(index);
                } else if (id == R.id.edit) {
                    if ("establish".equals(historyList.get(index).getType())) {
                        BMBaseRouter.BMTeamInfoActivity(null,teamId,0);
                    } else {
                        BMBaseRouter.CreateBMTeamHistoryActivity(null,historyList.get(index).getId());
                    }
                }
            }
        };

        onRefresh();
    }

    private void onShowDeleteDialog(final int index) {

        Dialog dialog = new AlertDialog.Builder(BMEditTeamHistoryListActivity.this)
                .setTitle("提示")
                .setMessage("确认删除")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The model is captured when the user confirms and removed on success as
                        // an object rather than by position.
                        final BMTeamHistoryModel model = historyList.get(index);
                        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(BMEditTeamHistoryListActivity.this).getContentUrl());
                        sb.append("DeleteBMTeamHistory.json?");
                        sb.append("passport=").append(AccountManager.getInstance().getSessionValue().getId());
                        sb.append("&historyId=").append(model.getId());
                        RequestManager.getInstance().get(sb.toString(), Object.class, new Response.Listener() {
                            @Override
                            public void onResponse(Object o) {
                                historyList.remove(model);
                                myAdapter.notifyDataSetChanged();
                                // Sent through the same helper the receiver is registered with for
                                // this action, so it also refreshes this list from page 1.
                                localBroadcastHelper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE"));
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                dismissDialog();
                                showToast(volleyError.getMessage());
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        localBroadcastHelper.unregisterReceiver(mReceiver);
    }
}
