/*
 * Shows a per-player statistics table for a match: a title with an edit link, a fixed column
 * header, and one row per event model below it. setData records the team and match ids and shows
 * the edit link only for levels above 80. It then refills the row container from a growing cache
 * of row views, so repeated binds reuse rows instead of creating new ones. Tapping the edit link
 * opens the score screen through the router with the stored ids.
 */
package training.group.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMGameEventModel;
import cn.solnoto.bmtraininggroup.R;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.util.BMBaseRouter;

public final class PlayerEventListView extends RelativeLayout implements View.OnClickListener {

    public TextView editButton;

    public LinearLayout rowContainer;

    /**
     * Caches row views by position. The list only grows, and entries beyond the current data stay
     * cached but detached.
     */
    public List<PlayerEventRowView> rows = new ArrayList<>();

    /**
     * These ids are set by setData and read by onClick, so the edit link always uses the ids from
     * the most recent bind.
     */
    public String teamId, matchId;

    public PlayerEventListView(Context context) {
        super(context);
        initView();
        // Listeners are bound after initView because editButton exists only once initView has run.
        bindListeners();
    }

    /**
     * Returns the cached row at pos, or creates a 30dp-high row and appends it. setData asks for
     * positions in order from 0, so a new row lands at index pos; skipping a position would append
     * it at a lower index.
     */
    public final PlayerEventRowView getRow(int pos) {
        PlayerEventRowView rowView;
        if (rows.size() > pos) {
            rowView = rows.get(pos);
        } else {
            rowView = new PlayerEventRowView(getContext());
            rowView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(30)));
            rows.add(rowView);
        }
        return rowView;
    }

    public final void bindListeners() {
        editButton.setOnClickListener(this);
    }

    public void setData(List<BMGameEventModel> events, String teamId, String matchId, int level) {
        this.teamId = teamId;
        this.matchId = matchId;
        // Cached rows are still children from the last bind. They must be removed first because
        // adding a view that already has a parent throws.
        rowContainer.removeAllViews();
        // The test is strictly above 80: level 81 shows the edit link and level 80 hides it.
        editButton.setVisibility(level > 80 ? View.VISIBLE : View.GONE);
        // An empty event list leaves only the title and the header.
        for (int i = 0, size = events.size(); i < size; i++) {
            PlayerEventRowView rowView = getRow(i);
            BMGameEventModel event = events.get(i);
            rowView.bindEvent(event);
            rowContainer.addView(rowView);
        }
    }

    public final void initView() {
        Context context = getContext();
        int lineHeight = DensityUtil.dp2px(30);
        TextView titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
        titleView.setText("技术统计");
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, lineHeight);
        // The 10dp left inset (30 / 3) matches the row padding, so the title lines up with the
        // cell text.
        titleParams.leftMargin = lineHeight / 3;
        addView(titleView, titleParams);
        {
            editButton = new TextView(context);
            editButton.setText("编辑数据");
            editButton.setTextColor(0xff1677ff);
            editButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            editButton.setGravity(Gravity.CENTER);
            editButton.setBackground(DrawableFactory.createTransparentPressState());
            editButton.setPadding(lineHeight / 3, 0, lineHeight / 3, 0);
            LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, lineHeight);
            btnParams.addRule(ALIGN_PARENT_RIGHT);
            addView(editButton, btnParams);
        }
        // column header row below the title
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setId(View.generateViewId());
        titleContainer.setPadding(lineHeight / 3, 0, 0, 0);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
        layoutParams.addRule(RelativeLayout.BELOW, titleView.getId());
        addView(titleContainer, layoutParams);
        {
            {
                TextView nameView = new TextView(context);
                nameView.setText("球员");
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                nameView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
                nameView.setGravity(Gravity.CENTER_VERTICAL);
                // The header weights 3, 3, 1.5, 1.5, 1.5, 1.5 mirror the row cells, so each header
                // sits above its values. Out of the total of 12, the name column takes 3, a
                // quarter of the width left after padding and margin.
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
                titleContainer.addView(nameView, nameParams);
            }
            {
                TextView groupView = new TextView(context);
                groupView.setText("分组");
                groupView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
                groupView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                groupView.setGravity(Gravity.CENTER_VERTICAL);
                LinearLayout.LayoutParams groupParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 3);
                titleContainer.addView(groupView, groupParams);
            }
            {
                TextView goalsView = new TextView(context);
                goalsView.setText("进球");
                goalsView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
                goalsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                goalsView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams goalsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
                titleContainer.addView(goalsView, goalsParams);
            }
            {
                TextView assistsView = new TextView(context);
                assistsView.setText("助攻");
                assistsView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
                assistsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                assistsView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams assistsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
                titleContainer.addView(assistsView, assistsParams);
            }
            {
                TextView redCardsView = new TextView(context);
                redCardsView.setText("红牌");
                redCardsView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
                redCardsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                redCardsView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams redCardsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
                titleContainer.addView(redCardsView, redCardsParams);
            }
            {
                TextView yellowCardsView = new TextView(context);
                yellowCardsView.setText("黄牌");
                yellowCardsView.setTextColor(context.getResources().getColor(R.color.text_color_gray_3));
                yellowCardsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                yellowCardsView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams yellowCardsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
                // The 15dp right margin (30 >> 1) matches the last row cell, so both end at the
                // same edge.
                yellowCardsParams.rightMargin = lineHeight >> 1;
                titleContainer.addView(yellowCardsView, yellowCardsParams);
            }
        }
        {
            rowContainer = new LinearLayout(context);
            rowContainer.setOrientation(LinearLayout.VERTICAL);
            LayoutParams containerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Rows sit below the header, which is why the header gets a generated id.
            containerParams.addRule(RelativeLayout.BELOW, titleContainer.getId());
            addView(rowContainer, containerParams);
        }

    }

    @Override
    public void onClick(View v) {
        if (v == editButton) {
            // Uses the team and match ids stored by the last setData call.
            BMBaseRouter.BMGameScoreActivity2ForResult(teamId, matchId, 90, 101);
        }
    }
}
