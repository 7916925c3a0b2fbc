/*
 * Shows one training group as a line of two counts, players already in the group and new players,
 * above a four-column grid of player cells. setGroup copies and sorts the group's players with the
 * same ordering as GroupHeaderView. It then counts them by subGroupId against the group id and
 * refreshes the grid. The grid's adapter binds each cell from the sorted list with the group id. A
 * player counts as assigned exactly when GroupPlayerItemView hides its badge, so the new count
 * equals the number of badged cells.
 */
package app.grouping.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmtraininggroup.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import p.norvaria.tan.widget.ItemSpacingDecoration;

import app.common.DensityUtil;
import app.common.StringUtils;

public final class TrainingGroupView extends RelativeLayout {
    public BMTrainingGroup group;
    public List<BMGroupPlayer> players = new ArrayList<>();
    public TextView assignedCountText;
    public TextView newCountText;
    public RecyclerView playerList;

    // Players with a position come first, ordered by position value, then by id descending
    public final Comparator<BMGroupPlayer> comparator = (o1, o2) -> {
        // Same ordering as GroupHeaderView: for values 2 and 5 the result is 5 - 2 = 3, so the
        // player with 5 sorts first. Players without a position score -99.
        int v1 = StringUtils.isEmpty(o1.position) ? -99 : o1.positionValue;
        int v2 = StringUtils.isEmpty(o2.position) ? -99 : o2.positionValue;
        if (v1 == v2) {
            return o2.id.compareTo(o1.id);
        }
        return (v2 - v1);
    };

    public TrainingGroupView(Context context) {
        super(context);
        setupViews();
        setupListeners();
    }

    public final void setupListeners() {}

    public void setGroup(BMTrainingGroup group) {
        // group must be non-null; only its players list may be null, which leaves the grid empty.
        this.group = group;
        players.clear();
        if(group.players != null) {
            players.addAll(group.players);
        }
        Collections.sort(players, comparator);
        int assignedCount = 0;
        int newCount = 0;
        for(BMGroupPlayer player : players) {
            // With group id 7, players whose subGroupId is 7 are assigned, while -1 or 4 count as
            // new. The two counts always sum to players.size().
            if(player.subGroupId >= 0 && player.subGroupId == group.id) {
                assignedCount ++;
            }
            else {
                newCount ++;
            }
        }
        assignedCountText.setText(String.format("已分组 %d 人", assignedCount));
        newCountText.setText(String.format("新增 %d 人", newCount));
        // Relies on the adapter installed in setupViews.
        playerList.getAdapter().notifyDataSetChanged();
    }

    public final void setupViews() {
        Context context = getContext();
        // 4dp and 15dp, in pixels.
        final int space1 = DensityUtil.dpToPx(4);
        final int space2 = DensityUtil.dpToPx(15);

        assignedCountText = new TextView(context);
        // Needed so newCountText and playerList can anchor to this view in their rules.
        assignedCountText.setId(View.generateViewId());
        assignedCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        assignedCountText.setTextColor(getResources().getColor(R.color.bkt_gray_1));
        LayoutParams assignedCountTextParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        assignedCountTextParams.topMargin = space2;
        assignedCountTextParams.leftMargin = space2;
        addView(assignedCountText, assignedCountTextParams);

        newCountText = new TextView(context);
        newCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        newCountText.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        LayoutParams newCountTextParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        newCountTextParams.addRule(ALIGN_BOTTOM, assignedCountText.getId());
        newCountTextParams.addRule(RIGHT_OF, assignedCountText.getId());
        newCountTextParams.leftMargin = space1;
        addView(newCountText, newCountTextParams);

        playerList = new RecyclerView(context);
        playerList.setLayoutManager(new GridLayoutManager(context, 4));
        playerList.setHasFixedSize(true);
        playerList.setAdapter(new PlayerAdapter());
        playerList.addItemDecoration(new ItemSpacingDecoration(DensityUtil.dpToPx(10)));
        LayoutParams playerListParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        playerListParams.addRule(BELOW, assignedCountText.getId());
        // Integer division of the 15dp pixel value, roughly 5dp.
        playerListParams.leftMargin = space2 / 3;
        addView(playerList, playerListParams);
    }

    /**
     * Reads the outer players and group fields, so setGroup must run before the grid binds any
     * cell.
     */
    public final class PlayerAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return players.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((GroupPlayerItemView)holder.itemView).bind(group.id, players.get(position));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            GroupPlayerItemView itemView = new GroupPlayerItemView(getContext());
            return new PlayerHolder(itemView);
        }
    }
}
