/*
 * Shows knockout rounds as a fixed row of columns inside a vertical ScrollView. A horizontal
 * RecyclerView with its own scrolling turned off holds one KnockoutGameLineItem per round. The
 * adapter shows a window of at most three rounds around mRoundIndex, starting at round max(0,
 * mRoundIndex - 1). The round list starts empty and is swapped in by a task the constructor posts,
 * which then refreshes the adapter.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.match.model.BMMatchRoundGameModel;

import app.common.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;

public class BMMatchStageKnockoutView extends ScrollView {
    /**
     * Sizes converted from dp to pixels once, when the class loads.
     */
    static int H = DensityUtil.dp2px(100);
    static int W = DensityUtil.dp2px(200);
    static int M = DensityUtil.dp2px(16);
    static int H_DATE = DensityUtil.dp2px(20);
    private int mRoundIndex;

    public final class LineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private LineAdapter() {
        }

        @Override
        public int getItemCount() {
            return getItemCountOrigin();
        }

        /**
         * With more than one round, the window is 2 columns at either end and 3 in between; with
         * one or zero rounds it is the list size. Example: with 5 rounds, mRoundIndex 2 gives 3
         * columns (rounds 1 to 3), 0 gives rounds 0 and 1, and 4 gives rounds 3 and 4.
         */
        public int getItemCountOrigin() {
            if (mList.size() > 1) {
                if (mRoundIndex == 0) {
                    return 2;
                } else if (mRoundIndex == mList.size() - 1) {
                    return 2;
                } else {
                    return 3;
                }
            } else {
                return mList.size();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            KnockoutGameLineItem item = (KnockoutGameLineItem) holder.itemView;
            // The window starts one round before mRoundIndex, clamped at 0, so position is an
            // offset from that round.
            final int finalRoundIndex = Math.max(0, mRoundIndex - 1);
            final int finalIndex = finalRoundIndex + position;
            item.renderData(mList.get(finalIndex).getGames(), position, mList.size(), mRoundIndex, mList.size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            KnockoutGameLineItem item = new KnockoutGameLineItem(getContext());
            ItemViewHolder holder = new ItemViewHolder(item);
            return holder;
        }

    }

    private RecyclerView mLine;
    private List<BMMatchRoundGameModel> mList = new ArrayList<>();
    private String mMatchId;

    public BMMatchStageKnockoutView(Context context, String matchId, List<BMMatchRoundGameModel> list, int roundIndex) {
        super(context);
        setPadding(0, 0, 0, DensityUtil.dp2px(61));
        mMatchId = matchId;
        mRoundIndex = roundIndex;
        mLine = new RecyclerView(getContext());
        // Both scroll directions are disabled so the row never scrolls by itself, and vertical
        // scrolling is left to the enclosing ScrollView.
        LinearLayoutManager manager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mLine.setLayoutManager(manager);
        LineAdapter lineAdapter = new LineAdapter();
        mLine.setAdapter(lineAdapter);
        mLine.setNestedScrollingEnabled(false);
        mLine.setOverScrollMode(OVER_SCROLL_NEVER);
        addView(mLine);
        // Until this runs, mList is empty, so the adapter reports 0 items. After 300 ms the field
        // is pointed at the caller's list and every column is rebound.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mList.clear();
                mList = list;
                mLine.getAdapter().notifyDataSetChanged();
            }
        }, 300);
    }


}
