/*
 * Builds one RecyclerView list of search results from three sources: matches, live games and
 * teams. Each non-empty source becomes a section with a title row and at most two item rows. Each
 * setter rebuilds its own section list, puts a header placeholder first and tags every entry with
 * a view type, then calls addData. addData flattens all three sections into dataList in the fixed
 * order match, live, team. getItemViewType, onCreateViewHolder and onBindViewHolder all read that
 * tag to pick a layout and a holder. When dataList is empty, a single empty-state row is shown
 * instead. Clicks go to OnItemClickListener: item rows pass their SearchAllModel, and each title's
 * subtitle asks for section 1, 2 or 3. None of the setters notifies the RecyclerView, so the
 * caller must refresh it after changing data.
 */
package cn.solnoto.banma.activity.home.adaptor;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.solnoto.banma.activity.home.model.BMHomeTeamModel;
import cn.solnoto.banma.activity.home.model.BMTip;
import cn.solnoto.banma.activity.home.model.SearchAllModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.Match;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.util.DateUtils2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.common.StringUtils;

public class SearchAllAdapter extends RecyclerView.Adapter {

    /**
     * View-type tags, stored in each entry and read back by getItemViewType. The numbers do not
     * follow the display order, which is match (0, 1), then live (2, 3), then team (4, 5). The
     * value -1 is kept for the empty-state row and matches none of these constants.
     */
    public static final int MATCH_TITLE = 0;
    public static final int MATCH_ITME = 1;
    public static final int TEAM_TITLE = 4;
    public static final int TEAM_ITEM = 5;
    public static final int LIVE_TITLE = 2;
    public static final int LIVE_ITEM = 3;

    private Context mContext;
    /**
     * Each section list holds one header placeholder followed by up to two real items, or nothing
     * when its source was empty.
     */
    private List<Match> allMatchList = new ArrayList<>();
    private List<BMGameInfoModel> allLiveList = new ArrayList<>();
    private List<BMHomeTeamModel> allTeamList = new ArrayList<>();
    /**
     * The flattened list the adapter displays; positions in the RecyclerView index straight into
     * it.
     */
    private List<SearchAllModel> dataList = new ArrayList<>();
    /**
     * Totals supplied by the caller and shown in the title subtitles, independent of the at most
     * two rows actually listed.
     */
    private int matchCount;
    private int teamCount;
    private int liveCount;
    private OnItemClickListener listener;

    public SearchAllAdapter(Context context) {
        mContext = context;
    }

    /**
     * Rebuilds dataList from scratch, so each setter call reflects the current contents of all
     * three sections, not just the one that changed. Example: 5 matches, no live games and 3 teams
     * give [MATCH_TITLE, MATCH_ITME, MATCH_ITME, TEAM_TITLE, TEAM_ITEM, TEAM_ITEM], six rows.
     */
    private void addData() {
        dataList.clear();
        for (int i = 0; i < allMatchList.size(); i++) {
            SearchAllModel model = new SearchAllModel();
            Match match = allMatchList.get(i);
            // The type was stamped on the object by setMatchList, so headers and items are told
            // apart here only by that tag.
            model.setType(match.getTitleType());
            model.setData(match);
            dataList.add(model);
        }
        for (int i = 0; i < allLiveList.size(); i++) {
            SearchAllModel model = new SearchAllModel();
            BMGameInfoModel live = allLiveList.get(i);
            model.setType(live.getHomeItemType());
            model.setData(live);
            dataList.add(model);
        }
        for (int i = 0; i < allTeamList.size(); i++) {
            SearchAllModel model = new SearchAllModel();
            BMHomeTeamModel team = allTeamList.get(i);
            model.setType(team.getHomeMainType());
            model.setData(team);
            dataList.add(model);
        }
    }


    /**
     * matchList must not be null, because size() is called on it. count is stored as given and
     * only appears in the title text.
     */
    public void setMatchList(List<Match> matchList, int count) {
        matchCount = count;
        allMatchList.clear();
        // The header is a fresh Match with only its title type set; its data is never read when
        // binding.
        if (matchList.size() > 0) {
            Match match = new Match();
            match.setTitleType(MATCH_TITLE);
            allMatchList.add(match);
        }
        // The i < 2 bound caps the section at two items, however long the input is.
        for (int i = 0; i < matchList.size() && i < 2; i++) {
            Match match = matchList.get(i);
            // This sets the tag on the caller's own Match instances, which are stored without
            // copying.
            match.setTitleType(MATCH_ITME);
            allMatchList.add(match);
        }
        addData();
    }

