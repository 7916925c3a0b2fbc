/*
 * Shows live games as a horizontal carousel of score cards, or as one full-width card when the
 * list holds a single game. getItemViewType bases the view type on the item count, so every row
 * uses the same holder and the layout changes only when the count crosses one. Both holders fill
 * team logos, names, scores and a status label colored by status code, pick a logo default through
 * loadImageViewByDefault from the sport type set with setCurrentSportType, and report a tap with
 * the game, its bind position and the row view. Each bind also stores its row in mAnyItemView,
 * which getView returns.
 */
package cn.solnoto.banma.activity.match.adaptor;

import tracker.ActivityTracker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.widget.baseadapter.ListRecyclerAdapter;
import cn.solnoto.bmbase.widget.baseadapter.BaseViewHolder;

import app.net.ServerConfig;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import app.common.StringUtils;
import app.common.DensityUtil;

public class MatchLiveShufflingAdapter extends ListRecyclerAdapter<BMGameInfoModel> {

    private OnItemClickListener mListener;
    /**
     * Overwritten by each bind of either holder, so getView returns the row bound most recently,
     * or null before any bind; a single-game card with an empty begin date does not update it.
     */
    private View mAnyItemView;
    /**
     * Read at bind time, so rows bound before setCurrentSportType keep the logo default chosen
     * then.
     */
    private String currentSportType;

    public View getView() {
        return mAnyItemView;
    }

    /**
     * Receives the game, the position it had when bound and the tapped row view.
     */
    public interface OnItemClickListener {
        void onClick(BMGameInfoModel data, int position, View view);
    }

