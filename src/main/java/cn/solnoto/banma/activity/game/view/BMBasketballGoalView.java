/*
 * Lists per-player basketball stats (number, name, points, rebounds, assists, steals, blocks) in
 * an XRecyclerView with refreshing and paging turned off. setupView builds a fresh adapter from
 * the model's stats and attaches it. The adapter puts a header row first and one detail row per
 * player, or a single empty-state row when there are no players. Row clicks go to the listener
 * held by the outer view.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.game.model.BMPlayerStatsModel;
import cn.solnoto.banma.activity.game.model.BMStatsModel;
import cn.solnoto.banma.home.R;

import com.example.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import p.norvaria.tan.widget.ItemViewHolder;

public class BMBasketballGoalView extends RelativeLayout {
    private XRecyclerView recyclerView;

    /**
     * Read only when a row is clicked, so it can be set before or after setupView; both setters
     * below store it here.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BMBasketballGoalView(Context context) {
        this(context, null);
    }

    private void findViews() {
        recyclerView = findViewById(R.id.recycler_view);
    }

    public void setOnClickListener(OnItemClickListener onClickListener) {
        this.itemClickListener = onClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.itemClickListener = onClickListener;
    }

    /**
     * A new adapter is built on each call. Its data is set before it is attached, because the item
     * count reads the list. Paging and pull-to-refresh are both turned off.
     */
    public void setupView(BMPlayerStatsModel players) {
        MyAdapter adapter = new MyAdapter();
        adapter.setData(players.getStats());

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    public BMBasketballGoalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMBasketballGoalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.basketball_goal_view, this);

        findViews();
    }


    /**
     * Row layout: with n stats there are n + 1 rows, the header at position 0 and stat i at
     * position i + 1. With no stats there is a single empty row.
     */
    public class MyAdapter extends RecyclerView.Adapter {
        private List<BMStatsModel> statsList;

        private static final int HEAD = 0;
        private static final int DETAIL = 1;
        private static final int EMPTY = 2;

        @Override
        public int getItemCount() {
            // For example, 3 stats give 4 rows and an empty list gives 1.
            return statsList.size() == 0 ? 1 : statsList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // The empty type is returned only when the list is empty, and the count then allows
            // only position 0.
            if (position == 0 && statsList.size() != 0) {
                return HEAD;
            } else if (statsList.size() == 0) {
                return EMPTY;
            } else {
                return DETAIL;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only detail rows are bound, with position 2 mapping to stats index 1. The header
            // keeps the content it was inflated with.
            if (getItemViewType(position) == DETAIL) {
                ViewHolder holder1 = (ViewHolder) holder;
                holder1.setData(statsList.get(position - 1));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header reuses the detail ViewHolder class, so its lookups bind to whichever of
            // those ids its own layout contains.
            if (viewType == EMPTY) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.basketball_team_technical_empty_view, parent, false);
                ItemViewHolder holder1 = new ItemViewHolder(root);
                return holder1;
            } else if (viewType == HEAD) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.basketball_team_technical_head_view, parent, false);
                ViewHolder viewHolder = new ViewHolder(root);

                return viewHolder;
            } else {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.basketball_team_technical_detail_view, parent, false);
                ViewHolder viewHolder = new ViewHolder(root);

                return viewHolder;
            }
        }

        /**
         * The list is created on first use, then cleared and refilled, so the adapter holds its
         * own list rather than the caller's.
         */
        public void setData(List<BMStatsModel> list) {
            if (this.statsList == null) {
                this.statsList = new ArrayList<>();
            }
            statsList.clear();
            statsList.addAll(list);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView number;
            private TextView name;
            private TextView score;
            private TextView backboard;
            private TextView assist;
            private TextView steal;
            private TextView block;

            public ViewHolder(View view) {
                super(view);
                number = view.findViewById(R.id.number);
                name = view.findViewById(R.id.name);
                score = view.findViewById(R.id.score);
                backboard = view.findViewById(R.id.backboard);
                assist = view.findViewById(R.id.assist);
                steal = view.findViewById(R.id.steal);
                block = view.findViewById(R.id.block);

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            if (getPosition() != 1) {
                                itemClickListener.onItemClick(getPosition() - 2);
                            }
                        }
                    }
                });
            }

            /**
             * Each value is turned into text by appending it to "", so a null name shows as
             * "null".
             */
            public void setData(final BMStatsModel model) {
                number.setText(model.getUserNumber() + "");
                name.setText(model.getUserName() + "");
                score.setText(model.getScore() + "");
                backboard.setText(model.getRebound() + "");
                assist.setText(model.getAssist() + "");
                steal.setText(model.getSteal() + "");
                block.setText(model.getBlock() + "");
            }
        }
    }
}
