/*
 * Builds a single "my live" list. When the list has games, row 0 is a title with a "more" link and
 * each later row is a game. When it holds nothing, a single empty row prompts the user to browse
 * hot live games. setAllLiveList either replaces the list, putting a blank placeholder model first
 * to fill the title position, or appends another page. Game clicks go to the registered listener
 * with positions shifted by headCount, and the title's "more" link and the empty row's text both
 * open BMLiveListActivity for hot live games.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.home.activity.BMLiveListActivity;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.net.ServerConfig;

import app.util.ImageLoader2;
import app.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;

import app.common.StringUtils;

public class HomeLiveAdapterV2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are view types worked out from the list size and position rather than stored in the
     * models, unlike HomeLiveAdapter.
     */
    public static final int LIVE_TITLE_VIEW = 1000;
    public static final int LIVE_EMPTY_VIEW = 1001;
    public static final int LIVE_VIEW = 1002;
    private Context mContext;
    private List<BMGameInfoModel> allLiveList = new ArrayList<>();
    /**
     * The last count passed to setAllLiveList; it is subtracted from a clicked row's layout
     * position to find both its model and the index reported.
     */
    private int headCount;

    public HomeLiveAdapterV2(Context applicationContext) {
        mContext = applicationContext;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the empty view, so the count is never below 1.
        return allLiveList.size() == 0 ? 1 : allLiveList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // With an empty list the only position, 0, is the empty row; otherwise position 0 is the
        // title placeholder and every later position is a game.
        if (allLiveList.size() == 0) {
            return LIVE_EMPTY_VIEW;
        } else if (position == 0) {
            return LIVE_TITLE_VIEW;
        } else {
            return LIVE_VIEW;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty and title rows are fully set up in their constructors, so only game rows need
        // binding.
        if (allLiveList.size() == 0 || position == 0) {
            return;
        }
        ((LiveViewHolder) holder).setLiveData(allLiveList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder mLiveViewHolder;
        View view;
        switch (viewType) {
            case LIVE_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_live_item_view, parent, false);
                mLiveViewHolder = new LiveViewHolder(view);
                break;
            case LIVE_EMPTY_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_empty_view, parent, false);
                mLiveViewHolder = new EmptyViewHolder(view);
                break;
            case LIVE_TITLE_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_title_view, parent, false);
                mLiveViewHolder = new TitleViewHolder(view);
                break;
            default:
                mLiveViewHolder = null;
                break;
        }
        return mLiveViewHolder;
    }

    /**
     * With shouldClear the list restarts, and the placeholder title is added only when games
     * arrived, so an empty result shows the single empty row. Without shouldClear the games are
     * appended after the existing rows; for example, a second page of 10 after a title and 10
     * games gives 21 rows. list must not be null, and nothing is notified.
     */
    public void setAllLiveList(List<BMGameInfoModel> list, boolean shouldClear, int count) {
        headCount = count;
        if (shouldClear) {
            allLiveList.clear();
            if (list.size() > 0) {
                //添加title
                BMGameInfoModel model = new BMGameInfoModel();
                allLiveList.add(model);
            }
        }
        allLiveList.addAll(list);
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private TextView subTitle;


        public TitleViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            // The title and link texts are fixed; the link opens the full list with liveType
            // "hotLive" and logs the same event as the empty row.
            title.setText("我的直播");
            subTitle.setText("更多");
            subTitle.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            Bundle bundle;
            if (v.getId() == R.id.sub_title) {
                bundle = new Bundle();
                bundle.putString("liveType", "hotLive");
                intent = new Intent(mContext, BMLiveListActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                AnalyticsTracker.onEvent("home_hot_live_more");
            }
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView content;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            content = itemView.findViewById(R.id.content);
            // The hint text is itself the click target, opening the hot live list.
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.personal_empty));
            content.setText("还没有直播？去看看热门直播吧");
            content.setTextColor(mContext.getResources().getColor(R.color.match_record_blue));
            content.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("liveType", "hotLive");
                Intent intent = new Intent(mContext, BMLiveListActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                AnalyticsTracker.onEvent("home_hot_live_more");
            });
        }
    }

    public class LiveViewHolder extends RecyclerView.ViewHolder {
        private ImageView homeLogo;
        private TextView homeName;
        private ImageView awayLogo;
        private TextView awayName;
        private TextView score;
        private TextView status;
        private TextView liveName;
        private TextView liveTime;

        public LiveViewHolder(View view) {
            super(view);
            homeLogo = view.findViewById(R.id.home_team_logo);
            homeName = view.findViewById(R.id.home_team_name);
            awayLogo = view.findViewById(R.id.away_team_logo);
            awayName = view.findViewById(R.id.away_team_name);
            score = view.findViewById(R.id.score);
            status = view.findViewById(R.id.live_status);
            liveName = view.findViewById(R.id.live_name);
            liveTime = view.findViewById(R.id.live_time);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // For example, headCount 1 and layout position 3 read allLiveList.get(2)
                        // and report index 2.
                        listener.onItemClick(allLiveList.get(getLayoutPosition() - headCount), v, getLayoutPosition() - headCount);
                    }
                }
            });
        }

        /**
         * Rows without a begin date clear the time and bind the rest, so a recycled holder keeps
         * nothing of its earlier row.
         */
        public void setLiveData(BMGameInfoModel model) {
            if (StringUtils.isEmpty(model.getBeginDate())) {
                liveTime.setText("");
            }
            liveName.setText(model.getMatchName());
            String homeLogoUrl = ServerConfig.getSizedImageUrlMode1(model.getHomeTeamBadge(), 0);
            ImageLoader2.displayImageWithDefault(homeLogoUrl, homeLogo, R.drawable.default_team);
            homeName.setText(model.getHomeTeamName());

            String awayLogoUrl = ServerConfig.getSizedImageUrlMode1(model.getAwayTeamBadge(), 0);
            ImageLoader2.displayImageWithDefault(awayLogoUrl, awayLogo, R.drawable.default_team);
            awayName.setText(model.getAwayTeamName());
            // A score of -1 on either side shows "VS", as in HomeLiveAdapter.
            String scoreTExt = "VS";
            if (model.getHomeScore() != -1 && model.getAwayScore() != -1) {
                scoreTExt = model.getHomeScore() + " - " + model.getAwayScore();
            }
            score.setText(scoreTExt);

            if (!StringUtils.isEmpty(model.getBeginDate())) {
                // Up to 16 characters ("yyyy-MM-ddTHH:mm") are kept; a shorter date is kept whole.
                String timeString = model.getBeginDate().substring(0, Math.min(16, model.getBeginDate().length()));
                liveTime.setText(timeString.replace("T", " ").replace("-", "."));
            }
            // Status code 0 also replaces the score with "-". A missing status clears the label,
            // but a missing status and codes other than 0 to 2 leave the text colour as it was.
            if (model.getLiveStatus() != null) {
                status.setText(model.getLiveStatus().getStatusLabel());
                int result = model.getLiveStatus().getStatus();
                switch (result) {
                    case 2:
                        status.setTextColor(mContext.getResources().getColor(R.color.match_record_blue));
                        break;
                    case 1:
                        status.setTextColor(mContext.getResources().getColor(R.color.title_left_red));
                        break;
                    case 0:
                        score.setText("-");
                        status.setTextColor(mContext.getResources().getColor(R.color.match_win_green));
                        break;
                }
            } else {
                status.setText("");
            }
        }
    }

    /**
     * The interface is generic, but this field and its setter use the raw type, so the listener
     * receives a BMGameInfoModel as its first argument.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener<T> {
        void onItemClick(T activityModel, View view, int index);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
