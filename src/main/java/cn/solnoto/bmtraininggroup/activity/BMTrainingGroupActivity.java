/*
 * Shows one game's sub-groups as a pull-to-refresh list, with a strip of sign-up counts above it
 * and an empty panel when no group is selected. onCreate reads the gameId extra, builds the whole
 * view tree in code, then attaches listeners. onResume and pull-to-refresh both call getData,
 * which fetches the sub-group list through GameApi. The success callback bindGroupList copies the
 * selected groups into selectedGroups and switches between the list and the empty panel. The inner
 * GroupAdapter reads selectedGroups to build its rows.
 */
package cn.solnoto.bmtraininggroup.activity;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import api.bmgroup.GameApi;

import broadcast.LocalBroadcastHelper;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import cn.solnoto.bmbase.widget.RefreshHeader;
import cn.solnoto.bmtraininggroup.R;
import cn.solnoto.bmtraininggroup.model.GetBMGameSubGroupListModel;

import com.android.volley.VolleyError;

import app.util.BMBaseRouter;
import util.ToastUtil;

import app.grouping.ui.GroupHeaderView;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.SkyRefreshLoadRecyclerTan;
import p.norvaria.tan.widget.DividerItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.ViewUtils;

/**
 * Serves as the click listener for both buttons and as the refresh and load listener of the
 * recycler.
 */
public class BMTrainingGroupActivity extends BMNavigationActivity implements View.OnClickListener, SkyRefreshLoadRecyclerTan.RefreshLoadListener {

    public SkyRefreshLoadRecyclerTan refreshRecycler;

