/*
 * Builds a home list with a "my live" section and a "hot live" section. Each section is a title
 * row followed by at most two game rows, and an empty my-live list shows an empty row in place of
 * games. setMyLiveList and setHotLiveList fill two row lists and the "more" flags. getItemViewType
 * joins the two lists into allLiveList on every call, and the bind and click code index that
 * joined list by adapter position. Neither setter notifies the RecyclerView. Game and empty-row
 * clicks go to the registered listener, and a title's "more" link opens the full live list.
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

public class HomeLiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row kinds are stored in each model's home item type; getItemViewType returns them unchanged
     * and onCreateViewHolder switches on them.
     */
    public static final int LIVE_VIEW = 2;
    public static final int LIVE_EMPTY = 1;
    public static final int HOT_LIVE_TITLE = 3;
    public static final int MY_LIVE_TITLE = 0;
    private Context mContext;
    private List<BMGameInfoModel> myLiveList = new ArrayList<>();
    private List<BMGameInfoModel> hotLiveList = new ArrayList<>();
    /**
     * Rebuilt from myLiveList followed by hotLiveList each time getItemViewType runs; the bind and
     * click code read it by adapter position and depend on that rebuild.
     */
    private List<BMGameInfoModel> allLiveList = new ArrayList<>();
    /**
     * True when the matching setter received more than two games, which makes that section's title
     * show its "more" link.
     */
    private boolean showMyLiveMore;
    private boolean showHotLiveMore;

    public HomeLiveAdapter(Context applicationContext) {
        mContext = applicationContext;
    }

    @Override
    public int getItemCount() {
        // The sum includes the title and empty rows; an empty hot list adds nothing, because
        // setHotLiveList removes its title too.
        int size = myLiveList.size() + hotLiveList.size();
        return size;
    }


    @Override
    public int getItemViewType(int position) {
        // Rebuilding here keeps allLiveList in step with the section lists after a setter call,
        // since the setters never touch it.
        allLiveList.clear();
        allLiveList.addAll(myLiveList);
        allLiveList.addAll(hotLiveList);
        return allLiveList.get(position).getHomeItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // LIVE_VIEW rows bind their game; title rows refresh the "more" link; empty rows are fully
        // set up when created.
        int viewType = getItemViewType(position);
        // The type lookup above has just rebuilt allLiveList, so position indexes the same row the
        // type came from.
        if (viewType == 2) {
            ((LiveViewHolder) holder).setLiveData(allLiveList.get(position));
        } else if (viewType == MY_LIVE_TITLE || viewType == HOT_LIVE_TITLE) {
            boolean showMore = viewType == MY_LIVE_TITLE ? showMyLiveMore : showHotLiveMore;
            holder.itemView.findViewById(R.id.top_line_check_more).setVisibility(showMore ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder mLiveViewHolder;
        View view;
        // Both title kinds share one layout and differ only by their title string, which
        // TitleViewHolder also uses to choose where a click goes; an unknown type returns null.
        switch (viewType) {
            case LIVE_VIEW:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_live_item_view, parent, false);
                mLiveViewHolder = new LiveViewHolder(view);
                break;
            case LIVE_EMPTY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_live_empty_view, parent, false);
                mLiveViewHolder = new EmptyViewHolder(view);
                break;
            case MY_LIVE_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item_view, parent, false);
                mLiveViewHolder = new TitleViewHolder(view, "我的直播");
                break;
            case HOT_LIVE_TITLE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item_view, parent, false);
                mLiveViewHolder = new TitleViewHolder(view, "热门直播");
                break;
            default:
                mLiveViewHolder = null;
                break;
        }
        return mLiveViewHolder;
    }

    /**
     * The rows become the title, then either one empty row or the first two games. For example,
     * five games give title plus 2 game rows with showMyLiveMore true, and no games give title
     * plus the empty row. The passed models are tagged LIVE_VIEW in place, and list must not be
     * null.
     */
    public void setMyLiveList(List<BMGameInfoModel> list) {
        myLiveList.clear();
        BMGameInfoModel model = new BMGameInfoModel();
        model.setHomeItemType(MY_LIVE_TITLE);
        myLiveList.add(model);
        if (list.size() == 0) {
            BMGameInfoModel newModel = new BMGameInfoModel();
            newModel.setHomeItemType(LIVE_EMPTY);
            myLiveList.add(newModel);
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i < 2) {
                    BMGameInfoModel oldModel = list.get(i);
                    oldModel.setHomeItemType(LIVE_VIEW);
                    myLiveList.add(oldModel);
                }
            }
        }

        if (list.size() > 2) {
            showMyLiveMore = true;
        } else {
            showMyLiveMore = false;
        }

    }

    /**
     * Unlike the my-live section, an empty list removes the whole hot section including its title,
     * and the early return leaves showHotLiveMore at its previous value. Otherwise the first two
     * games are kept, tagged LIVE_VIEW in place, and the flag is set when more than two arrived.
     */
    public void setHotLiveList(List<BMGameInfoModel> list) {
        hotLiveList.clear();
        BMGameInfoModel model = new BMGameInfoModel();
        model.setHomeItemType(HOT_LIVE_TITLE);
        hotLiveList.add(model);
        if (list.size() == 0) {
            hotLiveList.clear();
            return;
        } else {
            for (int i = 0; i < list.size(); i++) {
                if (i < 2) {
                    BMGameInfoModel oldModel = list.get(i);
                    oldModel.setHomeItemType(LIVE_VIEW);
                    hotLiveList.add(oldModel);
                }
            }
        }

        if (list.size() > 2) {
            showHotLiveMore = true;
        } else {
            showHotLiveMore = false;
        }
    }

    /**
     * The click handler passes the empty row's own model with the index -1.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition indexes allLiveList as last rebuilt by
                        // getItemViewType.
                        listener.onItemClick(allLiveList.get(getLayoutPosition()), v, -1);
                    }
                }
            });
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private String titleStr;

        /**
         * Visibility of "more" is read from the flags when the holder is created, and refreshed
         * from them each time the row is bound.
         */
        public TitleViewHolder(View itemView, String title) {
            super(itemView);
            titleStr = title;
            TextView textView = itemView.findViewById(R.id.title);
            TextView imageView = itemView.findViewById(R.id.top_line_check_more);
            textView.setText(title);
            imageView.setOnClickListener(this);
            // The title string chooses both the gray line, hidden for my live and shown for hot
            // live, and which "more" flag applies.
            switch (title) {
                case "我的直播":
                    itemView.findViewById(R.id.gray_line).setVisibility(View.GONE);
                    if (showMyLiveMore) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    break;
                case "热门直播":
                    itemView.findViewById(R.id.gray_line).setVisibility(View.VISIBLE);
                    if (showHotLiveMore) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            Bundle bundle;
            // Both titles open BMLiveListActivity with liveType "myLive" or "hotLive" in the
            // extras, and both log the same analytics event name.
            switch (titleStr) {
                case "我的直播":
                    bundle = new Bundle();
                    bundle.putString("liveType", "myLive");
                    intent = new Intent(mContext, BMLiveListActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    AnalyticsTracker.onEvent("home_hot_live_more");
                    break;
                case "热门直播":
                    bundle = new Bundle();
                    bundle.putString("liveType", "hotLive");
                    intent = new Intent(mContext, BMLiveListActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                    AnalyticsTracker.onEvent("home_hot_live_more");
                    break;
            }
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
            View topLine = view.findViewById(R.id.top_line);
            // This adapter hides the top line of the shared game item layout.
            topLine.setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The index is the game's position within its own section, after its
                        // title row.
                        int position = getLayoutPosition();
                        int index = position < myLiveList.size() ? position - 1 : position - myLiveList.size() - 1;
                        // For example, if myLiveList holds a title and 2 games (size 3), position
                        // 2 gives index 1, and the first hot game at position 4 gives 4 - 3 - 1 =
                        // 0.
                        listener.onItemClick(allLiveList.get(position), v, index);
                    }
                }
            });
        }

        public void setLiveData(BMGameInfoModel model) {
            // A model without a begin date leaves the views as they are; otherwise the date needs
            // at least 16 characters for the substring below.
            if (StringUtils.isEmpty(model.getBeginDate())) {
                return;
            }
            liveName.setText(model.getMatchName());
            String homeLogoUrl = ServerConfig.getSizedImageUrlMode1(model.getHomeTeamBadge(), 0);
            ImageLoader2.displayImageWithDefault(homeLogoUrl, homeLogo, R.drawable.default_team);
            homeName.setText(model.getHomeTeamName());

            String awayLogoUrl = ServerConfig.getSizedImageUrlMode1(model.getAwayTeamBadge(), 0);
            ImageLoader2.displayImageWithDefault(awayLogoUrl, awayLogo, R.drawable.default_team);
            awayName.setText(model.getAwayTeamName());
            String scoreTExt = "VS";
            // A score of -1 on either side means there is no score, shown as "VS"; otherwise
            // scores of 2 and 1 show as "2 - 1".
            if (model.getHomeScore() != -1 && model.getAwayScore() != -1) {
                scoreTExt = model.getHomeScore() + " - " + model.getAwayScore();
            }
            score.setText(scoreTExt);

            if (!StringUtils.isEmpty(model.getBeginDate())) {
                // The first 16 characters hold the date and the time to the minute in ISO form;
                // 'T' becomes a space and each '-' a dot, so "yyyy-MM-ddTHH:mm" shows as
                // "yyyy.MM.dd HH:mm".
                String timeString = model.getBeginDate().substring(0, 16);
                liveTime.setText(timeString.replace("T", " ").replace("-", "."));
            }
            if (model.getLiveStatus() != null) {
                status.setText(model.getLiveStatus().getStatusLabel());
                int result = model.getLiveStatus().getStatus();
                // Status codes 2, 1 and 0 each get their own text colour, and 0 also replaces the
                // score with "-"; any other code keeps the current colour.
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
            }
        }
    }

    /**
     * Shared by every holder's click handler and read when a click happens; while it is null,
     * clicks on game and empty rows do nothing.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(BMGameInfoModel activityModel, View view, int index);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
