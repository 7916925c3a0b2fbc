/*
 * Shows a game's team members with a nickname filter and per-user status tags. getData fetches the
 * game's member lists by game and team id and merges the status lists into mAll by user id, so
 * each person appears once. Their tags collect each status label in a fixed order. Only users
 * whose nickname contains the typed text are copied into mList for display, so an empty search box
 * shows no rows. UpdateBMGameUserStatus2 changes a user's status, broadcasts update actions and
 * reloads the list.
 */
package cn.solnoto.banma.activity.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.model.BMGameUser;
import cn.solnoto.banma.activity.game.model.GetBMGameUserList4Model;
import cn.solnoto.banma.activity.live.service.BMHomeService;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBackActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;
import util.ToastUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import p.norvaria.tan.widget.ItemViewHolder;
import broadcast.LocalBroadcastHelper;

public class BMSearchGameUserActivity extends BMBackActivity implements View.OnClickListener {
    private EditText mKeyword;
    private ImageView mClose;
    private RecyclerView mRecyclerView;
    /**
     * Holds the filtered users the RecyclerView shows, always a subset of mAll.
     */
    private List<BMGameUser> mList = new ArrayList<>();
    /**
     * Holds every member once, deduplicated by id across all status lists.
     */
    private List<BMGameUser> mAll = new ArrayList<>();
    /**
     * The last loaded response. Rows and the change dialog read its beginDate.
     */
    private GetBMGameUserList4Model mData;
    private String mGameId;
    private String mTeamId;

