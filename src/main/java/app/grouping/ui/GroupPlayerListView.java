/*
 * Lists group players under a header that holds a pending-count label, three sort tabs and a
 * switch that also shows players who already have a group. setPlayers keeps the given list as the
 * unsorted source, copies it into displayPlayers, orders the copy by the active tab and binds one
 * cached PlayerItemView per entry. A tab click cycles that tab, resets the other two, then
 * reorders and rebinds without touching the source. The switch edits the hosting settings
 * activity's model list of ungrouped players and feeds it back through setPlayers. The comparator
 * reads the tab states on every comparison, so no other sort state is stored.
 */
package app.grouping.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.Logger;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmtraininggroup.R;
import cn.solnoto.bmtraininggroup.activity.BMTrainingGroupSettingActivity;
import cn.solnoto.bmtraininggroup.model.GetBMGameSubGroupListModel;

import com.kyleduo.switchbutton.Configuration;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import common.EmptyUtil;

public final class GroupPlayerListView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public SwitchButton ungroupedSwitch;   // 其他人员开关
    public GroupSortToggleView sortNumberTab;  // 以号码排序
    public GroupSortToggleView sortNameTab;    // 以名字排序
    public GroupSortToggleView sortPositionTab;    // 以位置排序
    public LinearLayout listContainer;     // 列表容器
    /**
     * Cache of row views in display order. Rows past the current list size are detached from
     * listContainer but kept here for reuse.
     */
    public List<PlayerItemView> rowViews = new ArrayList<>();  // 组员项单位集合

    /**
     * The copy of the source that the rows actually show, either sorted or in source order.
     */
    public List<BMGroupPlayer> displayPlayers = new ArrayList<>();
    /**
     * The list last passed to setPlayers, held by reference. refreshDisplayList copies from it
     * when no tab is active.
     */
    public List<BMGroupPlayer> sourcePlayers;

    public TextView countText;     // 待分组几人

    public GroupPlayerListView(Context context) {
        super(context);
        setupViews();
        bindListeners();
    }

    public final void bindListeners() {
        sortNumberTab.setOnClickListener(this);
        sortNameTab.setOnClickListener(this);
        sortPositionTab.setOnClickListener(this);
        ungroupedSwitch.setOnCheckedChangeListener(this);
    }

    // 缓存
    public final PlayerItemView getRowView(int k) {
        // Returns the cached row at index k, or creates a 50dp row and appends it to the cache.
        // Callers request indexes in order from 0, so k never passes the cache size and a new view
        // always lands at index k.
        if (k < rowViews.size()) {
            return rowViews.get(k);
        }
        PlayerItemView view = new PlayerItemView(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50)));
        rowViews.add(view);
        return view;
    }

    /**
     * Rebinds rows to displayPlayers after a reorder. Only tail rows are ever detached, so
     * reattaching with addView, which appends, keeps container order equal to list order. Example:
     * going from 5 players to 3 detaches rows 3 and 4; going back to 5 appends them again after
     * row 2.
     */
    public void updateRows() {
        int i = 0;
        int size = displayPlayers.size();

        for (; i < size; i += 1) {
            BMGroupPlayer player = displayPlayers.get(i);
            PlayerItemView view = getRowView(i);
            view.bind(player);
            if (view.getParent() == null) {
                listContainer.addView(view);
            }
        }

        // 移除多余的组员view
        for (; i < rowViews.size(); i += 1) {
            View view = rowViews.get(i);
            // Rows already detached by an earlier shrink are skipped.
            if (view.getParent() == null) {
                continue;
            }
            listContainer.removeView(view);
        }
    }

    /**
     * Entry point for new data. It refreshes displayPlayers, updates the pending count and binds
     * rows the same way updateRows does, except that here a row is attached before it is bound.
     */
    public void setPlayers(List<BMGroupPlayer> playerList) {
        displayPlayers.clear();
        displayPlayers.addAll(playerList);
        // sourcePlayers must be assigned before refreshDisplayList runs, because that method
        // copies from it when no tab is active.
        sourcePlayers = playerList;
        refreshDisplayList();

        // 待分组人数
        int k = 0;
        // Players with a negative subGroupId count as pending. Example: subGroupIds 2, -1 and -1
        // make the label show 2.
        for (BMGroupPlayer player : playerList) {
            if (player.subGroupId < 0)
                k += 1;
        }
        countText.setText(String.format("待分组 %d 人", k));

        int i = 0;
        int size = displayPlayers.size();
        for (; i < size; i += 1) {
            BMGroupPlayer player = displayPlayers.get(i);
            PlayerItemView view = getRowView(i);
            if (view.getParent() == null) {
                listContainer.addView(view);
            }
            view.bind(player);
        }

        for (; i < rowViews.size(); i += 1) {
            View view = rowViews.get(i);
            if (view.getParent() == null) {
                continue;
            }
            listContainer.removeView(view);
        }
    }

    /**
     * A tab state above zero marks that tab active, and the comparator picks it up. With all three
     * at zero the display list is refilled from the source in its given order, which undoes an
     * earlier sort.
     */
    public final void refreshDisplayList() {
        int numberState = sortNumberTab.getSortState();
        int nameState = sortNameTab.getSortState();
        int positionState = sortPositionTab.getSortState();
        if (numberState > 0 || nameState > 0 || positionState > 0) {
            sortDisplayList();
        } else {
            displayPlayers.clear();
            displayPlayers.addAll(sourcePlayers);
        }
    }

    public final void setupViews() {
        // dp40 is 40dp (tab height), dp10 is 10dp (tab padding), and dp15 is 15dp since 10*3/2 is 15 in
        // integer math.
        int dp40 = DensityUtil.dp2px(10 * 4);
        int dp10 = DensityUtil.dp2px(10);
        int dp15 = DensityUtil.dp2px(10 * 3 / 2);

        Context context = getContext();
        RelativeLayout.LayoutParams lp;

        // Pending-count label in the top-left corner; setPlayers fills in its text.
        countText = new TextView(context);
        countText.setId(View.generateViewId());
        countText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        countText.setTextColor(getResources().getColor(R.color.bkt_gray_1));
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp15;
        lp.leftMargin = dp15;
        addView(countText, lp);

        sortNumberTab = new GroupSortToggleView(context);
        sortNumberTab.setId(View.generateViewId());
        sortNumberTab.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        sortNumberTab.setGravity(Gravity.CENTER);
        sortNumberTab.setText("号码");
        sortNumberTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sortNumberTab.setBackground(DrawableFactory.createTransparentPressState());
        sortNumberTab.setPadding(dp10, dp10, dp10, dp10);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp40);
        // dp15 / 3 gives a 5dp top and left margin for the first tab.
        lp.topMargin = lp.leftMargin = dp15 / 3;
        // The tab row sits under the count label. The other two tabs chain to its right, each
        // bottom-aligned with its left neighbour.
        lp.addRule(RelativeLayout.BELOW, countText.getId());
        addView(sortNumberTab, lp);

        sortNameTab = new GroupSortToggleView(context);
        sortNameTab.setId(View.generateViewId());
        sortNameTab.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        sortNameTab.setGravity(Gravity.CENTER);
        sortNameTab.setText("A-Z");
        sortNameTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sortNameTab.setBackground(DrawableFactory.createTransparentPressState());
        sortNameTab.setPadding(dp10, dp10, dp10, dp10);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp40);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, sortNumberTab.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, sortNumberTab.getId());
        addView(sortNameTab, lp);

        sortPositionTab = new GroupSortToggleView(context);
        sortPositionTab.setId(View.generateViewId());
        sortPositionTab.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        sortPositionTab.setGravity(Gravity.CENTER);
        sortPositionTab.setText("位置");
        sortPositionTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        sortPositionTab.setBackground(DrawableFactory.createTransparentPressState());
        sortPositionTab.setPadding(dp10, dp10, dp10, dp10);
        // The position tab starts in state 2, so the first setPlayers already sorts by position
        // value, largest first.
        sortPositionTab.setSortState(2);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp40);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, sortNameTab.getId());
        lp.addRule(RelativeLayout.RIGHT_OF, sortNameTab.getId());
        addView(sortPositionTab, lp);

        ungroupedSwitch = new SwitchButton(context);
        ungroupedSwitch.setId(View.generateViewId());
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ungroupedSwitch.setPadding(dp10, dp10, dp10, DensityUtil.dp2px(12));
        // The switch copies its tint and thumb size from a default Configuration built for the
        // screen density, with the accent color and a 15 by 15 thumb set on it.
        Configuration sc = Configuration.getDefault(context.getResources().getDisplayMetrics().density);
        sc.setAccentColor(0xff191919);
        sc.setThumbSize(15, 15);
        ungroupedSwitch.setTintColor(sc.getAccentColor()); ungroupedSwitch.setThumbSize(sc.getThumbWidth(), sc.getThumbHeight());
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The switch is right-aligned and bottom-aligned with the tab row; the label that follows
        // sits to its left on the same row.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, sortNumberTab.getId());
        addView(ungroupedSwitch, lp);

        TextView otherText = new TextView(context);
        otherText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        otherText.setTextColor(getResources().getColor(R.color.text_color_gray_3));
        otherText.setText("其他组员");
        otherText.setGravity(Gravity.CENTER_VERTICAL);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, dp40);
        lp.addRule(RelativeLayout.LEFT_OF, ungroupedSwitch.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, sortNumberTab.getId());
        addView(otherText, lp);

        listContainer = new LinearLayout(context);
        listContainer.setId(View.generateViewId());
        listContainer.setOrientation(LinearLayout.VERTICAL);
        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The list starts under the tab row, and the 1px divider is placed just above it.
        lp.addRule(RelativeLayout.BELOW, sortNumberTab.getId());
        addView(listContainer, lp);

        View splitLine = new View(context);
        splitLine.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(RelativeLayout.ABOVE, listContainer.getId());
        addView(splitLine, lp);
    }

    /**
     * Sorts displayPlayers in place using the tab-driven comparator.
     */
    public final void sortDisplayList() {
        Collections.sort(displayPlayers, playerComparator);
    }

    /**
     * Returns the fallback for text that EmptyUtil reports as empty, and for text that
     * Integer.parseInt rejects, such as "7a".
     */
    private static int parseNumber(String number, int fallback) {
        if (EmptyUtil.isEmpty(number)) {
            return fallback;
        }
        try {
            return Integer.parseInt(number);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public final Comparator<BMGroupPlayer> playerComparator = new Comparator<BMGroupPlayer>() {
        @Override
        public int compare(BMGroupPlayer p1, BMGroupPlayer p2) {
            // The first active tab, checked in the order number, name, position, decides the
            // comparison. State 1 sorts ascending and any other positive state sorts descending.
            int numberState = sortNumberTab.getSortState();
            int nameState = sortNameTab.getSortState();
            int positionState = sortPositionTab.getSortState();

            // Missing values map to -99. With state 1 they sort before any non-negative number;
            // with state 2 they sort after.
            final int INVALID_NUMBER = -99;
            if (numberState > 0) {
                // A non-empty number that is not a plain integer is treated like a missing one.
                int k1 = parseNumber(p1.number, INVALID_NUMBER);
                int k2 = parseNumber(p2.number, INVALID_NUMBER);
                // Equal keys fall back to id in the same direction, so ties keep a fixed order.
                // Example with state 1: numbers "12", "" and "7" give keys 12, -99 and 7, and sort
                // as "", "7", "12".
                if (k1 == k2) {
                    return numberState == 1 ? p1.id.compareTo(p2.id) : p2.id.compareTo(p1.id);
                }
                return numberState == 1 ? k1 - k2 : k2 - k1;
            } else if (nameState > 0) {
                // Compares the spell fields with String.compareTo; for any state other than 1 the
                // result is negated.
                int n = p1.spell.compareTo(p2.spell);
                if (n == 0) {
                    return nameState == 1 ? p1.id.compareTo(p2.id) : p2.id.compareTo(p1.id);
                }
                return nameState == 1 ? n : -1 * n;
            } else if (positionState > 0) {

                // A player without position text sorts as -99, whatever its positionValue holds.
                int k1 = EmptyUtil.isEmpty(p1.position) ? INVALID_NUMBER : p1.positionValue;
                int k2 = EmptyUtil.isEmpty(p2.position) ? INVALID_NUMBER : p2.positionValue;
                if (k1 == k2) {
                    return positionState == 1 ? p1.id.compareTo(p2.id) : p2.id.compareTo(p1.id);
                }
                return positionState == 1 ? k1 - k2 : k2 - k1;
            } else {
                // Reached only when no tab is active. It logs an error and falls back to id order.
                Logger.logError("BMSort", "不应该来这里的");
            }
            return p1.id.compareTo(p2.id);
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 切换是否显示其他组的组员
        Context context = getContext();
        // Only a settings activity host provides the model. With any other host the switch leaves
        // the list unchanged.
        if (context instanceof BMTrainingGroupSettingActivity) {
            BMTrainingGroupSettingActivity gameActivity = (BMTrainingGroupSettingActivity) context;
            GetBMGameSubGroupListModel model = gameActivity.getModel();
            // Switch on: every player of every group is appended to the model's ungrouped list,
            // and the contains check keeps each one there once. Switch off: players with a
            // subGroupId of zero or more are removed again, which leaves those still without a
            // group.
            if (isChecked) {
                for (BMTrainingGroup trainingGroup : model.list) {
                    List<BMGroupPlayer> allPlayers = trainingGroup.players;
                    for (BMGroupPlayer player : allPlayers) {
                        if (!model.noGroupPlayers.contains(player)) {
                            model.noGroupPlayers.add(player);
                        }
                    }
                }
            } else {
                for (BMTrainingGroup trainingGroup : model.list) {
                    List<BMGroupPlayer> allPlayers = trainingGroup.players;
                    for (BMGroupPlayer player : allPlayers) {
                        if (player.subGroupId >= 0) {
                            model.noGroupPlayers.remove(player);
                        }
                    }
                }
            }

            // Passes the model's own list, which setPlayers then keeps as sourcePlayers.
            setPlayers(model.noGroupPlayers);
        }
    }

    @Override
    public void onClick(View v) {
        // The switch reports through onCheckedChanged, so clicks from it are ignored here.
        if (v != ungroupedSwitch) {
            // The clicked tab advances its own state and the other two tabs are reset.
            if (v == sortNumberTab) {
                sortNumberTab.cycleSortState();
                sortNameTab.reset();
                sortPositionTab.reset();
            } else if (v == sortNameTab) {
                sortNameTab.cycleSortState();
                sortNumberTab.reset();
                sortPositionTab.reset();
            } else if (v == sortPositionTab) {
                sortPositionTab.cycleSortState();
                sortNumberTab.reset();
                sortNameTab.reset();
            }
            // Reorders, then rebinds the existing rows. The pending count is left alone because no
            // player's membership changed.
            refreshDisplayList();
            updateRows();
        }
    }
}
