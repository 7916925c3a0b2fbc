/*
 * Lists teams found by a search, or one empty-state row when there are none, with getItemCount,
 * getItemViewType and onBindViewHolder all deciding by whether allTeamList is empty. Callers load
 * data through setAllTeamList or drop it with clean, then must notify RecyclerView themselves,
 * since neither method does. Each team row shows name, location and a badge loaded from a sized
 * URL, and a tap is passed to the optional OnItemClickListener.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.home.model.BMHomeTeamModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class SearchTeamAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnItemClickListener listener;
    /**
     * The adapter's own copy; setAllTeamList copies elements in with addAll.
     */
    private List<BMHomeTeamModel> allTeamList = new ArrayList<>();

    public interface OnItemClickListener<T> {
        void onItemClick(T t, View viewItem, int position);
    }

    public SearchTeamAdapter(Context activity) {
        this.mContext = activity;
    }

    public void clean(){
        allTeamList.clear();
    }

    /**
     * clear true replaces the current teams and false appends; arrayList must not be null.
     */
    public void setAllTeamList(List<BMHomeTeamModel> arrayList, boolean clear) {
        if (clear) {
            allTeamList.clear();
        }
        allTeamList.addAll(arrayList);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: no teams report one row for the empty state; four teams report four rows.
        if (allTeamList.size() == 0 ){
            return 1;
        }else {
            return allTeamList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 for the empty state and 0 for team rows, the same for every position.
        return allTeamList.size() == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder kind follows the view type, which reflects list emptiness.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_empty_view, parent, false);
            return new EmptyViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_team_item_view, parent, false);
            return new TeamViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Must agree with getItemViewType, or the holder cast fails.
        if (allTeamList.size() == 0){
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.setData();
        }else {
            TeamViewHolder teamViewHolder = (TeamViewHolder) holder;
            teamViewHolder.setTeam(allTeamList.get(position));

        }
    }

    public class TeamViewHolder extends RecyclerView.ViewHolder {
        BMTeamInfoModel model;
        private TextView name, location, changeCount;
        private ImageView logo;
        private TextView countTextView;
        private RelativeLayout countLayout;

        public TeamViewHolder(View view) {
            super(view);
            countTextView = (TextView) view.findViewById(R.id.tv_count);
            name = (TextView) view.findViewById(R.id.name);
            location = (TextView) view.findViewById(R.id.location);
            logo = (ImageView) view.findViewById(R.id.logo);
            changeCount = (TextView) view.findViewById(R.id.tv_change);
            countLayout = (RelativeLayout) view.findViewById(R.id.count_layout);
            // Hidden once when the holder is created; setTeam never changes it, so team rows never
            // show the count layout.
            countLayout.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(allTeamList.get(getLayoutPosition() - 1), v, getLayoutPosition());
                    }
                }
            });
        }

        /**
         * changeCount is made visible on every bind; getLocation must be non-null, and each "|"
         * becomes two spaces, so "A|B" shows as "A  B".
         */
        public void setTeam(BMHomeTeamModel model) {
            changeCount.setVisibility(View.VISIBLE);
            name.setText(model.getName());
            location.setText(model.getLocation().replace("|", "  "));
            String logoUrlMode8 = ServerConfig.getSizedImageUrlMode1(model.getBadge(), 2);
            // The badge is loaded through ImageLoader2 with mContext and a rounding argument of 4.
            ImageLoader2.loadRounded(mContext, logoUrlMode8, logo, 4);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView content;

        public EmptyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            content = (TextView) view.findViewById(R.id.content);
        }

        public void setData() {
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.search_empty_icon));
            content.setText("抱歉，没有搜索结果");
        }
    }
}
