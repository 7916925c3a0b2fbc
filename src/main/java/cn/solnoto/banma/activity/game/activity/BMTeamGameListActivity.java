/*
 * Shows a team's paged list of games, trainings and activities, loading 20 rows per page from
 * GetUnRecordGameList.json. The user can open a game, enter or change its score, or enroll. init
 * reads the team id, installs the adapter and the row click handler, and registers a local
 * receiver that reloads from page 1 on the team-game-list add and update broadcasts. It then
 * starts the first refresh. While more pages exist the adapter adds a trailing loading row, and
 * binding that row fetches the next page; mRequest is a single in-flight guard shared by refresh
 * and paging. Score screens report back through onActivityResult, which patches the selected game
 * in place instead of reloading the list.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.game.view.NewTeamGameItemView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamGameListModel;
import cn.solnoto.bmbase.widget.PinnedSectionListView;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.util.AccountManager;
import broadcast.LocalBroadcastHelper;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.common.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BMTeamGameListActivity extends BMRefreshListActivity {

    /**
     * Request code shared by both score screens, so onActivityResult handles their results the
     * same way.
     */
    public static final int GAME_SCORE_REQUEST_CODE = 141;

    /** Ids **/
    FrameLayout contentView;
    private TextView otherInfo;
    /**
     * Recomputed after each successful load; true when gameList is empty, which shows the
     * placeholder text.
     */
    boolean isEmpty = false;

    String teamId;

    /** Request **/
    ApiRequest mRequest;

    /** list **/
    public MyAdapter adapter;
    /**
     * Page to request next: reset to 1 on refresh, then set to the server's page number plus one
     * after each response.
     */
    int nextPageNum;
    /**
     * True while the server reports more games than gameList holds; it adds the trailing loading
     * row.
     */
    boolean hasMore;
    /**
     * Backing data for the adapter: cleared only on a refresh response, otherwise appended page by
     * page.
     */
    public final ArrayList<BMGameInfoModel> gameList = new ArrayList<>();

    LocalBroadcastHelper lbm;
    private void findViews() {
        contentView = (FrameLayout) findViewById(R.id.content_view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_with_refresh);
        this.findViews();
        this.init();
    }

    @Override
    public void init() {
        super.init();
        setTitle("活动日程");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.teamId = bundle.getString("teamId");
        }
        nextPageNum = 1;
        hasMore = false;

        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Header views shift adapter positions, so they are subtracted; taps on headers or
                // on the loading row fall outside gameList and are ignored. For example, with one
                // header, position 1 maps to gameList[0].
                position -= listView.getHeaderViewsCount();
                if (position < 0 || position >= gameList.size()) {
                    return;
                }
                BMGameInfoModel gIm = gameList.get(position);
                Bundle b = new Bundle();
                b.putString("teamId", teamId);
                b.putString("gameId", gIm.getId());
                b.putString("type", gIm.getType());
                gotoActivity(Intent.ACTION_VIEW, "banmabang://gamedetail", b);
                TalkingDataSDK.onEvent(BMTeamGameListActivity.this, "calendar_gamedetail", null);
            }
        });
        listView.setDividerHeight(0);
        // Both actions lead to the same full reload in mReceiver; onDestroy unregisters the
        // receiver.
        IntentFilter iFilter = new IntentFilter(
                "cn.solnoto.banma.TEAM_GAME_LIST_UPDATE");
        iFilter.addAction("cn.solnoto.banma.TEAM_GAME_LIST_ADD");

        lbm = LocalBroadcastHelper.getInstance(this);
        lbm.registerReceiver(mReceiver, iFilter);
        this.onRefresh();
        onClickActionListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped game comes from the button's tag, and the switch matches the button's
                // visible text, so the case labels must equal that text exactly; any other text
                // does nothing.
                String text = ((TextView) v).getText().toString();
                selectGame = (BMGameInfoModel) v.getTag();
                switch (text) {
                    case "录入比分":
                        // Only games with an empty match id can be scored from this screen; games
                        // that have a match id get a toast instead.
                        if (StringUtils.isEmpty(selectGame.getMatchId())) {
                            showAddScoreDialog();
                        } else {
                            showToast("联赛赛事只能由组委会录入");
                        }
                        TalkingDataSDK.onEvent(BMTeamGameListActivity.this, "calendar_editscore", null);
                        break;
                    case "修改比分":
                        if (StringUtils.isEmpty(selectGame.getMatchId())) {
                            if (selectGame.getCreateUser().equals(AccountManager.getInstance().getUserValue().getId())) {
                                showAddScoreDialog();
                            } else {
                                showAddScoreDialog();
                            }
                        } else {
                            showToast("联赛赛事只能由组委会修改");
                        }
                        TalkingDataSDK.onEvent(BMTeamGameListActivity.this, "calendar_editscore", null);
                        break;
                    case "立刻报名":
                        // Enrolls the current user in the selected game, and logs the analytics
                        // event whether or not the request succeeds.
                        updateGameUserStatus();
                        TalkingDataSDK.onEvent(BMTeamGameListActivity.this, "calendar_enroll", null);
                        break;
                }
            }
        };
    }

    private View.OnClickListener onClickActionListener;

    BMGameInfoModel selectGame;

    private void showAddScoreDialog() {
        String gameType = selectGame.getSportType();

        // Maps the sport type to a code. Codes 1 and 2 open the match score screen with the whole
        // game parcelled, while 0, 3 and any unmatched type go to goAddScore. For example, an
        // unrecognized type keeps code -1 and takes the default branch.
        int code = -1;
        switch (gameType) {
            case "篮球":
                code = 0;
                break;
            case "足球":
                code = 3;
                break;
            case "乒乓球":
                code = 2;
                break;
            case "羽毛球":
                code = 1;
                break;
        }
        switch (code) {
            case 1:
            case 2:
                Bundle bundle = new Bundle();
                bundle.putParcelable("gameInfo", selectGame);
                this.gotoActivityForResult("android.intent.action.VIEW", "banmabang://matchbadmintonscore", GAME_SCORE_REQUEST_CODE, bundle);
                break;
            case 3:
            case 0:
            default:
                goAddScore();
        }
    }

    /**
     * Passes what the score screen needs: scores, badges, display names and the PK flags. Each
     * team name uses its alias when one is set, otherwise the team's own name.
     */
    private void goAddScore() {
        Bundle bundle = new Bundle();
        bundle.putString("gameId", selectGame.getId());
        bundle.putString("teamId", teamId);
        // The current team counts as away whenever its id differs from the home team id; for
        // example, a teamId equal to the home id gives isAwayTeam false.
        boolean isAwayTeam = !teamId.equals(selectGame.getHomeTeamId());
        bundle.putBoolean("isAwayTeam", isAwayTeam);

        bundle.putInt("homeScore", selectGame.getHomeScore());
        bundle.putInt("awayScore", selectGame.getAwayScore());

        bundle.putString("homeLogo", selectGame.getHomeTeam().getBadge());
        bundle.putString("awayLogo", selectGame.getAwayTeam().getBadge());

        bundle.putString("awayTeamName", StringUtils.isEmpty(selectGame.getAwayTeamAlias()) ? selectGame.getAwayTeam().getName() : selectGame.getAwayTeamAlias());
        bundle.putString("homeTeamName", StringUtils.isEmpty(selectGame.getHomeTeamAlias()) ? selectGame.getHomeTeam().getName() : selectGame.getHomeTeamAlias());
        bundle.putBoolean("isTrainingPK", selectGame.isTrainingPK());
        bundle.putInt("isPK", selectGame.getIsPK());
        this.gotoActivityForResult(Intent.ACTION_VIEW, "banmabang://gamescore", GAME_SCORE_REQUEST_CODE, bundle);
    }

    /**
     * Posts status "1" for the selected game. On success it marks the game locally with
     * setRelationGame(1) and redraws the rows without reloading, and tells team detail listeners
     * to update.
     */
    private void updateGameUserStatus() {
        showProgressDialog("请稍候...");
        String url = ServerConfig.getInstance(this).getContentUrl()
                + "UpdateBMGameUserStatus.json";
        final Map<String, String> params = new HashMap<String, String>();
        params.put("passport", AccountManager.getInstance().getSessionValue()
                .getId());
        params.put("teamId", teamId);
        params.put("gameId", selectGame.getId());
        params.put("status", "1");

        RequestManager.getInstance().post(url, params, BMBaseResponse.class,
                new Response.Listener<BMBaseResponse>() {
                    @Override
                    public void onResponse(BMBaseResponse response) {
                        dismissDialog();
                        lbm.sendBroadcast(new Intent(
                                "cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                        selectGame.setRelationGame(1);
                        adapter.notifyDataSetChanged();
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
     * Created lazily on the first empty result and laid over the whole content frame; later loads
     * only toggle its visibility.
     */
    private void initOtherInfo() {
        otherInfo = new TextView(this);
        otherInfo.setText("暂无比赛活动");
        otherInfo.setTextSize(18);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setBackgroundDrawable(null);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        contentView.addView(otherInfo, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // reloads the list when a game is added or updated
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the two registered ones is ignored.
            String action = intent.getAction();
            switch (action) {
                case "cn.solnoto.banma.TEAM_GAME_LIST_ADD":
                case "cn.solnoto.banma.TEAM_GAME_LIST_UPDATE":
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Resetting to page 1 and passing true makes the response replace gameList instead of
        // appending to it.
        nextPageNum = 1;
        this.getTeamGameList(true);
    }

    /**
     * @param isRefresh
     *            : 是否是刷新，或者是加载更多
     */
    private void getTeamGameList(final boolean isRefresh) {
        // get team game list
        if (mRequest != null)
            return;
        // Reaching here means no request is in flight. mRequest is set below and cleared in both
        // callbacks, so at most one list request runs at a time, and a refresh issued meanwhile is
        // dropped rather than queued.
        String url = ServerConfig.getInstance(this).getContentUrl()
                + "GetUnRecordGameList.json?";
        StringBuffer urlBuf = new StringBuffer(url);
        // The query carries the team id, a fixed page size of 20 and the page number.
        urlBuf.append("&teamId=").append(teamId).append("&pageSize=20")
                .append("&pageNum=").append(nextPageNum);
        mRequest = RequestManager.getInstance().get(urlBuf.toString(),
                BMTeamGameListModel.class,
                new Response.Listener<BMTeamGameListModel>() {
                    @Override
                    public void onResponse(BMTeamGameListModel response) {
                        stopRefresh();
                        dismissDialog();

                        if (isRefresh) {
                            gameList.clear();
                        }
                        gameList.addAll(response.getGames());
                        // Worked example: a count of 45 with 40 games held after page 2 gives
                        // nextPageNum 3 and hasMore true. After page 3 brings the total to 45,
                        // hasMore becomes false and the loading row goes away.
                        nextPageNum = response.getPageNum() + 1;
                        hasMore = response.getCount() > gameList.size();
                        isEmpty = gameList.size() == 0;
                        if (isEmpty) {
                            if (otherInfo == null) {
                                initOtherInfo();
                            }
                            otherInfo.setVisibility(View.VISIBLE);
                        } else if (otherInfo != null) {
                            otherInfo.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                        // Cleared last, so the next loadMorePage or refresh can start; the error
                        // path clears it too, which lets a failed page be retried.
                        mRequest = null;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        stopRefresh();
                        showToast(error.getMessage());
                        dismissDialog();
                        mRequest = null;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        lbm.unregisterReceiver(mReceiver);
    }

    public class MyAdapter extends PlaceholderBaseAdapter implements
            PinnedSectionListView.PinnedSectionAdapter {

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            // Row types greater than 0 are pinned as section headers.
            return viewType > 0;
        }

        @Override
        public int getCount() {
            // One extra position holds the loading row while hasMore is true; for example, 20
            // games with more to come gives 21 rows.
            return hasMore ? gameList.size() + 1 : gameList.size();
        }

        @Override
        public Object getItem(int position) {
            // Any position past the last game yields the LOADING marker.
            return (position < gameList.size()) ? gameList.get(position)
                    : PlaceholderBaseAdapter.LOADING;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object object = getItem(position);
            if (object instanceof BMGameInfoModel) {
                BMGameInfoModel gameInfo = (BMGameInfoModel) object;
                NewTeamGameItemView gtv = null;
                // A recycled view is reused only if it is already a game row view; any other view,
                // such as the loading row, gets a new row view.
                if (convertView instanceof NewTeamGameItemView) {
                    gtv = ((NewTeamGameItemView) convertView);
                }
                if (gtv == null) {
                    gtv = new NewTeamGameItemView(BMTeamGameListActivity.this);
                }
                if (gameInfo.getHomeTeam() != null
                        && gameInfo.getHomeTeam().getBadge() != null) {
                    // Rows are filled in only when the home team has a badge; otherwise a fresh
                    // unfilled view is used, so no older game's data is shown.
                    if ("activity".equals(gameInfo.getType())) {
                        gtv.setUpActiveView(gameInfo, true);
                    } else if ("training".equals(gameInfo.getType())) {
                        gtv.setupTrainingView(gameInfo, true);
                    } else {
                        gtv.setUpGameView(gameInfo, teamId, true);
                    }

                    gtv.setActionClickListener(onClickActionListener, gameInfo);
                } else if (gtv == convertView) {
                    gtv = new NewTeamGameItemView(BMTeamGameListActivity.this);
                }
                return gtv;
            } else if (object == PlaceholderBaseAdapter.LOADING) {
                // Binding the loading row is what fetches the next page; the guard in loadMorePage
                // stops repeated binds from sending duplicate requests.
                loadMorePage(); // load more page
                return getLoadingView(parent, convertView);
            } else if (object == PlaceholderBaseAdapter.EMPTY) {
                return new Space(BMTeamGameListActivity.this);
            }
            return null;
        }
    }

    private void loadMorePage() {
        if (hasMore && mRequest == null) {
            this.getTeamGameList(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from a score screen updates the selected game. A non-empty result
        // string wins and sets both scores to -1. Otherwise both scores must be non-negative, and
        // missing extras default to -1, which skips the update.
        if (resultCode == RESULT_OK && requestCode == GAME_SCORE_REQUEST_CODE) {
            int homeScore = data.getIntExtra("homeScore", -1);
            int awayScore = data.getIntExtra("awayScore", -1);
            String result = data.getStringExtra("result");
            if (!StringUtils.isEmpty(result)) {
                selectGame.setHomeScore(-1);
                selectGame.setAwayScore(-1);
                selectGame.setResult(result);
                adapter.notifyDataSetChanged();
            } else if (homeScore >= 0 && awayScore >= 0) {
                selectGame.setHomeScore(homeScore);
                selectGame.setAwayScore(awayScore);
                // Numeric scores clear any earlier result text, so the row shows the scores
                // instead.
                selectGame.setResult("");
                adapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so the analytics SDK can track when this screen is shown.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
