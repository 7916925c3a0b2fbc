/*
 * Shows a list of per-player scoring statistics inside an XRecyclerView that this layout inflates.
 * setupView builds a fresh MyAdapter, fills it through MyAdapter.setData and only then attaches
 * it, turning off pull-to-refresh and load-more. The adapter adds a header row above the players,
 * or shows a single empty-state row when there are none. Row clicks go through each ViewHolder to
 * the OnItemClickListener held by the outer view.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.Color;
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

public class BMRugbyGoalView extends RelativeLayout {
    /**
     * 球员比分列表适配器
     */
    public class MyAdapter extends RecyclerView.Adapter {
        /**
         * View types returned by getItemViewType: EMPTY is the placeholder row used when the list
         * has no entries, HEAD is row 0 above the players, and DETAIL is every player row after
         * it.
         */
        private static final int EMPTY = 2;

        private static final int DETAIL = 1;
        private static final int HEAD = 0;
        /**
         * Created only in setData, so setData must run before the adapter is asked for its count
         * or view types.
         */
        private List<BMStatsModel> statsList;

        public MyAdapter() {
        }

        @Override
        public int getItemCount() {
            // A non-empty list gets one extra row for the header: for example, 3 stats give 4
            // rows. An empty list still gives 1 row, which is the empty-state row.
            if (this.statsList.size() != 0)
                return statsList.size() + 1;
            else
                return 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Position 0 is the header only when there is data. With no data the single row is
            // EMPTY, and every other position is a player row.
            if (position == 0 && statsList.size() != 0)
                return HEAD;
            else if (statsList.size() == 0)
                return EMPTY;
            else return DETAIL;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only player rows are bound. Position is shifted by one because row 0 is the header,
            // so position 1 shows statsList.get(0). Header and empty rows keep the text their
            // inflated layout already has.
            if (getItemViewType(position) == DETAIL) {
                ((ViewHolder) holder).setData(statsList.get(position - 1));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The empty row uses the plain ItemViewHolder with no fields. Header and player rows
            // share the same layout and ViewHolder, so the header's column text comes from that
            // layout.
            if (viewType == EMPTY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .basketball_team_technical_empty_view, parent, false);
                return new ItemViewHolder(view);
            } else if (viewType == HEAD) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .rugby_team_technical_head_view, parent, false);
                return new ViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .rugby_team_technical_head_view, parent, false);
                return new ViewHolder(view);
            }
        }

        /**
         * 设置得分入球数据
         *
         * @param sl 得分入球数据源
         */
        public void setData(List<BMStatsModel> sl) {
            // Copies the given entries into the adapter's own list, so later changes to the
            // caller's list do not change the rows. It does not notify observers, and setupView
            // calls it before the adapter is attached. The argument must not be null, because
            // addAll rejects a null collection.
            if (this.statsList == null) this.statsList = new ArrayList<>();
            this.statsList.clear();
            this.statsList.addAll(sl);
        }

        /**
         * Holds the seven statistic cells of one row. The constructor forces each cell's text to
         * black, so the colors do not depend on the layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView number;
            private TextView name;
            private TextView passingTD;
            private TextView receivingTD;
            private TextView rushingTD;
            private TextView flagPulling;
            private TextView interception;

            public ViewHolder(View view) {
                super(view);
                number = (TextView) view.findViewById(R.id.number);
                number.setTextColor(Color.BLACK);
                name = (TextView) view.findViewById(R.id.name);
                name.setTextColor(Color.BLACK);
                passingTD = (TextView) view.findViewById(R.id.passingTD);
                passingTD.setTextColor(Color.BLACK);
                receivingTD = (TextView) view.findViewById(R.id.receivingTD);
                receivingTD.setTextColor(Color.BLACK);
                rushingTD = (TextView) view.findViewById(R.id.rushingTD);
                rushingTD.setTextColor(Color.BLACK);
                flagPulling = (TextView) view.findViewById(R.id.flagPulling);
                flagPulling.setTextColor(Color.BLACK);
                interception = (TextView) view.findViewById(R.id.interception);
                interception.setTextColor(Color.BLACK);
                // Forwards a click to the outer view's listener with getPosition() minus 2, and
                // skips the click when getPosition() is 1. For example, getPosition() 3 reports
                // index 1. Nothing happens if no listener has been set.
                view.setOnClickListener(v -> {
                    if (itemClickListener != null && getPosition() != 1) {
                        itemClickListener.onItemClick(getPosition() - 2);
                    }
                });
            }

            public void setData(BMStatsModel data) {
                // Concatenating with an empty string turns each value into its text form, whatever
                // its type, before it is shown.
                this.number.setText(data.getUserNumber() + "");
                this.name.setText(data.getUserName() + "");
                this.passingTD.setText(data.getPassingTD() + "");
                this.receivingTD.setText(data.getReceivingTD() + "");
                this.rushingTD.setText(data.getRushingTD() + "");
                this.flagPulling.setText(data.getFlagPulling() + "");
                this.interception.setText(data.getInterception() + "");
            }
        }
    }

    private XRecyclerView recyclerView;
    /**
     * Receives row clicks from every ViewHolder. It is set through setOnClickListener and may stay
     * null.
     */
    private OnItemClickListener itemClickListener;

    public BMRugbyGoalView(Context context) {
        this(context, null);
    }

    public BMRugbyGoalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BMRugbyGoalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the shared layout into this view before findViews runs, because findViews looks
        // up recycler_view inside it.
        View.inflate(context, R.layout.basketball_goal_view, this);
        findViews();
    }

    private void findViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.recycler_view);
    }

    /**
     * Overloads View.setOnClickListener with an OnItemClickListener parameter rather than
     * overriding it. Clicks on the view itself are therefore not affected.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置入球列表
     *
     * @param stats 球员得分详情model
     */
    public void setupView(BMPlayerStatsModel stats) {

        // Each call replaces the previous adapter with a new one built from the given model, so
        // calling it again redraws the whole list.
        MyAdapter adapter = new MyAdapter();
        adapter.setData(stats.getStats());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(manager);
        // The list is a fixed table, so the XRecyclerView paging and refresh gestures are switched
        // off.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 自定义Item点击事件
     */
    public interface OnItemClickListener {
        /**
         * 点击了某一项
         *
         * @param position 点击项的索引
         */
        void onItemClick(int position);
    }
}
