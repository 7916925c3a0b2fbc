/*
 * Shows the players of a team, or of a game when a gameId is given, and hands the chosen players
 * back to the caller as the activity result. findViews reads the caller's extras, init wires the
 * list, and getTeamPlayers fills the shared playerList that MyAdapter renders. A max of 0 returns
 * the tapped player at once; a positive max lets rows be toggled, and onBackPressed then collects
 * the checked models into "selectedPlayers". Any players in oldList are checked again after each
 * load, and isReady keeps a back press made before the first successful load from setting a
 * multi-select result.
 */
package cn.solnoto.banma.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.common.StringUtils;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.model.BMGameUserListModel;
import cn.solnoto.banma.activity.team.view.BMTeamMemberSelectView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.TitleView;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

public class BMTeamMemberSelectActivity extends BMRefreshListActivity {

    /**
     * Rows of the list and the source for item clicks; it is cleared and rebuilt on each
     * successful load, so list positions always match adapter positions.
     */
    private List<BMPlayerInfoModel> playerList = new ArrayList<>();
    MyAdapter adapter;
    ApiRequest mRequest;
    private TitleView rightButton;
    String teamId;
    String gameId;
    boolean showCancel;
    ArrayList<BMPlayerInfoModel> oldList;
    /**
     * Only the sign is tested here: a negative value makes taps do nothing and back presses return
     * no result. The value is also passed to every row through setSelectMode.
     */
    int max = 0; //如果是0就是单选，大于0就是多选。

