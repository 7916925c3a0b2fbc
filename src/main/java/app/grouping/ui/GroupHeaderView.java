/*
 * Builds, in code, a white header card for one training group: a title, a count of grouped
 * players, an assign button and a four-column grid of player cells. bind copies the group's
 * players into the local players list, sorts them with comparator and refreshes the grid. The
 * inner adapter then reads that sorted list and the group's id to bind each GroupPlayerItemView.
 * The constructor runs setupViews before setupListeners because the listener is attached to
 * assignButton, which setupViews creates. Tapping the button hands groupIndex to the hosting
 * BMTrainingGroupActivity.
 */
package app.grouping.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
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
import cn.solnoto.bmtraininggroup.activity.BMTrainingGroupActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import p.norvaria.tan.widget.GridSpacingItemDecoration;
import p.norvaria.tan.widget.ItemViewHolder;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public final class GroupHeaderView extends RelativeLayout implements View.OnClickListener {
    public BMTrainingGroup group;
    public List<BMGroupPlayer> players = new ArrayList<>();
    public RecyclerView playerList;
    public TextView titleText;
    public TextView countText;
    public TextView assignButton;

    public int groupIndex;

    // Players with a position come first, ordered by position value, then by id descending
    public final Comparator<BMGroupPlayer> comparator = (o1, o2) -> {
        // A missing position scores -99, so such players sort after any whose value is above -99.
        // Then v2 - v1 puts larger values first: for values 3 and 1 the result is 1 - 3 = -2, so
        // the player with 3 comes first.
        int v1 = StringUtils.isEmpty(o1.position) ? -99 : o1.positionValue;
        int v2 = StringUtils.isEmpty(o2.position) ? -99 : o2.positionValue;
        if (v1 == v2) {
            // Ties fall back to id in reverse natural order, so id must be non-null for every
            // player compared.
            return o2.id.compareTo(o1.id);
        }
        return (v2 - v1);
    };

    public GroupHeaderView(Context context) {
        super(context);
        // Order matters: setupListeners dereferences assignButton, which is only created here.
        setupViews();
        setupListeners();
    }

    public final void setupListeners() {
        assignButton.setOnClickListener(this);
    }

    public void bind(BMTrainingGroup model, int totalNum, int index) {
        group = model;
        groupIndex = index;
        // The list is reused across binds, so it is cleared first to drop the previous group's
        // players. Sorting this copy leaves the order of model.players untouched.
        players.clear();
        if(group.players != null) {
            players.addAll(group.players);
        }
        Collections.sort(players, comparator);
        // The button shows only when totalNum exceeds 80: 81 shows it, 80 hides it.
        assignButton.setVisibility(totalNum > 80 ? VISIBLE : GONE);
        titleText.setText(model.name);
        // The count comes from the model list, not the sorted copy. A null or empty list shows 0.
        countText.setText(String.format("已分组 %d 人", StringUtils.isEmptyList(model.players) ? 0 : model.players.size()));
        // The adapter is installed in setupViews, so bind relies on construction having finished.
        playerList.getAdapter().notifyDataSetChanged();
    }

    public final void setupViews() {
        Context context = getContext();
        final int space2 = DensityUtil.dpToPx(15);
        final int space3 = DensityUtil.dpToPx(10);

        setBackgroundColor(0xFFFFFFFF);

        titleText = new TextView(context);
        // A generated id is needed because the RelativeLayout rules for countText, assignButton
        // and playerList all anchor to titleText.
        titleText.setId(View.generateViewId());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleText.setTextColor(getResources().getColor(R.color.bkt_gray_3));
        LayoutParams titleTextParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        titleTextParams.leftMargin = space2;
        titleTextParams.topMargin = space2;
        titleTextParams.bottomMargin = space2;

        addView(titleText, titleTextParams);

        countText = new TextView(context);
        countText.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        LayoutParams countTextParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        countTextParams.leftMargin = space3;
        // The count sits right of the title, with the bottom edges lined up.
        countTextParams.addRule(ALIGN_BOTTOM, titleText.getId());
        countTextParams.addRule(RIGHT_OF, titleText.getId());
        addView(countText, countTextParams);

        assignButton = new TextView(context);
        assignButton.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        assignButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        assignButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bm_group_arrow, 0);
        assignButton.setGravity(Gravity.CENTER_VERTICAL);
        assignButton.setPadding(space2, space3, space2, space3);
        assignButton.setText("分配队员");
        // The pixel value of 10dp is halved, giving roughly a 5dp gap before the arrow.
        assignButton.setCompoundDrawablePadding(space3 >> 1);
        assignButton.setBackground(DrawableFactory.createTransparentPressState());
        LayoutParams assignDrawableParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        assignDrawableParams.addRule(ALIGN_BOTTOM, titleText.getId());
        // With ALIGN_BOTTOM, a negative bottom margin lowers the button's bottom edge by space3.
        // Its own bottom padding then hangs below the title instead of pushing the text upward.
        assignDrawableParams.bottomMargin = -space3;
        assignDrawableParams.addRule(ALIGN_PARENT_RIGHT);
        addView(assignButton, assignDrawableParams);

        playerList = new RecyclerView(context);
        // Four cells per row.
        playerList.setLayoutManager(new GridLayoutManager(context, 4));
        playerList.setHasFixedSize(true);
        playerList.addItemDecoration(new GridSpacingItemDecoration(space3));
        playerList.setAdapter(new PlayerAdapter());
        playerList.setHasFixedSize(true);
        playerList.setPadding(space3, 0, space3, space3);
        LayoutParams playerListParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The grid starts under the title row and spans the full width.
        playerListParams.addRule(BELOW, titleText.getId());
        addView(playerList, playerListParams);
    }

    @Override
    public void onClick(View view) {
        // Only assignButton registers this listener. The cast requires the view's context to be a
        // BMTrainingGroupActivity.
        if(view == assignButton) {
            ((BMTrainingGroupActivity)getContext()).openSettingActivity(groupIndex);
        }
    }

    /**
     * Reads the outer players and group fields, so it is only valid after bind has set group.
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
            // Each cell is a fresh GroupPlayerItemView, which the bind call above expects when it
            // casts itemView.
            GroupPlayerItemView itemView = new GroupPlayerItemView(getContext());
            return new ItemViewHolder(itemView);
        }
    }
}
