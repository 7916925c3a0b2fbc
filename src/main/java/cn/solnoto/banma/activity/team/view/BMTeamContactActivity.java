/*
 * Lists a team's contactable members and, on tap, routes to the tapped member's personal center
 * and logs an analytics event. findViews reads teamId and subjectId from the launching extras, and
 * it must run before init, because init only falls back to the link URI when teamId is still
 * empty. The delayed first load and refresh() both call getTeamPlayers, which rebuilds playerList
 * in place. MyAdapter reads playerList directly and draws one placeholder row when it is empty.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.team.model.BMTeamPlayerListModel;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.baseadapter.PlaceholderBaseAdapter;

import broadcast.LocalBroadcastHelper;
import app.net.ApiRequest;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.common.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 球队成员
 */

public class BMTeamContactActivity extends BMRefreshListActivity {
    private LocalBroadcastHelper localBroadcastManager;
    /**
     * Endpoint path ending in '?', so getTeamPlayers can append query parameters straight after
     * it.
     */
    private static final String GET_BMPLAYER_LIST = "GetBMTeamUserList.json?";
    MyAdapter adapter;
    String teamId;
    String subjectId;
    ApiRequest mRequest;


    /**
     * Filtered members shown by MyAdapter; cleared and refilled on each successful response, so
     * the adapter keeps reading the same list object.
     */
    private List<BMPlayerInfoModel> playerList = new ArrayList<BMPlayerInfoModel>();

    /**
     * Calls onRefresh whenever the "cn.solnoto.banma.CONTACT_TEAM" local broadcast arrives;
     * registered at the end of init and unregistered in onDestroy.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        findViews();
        init();
    }

    private void findViews() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            subjectId = bundle.getString("subjectId");
        }
    }

    @Override
    public void init() {

        super.init();
        setTitle("联系球队");

        // Falls back to the link's teamId query parameter when no extra supplied one; subjectId
        // has no such fallback and stays null for links.
        if (StringUtils.isEmpty(teamId)) {
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data != null) {
                teamId = data.getQueryParameter("teamId");
            }
        }

        adapter = new MyAdapter();
        listView.setDivider(null);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes playerList directly; a tap on the single empty-state row is ignored
                // when the list is empty.
                if (position >= playerList.size()) {
                    return;
                }
                BMPlayerInfoModel baseModel = playerList.get(position);
                if (baseModel.getId() != null) {
                    BMBaseRouter.BMPersonalCenterActivity(baseModel.getId(), teamId, false);
                    TalkingDataSDK.onEvent(BMTeamContactActivity.this, "rostercard_profile", null);
                }

            }
        });

        // The first fetch runs 250 ms after init, together with the refresh animation, rather than
        // synchronously in onCreate.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.autoRefresh(true);
                getTeamPlayers();
            }
        }, 250);
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.solnoto.banma.CONTACT_TEAM");
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void refresh() {
        this.getTeamPlayers();
    }


    /**
     * Builds a GET URL and fills playerList from the reply. Example: teamId "t1" and no subjectId
     * give <contentUrl>GetBMTeamUserList.json?passport=<session id>&teamId=t1&pageSize=1000; a
     * non-empty subjectId adds &subjectId=... at the end. Everything is requested as one page of
     * up to 1000.
     */
    private void getTeamPlayers() {

        StringBuilder url = new StringBuilder(ServerConfig.getInstance(BMTeamContactActivity.this).getContentUrl() + GET_BMPLAYER_LIST);
        url.append("passport=").append(AccountManager.getInstance().getSessionValue().getId()).append("&teamId=").append(teamId);
        url.append("&pageSize=").append(1000);
        if (!StringUtils.isEmpty(subjectId)) {
            url.append("&subjectId=").append(subjectId);
        }

        mRequest = RequestManager.getInstance().request(url.toString(),
                BMTeamPlayerListModel.class, new Response.Listener<BMTeamPlayerListModel>() {
                    @Override
                    public void onResponse(BMTeamPlayerListModel model) {
                        playerList.clear();
                        // Keeps only players whose relation value is at least 80: 81, 82 and 91
                        // (the values BMTeamContactView labels) pass, while 79 is dropped.
                        for (BMPlayerInfoModel player : model.getPlayers()) {
                            if (player.getRelationTeam() >= 80) {
                                playerList.add(player);
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // Success and error both stop the refresh indicator and clear mRequest, so
                        // a failed load does not leave the spinner running.
                        stopRefresh();
                        mRequest = null;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        showToast(error.getMessage());

                        stopRefresh();
                        mRequest = null;
                    }
                });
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
        // Unregisters before super.onDestroy so a late broadcast cannot trigger a reload on a
        // destroyed activity.
        localBroadcastManager.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    /**
     * Adapter over playerList with one placeholder row for the empty case; getItem returns the
     * base class's EMPTY marker there, and getView branches on the item's type.
     */
    public final class MyAdapter extends PlaceholderBaseAdapter {

        private MyAdapter() {
        }

        @Override
        public int getCount() {
            // Reports one row when the list is empty so the message can be drawn; 0 players give 1
            // row, 5 players give 5.
            return playerList.size() == 0 ? 1 : playerList.size();
        }

        @Override
        public Object getItem(int position) {

            if (playerList.size() == 0) {

                return EMPTY;
            }
            return playerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = null;
            Object object = getItem(position);
            // Reuses convertView only when it is a contact row; a placeholder TextView handed back
            // after data arrives is replaced by a new BMTeamContactView.
            if (object instanceof BMPlayerInfoModel) {
                BMPlayerInfoModel player = (BMPlayerInfoModel) object;
                BMTeamContactView bmTeamContactView = null;
                if (convertView instanceof BMTeamContactView) {
                    bmTeamContactView = (BMTeamContactView) convertView;
                }
                if (null == bmTeamContactView) {
                    bmTeamContactView = new BMTeamContactView(BMTeamContactActivity.this);
                }
                bmTeamContactView.setPlayer(player);
                view = bmTeamContactView;
            } else {
                TextView emptyView = new TextView(parent.getContext());
                // Sized to the list's measured size so the centered message fills the list area;
                // it says the team was created by the event organizer and has no contacts yet.
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(listView.getMeasuredWidth(), listView.getMeasuredHeight()));
                emptyView.setText("该球队是赛事方创建的，暂无联系人");
                emptyView.setTextSize(16);
                emptyView.setGravity(Gravity.CENTER);
                view = emptyView;
            }


            return view;
        }
    }

}
