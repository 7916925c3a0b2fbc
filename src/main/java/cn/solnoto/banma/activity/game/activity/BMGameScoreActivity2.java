/*
 * Shows the per-player game events recorded for one game and team, loaded from the server, with a
 * trailing row for adding more player data. onCreate reads the game and team ids from the
 * launching intent, builds a vertical layout holding a header label and a pull-to-refresh list,
 * hooks up click, refresh and broadcast listeners, then fetches. getData requests the game detail
 * and, on success, replaces the shared event list and redraws the adapter. Pull-to-refresh and a
 * local update broadcast both re-run that fetch, and the receiver is unregistered in onDestroy.
 * Taps route either to a player picker or to an editor for the tapped event.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.LocalBroadcastHelper;

import cn.solnoto.banma.activity.game.model.BMGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.RefreshHeader;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.AppUtils;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.ViewUtils;

import app.net.RequestManager;
import app.net.ServerConfig;

import app.norvaria.skybase.widget.SkyTextCenterImgButton;
import p.norvaria.tan.widget.ColorLineDecoration;
import p.norvaria.tan.widget.ItemViewHolder;
import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class BMGameScoreActivity2 extends BMNavigationActivity
        implements SkyRefreshLoadRecyclerTan.ItemClickListener, SkyRefreshLoadRecyclerTan.RefreshLoadListener {

    //region Fields
    private SkyRefreshLoadRecyclerTan mRecyclerView;

    /**
     * Used both as a request parameter and as an argument to the routed screens; stays null if the
     * intent carried no extras.
     */
    private String mGameId;
    /**
     * Rows shown by MyAdapter; each successful response replaces its whole contents rather than
     * appending.
     */
    private List<BMGameEventModel> mList = new ArrayList<>();
    /**
     * Last successful response; null until the first fetch succeeds, and onItemClick ignores taps
     * while it is null.
     */
    private BMGameDetailModel mData;
    /**
     * Re-fetches when another screen posts a local broadcast with this action; registered in
     * initListener and removed in onDestroy.
     */
    private final BroadcastReceiver mReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("cn.solnoto.banma.GAME_DETAIL_UPDATE")) {
                getData();
            }
        }
    };
    private String mTeamId;
    //endregion

    //region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the ids must be read before getData builds its URL, and setupView must
        // create mRecyclerView before initListener attaches listeners to it.
        initBundle();
        setupView();
        initListener();
        getData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.get(this).unregisterReceiver(mReciever);
    }

    //endregion

    //region private

    private void initBundle() {

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mGameId = extras.getString("gameId");
            mTeamId = extras.getString("teamId");
        }
    }

    private void initListener() {
        mRecyclerView.setItemClickListener(this);
        mRecyclerView.setRefreshLoadListener(this);
        LocalBroadcastHelper.get(this).registerReceiver(mReciever, new IntentFilter(
                "cn.solnoto.banma.GAME_DETAIL_UPDATE"));
    }

    private void setupView() {
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
        setTitle("录入数据");

        // 15dp serves as the header's left padding, and shifted left by one it gives the header
        // its 30dp height.
        int padding = DensityUtil.dp(15.0F);

        TextView topTitle = new TextView(this);
        topTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        topTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
        topTitle.setText("球员数据");
        topTitle.setGravity(Gravity.CENTER_VERTICAL);
        topTitle.setPadding(padding, 0, 0, 0);
        topTitle.setBackgroundColor(getResources().getColor(R.color.background_gray));
        rootLayout.addView(topTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding <<
                1));

        mRecyclerView = new SkyRefreshLoadRecyclerTan(this);
        mRecyclerView.setAdapter(new MyAdapter());
        RefreshHeader header = new RefreshHeader(this);
        // The header is measured by hand so its height is known before layout and can be passed to
        // setRefreshShower.
        ViewUtils.measure(header);
        mRecyclerView.setRefreshShower(header, header.getMeasuredHeight());
        // Load-more is turned off, which is why onLoading is left empty; only pull-to-refresh
        // triggers a fetch.
        mRecyclerView.setHasMore(false);
        mRecyclerView.addItemDecoration(new ColorLineDecoration(0xfff7f7f7, 1, true));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(mRecyclerView, params);
    }

    //endregion

    //region Overrides

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoading() {

    }

    @Override
    public void onItemClick(int position) {
        if (mData != null) {
            // Positions at or past the list size belong to the extra add row; with 3 events,
            // positions 0 to 2 are events and position 3 opens the picker with the participating
            // players.
            if (mList.size() <= position) {
                // the trailing "add" row opens the player picker
                ArrayList paticipatePlayers = mData.getPaticipatePlayers();
                BMBaseRouter.BMSelectTeamPlayerActivity2(mGameId, mTeamId, paticipatePlayers);
            } else {
                BMGameEventModel gameEventModel = mList.get(position);
                // An existing event is passed along with false so the editor opens on that event.
                BMBaseRouter.BMTeamAddGoal3Activity(mGameId, mTeamId, false, gameEventModel);
            }
        }
    }
    //endregion

    //region Private Methods

    private void getData() {

        // The URL is the content base plus the endpoint, with each parameter prefixed by "&"; the
        // passport comes from the current session's id.
        StringBuilder builder = new StringBuilder(ServerConfig.getInstance(this).getContentUrl());
        builder.append("GetBMGameDetail.json?");
        builder.append("&gameId=").append(mGameId);
        builder.append("&teamId=").append(mTeamId);
        builder.append("&appVersion=").append(AppUtils.getAppVersion());
        builder.append("&passport=").append(AccountManager.getInstance().getSessionValue().getId());

        RequestManager.getInstance().request(builder.toString(), BMGameDetailModel.class,
                new Response.Listener<BMGameDetailModel>() {
                    @Override
                    public void onResponse(BMGameDetailModel response) {
                        mData = response;
                        // Clearing before adding makes a refresh replace the rows instead of
                        // duplicating them.
                        mList.clear();
                        mList.addAll(mData.getGame().getGamePlayers());
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        // Both the refresh and loading indicators are stopped on success and on
                        // error, so a failed request does not leave a spinner running.
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The request error's message is shown as a toast and the current rows are
                        // left as they were.
                        ToastUtil.showToast(error.getMessage());
                        mRecyclerView.stopReflash();
                        mRecyclerView.stopLoading();
                    }
                });
    }
    //endregion
    //region Inner Classes

    public final class MyAdapter extends RecyclerView.Adapter {

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            // one extra row for the "add player data" button
            return mList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is an event row and type 1 is the single add button that always comes last.
            if (position < mList.size()) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Add-button rows need no binding because their text and icon are fixed when the
            // holder is created.
            if (holder.getItemViewType() == 0) {
                ((BMGroupPlayerScoreItemView) holder.itemView).renderData(mList.get(position));

            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                // Event rows are player score views filled later by renderData; both row types are
                // 50dp tall.
                BMGroupPlayerScoreItemView itemView = new BMGroupPlayerScoreItemView(BMGameScoreActivity2.this);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dp(50.0F)));
                return new ItemViewHolder(itemView);
            } else {

                SkyTextCenterImgButton button = new SkyTextCenterImgButton(BMGameScoreActivity2.this);
                button.setText("添加球员数据");
                button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tp_add, 0, 0, 0);
                button.setCompoundDrawablePadding(DensityUtil.dp(10.0F));
                button.setGravity(Gravity.CENTER_VERTICAL);
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                button.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dp(50.0F)));
                button.setBackgroundDrawable(DrawableFactory.createTransparentPressState());
                return new ItemViewHolder(button);
            }
        }
    }

    //endregion
}
