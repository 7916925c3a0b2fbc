package cn.solnoto.banma.activity.match;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.util.AccountManager;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.activity.match.view.BMScheduleViewPager;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.bmbase.model.MatchItem;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import util.ToastUtil;

/**
 * Schedule management of a match ("matchId" extra): the games of each round in a pager, where
 * the organizer deletes games and runs the roll call before a game.
 */
public class BMMatchScheduleListActivity extends BMNavigationActivity {

    /** Roll call is off for the match. */
    public static final int ROLL_CALL_OFF = 0;
    /** Roll call and the starting list are on: the option dialog offers both. */
    public static final int ROLL_CALL_WITH_OPTIONS = 1;
    /** Only roll call is on: the card scanner opens directly. */
    public static final int ROLL_CALL_SCAN = 2;

    private String mMatchId;
    private MatchItem mMatch;
    private BMScheduleViewPager mScheduleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mMatchId = extras.getString("matchId");
        }
        mScheduleView = new BMScheduleViewPager(this, mMatchId);
        setContentView(mScheduleView);
        setTitle("赛程管理");
        loadMatch();
    }

    @Override
    public void onResume() {
        super.onResume();
        mScheduleView.onMyResume();
    }

    @Override
    public void onDestroy() {
        mScheduleView.onMyDestroy();
        super.onDestroy();
    }

    /** Loads the match for its roll-call settings. */
    private void loadMatch() {
        BMHomeService.GetBMGamesByBMMatchId2(this, mMatchId, -1, -1, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel response) {
                mMatch = response.getMatch();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    /**
     * How the roll call of a game starts: ROLL_CALL_WITH_OPTIONS, ROLL_CALL_SCAN or, when roll call
     * is off for the match (or the match is not loaded yet), ROLL_CALL_OFF after telling the user.
     */
    public int checkRollCall() {
        if (mMatch == null || mMatch.getRollCall() <= 0) {
            ToastUtil.show("请先在检录设置中开启检录");
            return ROLL_CALL_OFF;
        }
        return mMatch.getRollCallSF() > 0 ? ROLL_CALL_WITH_OPTIONS : ROLL_CALL_SCAN;
    }

    /** Shows the roll-call options of the game next to the tapped view. */
    public void showRollCallOptionDialog(View anchor, BMGameInfoModel game) {
        BMMatchRollCallOptionDialog dialog = new BMMatchRollCallOptionDialog(this);
        dialog.setGame(game, mMatchId);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        dialog.setCusPosition(location[0], location[1] + anchor.getHeight());
        dialog.show();
    }

    /** Asks for confirmation, deletes the game and reloads the schedule page. */
    public void deleteGame(final BMGameInfoModel game) {
        if (game == null) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("确认删除")
                .setMessage("删除后不可恢复，确定删除这场比赛吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> BMHomeService.DeleteBMMatchGame(this, game.getId(),
                        AccountManager.getInstance().getSessionValue().getId(),
                        new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                ToastUtil.show("已删除");
                                mScheduleView.refresh(-1, -1);
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                ToastUtil.show(error.getMessage());
                            }
                        }))
                .show();
    }
}
