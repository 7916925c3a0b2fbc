/*
 * Shows a match's game schedule under a summary of how many live sessions remain, and drives the
 * start-a-live flow for single games. onCreate reads the match id from the intent, builds the
 * action bar and views, then loads the match games; the loaded model feeds both the summary line
 * and the add-game dialog. fetchLiveInfo starts a chain of listener objects in this package that
 * call back into showLiveConfirm and showShareDialog. LiveStatusListener reads matchId and assigns
 * tipDialog directly, so both fields are package-visible.
 */
package cn.solnoto.qiniu.ui;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.common.image.ImageUrlUtil;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import util.ToastUtil;
import app.core.common.util.LiveUrlUtil;
import app.norvaria.skybase.widget.ConfirmDialog;
import app.core.live.api.LiveApi;
import app.core.live.widget.AddGameDialog;
import app.core.live.widget.MatchScheduleView;

import cn.solnoto.banma.bmshare.widget.BMShareDialog;
import cn.solnoto.bmbase.model.BMMatchGameListModel;
import cn.solnoto.qiniu.R;
import cn.solnoto.qiniu.model.BMGameLiveInfo;
import cn.solnoto.qiniu.model.BMLiveAccountInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import lib.base.common.util.TextUtil;
import app.common.DensityUtil;

public class BMMatchLiveScheduleListActivity extends BMNavigationActivity {
    /**
     * Set once in initBundle, before any view is built or request sent.
     */
    String matchId;
    private TextView summaryView;

    private MatchScheduleView scheduleView;

    private AddGameDialog addGameDialog;

    private BMMatchGameListModel gameListModel;

    private BMShareDialog shareDialog;

    private ConfirmDialog liveConfirmDialog;

    /**
     * Created and shown by LiveStatusListener for games that have not started, and dismissed from
     * that listener's callbacks.
     */
    ConfirmDialog tipDialog;

    private void initActionBar() {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.team_detail_icon_add);
        int padding = DensityUtil.dp2px(13.0F);
        imageView.setPadding(padding, padding, padding, padding);
        mActionBar.addRightButton(imageView);
        // A click before getData has succeeded does nothing, because the dialog needs the loaded
        // game list; the dialog is built on the first valid click and reused after that.
        imageView.setOnClickListener(view -> {
            if (gameListModel != null) {
                if (addGameDialog == null) {
                    addGameDialog = new AddGameDialog(BMMatchLiveScheduleListActivity.this);
                }
                addGameDialog.show(gameListModel);
            }
        });
    }

    private void initBundle() {
        Bundle bundle = this.getIntent().getExtras();
        // The launching intent must carry a matchId extra, because the schedule view and every
        // request in this class use it.
        matchId = bundle.getString("matchId");
    }

    private void setupView(LinearLayout contentView) {
        int h = DensityUtil.dp2px(31.0F);
        this.setTitle("赛程列表");
        contentView.setOrientation(LinearLayout.VERTICAL);
        summaryView = new TextView(this);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        summaryView.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        summaryView.setGravity(Gravity.CENTER);
        summaryView.setBackgroundColor(0xFFE5EBFB);
        contentView.addView(summaryView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));

        // The schedule view gets the match id itself, so it has to be built after initBundle.
        scheduleView = new MatchScheduleView(this, matchId);
        contentView.addView(scheduleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    }


    public final void getData() {
        // On success the model is kept for the add-game button, and the invite code and summary
        // are refreshed; on failure only a toast is shown.
        LiveApi.getMatchGames(matchId, -1, -1, new Response.Listener<BMMatchGameListModel>() {
            @Override
            public void onResponse(BMMatchGameListModel response) {
                gameListModel = response;
                scheduleView.setInviteCodeText(response.getMatch().getLiveCode());
                // Remaining is total minus used: with total 10 and used 3 the line reads 10
                // sessions overall, with 7 highlighted in blue as available.
                CharSequence summary = Html.fromHtml(String.format("赛事共有%d场直播场次,剩余<font color='#3972FE'>%d</font>场可用", response.getLiveInfo().getTotalAmount(), response.getLiveInfo().getTotalAmount() - response.getLiveInfo().getUsedAmount()));
                summaryView.setText(summary);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }


    public void showLiveConfirm(BMLiveAccountInfo response, String gameId, BMGameLiveInfo liveInfo) {
        // Only a positive balance allows starting; zero or less shows a toast asking for sessions
        // to be allocated first. toString drops the font markup, so the dialog gets plain text.
        if (response.getBalance() > 0) {
            // rebuilt each time so the balance and the selected game are current
            liveConfirmDialog = new ConfirmDialog(BMMatchLiveScheduleListActivity.this, Html.fromHtml("本赛事剩余 " + response.getBalance() + " 场直播可用，开始直播将扣除<font color=#2fa477> 1 </font>场").toString(), "", "取消", "直播", view -> {
                liveConfirmDialog.dismiss();
            }, view -> {
                liveConfirmDialog.dismiss();
                // Charges one session for this game; on success StartLiveListener asks for camera
                // and microphone permission before the live launches.
                LiveApi.chargeLive(gameId, 1, new StartLiveListener(this, gameId, liveInfo), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtil.show(error.getMessage());
                    }
                });

            });
            liveConfirmDialog.show();
        } else {
            ToastUtil.show("请先为该赛事分配直播场次");
        }
    }

    public final void showShareDialog(BMGameLiveInfo liveInfo) {
        // Built once and reused; each call replaces the url, title, description and logo.
        if (shareDialog == null) {
            shareDialog = new BMShareDialog(true, true, true, false, this);
        }

        String url = LiveUrlUtil.getLiveUrl(liveInfo.id, null);
        String logo = null;
        // Logo priority: the match icon when the live belongs to a match and has one, else the
        // home badge, else the away badge, else no logo.
        if (!TextUtil.isEmpty(liveInfo.matchId) && !TextUtil.isEmpty(liveInfo.matchIcon)) {
            logo = ImageUrlUtil.getSizedUrl(liveInfo.matchIcon, 4);
        } else if (!TextUtil.isEmpty(liveInfo.homeTeamBadge)) {
            logo = ImageUrlUtil.getSizedUrl(liveInfo.homeTeamBadge, 4);
        } else if (!TextUtil.isEmpty(liveInfo.awayTeamBadge)) {
            logo = ImageUrlUtil.getSizedUrl(liveInfo.awayTeamBadge, 4);
        }
        // A "game" live is titled "Home VS Away"; any other type uses its name, or its catalog
        // when the name is empty.
        String title = "game".equals(liveInfo.type) ? String.format("%s VS %s", liveInfo.homeTeamName, liveInfo.awayTeamName) : TextUtil.isEmpty(liveInfo.name) ? liveInfo.catalog : liveInfo.name;
        String desc = TextUtil.isEmpty(liveInfo.matchName) ? "精彩视频" : liveInfo.matchName;
        shareDialog.setShareUrl(url, title, desc, logo, null);
        shareDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout contentLayout = new LinearLayout(this);
        this.setContentView(contentLayout);
        // Order matters: setupView needs matchId from initBundle, and getData comes last because
        // its callback writes into summaryView and scheduleView.
        initBundle();
        initActionBar();
        setupView(contentLayout);
        getData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        scheduleView.destroy();
    }

    public final void fetchLiveInfo(final String gameId) {
        // Each call binds a new LiveStatusListener to this game id, and the status in its response
        // picks the next step.
        LiveApi.getGameLiveInfo(gameId, new LiveStatusListener(this, gameId), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }
}
