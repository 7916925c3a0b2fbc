/*
 * Shows the first one or two entries of a schedule list in two fixed rows, or a fallback panel
 * when the list is null or empty. Each row shows the start time, a marker for a start still in the
 * future, and a layout chosen by the entry's type. A match shows both teams and scores, an
 * activity shows a catalog icon, and any other type shows one badge and its sport type. setupView
 * sets the visibility of every view it uses on each call, so the same view can be filled again
 * with new data.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import app.net.ServerConfig;

import app.util.DateUtils2;
import app.util.ImageLoader2;

import java.util.Date;
import java.util.List;

import app.common.StringUtils;

public class BMTeamDetailGamesView extends FrameLayout {
    private TextView gameDate1;
    private View gameTip1;
    private ImageView gameHomeLogo1;
    private ImageView gameAwayLogo1;
    private TextView gameHomeTeam1;
    private TextView gameAwayTeam1;
    private TextView gameHomeScore1;
    private TextView gameAwayScore1;
    private TextView gameDate2;
    private View gameTip2;
    private ImageView gameHomeLogo2;
    private ImageView gameAwayLogo2;
    private TextView gameHomeTeam2;
    private TextView gameAwayTeam2;
    private TextView gameHomeScore2;
    private TextView gameAwayScore2;
    private View gameAwayTeamLayout1;
    private View gameAwayTeamLayout2;
    private View gamesLine;
    private View games2;
    private View games1;
    private View otherInfo;


    public BMTeamDetailGamesView(Context context) {
        this(context, null);
    }

    public BMTeamDetailGamesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_detail_games_view, this);
        gameDate1 = (TextView) findViewById(R.id.game_date_1);
        gameTip1 = (View) findViewById(R.id.game_next_tip_1);
        gameHomeLogo1 = (ImageView) findViewById(R.id.game_home_team_logo_1);
        gameAwayLogo1 = (ImageView) findViewById(R.id.game_away_team_logo_1);
        gameHomeTeam1 = (TextView) findViewById(R.id.game_home_team_1);
        gameAwayTeam1 = (TextView) findViewById(R.id.game_away_team_1);
        gameHomeScore1 = (TextView) findViewById(R.id.game_home_team_score_1);
        gameAwayScore1 = (TextView) findViewById(R.id.game_away_team_score_1);

        gameDate2 = (TextView) findViewById(R.id.game_date_2);
        gameTip2 = (View) findViewById(R.id.game_next_tip_2);
        gameHomeLogo2 = (ImageView) findViewById(R.id.game_home_team_logo_2);
        gameAwayLogo2 = (ImageView) findViewById(R.id.game_away_team_logo_2);
        gameHomeTeam2 = (TextView) findViewById(R.id.game_home_team_2);
        gameAwayTeam2 = (TextView) findViewById(R.id.game_away_team_2);
        gameHomeScore2 = (TextView) findViewById(R.id.game_home_team_score_2);
        gameAwayScore2 = (TextView) findViewById(R.id.game_away_team_score_2);

        gameAwayTeamLayout1 = findViewById(R.id.game_away_team_layout_1);
        gameAwayTeamLayout2 = findViewById(R.id.game_away_team_layout_2);
        gamesLine = findViewById(R.id.games_line);
        games2 = findViewById(R.id.games_2);
        games1 = findViewById(R.id.games_1);
        otherInfo = findViewById(R.id.other_info);
    }

    /**
     * Maps an activity catalog name to a bundled icon: karaoke, nearby trips, foot massage, group
     * dinner and card games each have their own, and anything else gets the default icon.
     */
    private int getActivityLogoRes(String catalog) {
        switch (catalog) {
            case "K歌":
                return R.drawable.icon_hd_ktv;
            case "周边游":
                return R.drawable.icon_hd_zby;
            case "足疗按摩":
                return R.drawable.icon_hd_zlam;
            case "聚餐":
                return R.drawable.icon_hd_jc;
            case "打牌":
                return R.drawable.icon_hd_dp;
            default:
                return R.drawable.icon_hd_def;
        }
    }

    /**
     * Only entries 0 and 1 are read; a list of three shows the first two, and a list of one hides
     * the second row and the divider line.
     */
    public final void setupView(List<BMGameInfoModel> models) {
        if (models != null && models.size() > 0) {
            BMGameInfoModel model = models.get(0);
            // The ISO begin date becomes the "MM-dd HH:mm" label and is compared with the device
            // clock to decide the marker.
            Date date = DateUtils2.parseIsoTime(model.getBeginDate());
            gameDate1.setText(DateUtils2.formatDate(date, "MM-dd HH:mm"));

            if (date.getTime() > System.currentTimeMillis()) {
                gameTip1.setVisibility(VISIBLE);
            } else {
                gameTip1.setVisibility(GONE);
            }

            // "game" is checked first; a type other than "game" or "activity" still loads the home
            // team's badge but shows the sport type instead of a team name.
            if ("game".equals(model.getType())) {

                // Badges load from a sized image URL, with R.drawable.default_team as the fallback
                // image.
                ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(model.getHomeTeam().getBadge(), 2), gameHomeLogo1, R.drawable.default_team, 2);
                ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(model.getAwayTeam().getBadge(), 2), gameAwayLogo1, R.drawable.default_team, 2);

                // A non-empty alias replaces the team's own name.
                gameHomeTeam1.setText(StringUtils.isEmpty(model.getHomeTeamAlias()) ? model.getHomeTeam().getName() : model.getHomeTeamAlias());
                gameAwayTeam1.setText(StringUtils.isEmpty(model.getAwayTeamAlias()) ? model.getAwayTeam().getName() : model.getAwayTeamAlias());
                // Scores appear only when both are zero or more: 2 and 1 show "2" and "1", while
                // -1 on either side hides both.
                if (model.getHomeScore() >= 0 && model.getAwayScore() >= 0) {
                    gameHomeScore1.setText(String.valueOf(model.getHomeScore()));
                    gameAwayScore1.setText(String.valueOf(model.getAwayScore()));
                    gameHomeScore1.setVisibility(VISIBLE);
                    gameAwayScore1.setVisibility(VISIBLE);
                } else {
                    gameHomeScore1.setVisibility(GONE);
                    gameAwayScore1.setVisibility(GONE);
                }
                gameAwayTeamLayout1.setVisibility(VISIBLE);
            } else {
                // Non-match entries have no opponent, so the whole away side is hidden and the
                // home slots carry the entry.
                gameAwayTeamLayout1.setVisibility(GONE);
                if ("activity".equals(model.getType())) {
                    // Activities use a bundled icon picked by catalog instead of a downloaded
                    // badge, and show the entry's own name.
                    gameHomeLogo1.setImageResource(getActivityLogoRes(model.getCatalog()));
                    gameHomeTeam1.setText(model.getName());
                    gameHomeScore1.setVisibility(GONE);
                } else {
                    ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(model
                            .getHomeTeam().getBadge(), 2), gameHomeLogo1, R.drawable.default_team, 2);
                    gameHomeTeam1.setText(model.getSportType());
                    gameHomeScore1.setVisibility(GONE);
                }
            }

            if (models.size() > 1) {
                games2.setVisibility(VISIBLE);
                gamesLine.setVisibility(VISIBLE);

                BMGameInfoModel model2 = models.get(1);
                Date date2 = DateUtils2.parseIsoTime(model2.getBeginDate());
                gameDate2.setText(DateUtils2.formatDate(date2, "MM-dd HH:mm"));

                // Row 2 gets the marker only when row 1 lacks it, so at most one row shows it.
                // With a past first entry and a future second, row 2 is marked; with two future
                // entries, only row 1 is.
                if (gameTip1.getVisibility() != VISIBLE && date2.getTime() > System.currentTimeMillis()) {
                    gameTip2.setVisibility(VISIBLE);
                } else {
                    gameTip2.setVisibility(GONE);
                }


                // Same type branching as row 1, applied to the second entry's views.
                if ("game".equals(model2.getType())) {

                    ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(model2.getHomeTeam().getBadge(), 2), gameHomeLogo2, R.drawable.default_team, 2);
                    ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(model2.getAwayTeam().getBadge(), 2), gameAwayLogo2, R.drawable.default_team, 2);

                    gameHomeTeam2.setText(StringUtils.isEmpty(model2.getHomeTeamAlias()) ? model2.getHomeTeam().getName() : model2.getHomeTeamAlias());
                    gameAwayTeam2.setText(StringUtils.isEmpty(model2.getAwayTeamAlias()) ? model2.getAwayTeam().getName() : model2.getAwayTeamAlias());
                    if (model2.getHomeScore() >= 0 && model2.getAwayScore() >= 0) {
                        gameHomeScore2.setText(String.valueOf(model2.getHomeScore()));
                        gameAwayScore2.setText(String.valueOf(model2.getAwayScore()));
                        gameHomeScore2.setVisibility(VISIBLE);
                        gameAwayScore2.setVisibility(VISIBLE);
                    } else {
                        gameHomeScore2.setVisibility(GONE);
                        gameAwayScore2.setVisibility(GONE);
                    }
                    gameAwayTeamLayout2.setVisibility(VISIBLE);

                } else {
                    gameAwayTeamLayout2.setVisibility(GONE);
                    if ("activity".equals(model2.getType())) {
                        gameHomeLogo2.setImageResource(getActivityLogoRes(model2.getCatalog()));
                        gameHomeTeam2.setText(model2.getName());
                        gameHomeScore2.setVisibility(GONE);
                    } else {
                        ImageLoader2.loadImage(getContext(), ServerConfig.getSizedImageUrlMode1(model2
                                .getHomeTeam().getBadge(), 2), gameHomeLogo2, R.drawable.default_team, 2);
                        gameHomeTeam2.setText(model2.getSportType());
                        gameHomeScore2.setVisibility(GONE);
                    }
                }
            } else {
                games2.setVisibility(GONE);
                gamesLine.setVisibility(GONE);
            }
            // With data, the fallback panel is hidden and row 1 is shown; row 2 and the line were
            // already set above.
            otherInfo.setVisibility(GONE);
            games1.setVisibility(VISIBLE);
        } else {
            // For a null or empty list, the fallback panel replaces both game rows and the
            // divider.
            otherInfo.setVisibility(VISIBLE);
            games1.setVisibility(GONE);
            games2.setVisibility(GONE);
            gamesLine.setVisibility(GONE);
        }
    }
}