    /**
     * Set on the first successful response and never cleared again.
     */
    boolean isReady = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);

        // findViews must run before init, because init reads teamId and max and the first request
        // uses gameId.
        addRightButton();
        findViews();
        init();
    }

    private void addRightButton() {
        rightButton = new TitleView(this);
        rightButton.setTitle("完成");
        // The done button goes through onBackPressed, so it returns the same result as the back
        // key.
        getTitleBar().addRightView(rightButton, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void findViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            gameId = bundle.getString("gameId");
            max = bundle.getInt("max", 0);
            showCancel = bundle.getBoolean("showCancel", false);
            // Earlier picks; onInitCheckStatus compares only their ids with the loaded players.
            oldList = bundle.getParcelableArrayList("oldList");
        }
    }

    @Override
    public void init() {
        super.init();

        setTitle("球员");

        // When the extras carry no teamId, it is taken from the "teamId" query parameter of the
        // intent's data URI.
        if (StringUtils.isEmpty(teamId)) {
            teamId = getIntent().getData().getQueryParameter("teamId");
        }

        adapter = new MyAdapter();

        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-select: the result carries userId, userAvatar and nickName, and carries
                // userNumber only when the player has a non-empty number. With showCancel, tapping
                // row 0 returns the "(无)" placeholder, whose userId is empty.
                if (max == 0) {
                    //pick one back
                    BMPlayerInfoModel player = playerList.get(position);
                    Bundle bundlePlayer = new Bundle();
                    bundlePlayer.putString("userId", player.getId());
                    bundlePlayer.putString("userAvatar", player.getAvatar());
                    bundlePlayer.putString("nickName", AccountManager.getInstance().getDisplayName(player.getId(), player.getNickName()));
                    if (!StringUtils.isEmpty(player.getNumber())) {
                        bundlePlayer.putString("userNumber", player.getNumber());
                    }
                    Intent intent = new Intent();
                    intent.putExtras(bundlePlayer);
                    setResult(RESULT_OK, intent);
                    onBackPressed();
                } else if (max > 0) {
                    //pick many back
                    BMPlayerInfoModel player = playerList.get(position);
                    BMTeamMemberSelectView teamMemberSelectView = (BMTeamMemberSelectView) view;
                    // The row is given the opposite of the model's current flag; onBackPressed
                    // reads the flags from the models, not from the row views.
                    teamMemberSelectView.setChecked(!player.isChecked());
                }

            }
        });

        getTeamPlayers();
    }

    private void getTeamPlayers() {
        // With no gameId the team list is requested, otherwise the game list; both requests send
        // the same three parameters.
        String param = StringUtils.isEmpty(gameId) ? "GetBMTeamUserList.json?" : "GetBMGameUserList.json?";
        StringBuilder sb = new StringBuilder(ServerConfig.getInstance(this).getContentUrl()
                + param)
                .append("passport=").append(AccountManager.getInstance().getUser().getId())
                .append("&teamId=").append(teamId)
                .append("&gameId=").append(gameId);
        mRequest = RequestManager.getInstance().request(sb.toString(), BMGameUserListModel.class,
                new Response.Listener<BMGameUserListModel>() {
                    @Override
                    public void onResponse(BMGameUserListModel response) {
                        isReady = true;
                        playerList.clear();
                        // The count covers signed, unsigned and temporary players only. For
                        // example, 10 + 3 + 2 gives "球员阵容(15人)", while with showCancel the list
                        // holds 16 rows.
                        setTitle("球员阵容(" + (response.getSignPlayers().size()
                                + response.getUnsignPlayers().size()
                                + response.getTemporaries().size())+"人)");
                        // The placeholder goes first so that it sits at position 0, which getView
                        // and the click handler rely on.
                        if (showCancel) {
                            BMPlayerInfoModel m = new BMPlayerInfoModel();
                            m.setAvatar("");
                            m.setNickName("(无)");
                            m.setId("");
                            playerList.add(m);
                        }
                        playerList.addAll(response.getSignPlayers());
                        playerList.addAll(response.getUnsignPlayers());
                        playerList.addAll(response.getTemporaries());
                        // Must run after the list is rebuilt, since it marks models that are now
                        // in playerList.
                        onInitCheckStatus();

                        adapter.notifyDataSetChanged();
                        stopRefresh();
                        mRequest = null;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure playerList and isReady keep their old values, so a previous
                        // list stays on screen.
                        showToast(error.getMessage());
                        stopRefresh();
                        mRequest = null;
                    }
                });
    }

    /**
     * Checks the first loaded player whose id equals each old player's id. An old entry with an
     * empty id would match the "(无)" placeholder, whose id is "".
     */
    private void onInitCheckStatus(){
        if (oldList != null) {
            for (BMPlayerInfoModel p : oldList) {
                for (BMPlayerInfoModel p2 : playerList) {
                    if (p.getId().equals(p2.getId())) {
                        p2.setIsChecked(true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void refresh() {
        getTeamPlayers();
    }

    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            return playerList.size();
        }

        @Override
        public Object getItem(int position) {
            return playerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object obj = getItem(position);
            if (obj instanceof BMPlayerInfoModel) {
                BMPlayerInfoModel knot = (BMPlayerInfoModel) obj;
                // A recycled view is reused only if it is a BMTeamMemberSelectView; otherwise a
                // new row is built.
                BMTeamMemberSelectView headView = convertView instanceof BMTeamMemberSelectView ?
                        (BMTeamMemberSelectView) convertView : null;
                if (headView == null) headView = new BMTeamMemberSelectView(BMTeamMemberSelectActivity.this);
                headView.setPlayer(knot);
                // Only row 0 is shown in the cancel style, and only when showCancel is set.
                if (showCancel && position == 0) headView.onShowCancelSelect();
                headView.setSelectMode(max);
                return headView;
            }
            return null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause for the analytics session.
        TalkingDataSDK.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onBackPressed() {

        // The result is set before super.onBackPressed so that it is in place when the activity
        // finishes. Checked models are collected in list order, the placeholder included if it is
        // checked; with none checked, an empty list is still returned as RESULT_OK.
        if (isReady && max > 0) {
            ArrayList<BMPlayerInfoModel> pickedArray = new ArrayList<>();
            for (BMPlayerInfoModel p : playerList) {
                if (p.isChecked()) pickedArray.add(p);
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("selectedPlayers", pickedArray);
            setResult(RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