    /**
     * mList is filled only from mAll, and mAll only after mData is set, so binding always sees a
     * loaded beginDate.
     */
    public class MyAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        private MyAdapter() {
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder viewHolder, int i) {
            BMSearchUserItemView itemView = (BMSearchUserItemView) viewHolder.itemView;
            itemView.renderData(mList.get(i), mData.beginDate);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            BMSearchUserItemView itemView = new BMSearchUserItemView(BMSearchGameUserActivity.this);
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ItemViewHolder(itemView);
        }
    }

    /**
     * The first object seen for an id is kept in both mAll and the map. Later duplicates add their
     * label to that first object. For example, a user in signs and gezis ends up with "报名,"
     * followed by "鸽子,".
     */
    private void checkIndex(Map<String, BMGameUser> map, BMGameUser gameUser, String des) {
        BMGameUser user = map.get(gameUser.id);
        if (user == null) {
            mAll.add(gameUser);
            map.put(gameUser.id, gameUser);
        } else {
            gameUser = user;
        }

        gameUser.tags += des;

    }

    private void getData() {
        BMHomeService.GetBMGameUserList4(mGameId, mTeamId, data -> {
            mData = data;
            // Each response rebuilds mAll and uses a fresh map, so tags never carry over from an
            // earlier load.
            mAll.clear();
            Map<String, BMGameUser> map = new HashMap<>();
            // The loop order fixes the order of labels inside tags.
            for (BMGameUser gameUser : mData.participates) {
                checkIndex(map, gameUser, "出勤,");
            }

            for (BMGameUser gameUser : mData.signs) {
                checkIndex(map, gameUser, "报名,");
            }
            for (BMGameUser gameUser : mData.signSeqs) {
                checkIndex(map, gameUser, "排队,");
            }
            for (BMGameUser gameUser : mData.outs) {
                checkIndex(map, gameUser, "移出报名,");
            }

            for (BMGameUser gameUser : mData.absents) {
                checkIndex(map, gameUser, "请假,");
            }

            for (BMGameUser gameUser : mData.undetermins) {
                checkIndex(map, gameUser, "待定,");
            }

            for (BMGameUser gameUser : mData.gezis) {
                checkIndex(map, gameUser, "鸽子,");
            }
            for (BMGameUser gameUser : mData.others) {
                checkIndex(map, gameUser, "未响应,");
            }
            // The title counts unique members, not the sum of the list sizes.
            setTitle("队员" + mAll.size() + "人");
            // Reapplies the current filter to the fresh data, case-insensitively, so visible rows
            // point at the new objects. With an empty box mList is left as it is.
            String key = mKeyword.getText().toString();
            if (!StringUtils.isEmpty(key)) {
                key = key.toUpperCase();
                mList.clear();
                for (BMGameUser user : mAll) {
                    if (user.nickName.toUpperCase().contains(key)) {
                        mList.add(user);
                    }
                }
            }

            mRecyclerView.getAdapter().notifyDataSetChanged();

        }, error -> {
            ToastUtil.show(error.getMessage());
        });
    }

    private void setupView() {
        RelativeLayout layout = new RelativeLayout(this);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setTitle("队员");
        mKeyword = new EditText(this);
        // A generated id is needed because the RelativeLayout rules below refer to this view.
        mKeyword.setId(View.generateViewId());
        mKeyword.setPadding(DensityUtil.dp(10), 0, 0, 0);
        mKeyword.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp(2), 0xfff0f0f3, 0, 0));
        mKeyword.setTextColor(0xff1d2129);
        mKeyword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mKeyword.setGravity(Gravity.CENTER_VERTICAL);
        mKeyword.setSingleLine();
        mKeyword.setHint("请输入队员名称");
        mKeyword.setHintTextColor(0xff8e9196);
        mKeyword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_icon_search, 0, 0, 0);
        mKeyword.setCompoundDrawablePadding(DensityUtil.dp(12));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp(46));
        params.leftMargin = params.rightMargin = DensityUtil.dp(15);
        layout.addView(mKeyword, params);

        mClose = new ImageView(this);
        mClose.setImageResource(R.drawable.bm_team_data_close);
        mClose.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mClose.setBackground(DrawableFactory.createTransparentPressState());
        mClose.setPadding(DensityUtil.dp(5), DensityUtil.dp(5), DensityUtil.dp(5), DensityUtil.dp(5));
        params = new RelativeLayout.LayoutParams(DensityUtil.dp(46), DensityUtil.dp(46));
        // Aligning right and top to the text field places the close icon over the field's right
        // end.
        params.addRule(RelativeLayout.ALIGN_RIGHT, mKeyword.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, mKeyword.getId());
        layout.addView(mClose, params);

        mRecyclerView = new RecyclerView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(new MyAdapter());
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Places the list below the search field.
        params.addRule(RelativeLayout.BELOW, mKeyword.getId());
        params.leftMargin = params.rightMargin = DensityUtil.dp(15);
        layout.addView(mRecyclerView, params);
    }


    @Override
    public void onClick(View v) {
        if (v == mClose) {
            // Clearing the text fires afterTextChanged, which empties the visible list.
            mKeyword.setText("");
        }
    }

    public final void showChangeDialog(BMGameUser user) {
        // Needs mData to be loaded, since the dialog gets its beginDate.
        BMRemoveDialog2 dialog = new BMRemoveDialog2(this, user, mData.beginDate);
        dialog.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle supplies the ids that getData sends. setupView creates the views that
        // initListener and the getData callback use.
        initBundle();
        setupView();
        initListener();
        getData();

    }

    private void initListener() {
        mClose.setOnClickListener(this);
        mKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilds mList on every edit with a case-insensitive substring match on the
                // nickname against the whole of mAll.
                mList.clear();
                String key = mKeyword.getText().toString().toLowerCase();
                if (!StringUtils.isEmpty(key)) {
                    for (BMGameUser user : mAll) {
                        if (user.nickName.toLowerCase().contains(key)) {
                            mList.add(user);
                        }
                    }
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }

    private void initBundle() {
        // With no extras both ids stay null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mGameId = bundle.getString("gameId");
            mTeamId = bundle.getString("teamId");
        }
    }

    public final void UpdateBMGameUserStatus2(BMGameUser user, int status) {
        BMHomeService.UpdateBMGameUserStatus2(user.id, status, mGameId, mTeamId, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // Sends the game-detail, team-detail and game-user update broadcasts, then reloads
                // this list so the tags reflect the new status.
                LocalBroadcastHelper.getInstance(BMSearchGameUserActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
                LocalBroadcastHelper.getInstance(BMSearchGameUserActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.TEAM_DETAIL_UPDATE"));
                LocalBroadcastHelper.getInstance(BMSearchGameUserActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.GAME_USER_UPDATE"));
                getData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(error.getMessage());
            }
        });

    }
}
