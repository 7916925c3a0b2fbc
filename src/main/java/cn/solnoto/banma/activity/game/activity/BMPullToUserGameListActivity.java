/*
 * A picker screen that lists a team's games, or the user's when no teamId is passed, paged from
 * the server in two directions around the time the screen opened. Later games build up in
 * downList, and earlier ones are put in front of upList. The adapter shows upList, then downList,
 * then a loading row while more later games exist. Pull-to-refresh fetches the next "up" page, and
 * binding the loading row fetches the next "down" page. Only one request runs at a time, guarded
 * by mRequest, which each response or error clears. Tapping a game returns it to the caller as the
 * activity result and closes the screen.
 */
package cn.solnoto.banma.activity.game.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.game.view.SelectTeamGameItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamGameListModel;
import cn.solnoto.bmbase.widget.PinnedSectionListView;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;

import app.util.AccountManager;
import app.util.DateUtils2;
import app.util.ScreenshotUtils;

import app.common.DensityUtil;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.Date;

public class BMPullToUserGameListActivity extends BMRefreshListActivity {

    public MyAdapter adapter;
    FrameLayout contentView;
    /**
     * True while downList holds fewer games than the server's downCount; this adds the loading row
     * at the end of the adapter.
     */
    boolean downHasMore;
    private String type;
    private String currentDate;
    boolean isMaster;
    ApiRequest mRequest;
    int nextPageNum;
    String teamId;
    boolean upHasMore;
    /**
     * Next page to ask for in each direction, set to the server's returned pageNum plus one and
     * reset to 1 by onTrueRefresh.
     */
    int upPageNum = 1;
    int downPageNum = 1;
    TextView otherInfo;
    boolean isEmpty = false;
    /**
     * Set after a response leaves both lists empty; the adapter then reports one EMPTY row, and
     * the otherInfo overlay shows the message.
     */
    boolean newIsEmpty = false;

    public ArrayList<BMGameInfoModel> upList = new ArrayList<>();
    public final ArrayList<BMGameInfoModel> downList = new ArrayList<>();

    /**
     * Footer whose height is padded after a full refresh so that the current game can be selected
     * to the top of the list.
     */
    private TextView mFootView;
    /**
     * Stays 0 until the first onRefresh that finds no earlier games, so the "no more" toast is
     * skipped on that first time.
     */
    private int firstListBtn = 0;

    int nextIndex = 0;

    /**
     * Returns a reversed copy, so [A, B, C] becomes [C, B, A]. The input list is left as it was.
     */
    private ArrayList<BMGameInfoModel> addUpSectionInfo(ArrayList<BMGameInfoModel> models) {
        ArrayList<BMGameInfoModel> nModels = new ArrayList<>();
        int size = models.size();
        for (int i = size - 1; i >= 0; i--) {
            nModels.add(models.get(i));
        }
        return nModels;
    }

    // Index of the last game that begins before now, or the last index if none begins later
    private int findTodayFromDownGameList() {
        int num = 0;
        Date date = new Date();
        for (int index = 0, size = downList.size(); index < size; index++) {
            String beginDate = downList.get(index).getBeginDate();
            if (!StringUtils.isEmpty(beginDate) && DateUtils2.parseDate(beginDate).getTime() > date.getTime()) {
                // Example: for begin times past, past, future, future, the third game is the first
                // in the future, so index 2 returns 1. If the first game is already in the future,
                // 0 is returned. Games with an empty begin date are skipped.
                return index > 0 ? index - 1 : index;
            }
        }
        num = downList.size() > 0 ? downList.size() - 1 : 0;
        return num;
    }