    public void setItemClickListener(MatchLiveShufflingAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    private static final int ONE_ITEM = 1;
    private static final int MORE_ITEM = 2;

    @Override
    public int getItemViewType(int position) {
        // Depends on the count, not the position, so all rows share one type; when the count moves
        // between one and more, RecyclerView needs holders of the other type.
        if (getItemCount() == ONE_ITEM) {
            return ONE_ITEM;
        }
        return MORE_ITEM;

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One game uses home_live_item_view at full screen width; several use the narrower
        // carousel layout.
        if (viewType == ONE_ITEM) {
            return new MatchLiveOneShufflingHolder(parent, R.layout.home_live_item_view);
        }
        return new MatchLiveShufflingHolder(parent, R.layout.match_live_shuffling_adapter_item_view);

    }

    public void setCurrentSportType(String sportType) {
        currentSportType = sportType;

    }

    public class MatchLiveShufflingHolder extends BaseViewHolder<BMGameInfoModel> {

        private ImageView mHomeLogo;
        private ImageView mAwayLogo;
        private TextView mHomeName;
        private TextView mHomeScore;
        private TextView mAwayName;
        private TextView mAwayScore;
        private TextView mLiveStatus;
        private TextView mRound;

        public MatchLiveShufflingHolder(ViewGroup parent, int res) {
            super(parent, res);
            // findViews runs here so the view fields are set before the first bind.
            findViews();
        }

        @Override
        public void findViews() {
            mHomeLogo = itemView.findViewById(R.id.home_logo);
            mAwayLogo = itemView.findViewById(R.id.away_logo);
            mHomeName = itemView.findViewById(R.id.home_name);
            mHomeScore = itemView.findViewById(R.id.home_score);
            mAwayName = itemView.findViewById(R.id.away_name);
            mAwayScore = itemView.findViewById(R.id.away_score);
            mLiveStatus = itemView.findViewById(R.id.live_status);
            mRound = itemView.findViewById(R.id.round);
        }

        @Override
        public void onBindViewHolder(final BMGameInfoModel data, final int position) {

            mAnyItemView = itemView;

            // Built anew and attached to the row on every bind, recycled rows included.
            new ActivityTracker.Builder()
                    .setContext(context)
                    .setShape(4096)
                    .setCornerRadius(DensityUtil.dp2px(4))
                    .setShadowColor(context.getResources().getColor(R.color.help_button_view))
                    .setBackgroundColor(context.getResources().getColor(R.color.white))
                    .setTag("drawer").attachTo(itemView);

            // Cards are four sevenths of the screen width; 1080 px gives 617 px after integer
            // division.
            int itemWidth = DensityUtil.getScreenWidth() * 4 / 7;
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(itemWidth,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            // Only the outer edges get a 15 dp margin and middle cards get none; the params are
            // new on each bind, so a recycled card does not keep an earlier margin.
            if (position == 0) {
                lp.setMargins(DensityUtil.dp2px(15), 0, 0, 0);
            } else if (position == getItemCount() - 1) {
                lp.setMargins(0, 0, DensityUtil.dp2px(15), 0);
            }
            itemView.setLayoutParams(lp);

            String avatar = ServerConfig.getSizedImageUrlMode1(data.getHomeTeam().getBadge(), 0);

            loadImageViewByDefault(currentSportType, avatar, mHomeLogo);

            mHomeName.setText(data.getHomeTeam().getName());
            // A negative score shows "-" while 0 still shows as 0; the away score below follows
            // the same rule.
            if (data.getHomeScore() >= 0) {
                mHomeScore.setText("" + data.getHomeScore());
            } else {
                mHomeScore.setText("-");
            }
            avatar = ServerConfig.getSizedImageUrlMode1(data.getAwayTeam().getBadge(), 0);

            loadImageViewByDefault(currentSportType, avatar, mAwayLogo);

            mAwayName.setText(data.getAwayTeam().getName());
            if (data.getAwayScore() >= 0) {
                mAwayScore.setText("" + data.getAwayScore());
            } else {
                mAwayScore.setText("-");
            }

            mLiveStatus.setText(data.getLiveStatus().getStatusLabel());
            mRound.setText(data.getRoundDescription());
            mLiveStatus.setText(data.getLiveStatus().getStatusLabel());
            // Month and day of the ISO begin date, put before the round text for status codes -5,
            // -4, 2, -3, 0 and -2.
            String beginDayDate = DateUtils2.formatDate(DateUtils2.parseIsoTime(data.getBeginDate()), "MM/dd");

            // Each listed code sets the label color; -3 also replaces the label text, the live
            // codes -1 and 1 show the round without the date, and codes not listed keep the round
            // text set above and leave the text color unchanged.
            switch (data.getLiveStatus().getStatus()) {
                //已赛:黑色

                case -5:
                    mLiveStatus.setTextColor(context.getResources().getColor(R.color.match_live_score_black));
                    mRound.setText(beginDayDate + "  " + data.getRoundDescription());
                    break;
                //直播:橘红色
                case -1:
                case 1:
                    mLiveStatus.setTextColor(context
                            .getResources().getColor(R.color.title_left_red));
                    mRound.setText(data.getRoundDescription());
                    break;
                //完赛,弃赛:蓝色
                case -4:
                case 2:
                    mLiveStatus.setTextColor(context
                            .getResources().getColor(R.color.match_record_blue));
                    mRound.setText(beginDayDate + "  " + data.getRoundDescription());
                    break;
                //即直:绿色
                case -3:
                    mLiveStatus.setTextColor(context
                            .getResources().getColor(R.color.match_win_green));
                    mLiveStatus.setText("即将直播");
                    mRound.setText(beginDayDate + "  " + data.getRoundDescription());
                    break;
                //未赛
                case 0:
                case -2:
                    mLiveStatus.setTextColor(context
                            .getResources().getColor(R.color.match_win_green));
                    mRound.setText(beginDayDate + "  " + data.getRoundDescription());
                    break;
                default:
                    break;
            }

            // position is the value passed to this bind, not looked up at tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onClick(data, position, itemView);
                }
            });
        }
    }

    /**
     * The sport type is checked before the switch, which would throw NullPointerException on a
     * null String; any type other than 乒乓球 loads the badge with no sport-specific default.
     */
    private void loadImageViewByDefault(String mCurrentSportType, String avatar, ImageView mHomeLogo) {
        if (!StringUtils.isEmpty(mCurrentSportType)) {
            switch (mCurrentSportType) {
                case "乒乓球":
                    // Table tennis games get table_tennis_icon as the default image.
                    ImageLoader2.loadImageWithDefault(avatar, mHomeLogo, R.drawable.table_tennis_icon);
                    break;
                //其他运动项目默认图
                default:
                    ImageLoader2.loadImage(avatar, mHomeLogo);
                    break;
            }

        } else {
            ImageLoader2.loadImage(avatar, mHomeLogo);
        }
    }

    public class MatchLiveOneShufflingHolder extends BaseViewHolder<BMGameInfoModel> {

        private ImageView mHomeTeamLogo;
        private ImageView mAwayTeamLogo;
        private View mTopLine;
        private TextView mLiveName;
        private TextView mHomeTeamName;
        private TextView mAwayTeamName;
        private TextView mScore;
        private TextView mLiveStatus;

        public MatchLiveOneShufflingHolder(ViewGroup parent, int res) {
            super(parent, res);
            // As in the carousel holder, the view fields are found in the constructor.
            findViews();
        }

        @Override
        public void findViews() {
            mHomeTeamLogo = itemView.findViewById(R.id.home_team_logo);
            mAwayTeamLogo = itemView.findViewById(R.id.away_team_logo);
            mTopLine = itemView.findViewById(R.id.top_line);
            mLiveName = itemView.findViewById(R.id.live_name);
            mHomeTeamName = itemView.findViewById(R.id.home_team_name);
            mAwayTeamName = itemView.findViewById(R.id.away_team_name);
            mScore = itemView.findViewById(R.id.score);
            mLiveStatus = itemView.findViewById(R.id.live_status);
        }

        @Override
        public void onBindViewHolder(final BMGameInfoModel data, final int position) {

            // A game with an empty begin date is skipped entirely: no view is set, the click
            // listener is not replaced and mAnyItemView is not updated.
            if (StringUtils.isEmpty(data.getBeginDate())) return;
            mAnyItemView = itemView;

            // The top line and live name of this layout are hidden for the single card.
            mTopLine.setVisibility(View.GONE);
            // The only card spans the full screen width.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(DensityUtil.getScreenWidth(),
                    AbsListView.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);

            mLiveName.setVisibility(View.GONE);

            String avatar = ServerConfig.getSizedImageUrlMode1(data.getHomeTeam().getBadge(), 0);
            loadImageViewByDefault(currentSportType, avatar, mHomeTeamLogo);
            mHomeTeamName.setText(data.getHomeTeam().getName());
            avatar = ServerConfig.getSizedImageUrlMode1(data.getAwayTeam().getBadge(), 0);

            loadImageViewByDefault(currentSportType, avatar, mAwayTeamLogo);

            mAwayTeamName.setText(data.getAwayTeam().getName());

            //未赛
            if (data.getHomeScore() == -1 || data.getAwayScore() == -1) {
                // Either score at -1 shows "VS"; scores 2 and 1 give "2 - 1".
                mScore.setText("VS");
            } else {
                mScore.setText(data.getHomeScore() + " - " + data.getAwayScore());
            }

            // With no live status the status text is cleared, so a recycled view shows no status
            // from before.
            if (data.getLiveStatus() != null) {

                mLiveStatus.setText(data.getLiveStatus().getStatusLabel());

                // Same color per status code as the carousel card, and -3 again replaces the label
                // text; there is no round text here.
                switch (data.getLiveStatus().getStatus()) {
                    //已赛:黑色
                    case -5:
                        mLiveStatus.setTextColor(context.getResources().getColor(R.color.match_live_score_black));
                        break;
                    //直播:橘红色
                    case -1:
                    case 1:
                        mLiveStatus.setTextColor(context
                                .getResources().getColor(R.color.title_left_red));
                        break;
                    //完赛,弃赛:蓝色
                    case -4:
                    case 2:
                        mLiveStatus.setTextColor(context
                                .getResources().getColor(R.color.match_record_blue));
                        break;

                    //即直:绿色,即将直播
                    case -3:
                        mLiveStatus.setTextColor(context
                                .getResources().getColor(R.color.match_win_green));
                        mLiveStatus.setText("即将直播");
                        break;
                    //未赛
                    case -2:
                    case 0:
                        mLiveStatus.setTextColor(context
                                .getResources().getColor(R.color.match_win_green));
                        break;
                    default:
                        break;
                }
            } else {
                mLiveStatus.setText("");
            }

            // As in the carousel card, the tap reports the position from bind time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null)
                        mListener.onClick(data, position, itemView);
                }
            });
        }
    }
}
