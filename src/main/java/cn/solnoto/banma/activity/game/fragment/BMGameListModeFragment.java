/*
 * Shows a team's schedule as one list built from two halves fetched from the same endpoint: items
 * requested with direction "up" go above items requested with direction "down". Both use a
 * currentDate fixed when the fragment starts. A full refresh loads the first down page. Pulling to
 * refresh loads the next up page and puts it on top. Drawing the trailing loading row loads the
 * next down page. One request runs at a time, guarded by mRequest. After a refresh the footer is
 * padded and the list jumps near the current game, and a long press lets a permitted user cancel a
 * game on the server and then drop it locally.
 */
package cn.solnoto.banma.activity.game.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListFragment;
import cn.solnoto.banma.activity.game.activity.BMTeamGameListCalendarActivity;
import cn.solnoto.banma.activity.game.view.NewTeamGameItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamGameListModel;
import cn.solnoto.bmbase.widget.StatusLayout;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.Nullable;

import app.net.RequestManager;
import app.net.ApiRequest;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.DateUtils2;
import app.util.ScreenshotUtils;
import app.util.StatusLayoutHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.common.StringUtils;
import app.common.DensityUtil;

/**
 * Acts as its own row click and long-click listener, and maps list positions onto upList followed
 * by downList.
 */
