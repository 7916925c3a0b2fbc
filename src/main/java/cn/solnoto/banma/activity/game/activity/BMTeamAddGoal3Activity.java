/*
 * Edits one player's per-game counts of goals, assists, yellow cards and red cards for a team,
 * then submits them to the server. onCreate reads the player model, the team and game ids and a
 * new/edit flag from the intent extras. It builds a vertical form of four counter rows seeded from
 * the player's saved counts, then adds the title-bar buttons. Finishing posts the four counter
 * values to UpdateBMGameEvents.json, and the delete path posts the same request with every count
 * set to "0". On success both paths send the GAME_DETAIL_UPDATE and TEAM_GAME_LIST_UPDATE local
 * broadcasts, return RESULT_OK and close the screen; on failure they show the error message and
 * leave the form open.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.solnoto.banma.activity.game.model.BMPropertiesModel;
import cn.solnoto.banma.activity.game.view.GameAddGoalItemView;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import app.util.AccountManager;
import broadcast.LocalBroadcastHelper;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.common.DensityUtil;

public class BMTeamAddGoal3Activity extends BMBaseActivity {
    /**
     * Player whose counts are edited; it supplies the nickname shown at the top, the four starting
     * counts and the userId sent with every request.
     */
    private BMGameEventModel mData;
    private String mTeamId;
    private String mGameId;

    /**
     * Set from the launching intent: true gives the "add" title and only a finish button, false
     * gives the "edit" title plus a delete button.
     */
    private boolean mIsNew;
    private GameAddGoalItemView mGoal;
    private GameAddGoalItemView mAssist;
    private GameAddGoalItemView mYellow;
    private GameAddGoalItemView mRed;

    /**
     * Copies the extras into fields; with no extras every field keeps its default (null or false),
     * and setupView dereferences mData, so callers must pass the "user" parcelable.
     */
    private void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            this.mData = (BMGameEventModel) bundle.getParcelable("user");
            this.mIsNew = bundle.getBoolean("isNew");
            this.mTeamId = bundle.getString("teamId");
            this.mGameId = bundle.getString("gameId");
        }
    }

    private void initListener() {
        // In edit mode the delete button opens the base class's delete dialog. Both modes add the
        // same finish button under tag "1001", and it submits through updateData.
        if (!mIsNew) {
            TitleView titleView = new TitleView(this);
            titleView.setTitle("删除");
            getTitleBar().addRightView(titleView, "1000", view -> this.showDeleteDialog());

            TitleView titleView1 = new TitleView(this);
            titleView1.setTitle("完成");
            getTitleBar().addRightView(titleView1, "1001", view -> this.updateData());
        } else {
            TitleView titleView1 = new TitleView(this);
            titleView1.setTitle("完成");
            getTitleBar().addRightView(titleView1, "1001", (View view) -> {
                updateData();
            });
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setupView and initListener both read the fields set by initBundle, so the
        // extras must be loaded first.
        this.initBundle();
        this.setupView();
        this.initListener();
    }

    private void setupView() {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        this.setContentView(ll);

        // All five rows share one 50dp height, converted to pixels once.
        int itemHeight = DensityUtil.dpToPx(50.0F);
        this.setTitle(this.mIsNew ? "添加数据" : "编辑数据");

        BMTitleDescView descItem = new BMTitleDescView(this);
        descItem.setTitle("球员");
        descItem.setDesc(this.mData.getNickName());
        ll.addView(descItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));

        // Each counter row is configured the same way: a request parameter name, a label, default
        // 0 and an allowed range of 0 to 200.
        mGoal = new GameAddGoalItemView(this);
        BMPropertiesModel info = new BMPropertiesModel();
        info.setParam("goal");
        info.setLabel("进球");
        info.setDefaultX(0);
        info.setMin(0);
        info.setMax(200);
        mGoal.setupView(info);
        ll.addView(mGoal, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));

        mAssist = new GameAddGoalItemView(this);
        BMPropertiesModel info2 = new BMPropertiesModel();
        info2.setParam("assist");
        info2.setLabel("助攻");
        info2.setDefaultX(0);
        info2.setMin(0);
        info2.setMax(200);
        mAssist.setupView(info2);
        ll.addView(mAssist, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));

        mYellow = new GameAddGoalItemView(this);
        BMPropertiesModel info3 = new BMPropertiesModel();
        info3.setParam("yellow");
        info3.setLabel("黄牌");
        info3.setDefaultX(0);
        info3.setMin(0);
        info3.setMax(200);
        mYellow.setupView(info3);
        ll.addView(mYellow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));

        mRed = new GameAddGoalItemView(this);
        BMPropertiesModel info4 = new BMPropertiesModel();
        info4.setParam("red");
        info4.setLabel("红牌");
        info4.setDefaultX(0);
        info4.setMin(0);
        info4.setMax(200);
        mRed.setupView(info4);
        ll.addView(mRed, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));

        // The saved counts are applied only after all four rows are built, so an edit opens with
        // the stored values instead of the default 0.
        mGoal.setupData(mData.getGoalCount());
        mAssist.setupData(mData.getAssistCount());
        mYellow.setupData(mData.getYellowCardCount());
        mRed.setupData(mData.getRedCardCount());
    }

    /**
     * Posts each counter value as a string, together with the session passport and the game, team
     * and player ids. The progress dialog is dismissed in both callbacks.
     */
    private void updateData() {
        this.showProgressDialog("提交中...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMGameEvents.json";
        final Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", mGameId);
        params.put("teamId", mTeamId);
        params.put("goal", this.mGoal.getValue());
        params.put("assist", this.mAssist.getValue());
        params.put("yellow", this.mYellow.getValue());
        params.put("red", this.mRed.getValue());
        params.put("userId", this.mData.getId());

        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                dismissDialog();
                // These broadcasts let other screens reload; BMTeamGameListActivity refreshes its
                // list from page 1 when it receives TEAM_GAME_LIST_UPDATE.
                LocalBroadcastHelper lbm = LocalBroadcastHelper.getInstance(BMTeamAddGoal3Activity.this);
                Intent data = new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE");
                lbm.sendBroadcast(data);

                Intent data2 = new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE");
                lbm.sendBroadcast(data2);
                BMTeamAddGoal3Activity.this.setResult(RESULT_OK);
                BMTeamAddGoal3Activity.this.finish();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the screen stays open with the entered values, so the user can submit
                // again.
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Clears the player's record by sending the same update request with all four counts forced to
     * "0".
     */
    @Override
    public void confirmDeleteClick() {
        this.showProgressDialog("提交中...");
        String url = ServerConfig.getInstance(this).getContentUrl() + "UpdateBMGameEvents.json";
        final Map<String, String> params = new HashMap<>();
        params.put("passport", AccountManager.getInstance().getSessionValue().getId());
        params.put("gameId", mGameId);
        params.put("teamId", mTeamId);
        params.put("goal", "0");
        params.put("assist", "0");
        params.put("yellow", "0");
        params.put("red", "0");
        params.put("userId", this.mData.getId());

        RequestManager.getInstance().post(url, params, JsonObject.class, new Response.Listener<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                // Same success handling as updateData: both refresh broadcasts, RESULT_OK, then
                // finish.
                dismissDialog();
                LocalBroadcastHelper lbm = LocalBroadcastHelper.getInstance(BMTeamAddGoal3Activity.this);
                Intent data = new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE");
                lbm.sendBroadcast(data);

                Intent data2 = new Intent("cn.solnoto.banma.TEAM_GAME_LIST_UPDATE");
                lbm.sendBroadcast(data2);
                BMTeamAddGoal3Activity.this.setResult(RESULT_OK);
                BMTeamAddGoal3Activity.this.finish();
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
                showToast(error.getMessage());
            }
        });
    }
}
