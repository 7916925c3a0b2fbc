/*
 * Shows a team's games for one selected calendar day in a list under a calendar header, loading
 * them page by page from the server and letting the user open, create or delete games. The
 * fragment reads the team id and master flag from the host activity's intent, builds the calendar
 * header and adapter, then requests the first page for today's date. Picking a day in the calendar
 * resets paging and reloads, and the adapter's loading row asks for further pages. gameList,
 * hasMore, nextPageNum and isEmpty are the state that every server reply and calendar callback
 * updates before notifying the adapter. Opening a game remembers its row, so a successful result
 * from the detail screen can drop it, just as a confirmed delete does.
 */
package cn.solnoto.banma.activity.game.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.net.ApiRequest;
import app.util.AccountManager;
import app.util.DateUtils2;

import cn.solnoto.banma.activity.BMRefreshListFragment;
import cn.solnoto.banma.activity.game.activity.BMTeamGameListCalendarActivity;
import cn.solnoto.banma.activity.game.view.NewTeamGameItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.banma.widget.CustomCalendarView;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamGameListModel;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.EmptyUtil;

/**
 * Listens to its own list for taps, which open or create a game, and for long presses, which offer
 * deletion.
 */
public class BMCalendarModeFragment extends BMRefreshListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Games of the selected day in list order; adapter rows after the calendar header map
     * one-to-one onto it, with one extra loading row when hasMore is set.
     */
    public ArrayList<BMGameInfoModel> gameList = new ArrayList<>();
    /**
     * Pending list request, or null when none is in flight; loadMorePage checks it so a second
     * page load is not started.
     */
    private ApiRequest mRequest;
    private boolean hasMore;
    private MyAdapter adapter;
    /**
     * Page to ask for next; reset to 1 when a new day is picked and set from the server's page
     * number after each reply.
     */
    private int nextPageNum = 1;
    /**
     * Incremented for every list request; each reply compares its captured copy against it to see
     * whether it is still the latest.
     */
    private int requestSerial;
    private String teamId;

    /**
     * True when the last load or change left gameList empty; it switches the adapter to the
     * empty-placeholder mode.
     */
    private boolean isEmpty;

    /**
     * Selected day as an ISO-style timestamp at midnight, starting at today; used as beginDate
     * and, with its time replaced, as endDate.
     */
    private String dateStr = DateUtils2.formatDate(new Date(), "yyyy-MM-dd'T'00:00:00Z");
    public CustomCalendarView headView;
    private View view;
    private TextView mFootView;
    private boolean isMaster;

    /**
     * Index in gameList of the game last opened, or -1 when none; consumed by onActivityResult.
     */
    private int clickItemPosition = -1;
    private static final int GAME_DETAIL_REQUEST_CODE = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list_view_with_refresh, container, false);
        return view;
    }

    private BMTeamGameListCalendarActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host leaves mActivity null, so initBundle reads no extras.
        if (context instanceof BMTeamGameListCalendarActivity) {
            mActivity = (BMTeamGameListCalendarActivity) context;
        }
    }
    private void initBundle() {
        if (mActivity != null) {
            Bundle bundle = mActivity.getIntent().getExtras();
            teamId = bundle.getString("teamId");
            isMaster = bundle.getBoolean("isMaster");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: teamId must be read before initViews hands it to the calendar header, and
        // the header and footer are added before initData sets the adapter, which older ListView
        // versions require.
        initBundle();
        initViews();
        initData();
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the detail request code acts; the remembered row is removed
        // and the marker reset, so a later result cannot remove a row twice.
        if (Activity.RESULT_OK == resultCode && requestCode == GAME_DETAIL_REQUEST_CODE) {
            if (clickItemPosition > -1) {
                refreshGameList(clickItemPosition);
            }
            clickItemPosition = -1;
        }
    }

    public class MyAdapter extends PlaceholderBaseAdapter {
        public int getCount() {
            // With an empty list, one row (the empty view) is shown only when the selected day is
            // later than now, or is today with less than a day elapsed since its midnight; past
            // days show no row at all. For example, today's midnight viewed at 15:00 gives an
            // offset of 15 hours and the same day of month, so one row.
            Date date = DateUtils2.parseIsoTime(dateStr);
            Date now = new Date();
            long offset = now.getTime() - date.getTime();
            if (isEmpty) {
                if (offset < 0 || date.getDate() == now.getDate() && offset < DateUtils.DAY_IN_MILLIS) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // The extra row is the loading placeholder whose rendering triggers the next page
                // load.
                return hasMore ? gameList.size() + 1 : gameList.size();
            }
        }

        public Object getItem(int position) {
            if (isEmpty) {
                return EMPTY;
            } else if (position < gameList.size()) {
                return gameList.get(position);
            } else {
                return LOADING;
            }
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Object o = getItem(position);
            if (o instanceof BMGameInfoModel) {
                final BMGameInfoModel model = (BMGameInfoModel) o;
                NewTeamGameItemView gameItemView = null;
                if (convertView instanceof NewTeamGameItemView) {
                    gameItemView = (NewTeamGameItemView) convertView;
                }
                if (gameItemView == null) {
                    gameItemView = new NewTeamGameItemView(mActivity);
                }
                // Games without a home team badge are not bound; a recycled view would still show
                // the previous game's data, so a fresh blank view replaces it.
                if (model.getHomeTeam() != null && model.getHomeTeam().getBadge() != null) {
                    if ("activity".equals(model.getType())) {
                        gameItemView.setUpActiveView(model, true);
                    } else if ("training".equals(model.getType())) {
                        gameItemView.setupTrainingView(model, true);
                    } else {
                        gameItemView.setUpGameView(model, teamId, true);
                    }
                } else if (gameItemView == convertView) {
                    gameItemView = new NewTeamGameItemView(mActivity);
                }
                return gameItemView;
            } else if (o == LOADING) {
                // Reaching the loading row at the end of the list asks for the next page;
                // loadMorePage ignores the call while a request is pending.
                loadMorePage();
                return getLoadingView(parent, convertView);
            } else if (o == EMPTY) {
                return mInflater.inflate(R.layout.new_team_game_list_empty_view, null);
            }
            return null;
        }
    }

    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The first load uses the initial dateStr, which is today.
        getTeamGameList(true);
    }

    private CustomCalendarView.CalendarOnclickListener listener = new CustomCalendarView.CalendarOnclickListener() {
        @Override
        public void onClick(List<BMGameInfoModel> list) {
            // The calendar can hand over a ready list for a day; it replaces the current rows and
            // turns off further paging.
            gameList.clear();
            gameList.addAll(list);
            hasMore = false;
            nextPageNum++;
            isEmpty = gameList.size() == 0;
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onClick(String date) {
            // Picking a day resets paging to page 1; the refresh flag lets this request replace
            // any pending one and clear the old rows when it replies.
            dateStr = date;
            nextPageNum = 1;
            showProgressDialog("加载中...");
            getTeamGameList(true);
        }
    };

    private void initViews() {
        super.initWithoutRefreshWithoutLoadingView();
        listView.setDividerHeight(0);
        listView.setDivider(null);
        headView = new CustomCalendarView(mActivity, null, teamId);
        headView.mL = listener;
        listView.addHeaderView(headView);
        mFootView = new TextView(mActivity);
        // A zero-height footer adds no visible space.
        mFootView.setWidth(30);
        mFootView.setHeight(0);
        listView.addFooterView(mFootView);

    }

    private void getTeamGameList(final boolean isRefresh) {
        // Only one list request runs at a time; a refresh asked for while another is pending
        // replaces it, and the earlier reply is ignored.
        if (mRequest != null && !isRefresh) {
            return;
        }
        // Captured per request, so any later request makes this one's callbacks return early.
        final int serial = ++requestSerial;
        StringBuffer buffer = new StringBuffer(ServerConfig.getInstance(mActivity).getContentUrl() + "GetBMGameListByDate.json?");
        buffer.append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&teamId=").append(teamId)
                .append("&pageNum=").append(nextPageNum);
        if (!EmptyUtil.isEmpty(dateStr)) {
            buffer.append("&beginDate=").append(dateStr);
            // endDate is the same day at 23:59:59, so each query returns one day's games.
            buffer.append("&endDate=").append(dateStr.replace("T00:00:00", "T23:59:59"));
        }
        mRequest = RequestManager.getInstance().get(buffer.toString(), BMTeamGameListModel.class, new Response.Listener<BMTeamGameListModel>() {
            @Override
            public void onResponse(BMTeamGameListModel response) {
                if (serial != requestSerial) {
                    return;
                }
                stopRefresh();
                dismissDialog();
                // A refresh replaces the rows; a page load appends to them.
                if (isRefresh) {
                    gameList.clear();
                }
                gameList.addAll(response.getGames());
                // Example: 20 rows loaded of a total count of 35 gives hasMore true, so a loading
                // row follows and page pageNum + 1 is requested next.
                hasMore = gameList.size() < response.getCount();
                nextPageNum = response.getPageNum() + 1;
                isEmpty = gameList.size() == 0;
                adapter.notifyDataSetChanged();
                // Clearing the pending request lets loadMorePage start the next page.
                mRequest = null;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (serial != requestSerial) {
                    return;
                }
                stopRefresh();
                dismissDialog();
                // On failure the list and paging state are kept, so the loading row retries when
                // it is drawn again.
                mRequest = null;
            }
        });
    }


    private void loadMorePage() {
        if (!hasMore || mRequest != null) {
            return;
        }
        getTeamGameList(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int clickPosition = position;
        // Row 0 is the calendar header; other positions shift down by one to index gameList.
        if (listView.getHeaderViewsCount() > 0) {
            if (position == 0) {
                return;
            } else {
                clickPosition--;
            }
        }
        BMGameInfoModel model = null;
        // A tap that does not land on a game with an id, such as on the empty row, opens game
        // creation instead.
        if (gameList.size() > clickPosition && gameList.get(clickPosition) != null && !EmptyUtil.isEmpty(gameList.get(clickPosition).getId())) {
            model = gameList.get(clickPosition);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("teamId", teamId);
            Date date = DateUtils2.parseIsoTime(dateStr);
            Date now = new Date();
            // The start time is the selected day's midnight plus the current time of day plus 30
            // minutes: at 14:10 this is 880 minutes, or 52,800,000 ms, giving 14:40 on that day;
            // the largest value, 1469 minutes, still fits in an int.
            int startMinutes = now.getHours() * 60 + now.getMinutes() + 30;//加半小时
            long startTime = startMinutes * 60 * 1000 + date.getTime();//变成毫秒数
            date.setTime(startTime);
            String dateStr = DateUtils2.formatDate(date, "yyyy-MM-dd HH:mm");
            // Only a start still in the future is passed as dateParam; otherwise creation opens
            // without a preset time.
            if (now.getTime() - date.getTime() < 0) {//比较是否过期
                bundle.putString("dateParam", dateStr);
            }
            gotoActivity(Intent.ACTION_VIEW, "banmabang://creategame", bundle);
        }
        if (model != null) {
            // Remembered so that a successful return from the detail screen removes this row.
            clickItemPosition = clickPosition;
            BMRouter.BMGameDetailActivity2(model.getId(), teamId, model.getType());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted so positions index gameList; the header and the loading row
        // give indexes outside it and cannot be deleted.
        final int truePosition = position - listView.getHeaderViewsCount();
        boolean canDelete = false;
        if (truePosition >= 0 && truePosition < gameList.size()) {
            //如果还没有具体比赛只有我们方的管理员和创建用户可以进行删除比赛操作
            BMGameInfoModel model = gameList.get(truePosition);
            // Because && binds tighter than ||, deletion is allowed to a master when the game has
            // no match id, or to the game's creator in any case.
            if (EmptyUtil.isEmpty(model.getMatchId()) && isMaster || AccountManager.getInstance().getUserValue().getId().equals(model.getCreateUser())) {
                canDelete = true;
            }
        }
        if (canDelete) {
            Dialog dialog = new AlertDialog.Builder(mActivity).setItems(new String[]{"删除比赛"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The first dialog only offers the action; the confirmation dialog opened here
                    // performs it.
                    showDeleteDialog(truePosition);
                }
            }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return true;
        }
        return false;
    }


    private void showDeleteDialog(final int position) {
        Dialog dialog = new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("删除比赛").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onDeleteGame(position);
            }
        }).setNegativeButton("取消", null).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void onDeleteGame(final int position) {
        showProgressDialog("删除中...");
        String url = ServerConfig.getInstance(mActivity).getContentUrl() + "CancelBMGame.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("homeTeamId", teamId);
        // The position was captured at the long press; the game id is read from gameList when this
        // request is built.
        params.put("gameId", gameList.get(position).getId());
        params.put("status", "-2");
        RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                dismissDialog();
                // On success the row is removed locally rather than reloading the day.
                refreshGameList(position);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * 删除掉列表中的一个item
     * 刷新头部日曆
     */
    private void refreshGameList(int position) {
        // Used after a deletion and after a successful detail result; position must index
        // gameList, since ArrayList.remove throws otherwise.
        gameList.remove(position);
        isEmpty = gameList.size() == 0;
        adapter.notifyDataSetChanged();
        headView.onRefresh();
    }
}