public class BMGameListModeFragment extends BMRefreshListFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private MyAdapter adapter;
    private TextView mFootView;
    private Activity mActivity;
    private ApiRequest mRequest;
    private String teamId;
    private boolean isMaster;
    private String currentDate;
    /**
     * Next page number for each direction; after every response it is taken from the server's
     * pageNum plus one, not counted locally.
     */
    int upPageNum = 1;
    int downPageNum = 1;
    /**
     * Kept in display order: each new up page is reversed and placed in front of the existing
     * entries.
     */
    public ArrayList<BMGameInfoModel> upList = new ArrayList<BMGameInfoModel>();
    public ArrayList<BMGameInfoModel> downList = new ArrayList<BMGameInfoModel>();
    /**
     * Both are recomputed from the server's upCount and downCount on every successful response.
     */
    private boolean upHasMore;
    private boolean downHasMore;
    /**
     * Stays 0 until the first pull finds nothing more, so that first empty pull shows no "no more"
     * toast.
     */
    private int firstListBtn = 0;
    private StatusLayout statusLayout;
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // With any other host, mActivity stays null and initBundle reads nothing.
        if (context instanceof BMTeamGameListCalendarActivity) {
            this.mActivity = (BMTeamGameListCalendarActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.list_view_with_refresh, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: teamId must be read before any request, and initViews must create
        // statusLayout before initData triggers onTrueRefresh, whose response calls notifyData.
        initBundle();
        initViews();
        initData();
    }

    private void initBundle() {
        if (mActivity != null) {
            // The hosting intent must carry extras with teamId; isMaster is read as false when
            // absent.
            Bundle bundle = mActivity.getIntent().getExtras();
            teamId = bundle.getString("teamId");
            isMaster = bundle.getBoolean("isMaster");
        }
    }

    private void initViews() {
        super.init();
        // notifyData later switches this layout between its empty state and the list content.
        statusLayout = StatusLayoutHelper.create(mActivity, "暂无活动日程", contentView);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // Footer starts at zero height; setFootViewHeight later gives it padding after each full
        // refresh.
        mFootView = new TextView(mActivity);
        mFootView.setWidth(30);
        mFootView.setHeight(0);
        listView.addFooterView(mFootView);
    }

    private void initData() {
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Set once here and sent with every request, so up and down pages stay relative to the
        // same moment; onTrueRefresh does not update it.
        currentDate = DateUtils2.format(new Date(), "yyyy-MM-dd'T'HH:mm:ssZ");
        onTrueRefresh();
    }

    /**
     * Returns a new list in reverse order and leaves the input untouched, e.g. [a, b, c] becomes
     * [c, b, a].
     */
    private ArrayList<BMGameInfoModel> addUpSectionInfo(ArrayList<BMGameInfoModel> list) {
        ArrayList<BMGameInfoModel> arrayList = new ArrayList<BMGameInfoModel>();
        for (int i = list.size() - 1; i >= 0; i--) {
            arrayList.add(list.get(i));

        }
        return arrayList;
    }

    /**
     * Called while the loading row is drawn, so scrolling to the end fetches the next down page
     * unless a request is already running.
     */
    private void loadMorePage() {
        if (downHasMore && mRequest == null) {
            getNewTeamGameList(false, "down");
        }
    }

    /**
     * Only resets the page counters; the old rows stay visible until the response arrives and
     * clears both lists. No up page is loaded here.
     */
    public void onTrueRefresh() {
        upPageNum = 1;
        downPageNum = 1;
        getNewTeamGameList(true, "down");
    }


    public class MyAdapter extends PlaceholderBaseAdapter {

        @Override
        public int getCount() {
            // Adds one extra row for the loading placeholder while more down pages exist, e.g. 3
            // up, 5 down and more left gives 9 rows, with row 8 loading.
            return downHasMore ? upList.size() + downList.size() + 1 : upList.size() + downList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows 0 to up size minus one come from upList, the next down size rows from downList,
            // and any later row is the loading marker.
            if (position < upList.size()) {
                return upList.get(position);

            } else if (position < upList.size() + downList.size()) {
                return downList.get(position - upList.size());

            } else {
                return LOADING;
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; clicks are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object obj = getItem(position);
            if (obj instanceof BMGameInfoModel) {
                BMGameInfoModel model = (BMGameInfoModel) obj;
                // A recycled view is reused only if it is a game row, since the loading row can
                // come back here as convertView.
                NewTeamGameItemView teamGameItemView = convertView instanceof NewTeamGameItemView ? (NewTeamGameItemView) convertView : null;
                if (teamGameItemView == null) {
                    teamGameItemView = new NewTeamGameItemView(mActivity);
                }
                // A game whose home team or home team badge is missing is bound to nothing. It gets
                // a fresh unfilled view, so no earlier game is shown.
                if ((model.getHomeTeam() == null || model.getHomeTeam().getBadge() == null) && teamGameItemView == convertView) {
                    teamGameItemView = new NewTeamGameItemView(mActivity);
                }
                if (model.getHomeTeam() != null) {
                    if (model.getHomeTeam().getBadge() != null) {
                        // The type picks the layout: "activity" and "training" have their own
                        // setup, and any other type is drawn as a game, the only case that gets
                        // teamId.
                        if ("activity".equals(model.getType())) {
                            teamGameItemView.setUpActiveView(model, true);

                        } else if ("training".equals(model.getType())) {
                            teamGameItemView.setupTrainingView(model, true);

                        } else {
                            teamGameItemView.setUpGameView(model, teamId, true);
                        }
                    }
                }
                return teamGameItemView;

            } else if (obj == LOADING) {
                // Drawing this row is what starts the next down-page fetch.
                loadMorePage();
                return getLoadingView(parent, convertView);

            } else if (obj == EMPTY) {
                Space emptyView = new Space(mActivity);
                return emptyView;
            }
            return null;
        }
    }

    private void getNewTeamGameList(final boolean isRefresh, final String direction) {
        // A call while another request is in flight is dropped, not queued, so loads and refreshes
        // can be lost if they overlap.
        if (mRequest != null) return;
        String GET_LIST_URL = ServerConfig.getInstance(mActivity).getApiUrl() + "GetBMGameListByTeamId.json";
        StringBuffer urlBuf = new StringBuffer(GET_LIST_URL + "?");
        urlBuf.append("passport").append("=").append(AccountManager.getInstance().getPassport().getId());
        urlBuf.append("&").append("teamId").append("=").append(teamId);
        urlBuf.append("&").append("currentDate").append("=").append(currentDate);
        // The branches differ only in which page counter is sent.
        if ("up".equals(direction)) {
            urlBuf.append("&").append("pageNum").append("=").append(upPageNum);
            urlBuf.append("&").append("direction").append("=").append(direction);
        } else {
            urlBuf.append("&").append("pageNum").append("=").append(downPageNum);
            urlBuf.append("&").append("direction").append("=").append(direction);
        }
        mRequest = RequestManager.getInstance().get(urlBuf.toString(), BMTeamGameListModel.class, new Response.Listener<BMTeamGameListModel>() {
            @Override
            public void onResponse(BMTeamGameListModel response) {
                // Lists are cleared only when the refresh response arrives, so a failed refresh
                // keeps the old rows.
                stopRefresh();
                dismissDialog();
                if (isRefresh) {
                    upList.clear();
                    downList.clear();
                }
                int addSize = 0;
                if ("down".equals(direction)) {
                    // on the first page, mark the upcoming game
                    if (downList.size() == 0) {
                        // Only the first game with currentGame "next" is marked, and only when
                        // downList is empty, i.e. on the first down page after a refresh.
                        for (BMGameInfoModel bmGameInfoModel : response.getGames()) {
                            if ("next".equals(bmGameInfoModel.getCurrentGame())) {
                                bmGameInfoModel.tempIndex = 1;
                                break;
                            }
                        }
                    }

                    downList.addAll(response.getGames());
                    downPageNum = response.getPageNum() + 1;

                } else {
                    // Prepends the new page: response [x, y] with upList [d, e] gives [y, x, d, e]
                    // and addSize 2.
                    ArrayList<BMGameInfoModel> arrayList = addUpSectionInfo(response.getGames());
                    addSize = arrayList.size();
                    arrayList.addAll(upList);
                    upList = arrayList;
                    upPageNum = response.getPageNum() + 1;
                }
                // E.g. downList holding 20 items with downCount 25 means more down pages remain
                // and the loading row stays.
                downHasMore = downList.size() < response.getDownCount();
                upHasMore = upList.size() < response.getUpCount();
                notifyData();
                // Cleared on both success and error, so the next fetch can start.
                mRequest = null;
                if ("up".equals(direction) && addSize > 0) {
                    // Jumps to just past the prepended rows so the view does not leap, then
                    // scrolls smoothly after 300 ms to show them; with addSize 5 it selects 6 and
                    // then scrolls to 5.
                    listView.setSelection(addSize + 1);
                    final int finalIndex = addSize;
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.smoothScrollToPosition(finalIndex);
                        }
                    }, 300);
                }
                // Footer padding and the jump to the current game happen only after a full
                // refresh.
                if (isRefresh) {
                    setFootViewHeight();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure both lists and page counters stay as they were.
                stopRefresh();
                showToast(error.getMessage());
                dismissDialog();
                mRequest = null;
            }
        });
    }


    // pads the footer so that the current game can be scrolled to the top of the list
    public void setFootViewHeight() {
        // Sums the root view height, 130dp for each down row from the current game to the end, and
        // 110dp. If the sum is below the screen height, the footer gets the difference. E.g. on a
        // 2000px screen with root 300, three rows at 390px each and 330px extra, the sum is 1800
        // and the footer is 200px.
        int position = findTodayFromDownGameList();
        int top = ScreenshotUtils.getViewHeight(ScreenshotUtils.getRootView(mActivity));
        int bottom = DensityUtil.dip2px(130) * (downList.size() - position);
        int bottom2 = DensityUtil.dip2px(110);
        int totalHight = top + bottom + bottom2;
        int listViewHeight1 = DensityUtil.getScreenHeight();
        if (totalHight < listViewHeight1) {
            mFootView.setHeight(listViewHeight1 - totalHight);
        } else {
            mFootView.setHeight(0);
        }
        // Selection counts header rows and all up rows before the current game's index in
        // downList.
        listView.setSelection(upList.size() + listView.getHeaderViewsCount() + position);
    }

    /**
     * Finds the first down game with a non-empty beginDate later than now and returns the index
     * just before it, or 0 if that game is first. With dates past, past, future it returns 1. If
     * none is later, it returns the last index, and 0 for an empty list.
     */
    private int findTodayFromDownGameList() {
        Date nowDate = new Date();
        int index = 0;
        for (int i = 0; i < downList.size(); i++) {
            String beginDate = downList.get(i).getBeginDate();
            if (!StringUtils.isEmpty(beginDate)) {
                Date activeDate = DateUtils2.parse(beginDate);
                if (activeDate.getTime() > nowDate.getTime()) {
                    index = i;
                    if (index > 0) {
                        index = index - 1;
                    }
                    return index;
                }
            }
        }
        if (downList.size() > 0 && index == 0) {
            index = downList.size() - 1;
        }
        return index;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Treats a header as occupying only position 0 and shifts by one. Positions beyond both
        // lists, such as the loading row or footer, find no model and are ignored.
        if (listView.getHeaderViewsCount() > 0) {
            if (position == 0) {
                return;
            }
            position = position - 1;
        }
        BMGameInfoModel model = null;
        if (position < upList.size()) {
            model = upList.get(position);
        } else if (position - upList.size() < downList.size()) {
            model = downList.get(position - upList.size());
        }
        if (model != null) {
            BMRouter.BMGameDetailActivity2(model.getId(), teamId, model.getType());
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean isCanDelete = false;
        // Subtracts the real header count. Down rows are matched only when the offset into
        // downList is within range, so the footer or loading row leaves pressed null.
        final int truePosition = position - listView.getHeaderViewsCount();
        BMGameInfoModel pressed = null;
        if (truePosition < upList.size()) {
            pressed = upList.get(truePosition);
            isCanDelete = canDelete(pressed);
        } else if (truePosition - upList.size() > -1 && truePosition - upList.size() < downList.size()) {
            pressed = downList.get(truePosition - upList.size());
            isCanDelete = canDelete(pressed);
        }
        // The game object is kept, not its position, so the confirm step can find it again even
        // after the lists change.
        final BMGameInfoModel pressedGame = pressed;
        if (isCanDelete) {
            // Two steps: a one-item menu, then a confirmation dialog with delete and cancel
            // buttons.
            AlertDialog dialog = new AlertDialog.Builder(mActivity).setItems(new String[]{"删除比赛"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog alertDialog = new AlertDialog.Builder(mActivity).setTitle("提示").setMessage("删除比赛").setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The pressed game is looked up again here, since the lists may change
                            // before confirmation, for example through a load or a refresh.
                            int index = upList.indexOf(pressedGame);
                            if (index < 0 && downList.indexOf(pressedGame) >= 0) {
                                index = upList.size() + downList.indexOf(pressedGame);
                            }
                            if (index >= 0) {
                                onDeleteGame(index);
                            }
                        }
                    }).setNegativeButton("取消", null).create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }
            }).create();
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return true;
        }
        return false;
    }

    private boolean canDelete(BMGameInfoModel model) {
        // Deletion is allowed to the master for games without a matchId, or to whoever created the
        // game.
        return (StringUtils.isEmpty(model.getMatchId()) && isMaster) || AccountManager.getInstance().getUser().getId().equals(model.getCreateUser());
    }

    /**
     * position uses the adapter's layout: upList first, then downList.
     */
    private void onDeleteGame(final int position) {
        showProgressDialog("删除中...");
        String url = ServerConfig.getInstance(mActivity).getApiUrl() + "CancelBMGame.json";
        Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getPassport().getId());
        params.put("homeTeamId", teamId);
        // The game is captured before the request, so the same object is removed after the
        // response even if positions shift meanwhile.
        final BMGameInfoModel game = position < upList.size() ? upList.get(position) : downList.get(position - upList.size());
        if (position < upList.size()) {
            params.put("gameId", upList.get(position).getId());

        } else {
            params.put("gameId", downList.get(position - upList.size()).getId());
        }
        // Sends the fixed status "-2" along with the game and home team id.
        params.put("status", "-2");
        RequestManager.getInstance().post(url, params, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                dismissDialog();
                // The same game is removed locally only after the server succeeds. upList and
                // downList are not reloaded, so the page counts and hasMore flags are left
                // unchanged.
                if (!upList.remove(game)) {
                    downList.remove(game);
                }
                notifyData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                // On failure nothing is removed locally.
                showToast(error.getMessage());
            }
        });
    }

    private void notifyData() {
        // With both lists empty, only the empty state is shown and the adapter is not notified.
        if (downList.size() + upList.size() <= 0) {
            statusLayout.showEmpty();
        } else {
            statusLayout.showContent();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onRefresh() {
        // A pull loads the next up page when one exists and no request is running; otherwise it
        // just stops the spinner.
        if (upHasMore && mRequest == null) {
            getNewTeamGameList(false, "up");
        } else {
            dismissDialog();
            if (firstListBtn != 0) {
                showToast("没有更多了");
            }
            firstListBtn = 1;
            stopRefresh();
        }
    }

    /**
     * Lets outside code refresh the empty state or the rows without touching the lists.
     */
    public void notifyDataSetChanged() {
        notifyData();
    }

}
