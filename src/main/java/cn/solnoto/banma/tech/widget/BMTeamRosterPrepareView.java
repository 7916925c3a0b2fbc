/*
 * Pre-game roster panel for one team, built from one inflated layout: a vertical list of player
 * selection rows, a clothes-colour swatch and an add-player button. setData must run before any
 * click, because the click and colour handlers read the game and team id it stores. Tapping the
 * swatch opens a colour dialog. The chosen code is shown, written onto the game for this team's
 * side, and posted to the server. Tapping add player routes to the add-player screen with the
 * game's match id and the team id.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.tech.BMBktUtil;
import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMGameInfo;
import cn.solnoto.banma.tech.model.BMRoster;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import androidx.annotation.NonNull;

import app.net.ServerConfig;
import app.net.RequestManager;

import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMTeamRosterPrepareView extends FrameLayout implements View.OnClickListener, BMTeamColorDialog.MyColorSelectListener {
    private RecyclerView mRecyclerView;
    private List<BMRoster> mList = new ArrayList<>();
    private MyAdapter mAdapter;
    private ImageView mColor;

    private BMGameInfo mGame;
    private String mTeamId;
    /**
     * Handed to every row on bind; it stays 0 until setMaxSelect is called.
     */
    private int mMaxSelect = 0;
    /**
     * Null until the first setData, which sets it to true when no roster has a positive status.
     * Later setData calls leave it unchanged.
     */
    private Boolean mIsFirst = null;
    private BMTeamColorDialog mDialog;

    public BMTeamRosterPrepareView(Context context) {
        this(context, null);
    }

    /**
     * The order matters: findView needs the inflated layout, and both setupView and initListener
     * use the views it finds.
     */
    public BMTeamRosterPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bkt_team_roster_prepare_view, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mColor = (ImageView) findViewById(R.id.color);
    }

    private void initListener() {
        View add = findViewById(R.id.add_player);
        add.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        add.setOnClickListener(this);
        findViewById(R.id.team_color).setOnClickListener(this);
    }

    private void setupView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAdapter = new MyAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private boolean isFirst(List<BMRoster> list) {
        for (BMRoster roster : list) {
            if (roster.getStatus() > 0) {
                return false;
            }
        }
        return true;
    }

    public final void setData(List<BMRoster> list, BMGameInfo info, String teamId) {
        mGame = info;
        if (mIsFirst == null) {
            mIsFirst = isFirst(list);
        }
        // A teamId equal to the home team's id picks the home colour; any other id is treated as
        // away. teamId must not be null.
        showTeamColor(teamId.equals(info.getHomeTeam().getId()) ? info.getHomeClothesColor() : info.getAwayClothesColor());
        mTeamId = teamId;
        // Only the entries are taken into mList. Adding to or removing from the caller's list
        // later does not reach the adapter until setData runs again.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public final void setMaxSelect(int max) {
        mMaxSelect = max;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.team_color) {
            // Created on the first tap and reused after that, with this view registered as its
            // colour listener.
            if (mDialog == null) {
                mDialog = new BMTeamColorDialog(getContext());
                mDialog.setColorSelectListener(this);
            }
            mDialog.show();
        } else if (view.getId() == R.id.add_player) {
            BMBaseRouter.BMAddPlayerActivity(mGame.getMatchId(), mTeamId);
        }
    }

    private void showTeamColor(String color) {
        // A getColor result of 0 shows the placeholder drawable instead of a colour. Code "1" also
        // gets a 1 dp light gray outline. Every other colour is a plain fill with 2 dp rounded
        // corners.
        int c = BMBktUtil.getColor(color);
        if (c == 0) {
            mColor.setBackgroundResource(R.drawable.bkt_add_clothes);
        } else {
            if (color.equals("1")) {
                mColor.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(2.0F), c, DensityUtil.dpToPx(1.0F), Color.LTGRAY));
            } else {
                mColor.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(2.0F), c, 0, 0));
            }
        }
    }

    @Override
    public void onMyColorSelect(String code) {
        showTeamColor(code);
        // Uses the same home/away test as setData. Only this team's side changes on mGame, and the
        // other side's colour is sent unchanged.
        if (mTeamId.equals(mGame.getHomeTeam().getId())) {
            mGame.setHomeClothesColor(code);
        } else {
            mGame.setAwayClothesColor(code);
        }

        updateTeamColor();
    }

    private void updateTeamColor() {
        // The passport entry is added only when a session is logged in; gameId and both colours
        // are sent on every call.
        Map<String, String> map = new HashMap<>();
        if (AccountManager.getInstance().isLoggedIn()) {
            map.put("passport", AccountManager.getInstance().getSessionValue().getId());
        }
        map.put("gameId", mGame.getId());

        map.put("homeLiveClothesColor", mGame.getHomeClothesColor());
        map.put("awayLiveClothesColor", mGame.getAwayClothesColor());

        String url = ServerConfig.getInstance().getContentUrl() + "UpdateBMGameClothesColor.json";
        // The success body is ignored, and on failure the error message is shown as a toast.
        // Either way, the swatch and mGame keep the new colour.
        RequestManager.getInstance().request(url, map, Object.class, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });
    }

    public final void scrollToPosition(int pos) {
        mRecyclerView.scrollToPosition(pos);
    }

    public final class MyAdapter extends RecyclerView.Adapter {
        private MyAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The selection mode is fixed when the row view is created; rows made before the first
            // setData get true.
            BMPlayerSelectItemView view = new BMPlayerSelectItemView(getContext(), mIsFirst == null ? true : mIsFirst);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(62.0F));
            view.setLayoutParams(params);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
            BMPlayerSelectItemView view = (BMPlayerSelectItemView) holder.itemView;
            // Each row receives the whole list and the selection limit along with its own roster.
            view.renderData(mList.get(i), mList, mMaxSelect);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    public final class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
