/*
 * Edits the opponent of an existing game. onCreate reads the team, game and away-team ids from the
 * intent, falls back to the account's team id, and fetches the game detail only when a game id was
 * passed. When the detail arrives it is stored in mGameDetail, a "完成" title button is added, and
 * the opponent is shown. Tapping the competitor view opens away-team selection with request code
 * 251, and its result updates the opponent fields. The "完成" button validates the input and sends
 * RescueBMGameInvite; on success it broadcasts two update intents and closes the activity.
 */
package cn.solnoto.banma.ui.gamedetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.activity.home.view.BMTitleDescView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMBaseResponse;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMTeamInfoModel;
import cn.solnoto.bmbase.ui.BMBaseActivity;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tendcloud.tenddata.TalkingDataSDK;

import app.common.StringUtils;
import app.net.RequestManager;
import app.net.ServerConfig;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;
import broadcast.LocalBroadcastHelper;

public class CreateGameActivity extends BMBaseActivity implements View.OnClickListener {

    private BMTitleDescView mCompetitorDescView;
    private String mTeamId;
    private String mGameId;
    /**
     * Null until the detail request succeeds. onSetAwayTeamName and the selection mode in onClick
     * both read it.
     */
    private BMGameDetailModel mGameDetail;
    private String mAwayTeamName;
    private String mAwayTeamId;
    /**
     * Set only from the selection result in onActivityResult.
     */
    private String mAwayTeamBadgeStr;

    private void findViews() {
        mCompetitorDescView = (BMTitleDescView) findViewById(R.id.competitor_desc_view);
    }

