/*
 * Lets a team member pick the best attacker and best defender of one game, and lets members whose
 * relationTeam is 80 or more change which players are listed. onCreate sets the layout, adds the
 * 完成 title button and then calls init. init reads teamId, gameId and relationTeam from the extras
 * and loads the list through getData, which fills the userList and mvpModel that MyAdapter
 * renders. Item clicks come back through onMVPClick and set changed, and 完成 then sends the choice
 * through updateMVP and closes. The footer opens a player picker whose result, request code 41, is
 * turned into add and delete id lists and sent before the list reloads.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnoto.banma.activity.BMRefreshListActivity;
import cn.solnoto.banma.activity.game.model.BMMVPModel;
import cn.solnoto.banma.activity.game.view.BMMVPItemView;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;

import java.util.ArrayList;
import java.util.List;
import app.net.ServerConfig;
import app.net.RequestManager;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import broadcast.LocalBroadcastHelper;

public class BMChooseGameMVPActivity extends BMRefreshListActivity implements BMMVPItemView.OnMVPClickListener {
    /**
     * Read once from the intent extras in init; without extras they stay null, and StringBuilder
     * puts the text null for them into each request URL.
     */
    private String teamId, gameId;
    /**
     * Values of 80 or more add the footer row in MyAdapter and allow opening the player picker;
     * below 80, an empty list shows otherInfo instead.
     */
    private int relationTeam;
    /**
     * Players of the current list, shared by MyAdapter and the request callbacks; getData replaces
     * its contents in place so the adapter keeps the same list object, and onMVPClick edits
     * entries directly.
     */
    private ArrayList<BMPlayerInfoModel> userList = new ArrayList<BMPlayerInfoModel>();

    /**
     * Last response of getData; it is null until the first load succeeds, and its getMy() object
     * is handed to every item view and read back by updateMVP.
     */
    private BMMVPModel mvpModel;

    /**
     * Inflated once in init and reused, so getData can add and later remove the very same view as
     * the list header.
     */
    private View headView;

    /**
     * Full-size notice over the list; initOtherInfo creates it the first time it is needed, and
     * afterwards it is only switched between VISIBLE and GONE.
     */
    private TextView otherInfo;

    /**
     * Tracks whether headView is attached, so repeated loads neither add it twice nor try to
     * remove it when it is absent.
     */
    private boolean isHaveHeadView = false;

    MyAdapter adapter;

    LocalBroadcastHelper localBroadcastManager;

    @Override
    public void init() {
        super.init();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            gameId = bundle.getString("gameId");
            relationTeam = bundle.getInt("relationTeam");
        }
        setTitle("最佳球员评选");
        listView.setDividerHeight(0);
        // The header is inflated here but is attached only in getData, once the response has
        // players.
        headView = mInflater.inflate(R.layout.mvp_list_head_view, null);
        adapter = new MyAdapter();
        // The adapter is set before any data arrives; with an empty userList it shows no rows, or
        // only the footer when relationTeam is 80 or more.
        listView.setAdapter(adapter);
        getData();
        // Only the update callbacks use this, and they run after user actions, so assigning it
        // after getData has started is enough.
        localBroadcastManager = LocalBroadcastHelper.getInstance(this);
    }

    private void addRightButton() {
        rightButton = new TitleView(this);
        rightButton.setTitle("完成");
        getTitleBar().addRightView(rightButton, "1245", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no MVP click there is nothing to send, so the button just goes back; once
                // changed is set it submits, and updateMVP closes the screen on success.
                if (changed) {
                    updateMVP();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    private TitleView rightButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_view_with_refresh);
        addRightButton();
        init();
    }

    /**
     * Called back by each BMMVPItemView; type 0 lowers the attacker count of the matching player
     * by one, any other type lowers the defender count, and only the first player with that id is
     * changed.
     */
    @Override
    public void onMVPClick(String userId, int type) {
        // Set before the empty check, so even a click that carries no id makes 完成 send updateMVP;
        // such a click only redraws the list.
        changed = true;
        if (StringUtils.isEmpty(userId)) {
            adapter.notifyDataSetChanged();
            return;
        }
        // Example: userId 7 with type 0 and attackerCount 3 leaves that player at 2; with type 1,
        // defenderCount drops instead.
        if (type == 0) {
            for (BMPlayerInfoModel model : userList) {
                if (userId.equals(model.getId())) {
                    model.setAttackerCount(model.getAttackerCount() - 1);
                    break;
                }
            }
        } else {
            for (BMPlayerInfoModel model : userList) {
                if (userId.equals(model.getId())) {
                    model.setDefenderCount(model.getDefenderCount() - 1);
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // Reloads the whole list with the same request as the first load.
        getData();
    }

    /**
     * Sends the participation change as comma-joined id lists. On success it sends the game detail
     * update broadcast and reloads through onRefresh; on failure it only shows the error text and
     * userList stays as it was.
     */
    private void onUpdateBMGameUserParticipation(List<BMPlayerInfoModel> addUsers, List<BMPlayerInfoModel> deleteUsers) {
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance(BMChooseGameMVPActivity.this).getContentUrl()).append("UpdateBMGameUserParticipation.json?")
                .append("addIds=").append(onGetGameUserId(addUsers))
                .append("&deleteIds=").append(onGetGameUserId(deleteUsers))
                .append("&teamId=").append(teamId)
                .append("&gameId=").append(gameId)
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());
        RequestManager.getInstance().get(urlBuilder.toString(),
                Object.class, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        BMChooseGameMVPActivity.this.localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                        onRefresh();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        showToast(volleyError.getMessage());
                    }
                });

    }

    /**
     * Puts a comma after every id, so ids a and b give a,b, and an empty list gives an empty
     * string.
     */
    private static String onGetGameUserId(List<BMPlayerInfoModel> list) {
        StringBuilder builder = new StringBuilder();
        for (BMPlayerInfoModel model : list) {
            builder.append(model.getId()).append(",");
        }
        return builder.toString();
    }

    /**
     * Shows one BMMVPItemView per player and, when relationTeam is 80 or more, one extra footer
     * row at the end.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: 5 players with relationTeam 80 give 6 rows, and position 5 is the footer;
            // with relationTeam 50 there are 5 rows and no footer.
            if (relationTeam >= 80) {
                return userList.size() + 1;
            } else {
                return userList.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // getView reads userList by position itself rather than going through getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < userList.size()) {
                BMMVPItemView itemView = null;
                // A recycled view is reused only if it is an item view; a recycled footer fails
                // the instanceof test, so a new item view is built.
                if (convertView instanceof BMMVPItemView) {
                    itemView = (BMMVPItemView) convertView;
                }
                if (itemView == null) {
                    itemView = new BMMVPItemView(BMChooseGameMVPActivity.this);
                    itemView.setOnMVPClickListener(BMChooseGameMVPActivity.this);
                }
                // mvpModel is non-null here, because userList only receives players inside the
                // getData response that sets mvpModel first.
                itemView.setupView(userList.get(position), mvpModel.getMy());
                return itemView;
            } else {
                // The footer is inflated anew on every call instead of reusing convertView.
                return getFootView();
            }

        }
    }

    private View getFootView() {
        View footView = mInflater.inflate(R.layout.edit_attendance_footview, null);
        TextView textView = (TextView) footView.findViewById(R.id.edit_attendance);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 41 is the one onActivityResult checks; below 80 only a toast is
                // shown.
                if (relationTeam >= 80) {
                    BMBaseRouter.BMGameUserSelectActivityForResult(teamId, gameId, 1, 41);
                } else {
                    showToast("管理员才可以编辑");
                }
            }
        });
        return footView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the TalkingDataSDK.onResume call below, so the SDK is told each time this
        // screen is paused and resumed.
        TalkingDataSDK.onPause(BMChooseGameMVPActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(BMChooseGameMVPActivity.this);
    }

    /**
     * Loads the MVP list and replaces userList and mvpModel in the response; success and failure
     * both stop the refresh indicator and close any progress dialog.
     */
    private void getData() {
        StringBuffer url = new StringBuffer(ServerConfig.getInstance(this)
                .getContentUrl()).append("GetBMGameMVPList.json?")
                .append("passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&gameId=").append(gameId)
                .append("&teamId=").append(teamId);
        RequestManager.getInstance().get(url.toString(),
                BMMVPModel.class,
                new Response.Listener<BMMVPModel>() {
                    @Override
                    public void onResponse(BMMVPModel bmmvpModel) {
                        dismissDialog();
                        stopRefresh();
                        mvpModel = bmmvpModel;
                        userList.clear();
                        userList.addAll(bmmvpModel.getUsers());//List也有属于自己的addAll方法，接受的形参是Collection
                        // The notice appears only below 80; at 80 or more the footer row is still
                        // shown, so an empty list keeps the notice hidden.
                        if (relationTeam < 80 && userList.size() == 0) {
                            if (otherInfo == null) {
                                initOtherInfo();
                            }
                            otherInfo.setVisibility(View.VISIBLE);
                        } else {
                            if (otherInfo != null) {
                                otherInfo.setVisibility(View.GONE);
                            }
                        }
                        //只有在用户列表不为空的时候再添加头部
                        if (bmmvpModel.getUsers().size() > 0) {
                            if (!isHaveHeadView) {
                                listView.addHeaderView(headView);
                                isHaveHeadView = true;
                            }
                        } else {
                            if (isHaveHeadView) {
                                listView.removeHeaderView(headView);
                                isHaveHeadView = false;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        stopRefresh();
                        dismissDialog();
                        showToast(volleyError.getMessage());
                    }
                });
    }

    /**
     * 无队员时显示的说明文字
     */
    private void initOtherInfo() {
        // Added to contentView at full width and height, so it covers the list; being clickable,
        // it takes touches itself instead of letting them reach the list beneath.
        otherInfo = new TextView(this);
        otherInfo.setText("只有出勤的队员才能成为最佳球员候选");
        otherInfo.setTextSize(18);
        otherInfo.setClickable(true);
        otherInfo.setGravity(Gravity.CENTER);
        otherInfo.setBackgroundResource(android.R.color.white);
        otherInfo.setTextColor(getResources().getColor(R.color.text_color_gray));
        contentView.addView(otherInfo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    /**
     * Set by onMVPClick and read by the 完成 button; nothing here resets it, so after the first
     * click every press of 完成 calls updateMVP.
     */
    boolean changed;

    /**
     * Sends bestAttacker and bestDefender from the same getMy() object given to the item views; on
     * success it broadcasts the game detail update and closes the screen.
     */
    private void updateMVP() {
        showProgressDialog("请稍等...");
        StringBuilder urlBuilder = new StringBuilder(ServerConfig.getInstance(BMChooseGameMVPActivity.this).getContentUrl()).append("UpdateBMGameMVP.json?")
                .append("&passport=").append(AccountManager.getInstance().getSessionValue().getId())
                .append("&gameId=").append(gameId)
                .append("&bestAttacker=").append(mvpModel.getMy().getBestAttacker())
                .append("&teamId=").append(teamId)
                .append("&bestDefender=").append(mvpModel.getMy().getBestDefender());
        RequestManager.getInstance().get(urlBuilder.toString(),
                Object.class, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object o) {
                        dismissDialog();
                        BMChooseGameMVPActivity.this.localBroadcastManager.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                        finish();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failure keeps the screen open and shows the error message.
                        dismissDialog();
                        showToast(volleyError.getMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying request code 41, the code the footer passes to the
        // picker, is handled.
        if (resultCode == RESULT_OK) {
            if (requestCode == 41) {
                // This local list shadows the field, which is reached as this.userList below.
                List<BMPlayerInfoModel> userList = data.getParcelableArrayListExtra("selectedPlayers");
                List<BMPlayerInfoModel> addUsers = new ArrayList<BMPlayerInfoModel>();
                List<BMPlayerInfoModel> deleteUsers = new ArrayList<BMPlayerInfoModel>();
                // Each selected player found in the current list has that current entry put in
                // deleteUsers, and a selected player not found goes to addUsers. Example: current
                // a, b, c with selection b, d gives deleteUsers b, addUsers d, and a, c are sent
                // as delete ids.
                for (BMPlayerInfoModel model : userList) {
                    boolean sign = false;
                    for (BMPlayerInfoModel model1 : this.userList) {
                        if (model1.getId().equals(model.getId())) {
                            deleteUsers.add(model1);
                            sign = true;
                        }
                    }
                    if (!sign) {
                        addUsers.add(model);
                    }
                }
                // After this, keepUsers holds only the players that were not selected again.
                // Those players are sent as the delete ids.
                List<BMPlayerInfoModel> keepUsers = new ArrayList<BMPlayerInfoModel>(this.userList);
                // deleteUsers holds the very objects taken from this.userList, so removeAll
                // matches them even without an equals override.
                keepUsers.removeAll(deleteUsers);
                onUpdateBMGameUserParticipation(addUsers, keepUsers);
            }
        }
    }


}