    private void findViews() {
        contentView = (FrameLayout) findViewById(R.id.content_view);
        Bundle savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            isMaster = savedInstanceState.getBoolean("isMaster");
            type = savedInstanceState.getString("type");
        }
    }

    /**
     * Returns at once while another request is pending, so a call made during loading is dropped,
     * not queued.
     */
    private void getNewTeamGameList(final boolean isRefresh, final String direction) {
        if (mRequest != null) {
            return;
        }
        StringBuffer sb = new StringBuffer(ServerConfig.getInstance(this).getContentUrl());
        if (StringUtils.isEmpty(teamId)) {
            sb.append("GetBMGameListByUserId.json?");
        } else {
            sb.append("GetBMGameListByTeamId.json?");
            sb.append("teamId=").append(teamId);
        }
        sb.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        sb.append("&currentDate=").append(currentDate);
        if (!StringUtils.isEmpty(type)) {
            sb.append("&type=").append(type);
        }
        // Each direction sends its own page counter; any value other than "up" uses the down
        // counter.
        if ("up".equals(direction)) {
            sb.append("&pageNum=").append(upPageNum);
            sb.append("&direction=").append(direction);
        } else {
            sb.append("&pageNum=").append(downPageNum);
            sb.append("&direction=").append(direction);
        }
        mRequest = RequestManager.getInstance().request(sb.toString(), BMTeamGameListModel.class, new Response.Listener<BMTeamGameListModel>() {
            @Override
            public void onResponse(BMTeamGameListModel response) {
                stopRefresh();
                dismissDialog();
                // A refresh clears both lists only when the response arrives, so the old rows stay
                // on screen while the request runs.
                if (isRefresh) {
                    upList.clear();
                    downList.clear();
                }
                int listIndex = 0;
                if ("down".equals(direction)) {
                    // Only for the first down page, marks the game whose currentGame is "next"
                    // with tempIndex 1 and counts the games before it in nextIndex.
                    if (downList.size() == 0) {
                        for (BMGameInfoModel item : response.getGames()) {
                            if ("next".equals(item.getCurrentGame())) {
                                item.tempIndex = 1;
                                break;
                            }
                            nextIndex++;
                        }
                    }
                    downList.addAll(response.getGames());
                    downPageNum = response.getPageNum() + 1;
                } else {
                    // The reversed page goes in front of the earlier upList. With 10 new games
                    // over 20 old ones, upList grows to 30 and listIndex is 10.
                    ArrayList<BMGameInfoModel> nModels = addUpSectionInfo(response.getGames());
                    listIndex = nModels.size();
                    nModels.addAll(upList);
                    upList = nModels;
                    upPageNum = response.getPageNum() + 1;
                }
                // Each "has more" flag compares the rows held in that direction with the server's
                // count.
                downHasMore = downList.size() < response.getDownCount();
                upHasMore = upList.size() < response.getUpCount();
                newIsEmpty = ((downList.size() + upList.size()) > 0 ? false : true);
                if (newIsEmpty) {
                    if (otherInfo == null) {
                        initOtherInfo();
                    }
                    otherInfo.setVisibility(View.VISIBLE);
                } else if (otherInfo != null) {
                    otherInfo.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // Cleared after the adapter is notified, so that a loading row bound during that
                // notify does not start a second request.
                mRequest = null;
                // After games are put in front, the list selects listIndex + 1 so the previous top
                // game stays in view. The scroll then runs again after 300 ms.
                if ("up".equals(direction) && listIndex > 0) {
                    listView.setSelection(listIndex + 1);
                    final int finalIndex = listIndex;
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollTo(finalIndex);
                        }
                    }, 300);
                }
                if (isRefresh) {
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Pad the footer so the current game can be scrolled to the top
                            int firstListBanma = findTodayFromDownGameList();
                            // Estimates the height from today's game to the end at 100dp per row,
                            // plus the frame top and 45dp. For example, 3 rows give 300dp plus the
                            // frame top plus 45dp, and whatever is left of the screen goes to the
                            // footer.
                            int listHeight = (downList.size() - firstListBanma) * DensityUtil.dp2px(100.0f)
                                    + DensityUtil.toScaledSize(ScreenshotUtils.getVisibleFrameTop(BMPullToUserGameListActivity.this))
                                    + DensityUtil.dp2px(45.0f);
                            int screenHeight = DensityUtil.getScreenHeight();
                            if (listHeight < screenHeight) {
                                mFootView.setHeight(screenHeight - listHeight);
                            } else {
                                mFootView.setHeight(0);
                            }
                            // Adapter position of today's game: the rows in upList, plus header
                            // views, plus its index in downList.
                            listView.setSelection(upList.size() + listView.getHeaderViewsCount() + findTodayFromDownGameList());
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
                showToast(error.getMessage());
                dismissDialog();
                // Clearing here lets the next pull or the loading row try again after a failure.
                mRequest = null;
            }
        });
    }

    /**
     * Built once, on the first empty result, and laid over the whole of contentView. Later results
     * only change whether it is visible.
     */
    private void initOtherInfo() {
        otherInfo = new TextView(this);
        otherInfo.setText("暂无比赛活动");
        otherInfo.setTextSize(18);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setBackgroundDrawable(null);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        contentView.addView(otherInfo, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void loadMorePage() {
        // Called from getView when the loading row is bound. The two checks stop a repeat while a
        // page is still loading.
        if (downHasMore && mRequest == null) {
            getNewTeamGameList(false, "down");
        }
    }

    @Override
    public void init() {
        super.init();
        setTitle("活动日程");
        Bundle saveIntanceState = getIntent().getExtras();
        if (saveIntanceState != null) {
            teamId = saveIntanceState.getString("teamId");
        }
        // Captured once, so every later page in both directions is anchored to the same moment.
        currentDate = DateUtils2.formatDate(new Date(), "yyyy-MM-dd'T'HH:mm:ssZ");
        nextPageNum = 1;
        mFootView = new TextView(this);
        mFootView.setWidth(30);
        mFootView.setHeight(0);
        listView.addFooterView(mFootView);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts header views. With one header, position 0 is ignored and 5
                // becomes 4; if upList has 3 games, that gives downList[1]. The loading row
                // matches neither list and does nothing.
                if (listView.getHeaderViewsCount() > 0) {
                    if (position == 0) {
                        return;
                    }
                    position--;
                }
                BMGameInfoModel info = null;
                if (position < upList.size()) {
                    info = upList.get(position);
                } else if ((position - upList.size()) < downList.size()) {
                    info = downList.get(position - upList.size());
                }

                if (info != null) {
                    Intent nIntent = new Intent();
                    nIntent.putExtra("game", info);
                    setResult(Activity.RESULT_OK, nIntent);
                    finish();
                }
            }
        });
        // Runs last, because the response uses the adapter and mFootView set up above.
        onTrueRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pinned_list_view_with_refresh);
        // Must run before init, because init starts the first request and an empty result adds
        // otherInfo to contentView.
        findViews();
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onRefresh() {
        // The pull gesture fetches earlier games. If none remain, or a request is already running,
        // it only ends the refresh animation.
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

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }

    public void onTrueRefresh() {
        // Resets both page counters. The down request with isRefresh clears both lists when it
        // answers, but it is dropped if another request is still pending.
        upPageNum = 1;
        downPageNum = 1;
        newIsEmpty = false;
        getNewTeamGameList(true, "down");
    }

    public class MyAdapter extends PlaceholderBaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        public MyAdapter() {
        }

        @Override
        public int getCount() {
            if (newIsEmpty) {
                return 1;
            }
            // Example: 2 earlier games, 5 later ones and downHasMore give 8 rows, and position 7
            // is LOADING.
            return (downHasMore ? 1 : 0) + upList.size() + downList.size();
        }

        @Override
        public Object getItem(int position) {
            if (newIsEmpty) {
                return EMPTY;
            } else if (position < upList.size()) {
                return upList.get(position);
            } else if (position < downList.size() + upList.size()) {
                return downList.get(position - upList.size());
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
            if (item instanceof BMGameInfoModel) {
                BMGameInfoModel gameInfo = (BMGameInfoModel) item;
                // A recycled view is reused only if it is already a game item; other recycled
                // views, such as the loading view, are replaced.
                SelectTeamGameItemView selectTeamGameItemView = (convertView instanceof SelectTeamGameItemView) ? ((SelectTeamGameItemView) convertView) : null;
                if (selectTeamGameItemView == null) {
                    selectTeamGameItemView = new SelectTeamGameItemView(BMPullToUserGameListActivity.this);
                }
                // Games without a home team are not bound; they get a fresh unfilled view, so no
                // previous row's content is shown. A home team without a badge is bound all the same.
                if (gameInfo.getHomeTeam() != null) {
                    // The type field picks the layout: "activity", then "training", and any other
                    // value is bound as a game for its teamId.
                    if ("activity".equals(gameInfo.getType())) {
                        selectTeamGameItemView.setUpActiveView(gameInfo);
                    } else if ("training".equals(gameInfo.getType())) {
                        selectTeamGameItemView.setupTrainingView(gameInfo);
                    } else {
                        selectTeamGameItemView.setUpGameView(gameInfo, gameInfo.getTeamId());
                    }
                } else if (selectTeamGameItemView == convertView) {
                    selectTeamGameItemView = new SelectTeamGameItemView(BMPullToUserGameListActivity.this);
                }
                return selectTeamGameItemView;
            } else if (item == LOADING) {
                // Binding the loading row is what pages in the next later games. The flag and
                // request checks in loadMorePage keep repeated binds from firing twice.
                loadMorePage();
                return getLoadingView(parent, convertView);
            } else if (item == EMPTY) {
                // The empty state gets a blank row, since its message is shown by the otherInfo
                // overlay and not inside the list.
                return new Space(BMPullToUserGameListActivity.this);
            }
            return null;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType > 0;
        }
    }
}