    private void initBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, all three ids stay null.
        if (bundle != null) {
            mTeamId = bundle.getString("teamId");
            mGameId = bundle.getString("gameId");
            mAwayTeamId = bundle.getString("awayTeamId");
        }
    }

    private void setupView() {
        BMTeamInfoModel teamInfo = AccountManager.getInstance().getTeamInfo();
        if (teamInfo != null) {
            // A teamId passed in the intent wins; the account's team is used only when none was
            // passed.
            if (mTeamId == null) {
                mTeamId = teamInfo.getId();
            }
        }

        setTitle("修改比赛");
        onSetAwayTeamName("", null);
    }

    private void initListener() {
        mCompetitorDescView.setOnClickListener(this);
    }

    private void getGameDetail() {
        // The session value is dereferenced directly, so a logged-in session is required.
        String url = ServerConfig.getInstance(this).getContentUrl()
                + "GetBMGameDetail.json?passport="
                + AccountManager.getInstance().getSessionValue().getId()
                + "&teamId=" + mTeamId
                + "&gameId=" + mGameId;

        RequestManager.getInstance().request(url, BMGameDetailModel.class, new Response.Listener<BMGameDetailModel>() {
            @Override
            public void onResponse(BMGameDetailModel response) {
                // Stored first because renderData and onSetAwayTeamName read mGameDetail.
                mGameDetail = response;
                // The "完成" button is added only here, so an invite update can only be sent after
                // the detail has loaded.
                setRightTitleButton();
                renderData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    private void renderData() {
        BMGameInfoModel gameInfo = mGameDetail.getGame();
        // Server values overwrite any away-team name and id that came from the intent.
        mAwayTeamName = gameInfo.getAwayTeamName();
        mAwayTeamId = gameInfo.getAwayTeamId();
        // Clears the description before onSetAwayTeamName fills it.
        mCompetitorDescView.setView("对手", "");
        onSetAwayTeamName(gameInfo.getAwayTeamName(), gameInfo.getAwayTeamId());
    }

    private void setRightTitleButton() {
        TitleView titleView = new TitleView(this);
        titleView.setTitle("完成");
        getTitleBar().addRightView(titleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rescueBMGameInvite();
            }
        });
    }

    /**
     * Every value is concatenated into the query string, the opponent values URL-encoded; null
     * fields appear as the text "null".
     */
    private void rescueBMGameInvite() {
        if (!checkInput()) {
            return;
        }


        String url = ServerConfig.getInstance(this).getContentUrl()
                + "RescueBMGameInvite.json?passport="
                + AccountManager.getInstance().getSessionValue().getId()
                + "&teamId=" + mTeamId
                + "&gameId=" + mGameId
                + "&awayTeamName=" + encodeParam(mAwayTeamName)
                + "&awayTeamBadge=" + encodeParam(mAwayTeamBadgeStr)
                + "&awayTeamId=" + encodeParam(mAwayTeamId)
                + "&status=1";

        RequestManager.getInstance().request(url, BMBaseResponse.class, new Response.Listener<BMBaseResponse>() {
            @Override
            public void onResponse(BMBaseResponse response) {
                // Other screens listening for these actions are told to refresh before this one
                // closes.
                LocalBroadcastHelper helper = LocalBroadcastHelper.getInstance(CreateGameActivity.this);
                helper.sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                helper.sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns null into the text "null" before encoding, and spaces become
            // "+", so "A B" is sent as "A+B".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    private boolean checkInput() {
        // An empty opponent is rejected only while the competitor view is visible.
        if (mCompetitorDescView.getVisibility() == View.VISIBLE && StringUtils.isEmpty(mCompetitorDescView.getDesc())) {
            showToast("请设置对手");
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_match_activity);

        // The bundle is read before setupView, which checks whether mTeamId is still null, and
        // views are found before listeners are attached.
        initBundle();
        findViews();
        setupView();
        initListener();
        if (!StringUtils.isEmpty(mGameId)) {
            getGameDetail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, and data is read only when the result is OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 251:
                // Badge and name are stored as given, while the away id goes through
                // onSetAwayTeamName, which turns empty or "-1" into null.
                mAwayTeamBadgeStr = data.getStringExtra("awayTeamBadge");
                mAwayTeamName = data.getStringExtra("awayTeamName");
                onSetAwayTeamName(data.getStringExtra("awayTeamName"), data.getStringExtra("awayTeamId"));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        onHideSoftKeyBoard(v);
        int id = v.getId();
        if (id == R.id.competitor_desc_view) {
            // The selection screen opens 150 ms after the keyboard hide call.
            mCompetitorDescView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int match = 0;
                    // Mode 2 is passed when the loaded game has a positive numeric away id,
                    // otherwise 0. For example "12" gives 2, while null or "-1" gives 0.
                    // Non-numeric text makes Integer.valueOf throw.
                    if (mGameDetail != null && mGameDetail.getGame() != null
                            && mGameDetail.getGame().getAwayTeamId() != null &&
                            Integer.valueOf(mGameDetail.getGame().getAwayTeamId()).intValue() > 0) {
                        match = 2;
                    }
                    BMBaseRouter.BMAwayTeamSelectActivityForResult(null, mTeamId, match, 251);

                }
            }, 150);

        }
    }

    /**
     * 设置对手队伍名称
     */
    private void onSetAwayTeamName(String teamName, String awayTeamId) {
        // Before the detail loads, this does nothing, including clearing mAwayTeamId.
        if (mGameDetail != null) {
            // For example, "-1" or "" becomes a null mAwayTeamId, while "37" is kept.
            boolean awayTeamIdExist = !StringUtils.isEmpty(awayTeamId) && !"-1".equals(awayTeamId);
            mAwayTeamId = awayTeamIdExist ? awayTeamId : null;
            // When this team is the game's away side, the home team's name is shown and teamName
            // is ignored. mTeamId must be non-null here.
            if (mTeamId.equals(mGameDetail.getGame().getAwayTeamId())) {
                mCompetitorDescView.setDesc(mGameDetail.getGame().getHomeTeamName());
            } else {
                mCompetitorDescView.setDesc(teamName);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics pause and resume calls are paired with the activity lifecycle.
        TalkingDataSDK.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        TalkingDataSDK.onResume(this);
    }
}
