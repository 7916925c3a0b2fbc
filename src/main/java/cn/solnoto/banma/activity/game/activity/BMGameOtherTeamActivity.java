/*
 * Shows the other team's sign-up lists for a game: attending, absent, and a third list. The third
 * list holds participating players once the game has started and queued players before that.
 * onCreate reads teamId, gameId and isGameStart from the extras, and init then requests
 * GetBMGameUsers.json through RequestManager. A response fills three LinearLayouts through
 * setupPlayers and addPlayerItem; a failure shows the error message as a toast. Each row keeps its
 * player model as its tag, which the shared click listener reads.
 */
package cn.solnoto.banma.activity.game.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.user.model.BMPlayerInfoModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;

public class BMGameOtherTeamActivity extends BMBaseActivity {
    TextView limitCount;
    TextView attentTitleView;
    TextView absentTitleView;
    TextView undeterminedTitleView;
    LinearLayout attendPlayersView;
    LinearLayout absentPlayersView;
    LinearLayout undeterminedPlayersView;
    TextView attendLimitTitle;

    String teamId;
    String gameId;
    boolean isGameStart;

    private void findViews() {
        limitCount = (TextView) findViewById(R.id.limit_count);
        attentTitleView = (TextView) findViewById(R.id.attentTitle);
        attendLimitTitle = (TextView) findViewById(R.id.attend_limit_title);
        attendPlayersView = (LinearLayout) findViewById(R.id.attentPlayersView);
        absentTitleView = (TextView) findViewById(R.id.absentTitle);
        absentPlayersView = (LinearLayout) findViewById(R.id.absentPlayersView);
        undeterminedTitleView = (TextView) findViewById(R.id.undeterminedTitle);
        undeterminedPlayersView = (LinearLayout) findViewById(R.id.undeterminedPlayersView);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            gameId = bundle.getString("gameId");
            // Defaults to false when the extra is missing, which makes setupPlayers show the queue
            // list.
            isGameStart = bundle.getBoolean("isGameStart", false);
        }

    }

    /**
     * One instance serves every player row.
     */
    private BMGameOtherTeamActivity.OnclickPlayerItemListener clickPlayerItemListener;

    private void init() {
        this.setTitle("对方报名情况");
        clickPlayerItemListener = new BMGameOtherTeamActivity.OnclickPlayerItemListener();
        getGameDetail();
    }

    private void getGameDetail() {
        // With teamId t1 and gameId g9, the URL is the content base followed by
        // GetBMGameUsers.json?passport=<account
        // id>&teamId=t1&gameId=g9&absent=1&attend=1&undetermined=1&paticipate=1. The values are
        // appended as given.
        StringBuilder buf = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        buf.append("GetBMGameUsers.json?passport=").append(AccountManager.getInstance().getAccount().getId());
        buf.append("&teamId=").append(teamId);
        buf.append("&gameId=").append(gameId);
        buf.append("&absent=1&attend=1&undetermined=1&paticipate=1");
        RequestManager.getInstance().request(buf.toString(),
            BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
                @Override
                public void onResponse(BMGameDetailModel response) {
                    setupPlayers(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    showToast(error.getMessage());
                }
            }
        );
    }

    private void setupPlayers(BMGameDetailModel gameDetailModel) {

        ArrayList<BMPlayerInfoModel> paticipatePlayers = gameDetailModel.getPaticipatePlayers();
        attendLimitTitle.setVisibility(View.GONE);
        // Each count is the list size, or 0 when the list is null.
        attentTitleView.setText(gameDetailModel.getAttendPlayers() != null ? String.valueOf(gameDetailModel.getAttendPlayers().size()) : "0");
        absentTitleView.setText(gameDetailModel.getAbsentPlayers() != null ? String.valueOf(gameDetailModel.getAbsentPlayers().size()) : "0");
        addPlayerItem(attendPlayersView, gameDetailModel.getAttendPlayers());
        addPlayerItem(absentPlayersView, gameDetailModel.getAbsentPlayers());
        // The third column reuses the undetermined views. It is labelled 出勤 with participating
        // players once the game has started, and 排队 with queued players before that.
        if(isGameStart) {
            ((TextView)findViewById(R.id.last_info)).setText("出勤");
            undeterminedTitleView.setText(paticipatePlayers != null ? String.valueOf(paticipatePlayers.size()) : "0");
            addPlayerItem(undeterminedPlayersView, paticipatePlayers);
        }else{
            ((TextView)findViewById(R.id.last_info)).setText("排队");
            undeterminedTitleView.setText(gameDetailModel.getQueuePlayers() != null ? String.valueOf(gameDetailModel.getQueuePlayers().size()) : "0");
            addPlayerItem(undeterminedPlayersView, gameDetailModel.getQueuePlayers());
        }

    }

    private void addPlayerItem(LinearLayout gridViewId, List<BMPlayerInfoModel> playerItems) {
        LinearLayout parent = gridViewId;
        // Keeps child 0 as the column header and drops the earlier rows. A header with 4 rows has
        // 5 children and loses the 4 at indices 1 to 4. The column must hold at least the header,
        // and a null list leaves only the header.
        parent.removeViews(1, parent.getChildCount() - 1);
        if (playerItems == null) {
            return;
        }
        int height = DensityUtil.dip2px(35);
        for (BMPlayerInfoModel playerInfoModel : playerItems) {
            // Inflated without a parent, so the 35dp height comes from the LayoutParams passed to
            // addView. The row layout must keep the avatar as child 0 and the name as child 1.
            LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.sm_player_item_view, null);
            ImageView imageView = (ImageView) item.getChildAt(0);
            ImageLoader2.loadImage(this, ServerConfig.getImageUrl(playerInfoModel.getAvatar(), 2), imageView, 100);
            TextView textView = (TextView) item.getChildAt(1);
            textView.setText(AccountManager.getInstance().getDisplayName(playerInfoModel.getId(),playerInfoModel.getNickName()));
            item.setTag(playerInfoModel);
            item.setOnClickListener(clickPlayerItemListener);
            parent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_other_team);
        findViews();
        init();
    }

    public final class OnclickPlayerItemListener implements View.OnClickListener {

        private OnclickPlayerItemListener() {
        }

        @Override
        public void onClick(View v) {
            // The tag holds the model set in addPlayerItem. The route opens that player's personal
            // center with the current teamId.
            BMPlayerInfoModel playerInfoModel = (BMPlayerInfoModel) v.getTag();
            BMBaseRouter.BMPersonalCenterActivity(playerInfoModel.getId(),teamId,
                false);
        }

    }
}
