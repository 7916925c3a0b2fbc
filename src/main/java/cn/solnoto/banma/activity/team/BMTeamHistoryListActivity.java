/*
 * Shows a paged history of one team under a header with the team badge, name, match count and age.
 * Pages come from GetBMTeamHistoryList.json: refresh starts again from page 1 and replaces the
 * list, while the adapter's trailing loading row calls loadMorePage to append the next page. The
 * relationTeam value from the intent gates the add button, the title-bar edit button and
 * long-press edit or delete, all of which need 80 or above. Local broadcasts for added or updated
 * history trigger a refresh; the receiver is registered in init and unregistered in onDestroy.
 * Only one list request runs at a time, guarded by mRequest.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryData;
import cn.solnoto.banma.activity.team.model.BMTeamHistoryModel;
import cn.solnoto.banma.activity.team.view.BMTeamHistoryItemView;
import cn.solnoto.banma.bmshare.util.BMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.common.StringUtils;

import broadcast.LocalBroadcastHelper;

public class BMTeamHistoryListActivity extends BMRefreshListActivity implements View.OnClickListener {

    /**
     * Non-null while a list request is in flight. getBMBMSquareItemModeles returns early when it
     * is set, so a refresh or page load issued during that time is ignored.
     */
    ApiRequest mRequest;
    RelativeLayout headView;
    /**
     * Page to request next. It is set to the server's returned page number plus one and reset to 1
     * by refresh.
     */
    int nextPageNum = 1;
    /**
     * True while fewer entries are held than the server's total count; while true, MyAdapter adds
     * the loading row.
     */
    boolean hasMore;
    MyAdapter myAdapter;
    boolean isEmpty = false;
    String teamId;
    /**
     * Read from the intent with 0 as the default; a value of 80 or more unlocks adding, editing
     * and deleting history.
     */
    int relationTeam;
    List<BMTeamHistoryModel> historyList = new ArrayList<BMTeamHistoryModel>();
    BMShareUtil shareUtil;
    LocalBroadcastHelper localBroadcastManager;
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Both the add and update actions reload the list from page 1 through refresh; any
            // other action is ignored.
            switch (intent.getAction()) {
                case "cn.solnoto.banma.TEAM_HISTORY_LIST_ADD":
                case "cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE":
                    refresh();
                    break;
            }
        }
    };
    private int matchCount;
    private BMTeamInfoModel teamInfo;
    /**
     * Overwritten with the server's total count on each response and used in the threshold check
     * in loadMorePage.
     */
    private int pageDataCount = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_history_list);
        findViews();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in init, which is also where localBroadcastManager is
        // assigned.
        localBroadcastManager.unregisterReceiver(mReceiver);
    }

    private void findViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            relationTeam = bundle.getInt("relationTeam", 0);
        }
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void init() {
        super.init();
        setTitle("球队历史");
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // Below 80 the add button is hidden. onClick still handles it, but a gone view cannot be
        // tapped.
        if (relationTeam < 80) {
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }

        // The header is added as a list header view, so the click handlers below shift every list
        // position by getHeaderViewsCount().
        headView = (RelativeLayout) mInflater.inflate(R.layout.team_history_list_head_view, null);
        myAdapter = new MyAdapter();
        listView.addHeaderView(headView);
        listView.setAdapter(myAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With one header, list position 3 maps to historyList index 2. The header itself
                // maps to -1 and the loading row to historyList.size(), and the bounds check
                // rejects both.
                int realPosition = position - listView.getHeaderViewsCount();
                if (realPosition >= 0 && realPosition < historyList.size()) {
                    BMTeamHistoryModel teamHistoryModel = historyList.get(realPosition);
                    // Only match entries with a non-empty object id open a detail screen.
                    if (!StringUtils.isEmpty(teamHistoryModel.getObjId()) &&
                            "match".equals(teamHistoryModel.getType())) {
                        BMBaseRouter.BMMatchDetailActivity(teamHistoryModel.getObjId());
                    }
                }
            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                int realPosition = position - listView.getHeaderViewsCount();
                // A long press is offered only to users at 80 or above, and only for entries that
                // are not join or establish events and have no linked object id. Returning false
                // in all other cases leaves the event unconsumed.
                if (relationTeam >= 80 &&
                        realPosition >= 0 && realPosition < historyList.size()) {
                    BMTeamHistoryModel teamHistoryModel = historyList.get(realPosition);
                    if (!"join".equals(teamHistoryModel.getType()) &&
                            !"establish".equals(teamHistoryModel.getType()) &&
                            StringUtils.isEmpty(teamHistoryModel.getObjId())) {
                        onShowOptDialog(realPosition);
                        return true;
                    }
                }
                return false;
            }
        });


        IntentFilter filter = new IntentFilter("cn.solnoto.banma.TEAM_HISTORY_LIST_UPDATE");
        filter.addAction("cn.solnoto.banma.TEAM_HISTORY_LIST_ADD");
        filter.addAction("cn.solnoto.banma.TEAM_ESTABLISH_LOCATION");
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        localBroadcastManager.registerReceiver(mReceiver, filter);
        // The first load starts here, after the adapter is attached and the receiver is
        // registered.
        onRefresh();
        shareUtil = new BMShareUtil(this);
    }

    private void addRightButtom() {
        // Runs on every successful response but adds buttons only while teamInfo is still null.
        // That holds only on the first response, because onSetupHeadView sets teamInfo right
        // after, so a refresh does not add duplicate buttons.
        if (teamInfo == null) {
            if (relationTeam >= 80) {
                getTitleBar().addIconButton("1002", R.drawable.title_icon_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BMBaseRouter.BMEditTeamHistoryListActivity(teamId);
                        TalkingDataSDK.onEvent(BMTeamHistoryListActivity.this, "teamdetail_history_edit", null);
                    }
                });
            }
            // The share handler reads teamInfo when tapped, and by then onSetupHeadView has set
            // it. The link points to the H5 team-history page for this team id.
            getTitleBar().addIconButton("1001", R.drawable.title_icon_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareUtil.shareContent("【" + teamInfo.getName() + "】" + "球队历史",
                            "风雨兼程, 共创历史",
                            ServerConfig.getInstance(BMTeamHistoryListActivity.this).getBMH5BaseUrl() + "/index.html" +
                                    "?redirect=team-history&teamId=" + teamInfo.getId(),
                            ServerConfig.getSizedImageUrl(teamInfo.getBadge(), 4));
                    TalkingDataSDK.onEvent(BMTeamHistoryListActivity.this, "teamdetail_history_share", null);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            // Creating passes the team id with no history id; the edit option in onShowOptDialog
            // does the reverse.
            BMBaseRouter.CreateBMTeamHistoryActivity(teamId, null);
            TalkingDataSDK.onEvent(this, "teamdetail_history_new", null);
        }
    }

    private void getBMBMSquareItemModeles(final boolean isRefresh, String cursor) {
        if (mRequest != null) {
            return;
        }
        // The team id and page number are always sent; the passport is appended only when a user
        // is logged in.
        final StringBuffer url = new StringBuffer(ServerConfig.getInstance(this).getContentUrl() + "GetBMTeamHistoryList.json?");
        url.append("teamId=");
        url.append(teamId);
        url.append("&pageNum=");
        url.append(nextPageNum);
        if (isUserLogin()) {
            url.append("&passport=");
            url.append(AccountManager.getInstance().getSessionValue().getId());
        }
        mRequest = RequestManager.getInstance().request(url.toString(), BMTeamHistoryData.class,
                new Response.Listener<BMTeamHistoryData>() {
                    @Override
                    public void onResponse(BMTeamHistoryData data) {
                        stopRefresh();
                        addRightButtom();
                        // A refresh replaces the list, while a page load appends to it.
                        if (isRefresh) {
                            historyList.clear();
                        }
                        historyList.addAll(data.getHistoryList());
                        pageDataCount = data.getCount();
                        // With 20 entries held and a count of 45, hasMore is true and the loading
                        // row stays. Once all 45 are held it becomes false and the row disappears.
                        hasMore = historyList.size() < data.getCount();
                        nextPageNum = data.getPageNum() + 1;
                        if (historyList.size() == 0) {
                            isEmpty = true;
                        } else {
                            isEmpty = false;
                        }
                        matchCount = data.getMatchCount();
                        // Every response rebuilds the header from its team, which also sets
                        // teamInfo for the share button.
                        onSetupHeadView(data.getTeam(), matchCount);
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

    private void onSetupHeadView(BMTeamInfoModel model, int count) {
        teamInfo = model;
        ImageLoader2.displayImage(this, ServerConfig.getSizedImageUrl(model.getBadge(), 4), (ImageView) headView.findViewById(R.id.logo), 4);
        ((TextView) headView.findViewById(R.id.name)).setText(model.getName());
        // getEstablishedDate() is used here as a year number, while the month comes from parsing
        // getEstablishedDateTime(). Calendar.MONTH is zero-based, hence the +1 on both months
        // below.
        int year = Calendar.getInstance().get(Calendar.YEAR) - model.getEstablishedDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils2.parseDate(model.getEstablishedDateTime()));
        setDesc(calendar.get(Calendar.MONTH) + 1, Calendar.getInstance().get(Calendar.MONTH) + 1, year, count);
    }

    // Shows the match count and the team's age, in years or, under a year, in months
    private void setDesc(int month, int thisMonth, int year, int count) {
        ((TextView) headView.findViewById(R.id.count)).setText(count + "个");
        // Take a team founded in month 5, three calendar years ago. In month 8, year is 3 and
        // 12-5+8=15 is at least 12, so it shows "3年". In month 3, 12-5+3=10, so year-1 gives "2年".
        // Either value is raised to at least 1.
        if (year >= 1 && !(year == 1 && month > thisMonth)) {
            if (12 - month + thisMonth >= 12) {
                ((TextView) headView.findViewById(R.id.establishedDate)).setText((year > 1 ? year : 1) + "年");
            } else {
                ((TextView) headView.findViewById(R.id.establishedDate)).setText((year - 1 > 1 ? year - 1 : 1) + "年");
            }
        } else {
            // In the same year it shows the months elapsed, at least 1, so founding month 7 seen
            // in month 7 shows "1月". From the previous year with a later founding month, for
            // example founded in month 10 and now month 3, it shows 12-10+3, which is "5月".
            if (year < 1) {
                ((TextView) headView.findViewById(R.id.establishedDate)).setText((thisMonth - month > 1 ? thisMonth - month : 1) + "月");
            } else {
                ((TextView) headView.findViewById(R.id.establishedDate)).setText((12 - month + thisMonth) + "月");
            }
        }
    }

    @Override
    public void refresh() {
        // Resets paging before the request; the list itself is cleared only when the response
        // arrives.
        nextPageNum = 1;
        getBMBMSquareItemModeles(true, null);
    }

    public final class MyAdapter extends PlaceholderBaseAdapter {
        private MyAdapter() {
        }

        @Override
        public int getCount() {
            // When more pages exist, one extra position is reported for the loading row, and
            // getItem returns LOADING for it.
            int conunt = historyList.size();

            if (hasMore) {
                return conunt + 1;
            }
            return conunt;
        }

        @Override
        public Object getItem(int position) {
            if (position < historyList.size()) {
                return historyList.get(position);
            }
            return LOADING;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object object = getItem(position);
            if (object instanceof BMTeamHistoryModel) {

                BMTeamHistoryModel model = (BMTeamHistoryModel) object;
                BMTeamHistoryItemView view = null;
                // A recycled view is reused only if it is a history item view, because the loading
                // row uses a different view.
                if (convertView instanceof BMTeamHistoryItemView) {
                    view = (BMTeamHistoryItemView) convertView;
                }
                if (view == null) {
                    view = new BMTeamHistoryItemView(BMTeamHistoryListActivity.this);
                }
                view.onSetupView(model, position);
                return view;
            } else if (object == LOADING) {
                // Rendering the loading row is what triggers the next page, so paging follows
                // scrolling to the end of the list.
                loadMorePage();
                return getLoadingView(parent, convertView);
            }
            return null;
        }
    }

    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            // Loads only when nextPageNum×20 minus the total count is below 40. With a count of 45
            // and nextPageNum 2, 40-45=-5, so the page loads. With a count of 10 and nextPageNum
            // 3, 60-10=50, so nothing loads.
            if ((nextPageNum * 20 - pageDataCount) < (20 * 2)) {
                getBMBMSquareItemModeles(false, null);
            }
        }
    }


    private void onShowOptDialog(final int position) {
        Dialog dialog = new AlertDialog.Builder(this).setItems(new String[]{"编辑", "删除"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Edit passes only the history id and no team id, unlike the add button.
                        BMBaseRouter.CreateBMTeamHistoryActivity(null, historyList.get(position).getId());
                        dialog.dismiss();
                        break;
                    case 1:
                        // Delete first asks for confirmation in a second dialog before sending any
                        // request.
                        onDeleteHistory(position);
                        break;
                }
            }
        }).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void onDeleteHistory(final int position) {
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示").setMessage("确认删除")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The entry is taken by position when the user confirms; after a
                        // successful delete that entry is removed locally.
                        final BMTeamHistoryModel historyModel = historyList.get(position);
                        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(BMTeamHistoryListActivity.this).getContentUrl() + "DeleteBMTeamHistory.json?")
                                .append("passport=")
                                .append(AccountManager.getInstance().getSessionValue().getId()).append("&")
                                .append("historyId=")
                                .append(historyModel.getId());

                        RequestManager.getInstance().request(sb.toString(), Object.class, new Response.Listener() {
                            @Override
                            public void onResponse(Object o) {
                                // The response body is ignored, and success alone triggers the
                                // removal. hasMore and pageDataCount keep their last server
                                // values.
                                historyList.remove(historyModel);
                                myAdapter.notifyDataSetChanged();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // On failure the entry stays in the list and the error message is
                                // shown.
                                dismissDialog();
                                showToast(volleyError.getMessage());
                            }
                        });

                    }
                })
                .setNegativeButton("取消", null).create();

        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // TalkingData session tracking is paired between onResume and onPause.
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }
}
