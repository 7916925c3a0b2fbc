/*
 * Lists match broadcasts returned by a search, or a single empty-state row when there are none.
 * Callers fill allLiveList through setAllLiveList or empty it with clean; neither calls a notify
 * method, so the caller must notify RecyclerView afterwards. getItemCount, getItemViewType and
 * onBindViewHolder each test whether the list is empty: an empty list gives one row of type 1 with
 * the empty layout, a non-empty list gives one row of type 0 per model. Each live row shows team
 * names, logos, score, start time and a colored status label.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class SearchLiveAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * addAll copies the caller's elements into this list, so later changes to the caller's list do
     * not appear here.
     */
    private List<BMGameInfoModel> allLiveList = new ArrayList<>();
    public SearchLiveAdapter(Context activity) {
        this.mContext = activity;
    }

    public void clean(){
        allLiveList.clear();
    }
    public interface OnItemClickListener<T> {
        void onItemClick(T t, View viewItem, int position);
    }

    /**
     * clear true replaces the current results and false appends to them; arrayList must not be
     * null, since addAll is called on it.
     */
    public void setAllLiveList(List<BMGameInfoModel> arrayList, boolean clear) {
        if (clear) {
            allLiveList.clear();
        }
        allLiveList.addAll(arrayList);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: zero models give a count of 1 for the empty-state row; three models give a
        // count of 3.
        if (allLiveList.size() == 0 ){
            return 1;
        }else {
            return allLiveList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided by emptiness alone: 1 for the empty state, 0
        // for live rows.
        return allLiveList.size() == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder kind is chosen from the view type, which is 1 for the empty-state row, so a
        // holder built while the list was empty is never reused for a live row.
        if (viewType == 1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_empty_view, parent, false);
            return new EmptyViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_live_item_view, parent, false);
            return new LiveViewHolder(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This test must agree with getItemViewType, because the cast fails if the holder kind and
        // the list state differ.
        if (allLiveList.size() == 0){
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.setData();
        }else {
            LiveViewHolder liveViewHolder = (LiveViewHolder) holder;
            liveViewHolder.setLiveData(allLiveList.get(position));

        }
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {

        private ImageView homeLogo, awayLogo;
        private TextView homeName, awayName;
        private TextView score, status, liveName, liveTime;

        public LiveViewHolder(View view) {
            super(view);
            homeLogo = (ImageView) view.findViewById(R.id.home_team_logo);
            homeName = (TextView) view.findViewById(R.id.home_team_name);
            awayLogo = (ImageView) view.findViewById(R.id.away_team_logo);
            awayName = (TextView) view.findViewById(R.id.away_team_name);
            score = (TextView) view.findViewById(R.id.score);
            status = (TextView) view.findViewById(R.id.live_status);
            liveName = (TextView) view.findViewById(R.id.live_name);
            liveTime = (TextView) view.findViewById(R.id.live_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(allLiveList.get(getLayoutPosition() - 1), v, getLayoutPosition() - 2);
                    }
                }
            });
        }

        /**
         * A model without a begin date returns before any view is set, so a recycled holder keeps
         * showing its previous match.
         */
        public void setLiveData(BMGameInfoModel modelData) {
            if (StringUtils.isEmpty(modelData.getBeginDate())) {
                return;
            }
            liveName.setText(modelData.getMatchName());

            String logoUrlMode8 = ServerConfig.getSizedImageUrlMode1(modelData.getHomeTeamBadge(), 0);
            ImageLoader2.loadImageWithPlaceholder(logoUrlMode8, homeLogo, R.drawable.default_team);
            homeName.setText(modelData.getHomeTeamName());
            String logoUrlMode81 = ServerConfig.getSizedImageUrlMode1(modelData.getAwayTeamBadge(), 0);
            ImageLoader2.loadImageWithPlaceholder(logoUrlMode81, awayLogo, R.drawable.default_team);
            awayName.setText(modelData.getAwayTeamName());
            // A score of -1 on either side is shown as VS; for example home 2 and away 1 shows "2
            // - 1".
            if (modelData.getHomeScore() == -1 || modelData.getAwayScore() == -1) {
                score.setText(("VS"));
            } else {
                score.setText(modelData.getHomeScore() + " - " + modelData.getAwayScore());
            }
            if (!StringUtils.isEmpty(modelData.getBeginDate())) {
                // Needs a begin date of at least 16 characters; a value shaped like
                // yyyy-MM-ddTHH:mm... becomes yyyy.MM.dd HH:mm.
                String gameTime = modelData.getBeginDate().substring(0, 16);
                liveTime.setText(gameTime.replace("T", " ").replace("-", "."));
            }
            if (modelData.getLiveStatus() != null) {
                status.setText(modelData.getLiveStatus().getStatusLabel());
                // Status 0 also replaces the score with a dash, statuses 1 and 2 only recolor the
                // label, and any other value keeps whatever color the view already had.
                switch (modelData.getLiveStatus().getStatus()) {
                    case 0: {
                        score.setText("-");
                        status.setTextColor(mContext.getResources().getColor(R.color.match_win_green));
                    }
                    break;
                    case 1: {
                        status.setTextColor(mContext.getResources().getColor(R.color.title_left_red));
                    }
                    break;
                    case 2: {
                        status.setTextColor(mContext.getResources().getColor(R.color.match_record_blue));
                    }
                    break;
                    default:
                        break;
                }
            }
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
            // Binding is skipped when the adapter was built with a null context.
            if (mContext == null) return;
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.search_empty_icon));
            content.setText("抱歉，没有搜索结果");
        }
    }
}
