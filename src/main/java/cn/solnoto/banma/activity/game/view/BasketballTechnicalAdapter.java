/*
 * Shows a list of basketball player stat rows in a RecyclerView, built from a list of
 * BMStatsModel. Position 0 is a header row, and each later position p shows statsList entry p-1.
 * When the list is empty, a single empty-state row replaces both the header and the details.
 * setData must run before the RecyclerView asks for the item count, because statsList is null
 * until setData creates it. Row clicks report the index into the stats list, already shifted down
 * by one to skip the header.
 */
package cn.solnoto.banma.activity.game.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.model.BMStatsModel;
import cn.solnoto.banma.home.R;

import java.util.ArrayList;
import java.util.List;

class BasketballTechnicalAdapter extends RecyclerView.Adapter {
    private static final int HEAD = 0;
    private static final int DETAIL = 1;
    private static final int EMPTY = 2;
    /**
     * Owned by the adapter and filled only through setData, which copies the caller's items into
     * it.
     */
    private List<BMStatsModel> statsList;
    private OnItemClickListener itemClickListener;

    public BasketballTechnicalAdapter() {
    }

    @Override
    public int getItemCount() {
        // One header plus one row per stat, so 5 stats give 6 items. An empty list still gives 1
        // item, for the empty-state row.
        return statsList.size() != 0 ? (statsList.size() + 1) : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The empty check is made before DETAIL is chosen, so with no stats, position 0 maps to
        // EMPTY rather than HEAD.
        if (position == 0 && statsList.size() != 0) {
            return HEAD;
        } else if (statsList.size() == 0) {
            return EMPTY;
        }
        return DETAIL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only detail rows are bound; header and empty rows stay as inflated. The -1 skips the
        // header, so position 1 shows entry 0.
        if (getItemViewType(position) == DETAIL) {
            ((ViewHolder) holder).setData(statsList.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.basketball_team_technical_empty_view, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == HEAD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.basketball_team_technical_head_view, parent, false);
            // The header reuses ViewHolder, so it gets the click listener too, but that listener
            // ignores position 0 and the header is never bound.
            return new ViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.basketball_team_technical_detail_view, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the adapter. Nothing
     * here notifies the RecyclerView, so refreshing is left to the caller.
     */
    public void setData(List<BMStatsModel> list) {
        if (statsList == null) {
            statsList = new ArrayList<>();
        }
        statsList.clear();
        statsList.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView number;
        private TextView name;
        private TextView score;
        private TextView backboard;
        private TextView assist;
        private TextView steal;
        private TextView block;

        public ViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            name = itemView.findViewById(R.id.name);
            score = itemView.findViewById(R.id.score);
            backboard = itemView.findViewById(R.id.backboard);
            assist = itemView.findViewById(R.id.assist);
            steal = itemView.findViewById(R.id.steal);
            block = itemView.findViewById(R.id.block);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is the header, so it is skipped. Other positions are reported as
                    // list indexes: tapping position 3 reports 2.
                    if (itemClickListener != null && getPosition() != 0) {
                        itemClickListener.onItemClick(getPosition() - 1);
                    }
                }
            });
        }


        public void setData(BMStatsModel stats) {

            // Appending "" turns each value into a String, so setText always receives text. A null
            // value shows as "null".
            number.setText(stats.getUserNumber() + "");
            name.setText(stats.getUserName() + "");
            score.setText(stats.getScore() + "");
            backboard.setText(stats.getRebound() + "");
            assist.setText(stats.getAssist() + "");
            steal.setText(stats.getSteal() + "");
            block.setText(stats.getBlock() + "");
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {


        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the index into the stats list, not the adapter position.
         */
        void onItemClick(int postion);
    }
}