    /**
     * Mirrors setMatchList for live games: a LIVE_TITLE placeholder if any exist, then at most the
     * first two, tagged LIVE_ITEM on the caller's objects.
     */
    public void setLiveList(List<BMGameInfoModel> liveList, int count) {
        liveCount = count;
        allLiveList.clear();
        if (liveList.size() > 0) {
            BMGameInfoModel model = new BMGameInfoModel();
            model.setHomeItemType(LIVE_TITLE);
            allLiveList.add(model);
        }
        for (int i = 0; i < liveList.size() && i < 2; i++) {
            BMGameInfoModel model = liveList.get(i);
            model.setHomeItemType(LIVE_ITEM);
            allLiveList.add(model);
        }
        addData();
    }

    /**
     * Mirrors setMatchList for teams, using TEAM_TITLE and TEAM_ITEM. setTeam later compares
     * positions against this list's size.
     */
    public void setTeamList(List<BMHomeTeamModel> teamList, int count) {
        teamCount = count;
        allTeamList.clear();
        if (teamList.size() > 0) {
            BMHomeTeamModel model = new BMHomeTeamModel();
            model.setHomeMainType(TEAM_TITLE);
            allTeamList.add(model);
        }
        for (int i = 0; i < teamList.size() && i < 2; i++) {
            BMHomeTeamModel model = teamList.get(i);
            model.setHomeMainType(TEAM_ITEM);
            allTeamList.add(model);
        }
        addData();
    }

    /**
     * Empties only the flattened list; the three section lists keep their contents. The next
     * setter call runs addData and brings back the other sections as they were before.
     */
    public void clean() {
        dataList.clear();
    }