    public TextView infoText;
    public TextView setTeamButton;
    public LinearLayout emptyLayout;
    public TextView setGroupButton;
    /**
     * Null until the first successful fetch. After that fetch, its list holds only the selected
     * groups.
     */
    public GetBMGameSubGroupListModel groupListModel;
    /**
     * Comes from the "gameId" extra and stays null when the intent has no extras. The null value
     * is then passed unchanged to GameApi and BMBaseRouter.
     */
    public String gameId;
    /**
     * bindGroupList refills this list on each fetch, and GroupAdapter reads it for both the row
     * count and binding.
     */
    public List<BMTrainingGroup> selectedGroups = new ArrayList<>();
    public TextView emptyCountText;
    public FrameLayout infoContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBundle runs first so gameId is ready before any fetch. setupView must run before
        // initListener because the listeners attach to views it creates. No fetch starts here;
        // onResume, which follows onCreate, loads the data.
        initBundle();
        setupView();
        initListener();
    }

    public final void initListener() {
        setGroupButton.setOnClickListener(this);
        refreshRecycler.setRefreshLoadListener(this);
        setTeamButton.setOnClickListener(this);
    }

    public final void initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getString("gameId");
        }
    }

    public final void setupView() {
        // Example: if dp2px(20) returns 60 px, halfSize is 30 and the info strip is 30 << 2 = 120
        // px tall, which is twice size.
        int size = DensityUtil.dp2px(20);
        int halfSize = size >> 1;
        int padding = DensityUtil.dp2px(15);
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(0xfffafafc);
        setContentView(root);
        setTitle("\u8bbe\u7f6e\u5206\u7ec4");
        infoContainer = new FrameLayout(this);
        // The container needs a generated id so the recycler can be placed BELOW it.
        infoContainer.setId(View.generateViewId());
        root.addView(infoContainer, new RelativeLayout.LayoutParams(MATCH_PARENT, halfSize << 2));

        infoText = new TextView(this);
        infoText.setBackgroundColor(0xfff0f3fc);
        infoText.setTextColor(getResources().getColor(R.color.bkt_gray_1));
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        infoText.setPadding(padding, 0, 0, 0);
        infoText.setGravity(Gravity.CENTER_VERTICAL);
        infoContainer.addView(infoText, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        // In the FrameLayout this button overlays the right end of infoText, which fills the whole
        // strip.
        setTeamButton = new TextView(this);
        setTeamButton.setText("\u8bbe\u7f6e\u961f\u4f0d");
        setTeamButton.setTextColor(0xff1565fc);
        setTeamButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_group_update, 0);
        setTeamButton.setGravity(Gravity.CENTER_VERTICAL);
        setTeamButton.setBackground(DrawableFactory.createPressedBackground());
        setTeamButton.setPadding(halfSize, 0, halfSize, 0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        infoContainer.addView(setTeamButton, params);

        refreshRecycler = new SkyRefreshLoadRecyclerTan(this);
        RefreshHeader header = new RefreshHeader(this);
        ViewUtils.measure(header);
        refreshRecycler.setRefreshShower(header, header.getMeasuredHeight());
        refreshRecycler.addItemDecoration(new DividerItemDecoration(0, size, false));
        // Paging is turned off, so only pull-to-refresh triggers loads and onLoading does nothing.
        refreshRecycler.setHasMore(false);
        refreshRecycler.setAdapter(new GroupAdapter());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        relativeParams.addRule(RelativeLayout.BELOW, infoContainer.getId());
        root.addView(refreshRecycler, relativeParams);

        emptyLayout = new LinearLayout(this);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        emptyLayout.setPadding(0, size << 2, 0, 0);
        // Added last with MATCH_PARENT, so it lies over the list. bindGroupList shows one of the
        // two and hides the other.
        root.addView(emptyLayout, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        emptyCountText = new TextView(this);
        // bindGroupList overwrites this initial text with the real count whenever no group is
        // selected.
        emptyCountText.setText("\u5f53\u524d\u5171-\u4eba\u62a5\u540d");
        emptyCountText.setTextColor(getResources().getColor(R.color.bkt_gray_63));
        emptyCountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyCountText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bm_group_empty, 0, 0);
        emptyCountText.setGravity(Gravity.CENTER_HORIZONTAL);
        // A negative padding pulls the text up toward the top drawable. For example, it is -90 px
        // when size is 60.
        emptyCountText.setCompoundDrawablePadding((int) (-size * 1.5f));
        emptyLayout.addView(emptyCountText, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));

        setGroupButton = new TextView(this);
        setGroupButton.setText("\u8bbe\u7f6e\u5206\u7ec4\u961f\u4f0d");
        setGroupButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        setGroupButton.setTextColor(getResources().getColor(R.color.bkt_blue_3));
        setGroupButton.setGravity(Gravity.CENTER);
        setGroupButton.getPaint().setFakeBoldText(true);

        // With size at 60 px, the corner radius is 15 px and the stroke is 3 px.
        int radius = size >> 2;
        int strokeWidth = size / 20;
        int normalColor = 0xfff1f5ff;
        // The pressed fill blends the translucent overlay color onto the normal fill, so the press
        // shows as a darker tint of the same color.
        int pressColor = ColorUtil.blend(DrawableFactory.translucentDrawable.getColor(), 0xfff1f5ff);
        GradientDrawable normal = DrawableFactory.createRoundedDrawable(radius, normalColor, strokeWidth, 0xffe2ecff);
        GradientDrawable press = DrawableFactory.createRoundedDrawable(radius, pressColor, strokeWidth, 0xffe2ecff);
        setGroupButton.setBackground(DrawableFactory.createStateListDrawable(normal, press));
        LinearLayout.LayoutParams btParams = new LinearLayout.LayoutParams(MATCH_PARENT, DensityUtil.dp2px(50));
        btParams.rightMargin = btParams.leftMargin = size;
        btParams.topMargin = size << 2;
        emptyLayout.addView(setGroupButton, btParams);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onLoading() {
    }

    /**
     * The call returns at once. On success, bindGroupList receives the parsed model; on failure,
     * the lambda shows the error text.
     */
    public final void getData() {
        GameApi.getSubGroupList(gameId, this::bindGroupList, (VolleyError error) -> {
            ToastUtil.show(error.getMessage());
            // Stops the refresh and load indicators so they do not keep spinning after a failed
            // request.
            refreshRecycler.stopReflash();
            refreshRecycler.stopLoading();
        });
    }

    private void bindGroupList(GetBMGameSubGroupListModel model) {
        groupListModel = model;
        // Clears the entries from the previous fetch so groups are not added twice on refresh.
        selectedGroups.clear();
        for (BMTrainingGroup trainingGroup : groupListModel.list) {
            // Replaces a null player list with an empty one so the loop below and the row binding
            // can iterate it.
            if (trainingGroup.players == null) {
                trainingGroup.players = new ArrayList<>();
            }
            if (trainingGroup.selected) {
                selectedGroups.add(trainingGroup);
                // Copies each player's current group name and subGroupId into the temp fields, but
                // only for selected groups.
                for (BMGroupPlayer item : trainingGroup.players) {
                    item.tempSubGroup = trainingGroup.name;
                    item.tempGroupId = item.subGroupId;
                }
            }
        }
        // onBackPressed uses the same relationTeam threshold to decide whether to send its update
        // broadcast.
        setTeamButton.setVisibility(groupListModel.relationTeam > 80 ? View.VISIBLE : View.GONE);
        // The model's list now points at selectedGroups, so anything that later reads
        // groupListModel.list sees only the selected groups.
        groupListModel.list = selectedGroups;
        refreshRecycler.getAdapter().notifyDataSetChanged();
        // The total is noGroupPlayerCount + groupPlayerCount. For example, 12 ungrouped and 30
        // grouped players give 42 signed up, with 12 left to group.
        infoText.setText(String.format("\u5171%d\u4eba\u62a5\u540d, \u5269\u4f59%d\u4eba\u5f85\u5206\u7ec4", (groupListModel.noGroupPlayerCount + groupListModel.groupPlayerCount), groupListModel.noGroupPlayerCount));
        // When no group is selected, the count strip and list are hidden and only the empty panel
        // with its setup button is shown.
        if (selectedGroups.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            refreshRecycler.setVisibility(View.VISIBLE);
            infoContainer.setVisibility(View.VISIBLE);
        } else {
            emptyCountText.setText(String.format("\u5f53\u524d\u5171%d\u4eba\u62a5\u540d", model.noGroupPlayerCount + model.groupPlayerCount));
            emptyLayout.setVisibility(View.VISIBLE);
            refreshRecycler.setVisibility(View.GONE);
            infoContainer.setVisibility(View.GONE);
        }
        // Stops the indicators on success too, whether the fetch came from a pull or from
        // onResume.
        refreshRecycler.stopReflash();
        refreshRecycler.stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again each time the screen returns to the foreground, so changes made in the
        // screens opened by the router show up.
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v == setGroupButton) {
            // Both buttons call the same route with the same gameId.
            BMBaseRouter.BMTrainingSubGroupActivity(gameId);
        } else if (v == setTeamButton) {
            BMBaseRouter.BMTrainingSubGroupActivity(gameId);
        }
    }

    /**
     * Has a single view type, and each row is a GroupHeaderView.
     */
    public final class GroupAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GroupHeaderView headerView = new GroupHeaderView(BMTrainingGroupActivity.this);
            return new ItemViewHolder(headerView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            GroupHeaderView headerView = (GroupHeaderView) holder.itemView;
            // Passes the group, the model's relationTeam and the row position into the header
            // view.
            headerView.bind(selectedGroups.get(position), groupListModel.relationTeam, position);
        }

        @Override
        public int getItemCount() {
            // Returns zero until bindGroupList runs, so onBindViewHolder is reached only after
            // groupListModel has been set.
            return selectedGroups.size();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The null check covers a back press before any fetch has succeeded.
        if (groupListModel != null && groupListModel.relationTeam > 80) {
            LocalBroadcastHelper.getInstance(BMTrainingGroupActivity.this).sendBroadcast(new Intent("cn.solnoto.banma.GAME_DETAIL_UPDATE"));
        }
    }

    public void openSettingActivity(int selectedGroup) {
        // Passes the model, whose list holds only the selected groups, together with the index of
        // the chosen group.
        BMBaseRouter.BMTrainingGroupSettingActivity(this.gameId, groupListModel, selectedGroup);
    }
}
