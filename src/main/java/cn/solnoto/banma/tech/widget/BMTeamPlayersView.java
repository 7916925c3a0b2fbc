/*
 * Shows one team's roster as a three-column grid of player cells. The first nine players are
 * placed in a fixed snake order, and any further players are listed after them. setupView must run
 * before setData or moveTop, because it creates the backing list and the adapter. setData sorts
 * the players unless told not to, lays them out through fillRoster and refreshes the grid. A
 * double tap on a cell calls moveTop, which rotates players through the nine slots; a single tap
 * hands the roster, its slot and its hot value to the hosting activity's event dialog.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.tech.BMBktUtil;
import cn.solnoto.banma.tech.model.BMRoster;
import cn.solnoto.banma.tech.ui.BMBktTechActivity;

import app.common.DensityUtil;
import util.ToastUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BMTeamPlayersView extends RecyclerView {

    /**
     * Grid slot for the 1st to 9th player. Reading the grid as rows 0 1 2 / 3 4 5 / 6 7 8, the
     * sequence runs down the left column, up the middle column and down the right one. So the
     * second player lands in slot 3 and the fifth in the centre slot 4.
     */
    private static final int[] mOrder = new int[]{0, 3, 6, 7, 4, 1, 2, 5, 8};
    /**
     * Indices 0-8 are the nine grid slots, and any extra players follow from index 9 on.
     * fillRoster keeps the list at least nine long, which moveTop relies on.
     */
    private List<BMRoster> mPlayers;
    private MyAdapter mAdapter;
    /**
     * Passed, together with the slot position, to BMBktUtil.isHot whenever a cell is bound.
     */
    private int mGameType;

    /**
     * Read only when a cell view is created, so cells built before a later setData keep the colour
     * they were made with.
     */
    private int mMainColor;

    public BMTeamPlayersView(@NonNull Context context) {
        this(context, null);
    }


    // The first nine players go to the slots given by mOrder, the rest are appended; empty slots get blank rosters.
    private void fillRoster(List<BMRoster> list, List<BMRoster> good) {
        // Expects an empty list, which setData ensures by clearing first. The nine nulls reserve
        // the slots so that set() can place players out of order. With 4 players, slots 0, 3, 6
        // and 7 are filled, and the other five become blank BMRoster objects, giving exactly nine
        // entries.
        for (int i = 0; i < 9; ++i) {
            list.add(null);
        }
        int length = good.size();
        for (int i = 0; i < length; ++i) {
            if (i < 9) {
                list.set(mOrder[i], good.get(i));
            } else {
                list.add(good.get(i));
            }
        }
        for (int i = 0; i < 9; ++i) {
            if (list.get(i) == null) {
                list.set(i, new BMRoster());
            }
        }
    }

    /**
     * Sorts by status descending, then number ascending, then id. Numbers are parsed with
     * Integer.valueOf, so every getNumber value must be a decimal integer string, or the sort
     * throws NumberFormatException. Example: a status-1 player comes before status-0 players, and
     * two status-0 players numbered "12" and "7" come out 7, 12.
     */
    private void sortRoster(List<BMRoster> list) {
        Collections.sort(list, new Comparator<BMRoster>() {
            @Override
            public int compare(BMRoster o1, BMRoster o2) {
                if (o1.getStatus() != o2.getStatus()) {
                    return o2.getStatus() - o1.getStatus();
                } else {
                    int res = Integer.valueOf(o1.getNumber()) - Integer.valueOf(o2.getNumber());
                    return res == 0 ? o1.getId().compareTo(o2.getId()) : res;
                }

            }
        });
    }

    // Puts the player at pos into slot 0 and shifts the others one step along the mOrder sequence.
    public final void moveTop(int pos) {
        // Each player from slot 0 up to the step before pos moves one step along mOrder, and the
        // player at pos takes slot 0. The early returns end the chain at pos. Example, pos 4: old
        // 4 goes to slot 0, old 0 to 3, old 3 to 6, old 6 to 7, and old 7 to 4. With pos 0 the
        // grid only refreshes.
        BMRoster roster = mPlayers.get(0);
        if (pos == 0) {
            mPlayers.set(0, roster);
            mAdapter.notifyDataSetChanged();
            return;
        }

        BMRoster r1 = mPlayers.get(pos);
        mPlayers.set(0, r1);
        if (pos == 3) {
            mPlayers.set(3, roster);
            mAdapter.notifyDataSetChanged();
            return;
        }
        BMRoster r2 = mPlayers.get(3);
        mPlayers.set(3, roster);
        if (pos == 6) {
            mPlayers.set(6, r2);
            mAdapter.notifyDataSetChanged();
            return;
        }
        BMRoster r3 = mPlayers.get(6);
        mPlayers.set(6, r2);
        if (pos == 7) {
            mPlayers.set(7, r3);
            mAdapter.notifyDataSetChanged();
            return;
        }
        BMRoster r4 = mPlayers.get(7);
        mPlayers.set(7, r3);
        if (pos == 4) {
            mPlayers.set(4, r4);
            mAdapter.notifyDataSetChanged();
            return;
        }
        BMRoster r5 = mPlayers.get(4);
        mPlayers.set(4, r4);
        if (pos == 1) {
            mPlayers.set(1, r5);
            mAdapter.notifyDataSetChanged();
            return;
        }
        BMRoster r6 = mPlayers.get(1);
        mPlayers.set(1, r5);
        if (pos == 2) {
            mPlayers.set(2, r6);
            mAdapter.notifyDataSetChanged();
            return;
        }
        BMRoster r7 = mPlayers.get(2);
        mPlayers.set(2, r6);
        if (pos == 5) {
            mPlayers.set(5, r7);
            mAdapter.notifyDataSetChanged();
            return;
        }
        BMRoster r8 = mPlayers.get(5);
        mPlayers.set(5, r7);
        if (pos == 8) {
            mPlayers.set(8, r8);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Reached only when pos is not a grid slot, that is, an extra player at index 9 or later.
        // After the full rotation, that player's old entry is removed, and the player pushed out
        // of slot 8 is inserted at index 9, directly after the grid.
        BMRoster r9 = mPlayers.get(8);
        mPlayers.set(8, r8);
        mPlayers.remove(pos);
        mPlayers.add(9, r9);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws every cell. This is needed after roster objects held in mPlayers are changed
     * elsewhere, because the adapter has no other way to learn of it.
     */
    public final void notifyDataSetChange() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * When normal is false, the caller's list is sorted in place by Collections.sort before
     * layout; when true, its order is kept. Type and colour are stored before the refresh so that
     * newly bound and created cells use them.
     */
    public final void setData(List<BMRoster> list, int type, int color, boolean normal) {
        mGameType = type;
        mMainColor = color;
        mPlayers.clear();
        if (!normal) {
            sortRoster(list);
        }
        fillRoster(mPlayers, list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Neither constructor calls this, so it must be called once after construction. When isLeft is
     * false the grid is mirrored: slot 0 appears at the top right, and the snake order starts from
     * the right column.
     */
    public final void setupView(boolean isLeft) {
        mPlayers = new ArrayList<>(10);
        mAdapter = new MyAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        if (!isLeft) {
            setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        addItemDecoration(new BMGrideDiv(DensityUtil.dpToPx(4.0F)));
        setLayoutManager(gridLayoutManager);
        setAdapter(mAdapter);
    }

    public BMTeamPlayersView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public final class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        private MyAdapter() {
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = new BMPlayerItemView(mMainColor, getContext());
            // Cell height is two thirds of one column's width. Example: a 1000 px wide view with 8
            // dp = 24 px gives (1000 - 24) / 3 ≈ 325, then / 1.5 ≈ 216 px. This needs the view to
            // be measured already.
            int h = (int) (((getWidth() - DensityUtil.dpToPx(8.0F)) / 3) / 1.5f);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
            myViewHolder.setData(mPlayers.get(i), i);
        }

        @Override
        public int getItemCount() {
            return mPlayers.size();
        }


    }

    /**
     * Keeps the roster and slot from the last bind, so the click callbacks act on what the cell
     * currently shows.
     */
    public final class MyViewHolder extends RecyclerView.ViewHolder implements BMPlayerItemView.MyClickListener, BMPlayerItemView.MyDoubleClickListener {
        private BMRoster mData;
        private int mPos;
        private int mHot;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            BMPlayerItemView view = (BMPlayerItemView) itemView;
            view.setMyClickListener(this);
            view.setMyDoubleClickListener(this);
        }

        public final void setData(BMRoster data, int pos) {
            mData = data;
            mPos = pos;
            // The hot value depends only on game type and slot, not on which player sits there.
            mHot = BMBktUtil.isHot(mGameType, pos);
            BMPlayerItemView view = (BMPlayerItemView) itemView;
            view.renderData(mData, mHot);
        }

        /**
         * This view must live inside BMBktTechActivity, or the cast throws ClassCastException. The
         * enclosing view is passed along with the roster, the slot and the hot value.
         */
        @Override
        public void onMyClick() {
            ((BMBktTechActivity) getContext()).showEventDialog(mData, mPos, mHot, BMTeamPlayersView.this);
        }

        @Override
        public void onMyDoubleClick() {
            // Shows a toast with the player's number and name, then moves this cell's player to
            // slot 0.
            ToastUtil.show(String.format("置顶 %s号 %s", mData.getNumber(), mData.getName()));
            moveTop(mPos);
        }
    }
}