    @Override
    public int getItemCount() {
        // An empty result still reports one row, so the empty-state view can be shown.
        return dataList.size() == 0 ? 1 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.size() == 0) {
            // The -1 type reaches onCreateViewHolder, which checks dataList itself rather than
            // this value.
            return -1;
        }
        return dataList.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty case is decided from dataList, so the holder made here matches the single row
        // that getItemCount reports.
        if (dataList.size() == 0) {
            View empty = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_empty_view, parent, false);
            return new EmptyViewHolder(empty);
        }
        // All three title types share one layout and holder; only the bound text differs.
        switch (viewType) {
            case MATCH_TITLE:
                View matchTitle = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_title_view, parent, false);
                return new TitleHolder(matchTitle);
            case MATCH_ITME:
                View match = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.match_list_item_view, parent, false);
                return new MatchViewHolder(match);
            case LIVE_TITLE:
                View liveTitle = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_title_view, parent, false);
                return new TitleHolder(liveTitle);
            case LIVE_ITEM:
                View live = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_live_item_view, parent, false);
                return new LiveViewHolder(live);
            case TEAM_TITLE:
                View teamTitle = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_title_view, parent, false);
                return new TitleHolder(teamTitle);
            case TEAM_ITEM:
                View team = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_team_view, parent, false);
                return new TeamViewHolder(team);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // In the empty case, the only holder created is EmptyViewHolder, which is what this cast
        // expects.
        if (dataList.size() == 0) {
            ((EmptyViewHolder) holder).setData();
            return;
        }
        SearchAllModel model = dataList.get(position);
        switch (model.getType()) {
            case MATCH_TITLE:
                ((TitleHolder) holder).setData("赛事", "全部" + matchCount + "条内容");
                break;
            case MATCH_ITME:
                ((MatchViewHolder) holder).setUpView((Match) model.getData(), false, null);
                break;
            case LIVE_TITLE:
                ((TitleHolder) holder).setData("直播", "全部" + liveCount + "条内容");
                break;
            case LIVE_ITEM:
                ((LiveViewHolder) holder).setLiveData((BMGameInfoModel) model.getData());
                break;
            case TEAM_TITLE:
                ((TitleHolder) holder).setData("球队", "全部" + teamCount + "条内容");
                break;
            case TEAM_ITEM:
                ((TeamViewHolder) holder).setTeam((BMHomeTeamModel) model.getData());
                break;
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shared by the three section headers; the title string decides where the subtitle click
     * leads.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvSubTitle;

        public TitleHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.title);
            tvSubTitle = itemView.findViewById(R.id.sub_title);
        }

        public void setData(String title, String subTitle) {
            tvTitle.setText(title);
            tvSubTitle.setText(subTitle);
            // The lambda reads listener when the click happens, so a listener set after binding
            // still receives it.
            tvSubTitle.setOnClickListener(v -> {
                // The title text passed in by onBindViewHolder selects 1 for matches, 2 for live
                // and 3 for teams. Any other title does nothing.
                switch (title) {
                    case "赛事":
                        if (listener != null) {
                            listener.changeFragment(1);
                        }
                        break;
                    case "直播":
                        if (listener != null) {
                            listener.changeFragment(2);
                        }
                        break;
                    case "球队":
                        if (listener != null) {
                            listener.changeFragment(3);
                        }
                        break;
                }
            });
        }
    }

    /**
     * 空View
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView content;

        public EmptyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            content = view.findViewById(R.id.content);
        }

        /**
         * Sets both the icon and the message on every bind, using the adapter's context for the
         * drawable.
         */
        public void setData() {
            icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.search_empty_icon));
            content.setText("抱歉，没有搜索结果");
        }
    }

    /**
     * 赛事View
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        View applyDesc;
        TextView gameType;
        TextView district;
        TextView status;
        TextView time;
        ImageView icon;
        TextView address;
        TextView sportType;
        LinearLayout ll_item;
        private TextView liveStatus;

        /**
         * These colors are resolved once per holder in the constructor and reused on every bind.
         */
        int lightRed;
        int textGray;
        int textGreen;

        public MatchViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            name = itemView.findViewById(R.id.name);
            gameType = itemView.findViewById(R.id.game_type);
            time = itemView.findViewById(R.id.time);
            address = itemView.findViewById(R.id.field_address);
            status = itemView.findViewById(R.id.status);
            sportType = itemView.findViewById(R.id.sport_type);
            district = itemView.findViewById(R.id.district);
            applyDesc = itemView.findViewById(R.id.desc);
            ll_item = itemView.findViewById(R.id.ll_item);
            liveStatus = itemView.findViewById(R.id.live_status);
            Resources res = mContext.getResources();
            lightRed = res.getColor(R.color.text_color_red);
            textGray = res.getColor(R.color.text_color_gray);
            textGreen = res.getColor(R.color.text_color_green_2);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The item passed is the clicked row, with its layout position in the merged
                    // list.
                    listener.onItemClick(dataList.get(getLayoutPosition()), v, getLayoutPosition());
                }
            });
        }

        /**
         * When match is non-null, ll_item is hidden (is true) or shown (is false) for each element
         * equal to data. When match is null, visibility is left alone.
         */
        public final void setUpView(final Match data, boolean is, List<Match> match) {
            if (match != null) {
                if (is) {
                    for (int i = 0; i < match.size(); i++) {
                        Match matchSon = match.get(i);
                        if (matchSon.equals(data)) {
                            ll_item.setVisibility(View.GONE);
                        }
                    }
                } else {
                    for (int i = 0; i < match.size(); i++) {
                        Match matchSon = match.get(i);
                        if (matchSon.equals(data)) {
                            ll_item.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            name.setText(data.getChineseName());
            gameType.setText(data.getGameType());

            // The date text starts from begin as MM-dd and appends " -- " plus the end as MM-dd.
            // Both present gives "MM-dd -- MM-dd". Only an end date gives a string that starts
            // with " -- ". Neither gives an empty string.
            String dateStr = "";
            if (!StringUtils.isEmpty(data.getBeginDate())) {
                Date beginDate = DateUtils2.parseIsoTime(data.getBeginDate());
                dateStr = DateUtils2.formatDate(beginDate, "MM-dd");
            }
            if (!StringUtils.isEmpty(data.getEndDate())) {
                Date endDate = DateUtils2.parseIsoTime(data.getEndDate());
                dateStr += " -- " + DateUtils2.formatDate(endDate, "MM-dd");
            }
            time.setText(dateStr);

            // States 0 to 3 each get a label and a color. Any other value leaves the status view
            // showing whatever it held before, which can be a previous row's text when the holder
            // is recycled.
            if (data.getState() == 2) {
                status.setText("进行中");
                status.setTextColor(lightRed);
            } else if (data.getState() == 0) {
                status.setText("报名中");
                status.setTextColor(textGreen);
            } else if (data.getState() == 3) {
                status.setText("已结束");
                status.setTextColor(textGray);
            } else if (data.getState() == 1) {
                status.setText("待开赛");
                status.setTextColor(textGreen);
            }
            // The live badge is visible only when a live status exists and its status is 1.
            // Otherwise it ends up hidden, even after its label was set.
            if (data.getLiveStatus() == null) {
                liveStatus.setVisibility(View.GONE);
            } else {
                liveStatus.setVisibility(View.VISIBLE);
                liveStatus.setText(data.getLiveStatus().getStatusLabel());
                if (data.getLiveStatus().getStatus() == 1) {
                    liveStatus.setBackground(mContext.getResources().getDrawable(R.drawable.red_bg_left_radiu));
                } else {
                    liveStatus.setVisibility(View.GONE);
                }
            }
            // With no city, address and district keep their previous text. With a city but a blank
            // name, the location is shown and the district is cleared.
            if (data.getCity() != null) {
                if (StringUtils.isEmpty(data.getCity().getName())) {
                    address.setText(data.getLocation());
                    district.setText("");
                } else {
                    // Names shorter than three characters get a trailing full-width space, so a
                    // two-character city name becomes three characters wide.
                    address.setText(data.getCity().getName().length() < 3
                            ? data.getCity().getName() + "　" : data.getCity().getName());
                    if (data.getDistrict() != null
                            && !StringUtils.isEmpty(data.getDistrict().getName())) {
                        district.setText(data.getDistrict().getName());
                    } else {
                        district.setText("");
                    }
                }
            }
            // A blank sport type leaves the previous text in place.
            if (!StringUtils.isEmpty(data.getSportType())) {
                sportType.setText(data.getSportType());
            }
            // The icon URL is requested through ServerConfig with size argument 4 before it is
            // loaded.
            ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(data.getIcon(), 4), icon);
        }

    }

    /**
     * 直播View
     */
    public class LiveViewHolder extends RecyclerView.ViewHolder {

        /**
         * Binds one live game: both teams' badges and names, the score or a placeholder, the start
         * time and a colored status label.
         */
        private ImageView homeLogo;
        private TextView homeName;
        private ImageView awayLogo;
        private TextView awayName;
        private TextView score;
        private TextView status;
        private TextView liveName;
        private TextView liveTime;

        public LiveViewHolder(View itemView) {
            super(itemView);
            homeLogo = itemView.findViewById(R.id.home_team_logo);
            homeName = itemView.findViewById(R.id.home_team_name);
            awayLogo = itemView.findViewById(R.id.away_team_logo);
            awayName = itemView.findViewById(R.id.away_team_name);
            score = itemView.findViewById(R.id.score);
            status = itemView.findViewById(R.id.live_status);
            liveName = itemView.findViewById(R.id.live_name);
            liveTime = itemView.findViewById(R.id.live_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Uses the same item and position as the match rows.
                        listener.onItemClick(dataList.get(getLayoutPosition()), v, getLayoutPosition());
                    }
                }
            });
        }

        public void setLiveData(final BMGameInfoModel data) {
            // With no begin date the time text is cleared; the other fields are bound as usual.
            if (StringUtils.isEmpty(data.getBeginDate())) {
                liveTime.setText("");
            }
            liveName.setText(data.getMatchName());
            String homeLogoUrl = ServerConfig.getSizedImageUrlMode1(data.getHomeTeamBadge(), 0);
            ImageLoader2.loadImageWithDefault(homeLogoUrl, homeLogo, R.drawable.default_team);
            homeName.setText(data.getHomeTeamName());
            String awayLogoUrl = ServerConfig.getSizedImageUrlMode1(data.getAwayTeamBadge(), 0);
            ImageLoader2.loadImageWithDefault(awayLogoUrl, awayLogo, R.drawable.default_team);
            awayName.setText(data.getAwayTeamName());
            // -1 on either side means no score, so "VS" is shown. Scores 2 and 1 give "2 - 1".
            if (data.getHomeScore() == -1 || data.getAwayScore() == -1) {
                score.setText("VS");
            } else {
                score.setText(data.getHomeScore() + " - " + data.getAwayScore());
            }
            if (!StringUtils.isEmpty(data.getBeginDate())) {
                // Keeps the first 16 characters of the ISO timestamp, then swaps 'T' for a space
                // and '-' for '.'. So "yyyy-MM-ddTHH:mm:ss" becomes "yyyy.MM.dd HH:mm". The string
                // must be at least 16 characters long.
                String date = data.getBeginDate().substring(0, 16);
                liveTime.setText(date.replace("T", " ").replace("-", "."));
            }


            // The status label and its color come from the live status. Status 0 also overwrites
            // the score set above with "-". Statuses other than 0, 1 and 2 keep the previous
            // color.
            if (data.getLiveStatus() != null) {
                status.setText(data.getLiveStatus().getStatusLabel());
                switch (data.getLiveStatus().getStatus()) {
                    case 0:
                        score.setText("-");
                        status.setTextColor(mContext.getResources().getColor(R.color.match_win_green));
                        break;
                    case 1:
                        status.setTextColor(mContext.getResources().getColor(R.color.title_left_red));
                        break;
                    case 2:
                        status.setTextColor(mContext.getResources().getColor(R.color.match_record_blue));
                        break;
                }

            }
        }
    }

    /**
     * 球队View
     */
    public class TeamViewHolder extends RecyclerView.ViewHolder {
        /**
         * Binds one team: badge, name, marker icons, city rank and a block for the next scheduled
         * event.
         */
        TextView noGameTip;
        ImageView teamIcon;
        TextView teamName;

        View nextGamelayout;
        TextView gameDay;
        TextView gameWeek;
        TextView gameTime;
        TextView awayTeamName;
        TextView fieldName;
        TextView fieldAddress;
        private ImageView ivTeamDot;
        private LinearLayout llTip;
        private TextView tvCityRank;
        private String teamId = "";
        private String sportType;
        private int relation = 0;
        private String teamType = "";
        private View bottmLine;
        private ImageView ivTeamCaptain;

        public TeamViewHolder(View itemView) {
            super(itemView);
            noGameTip = itemView.findViewById(R.id.no_game_tip);
            teamIcon = itemView.findViewById(R.id.team_icon);
            teamName = itemView.findViewById(R.id.team_name);
            nextGamelayout = itemView.findViewById(R.id.next_game_layout);
            gameDay = itemView.findViewById(R.id.game_day);
            gameWeek = itemView.findViewById(R.id.game_week);
            gameTime = itemView.findViewById(R.id.game_time);
            awayTeamName = itemView.findViewById(R.id.away_team_name);
            fieldName = itemView.findViewById(R.id.field_name);
            ivTeamDot = itemView.findViewById(R.id.team_dot);
            fieldAddress = itemView.findViewById(R.id.field_address);
            llTip = itemView.findViewById(R.id.ll_tip);
            tvCityRank = itemView.findViewById(R.id.tv_city_rank);
            ivTeamCaptain = itemView.findViewById(R.id.iv_team_captain);
            bottmLine = itemView.findViewById(R.id.bottom_line);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Like the other rows, the clicked item and its layout position are passed.
                    listener.onItemClick(dataList.get(getLayoutPosition()), v, getLayoutPosition());
                }
            });
        }

        /**
         * Compares the holder's position in the merged list with the size of the team section,
         * which counts the header. With only teams listed ([title, team, team], size 3), position
         * 1 gives 2 < 3 and hides the line, while position 2 keeps it.
         */
        public void setTeam(BMHomeTeamModel data) {
            if (getLayoutPosition() + 1 < allTeamList.size()) {
                bottmLine.setVisibility(View.GONE);
            }
            sportType = data.getCatalog();
            BMTip tip = data.getTip();
            // When a tip exists, the tip area is always shown and takes tip2 as its text if tip2
            // is non-blank. With no tip, the area is hidden only when a next game with an id
            // exists.
            if (tip != null) {
                llTip.setVisibility(View.VISIBLE);
                boolean isUrlEmpty = StringUtils.isEmpty(tip.getIcon());
                if (!StringUtils.isEmpty(tip.getTip2())) {
                    noGameTip.setText(tip.getTip2());
                }
            } else {
                if (data.getNextGame() != null && !StringUtils.isEmpty(data.getNextGame().getId())) {
                    llTip.setVisibility(View.GONE);
                } else {
                    llTip.setVisibility(View.VISIBLE);
                }
            }
            teamId = data.getId();
            teamType = data.getCatalog();
            relation = data.getRelationTeam();

            // ivTeamCaptain shows only when the relation value exceeds 90.
            if (data.getRelationTeam() > 90) {
                ivTeamCaptain.setVisibility(View.VISIBLE);
            } else {
                ivTeamCaptain.setVisibility(View.GONE);
            }

            String teamBadge = data.getBadge();
            teamBadge = ServerConfig.getSizedImageUrlMode1(teamBadge, 2);
            ImageLoader2.loadImageWithContext(mContext, teamBadge, teamIcon,
                    R.drawable.default_team, 2);
            teamName.setText(data.getName());
            // The dot shows when newFeed is 1 or oweMoney is negative. It hides when newFeed is 0
            // and the balance is not negative. Other newFeed values leave it unchanged.
            if (data.getNewFeed() == 1 || data.getOweMoney() < 0) {
                ivTeamDot.setVisibility(View.VISIBLE);
            } else if (data.getNewFeed() == 0) {
                ivTeamDot.setVisibility(View.GONE);
            }
            // INVISIBLE rather than GONE, so the row keeps the space of the next-game block.
            if (data.getNextGame() == null || StringUtils.isEmpty(data.getNextGame().getId())) {
                nextGamelayout.setVisibility(View.INVISIBLE);
            } else {
                nextGamelayout.setVisibility(View.VISIBLE);
                BMGameInfoModel model = data.getNextGame();
                Date beginDate = DateUtils2.parseIsoTime(model.getBeginDate());
                Date endDate = DateUtils2.parseIsoTime(model.getEndDate());
                // The begin date is formatted to a minute-precision string and parsed back before
                // it fills a Calendar. Calendar.MONTH is zero-based, hence the + 1.
                String dateStr = DateUtils2.formatDate(beginDate, "yyyy-MM-dd HH:mm");
                Calendar cd = Calendar.getInstance();
                // The "00" pattern pads to two digits, so 9 hours and 5 minutes become "09:05".
                DecimalFormat df = new DecimalFormat("00");
                cd.setTime(DateUtils2.parseTimestamp(dateStr));
                String month = df.format(cd.get(Calendar.MONTH) + 1);
                String day = df.format(cd.get(Calendar.DAY_OF_MONTH));
                String dayOfWeek = DateUtils2.dayLabel(cd.get(Calendar.DAY_OF_WEEK), cd.getTime());
                String time = df.format(cd.get(Calendar.HOUR_OF_DAY)) + ":" + df.format(cd.get(Calendar.MINUTE));
                gameDay.setText(month + "-" + day);
                gameWeek.setText(dayOfWeek);
                gameTime.setText(time);

                // For a game, the opponent is whichever side is not this team. If the away team's
                // name equals this team's name, the home side is shown; otherwise the away side
                // is. In both cases the alias is preferred over the plain name.
                if (model.getType().equals("game")) {
                    boolean isAwayTeam = model.getAwayTeam().getName().equals(data.getName());
                    if (isAwayTeam) {
                        String homeTeamName = StringUtils.isEmpty(model.getHomeTeamAlias()) ? model.getHomeTeam().getName() : model.getHomeTeamAlias();
                        awayTeamName.setText("VS　" + homeTeamName);
                    } else {
                        String awayName = StringUtils.isEmpty(model.getAwayTeamAlias()) ? model.getAwayTeam().getName() : model.getAwayTeamAlias();
                        awayTeamName.setText("VS　" + awayName);
                    }

                    if ((model.getIsPK() == 0 || (model.getIsPK() == 1 && model.getPKStatus() == 1))
                            && beginDate.getTime() - System.currentTimeMillis() < 1000 * 60 * 60
                            && endDate.getTime() - System.currentTimeMillis() > -1000 * 60 * 60
                            && beginDate.getTime() <= System.currentTimeMillis()
                            && model.getIsPK() == 1) {
                        model.getPKStatus();
                    }
                } else if (model.getType().equals("training")) {
                    // A training event shows a fixed label instead of an opponent.
                    awayTeamName.setText("队内训练");
                    if (beginDate.getTime() - System.currentTimeMillis() < 1000 * 60 * 60) {
                        endDate.getTime();
                        System.currentTimeMillis();
                    }
                } else {
                    // Any other event type shows the event's own name.
                    awayTeamName.setText(model.getName());
                }
                // A blank venue name removes the field line, while a non-blank one restores it.
                if (StringUtils.isEmpty(model.getVenueName())) {
                    fieldName.setVisibility(View.GONE);
                } else {
                    fieldName.setVisibility(View.VISIBLE);
                    fieldName.setText(model.getVenueName());
                }
                // The field address stays hidden in every next-game case.
                fieldAddress.setVisibility(View.GONE);
            }

            // The rank is shown only when it is positive. Zero or a negative value hides it.
            if (data.getCityRank() > 0) {
                tvCityRank.setVisibility(View.VISIBLE);
                tvCityRank.setText("同城排名 " + data.getCityRank());
            } else {
                tvCityRank.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Implemented by the screen that hosts the list. This adapter passes a SearchAllModel as T to
     * onItemClick, and only the values 1, 2 and 3 to changeFragment.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T t, View view, int position);

        void changeFragment(int type);
    }
}
