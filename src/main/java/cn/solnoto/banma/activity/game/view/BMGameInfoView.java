/*
 * Renders one fixture card. For a match it fills a two-team layout with names, badges, optional
 * aliases, jersey colour swatches, and either a score or a result badge; for other items it
 * switches to a single-team layout with a title and a canceled marker. Child views are looked up
 * once in the constructor, so both setGameDetail overloads and setGameScore depend on findViews
 * having run. Each setGameDetail call stores its model in gameInfo, which onClick later reads to
 * open the home or away team's detail screen. The one-argument overload treats every model it
 * accepts as a match, while the two-argument overload also branches on type, PK flag, penalties
 * and a result relative to the caller's team.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMGameInfoView extends RelativeLayout implements View.OnClickListener {

    TextView name;
    TextView trainingResult;
    View pkTip;
    TextView desc;
    ImageView teamLogo;
    View otherLayout;
    View gameLayout;
    ImageView homeTeamLogo;
    ImageView awayTeamLogo;
    TextView homeResult;
    TextView awayResult;
    TextView homeTeamName, awayTeamName;
    TextView homeTeamAlias, awayTeamAlias;
    ImageView homeColor, awayColor;
    View scoreLayout;
    TextView detailHomeScore;
    TextView detailAwayScore;

    TextView centerFlagScore;
    TextView actionBtn;
    View trainingLayout;
    TextView trainingAScoreView, trainingBScoreView;
    /**
     * Penalty line. The one-argument overload always hides it; the two-argument overload hides it
     * for "橄榄球" or when either penalty is negative, and otherwise only sets its text.
     */
    TextView dianLayout;

    /**
     * Last model passed to either setGameDetail overload, stored even when it is null or has an
     * empty id; onClick does nothing while it is null.
     */
    BMGameInfoModel gameInfo;

    public BMGameInfoView(Context context) {
        this(context, null);
    }

    /**
     * Inflates game_info_view into this layout and resolves the child views at once, because every
     * setter below writes to the fields findViews assigns.
     */
    public BMGameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.game_info_view, this);
        findViews();
    }

    private void findViews() {
        gameLayout = findViewById(R.id.game_layout);
        homeTeamName = (TextView) findViewById(R.id.home_team_name);
        awayTeamName = (TextView) findViewById(R.id.away_team_name);
        homeTeamLogo = (ImageView) findViewById(R.id.home_team_logo);
        awayTeamLogo = (ImageView) findViewById(R.id.away_team_logo);
        homeColor = (ImageView) findViewById(R.id.home_color);
        awayColor = (ImageView) findViewById(R.id.away_color);
        homeTeamAlias = (TextView) findViewById(R.id.home_alias);
        awayTeamAlias = (TextView) findViewById(R.id.away_alias);

        scoreLayout = findViewById(R.id.detail_score);
        actionBtn = (TextView) findViewById(R.id.action_btn);
        detailHomeScore = (TextView) findViewById(R.id.detail_home_score);
        detailAwayScore = (TextView) findViewById(R.id.detail_away_score);
        homeResult = (TextView) findViewById(R.id.home_result);
        awayResult = (TextView) findViewById(R.id.away_result);
        dianLayout = (TextView) findViewById(R.id.dian_layout);
        centerFlagScore = (TextView) findViewById(R.id.center_flag_score);
        pkTip = findViewById(R.id.pk_tip);

        otherLayout = findViewById(R.id.other_info);
        teamLogo = (ImageView) findViewById(R.id.team_logo);
        name = (TextView) findViewById(R.id.other_theme);
        desc = (TextView) findViewById(R.id.activity_state);

        trainingLayout = findViewById(R.id.training_layout);
        trainingResult = (TextView) findViewById(R.id.result);
        trainingAScoreView = (TextView) findViewById(R.id.home_score);
        trainingBScoreView = (TextView) findViewById(R.id.away_score);

        // Only the two team info containers are clickable, and both route to onClick, which tells
        // the sides apart by view id.
        findViewById(R.id.home_team_info).setOnClickListener(this);
        findViewById(R.id.away_team_info).setOnClickListener(this);
    }

    /**
     * Shows any model with a non-empty id as a match, whatever its type, and ignores its result
     * text and PK flag. A null model or empty id returns before any view is touched, so the
     * previous display stays while gameInfo is still replaced.
     */
    public void setGameDetail(BMGameInfoModel gameInfo) {
        this.gameInfo = gameInfo;
        if (this.gameInfo == null || StringUtils.isEmpty(this.gameInfo.getId())) {
            return;
        }
        otherLayout.setVisibility(View.GONE);
        gameLayout.setVisibility(View.VISIBLE);
        // tm is kept because the alias step below moves the home team's real name into the alias
        // line.
        BMTeamInfoModel tm = gameInfo.getHomeTeam();
        // Both badge URLs use the same size mode and loader argument, so the two logos load alike.
        String badge = ServerConfig.getSizedImageUrlMode1(tm.getBadge(), 2);
        homeTeamName.setText(tm.getName());
        ImageLoader2.load(getContext(), badge, homeTeamLogo, 4);
        awayTeamName.setText(gameInfo.getAwayTeam().getName());
        String aBadge = ServerConfig.getSizedImageUrlMode1(gameInfo.getAwayTeam().getBadge(), 2);
        ImageLoader2.load(getContext(), aBadge, awayTeamLogo, 4);
        dianLayout.setVisibility(View.GONE);
        // If at least one alias exists, a side with an alias shows the alias as its main name and
        // the real team name beneath it. A side without one gets an empty alias line that is still
        // made visible. Example: home alias "A" and no away alias give homeTeamName "A",
        // homeTeamAlias the real home name, and an empty awayTeamAlias.
        if (StringUtils.isEmpty(this.gameInfo.getHomeTeamAlias()) && StringUtils.isEmpty(this.gameInfo.getAwayTeamAlias())) {
            homeTeamAlias.setVisibility(View.GONE);
            awayTeamAlias.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(this.gameInfo.getHomeTeamAlias())) {
                homeTeamAlias.setText("");
            } else {
                homeTeamName.setText(this.gameInfo.getHomeTeamAlias());
                homeTeamAlias.setText(tm.getName());
            }
            if (StringUtils.isEmpty(this.gameInfo.getAwayTeamAlias())) {
                awayTeamAlias.setText("");
            } else {
                awayTeamName.setText(this.gameInfo.getAwayTeamAlias());
                awayTeamAlias.setText(this.gameInfo.getAwayTeam().getName());
            }
            homeTeamAlias.setVisibility(View.VISIBLE);
            awayTeamAlias.setVisibility(View.VISIBLE);
        }
        onSetTeamColor(this.gameInfo.getHomeClothesColor(), homeColor, this.gameInfo.getSportType());
        onSetTeamColor(this.gameInfo.getAwayClothesColor(), awayColor, this.gameInfo.getSportType());

        // This overload never draws win/loss badges, so hideResult clears any left by an earlier
        // two-argument call and shows the centre separator again.
        hideResult();
        // A negative score means no score; then the score views are cleared.
        if (this.gameInfo.getHomeScore() >= 0 && this.gameInfo.getAwayScore() >= 0) {
            detailHomeScore.setText(String.valueOf(gameInfo.getHomeScore()));
            detailAwayScore.setText(String.valueOf(gameInfo.getAwayScore()));
            // Restores the neutral separator, undoing a blue result badge the two-argument
            // overload may have put on the same view; the colour and size are set after
            // setTextAppearance so they take precedence over the style's values.
            centerFlagScore.setText("－");
            centerFlagScore.setTextAppearance(getContext(), R.style.game_vs);
            centerFlagScore.setTextColor(getResources().getColor(R.color.text_color_dark));
            centerFlagScore.setBackgroundDrawable(null);
            centerFlagScore.setTextSize(14);
        } else {
            detailHomeScore.setText("");
            detailAwayScore.setText("");
        }
    }

    /**
     * Maps a 1-based clothes-colour code to a drawable in the sport's table in BMSportTypeInfo,
     * and hides the swatch for an empty code or "0". Example: soccer code 3 selects
     * soccerClothColor[2]. For "篮球", codes above 8 are first lowered by 16, so 17 becomes 1 and
     * selects basketballClothColor[0]. The code must parse as an int, and gameType must be
     * non-null because a switch on a null String throws.
     */
    private void onSetTeamColor(String clothesColor, ImageView imageView, String gameType) {
        if (StringUtils.isEmpty(clothesColor) || clothesColor.equals("0")) {
            imageView.setVisibility(View.GONE);
        } else {
            switch (gameType) {
                case "篮球":
                    int pos = Integer.parseInt(clothesColor);
                    if (pos > 8) {
                        pos -= 16;
                    }
                    imageView.setImageResource(BMSportTypeInfo.basketballClothColor[pos - 1]);
                    break;
                default:
                    imageView.setImageResource(BMSportTypeInfo.soccerClothColor[Integer.parseInt(clothesColor) - 1]);
                    break;
            }
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears both side badges and makes the centre separator visible. Callers run it before
     * drawing a neutral card so badges from an earlier call do not remain.
     */
    private void hideResult() {
        awayResult.setText(null);
        homeResult.setText(null);
        awayResult.setBackgroundDrawable(null);
        homeResult.setBackgroundDrawable(null);
        centerFlagScore.setVisibility(View.VISIBLE);
    }

    /**
     * Full variant: myTeamId decides on which side a win/loss badge is drawn. Items of type "game"
     * use the two-team layout; every other type uses the single-team layout with the home team's
     * badge. It returns early on a null or id-less model, like the other overload, and reads
     * myTeamId only when there is result text and no score.
     */
    public void setGameDetail(BMGameInfoModel gameInfo, String myTeamId) {
        this.gameInfo = gameInfo;
        if (this.gameInfo == null || StringUtils.isEmpty(this.gameInfo.getId())) {
            return;
        }
        if ("game".equals(gameInfo.getType())) {
            otherLayout.setVisibility(View.GONE);
            gameLayout.setVisibility(View.VISIBLE);
            BMTeamInfoModel tm = gameInfo.getHomeTeam();
            String badge = ServerConfig.getSizedImageUrlMode1(tm.getBadge(), 2);
            homeTeamName.setText(tm.getName());
            ImageLoader2.load(getContext(), badge, homeTeamLogo, 4);
            awayTeamName.setText(gameInfo.getAwayTeam().getName());
            String aBadge = ServerConfig.getSizedImageUrlMode1(gameInfo.getAwayTeam().getBadge(), 2);
            ImageLoader2.load(getContext(), aBadge, awayTeamLogo, 4);
            if (gameInfo.getIsPK() == 1) {
                pkTip.setVisibility(View.VISIBLE);
            } else {
                pkTip.setVisibility(View.GONE);
            }
            // For "橄榄球" the penalty line is hidden. For other sports it gets text only when both
            // penalty counts are non-negative, e.g. 4 and 3 give "(点球 4:3)".
            if ("橄榄球".equals(gameInfo.getSportType())) {
                dianLayout.setVisibility(View.GONE);
            } else {
                if (gameInfo.getHomePenalty() >= 0 && gameInfo.getAwayPenalty() >= 0) {
                    dianLayout.setText("(点球 " + gameInfo.getHomePenalty() + ":" + gameInfo.getAwayPenalty() + ")");
                } else {
                    dianLayout.setVisibility(View.GONE);
                }
            }
            if (StringUtils.isEmpty(gameInfo.getHomeTeamAlias()) && StringUtils.isEmpty(gameInfo.getAwayTeamAlias())) {
                homeTeamAlias.setVisibility(View.GONE);
                awayTeamAlias.setVisibility(View.GONE);
            } else {
                if (StringUtils.isEmpty(gameInfo.getHomeTeamAlias())) {
                    homeTeamAlias.setText("");
                } else {
                    homeTeamName.setText(gameInfo.getHomeTeamAlias());
                    homeTeamAlias.setText(tm.getName());
                }
                if (StringUtils.isEmpty(gameInfo.getAwayTeamAlias())) {
                    awayTeamAlias.setText("");
                } else {
                    awayTeamName.setText(gameInfo.getAwayTeamAlias());
                    awayTeamAlias.setText(gameInfo.getAwayTeam().getName());
                }
                homeTeamAlias.setVisibility(View.VISIBLE);
                awayTeamAlias.setVisibility(View.VISIBLE);
            }
            onSetTeamColor(gameInfo.getHomeClothesColor(), homeColor, gameInfo.getSportType());
            onSetTeamColor(gameInfo.getAwayClothesColor(), awayColor, gameInfo.getSportType());
            // Scores take precedence: when both are non-negative the result text is ignored and
            // the neutral separator is restored.
            if (gameInfo.getHomeScore() >= 0 && gameInfo.getAwayScore() >= 0) {
                hideResult();
                detailHomeScore.setText(String.valueOf(gameInfo.getHomeScore()));
                detailAwayScore.setText(String.valueOf(gameInfo.getAwayScore()));
                centerFlagScore.setText("－");
                centerFlagScore.setTextAppearance(getContext(), R.style.game_vs);
                centerFlagScore.setTextColor(getResources().getColor(R.color.text_color_dark));
                centerFlagScore.setBackgroundDrawable(null);
                centerFlagScore.setTextSize(14);
            } else {
                // Without scores, a non-empty result is drawn as a badge. "胜" gets a red side
                // badge and "负" a dark green one, and either hides the centre separator; any other
                // text goes into the centre instead.
                if (!StringUtils.isEmpty(gameInfo.getResult())) {
                    detailHomeScore.setText("");
                    detailAwayScore.setText("");
                    // home is true when the viewer's team is the home team; the result is then
                    // placed on the home side as given. Otherwise it is placed on the away side
                    // with the opposite word, e.g. "胜" with myTeamId equal to the away team id
                    // shows "负" on green at the away side.
                    boolean home = myTeamId.equals(gameInfo.getHomeTeamId());
                    if (home && "胜".equals(gameInfo.getResult())) {
                        homeResult.setText(gameInfo.getResult());
                        homeResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
                        awayResult.setBackgroundDrawable(null);
                        awayResult.setText(null);
                        centerFlagScore.setVisibility(View.GONE);
                    } else if (home && "负".equals(gameInfo.getResult())) {
                        homeResult.setText(gameInfo.getResult());
                        homeResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
                        awayResult.setBackgroundDrawable(null);
                        awayResult.setText(null);
                        centerFlagScore.setVisibility(View.GONE);
                    } else if (!home && "胜".equals(gameInfo.getResult())) {
                        awayResult.setText("负");
                        awayResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
                        homeResult.setBackgroundDrawable(null);
                        homeResult.setText(null);
                        centerFlagScore.setVisibility(View.GONE);
                    } else if (!home && "负".equals(gameInfo.getResult())) {
                        awayResult.setText("胜");
                        centerFlagScore.setVisibility(View.GONE);
                        awayResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
                        homeResult.setBackgroundDrawable(null);
                        homeResult.setText(null);
                    } else {
                        // Any other result string replaces the separator text as a white-on-blue
                        // badge, after hideResult has cleared the side badges and made the
                        // separator visible.
                        hideResult();
                        centerFlagScore.setText(gameInfo.getResult());
                        centerFlagScore.setTextSize(14);
                        centerFlagScore.setTextAppearance(getContext(), R.style.game_result);
                        centerFlagScore.setTextColor(Color.WHITE);
                        centerFlagScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_blue_bg));
                    }
                } else {
                    // No scores and no result: blank scores with the neutral separator.
                    hideResult();
                    detailHomeScore.setText("");
                    detailAwayScore.setText("");
                    centerFlagScore.setText("－");
                    centerFlagScore.setTextAppearance(getContext(), R.style.game_vs);
                    centerFlagScore.setTextColor(getResources().getColor(R.color.text_color_dark));
                    centerFlagScore.setBackgroundDrawable(null);
                    centerFlagScore.setTextSize(14);
                }
            }
        } else {
            // Non-match items show only the home team's badge plus a title block; the two-team
            // views keep their old contents and are hidden with gameLayout.
            gameLayout.setVisibility(View.GONE);
            otherLayout.setVisibility(View.VISIBLE);
            String badge = ServerConfig.getSizedImageUrlMode1(this.gameInfo.getHomeTeam().getBadge(), 2);
            ImageLoader2.load(getContext(), badge, teamLogo, 4);
            // Training shows the score pair when both scores are non-negative, otherwise the
            // result text if there is any, and hides the score block when it has neither.
            if ("training".equals(gameInfo.getType())) {
                trainingLayout.setVisibility(View.VISIBLE);
                if (gameInfo.getHomeScore() >= 0 && gameInfo.getAwayScore() >= 0) {
                    trainingAScoreView.setText(String.valueOf(gameInfo.getHomeScore()));
                    trainingBScoreView.setText(String.valueOf(gameInfo.getAwayScore()));
                    trainingResult.setText("");
                } else if (!StringUtils.isEmpty(gameInfo.getResult())) {
                    trainingResult.setText(gameInfo.getResult());
                    trainingAScoreView.setText("");
                    trainingBScoreView.setText("");
                } else {
                    trainingLayout.setVisibility(View.GONE);
                }
                // The title falls back to the sport type when no catalog is set. With a catalog,
                // desc shows the sport type unless the item is canceled, in which case desc shows
                // "(已取消)" instead.
                name.setText(StringUtils.isEmpty(gameInfo.getCatalog()) ? gameInfo.getSportType() : gameInfo.getCatalog());
                if (gameInfo.isCanceled()) {
                    desc.setText("(已取消)");
                    desc.setVisibility(View.VISIBLE);
                } else {
                    if (StringUtils.isEmpty(gameInfo.getCatalog())) {
                        desc.setVisibility(View.GONE);
                    } else {
                        desc.setVisibility(View.VISIBLE);
                        desc.setText(gameInfo.getSportType());
                    }
                }
            } else {
                trainingLayout.setVisibility(View.GONE);
                name.setText(gameInfo.getName());
                // desc shows only the canceled marker in this branch and is hidden otherwise.
                if (gameInfo.isCanceled()) {
                    desc.setText("(已取消)");
                    desc.setVisibility(View.VISIBLE);
                } else {
                    desc.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Overwrites only the two score texts and the separator character. The separator's style,
     * background and visibility, the side badges and gameInfo are left as they are, so a blue
     * result badge keeps its look with the new "－" text.
     */
    public void setGameScore(int homeScore, int awayScore) {
        centerFlagScore.setText("－");
        detailHomeScore.setText(String.valueOf(homeScore));
        detailAwayScore.setText(String.valueOf(awayScore));
    }


    @Override
    public void onClick(View v) {
        // Does nothing until a model has been set. The home side always navigates with the home
        // team id. The away side navigates only when the away team has an id, and passes true as
        // the fourth router argument exactly when the game has a non-empty match id.
        if (gameInfo == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.home_team_info) {
            BMBaseRouter.BMTeamDynamicDetailActivity(gameInfo.getHomeTeam().getId(), 0, null, false, null, null, false);
        } else if (id == R.id.away_team_info) {
            if (!StringUtils.isEmpty(gameInfo.getAwayTeam().getId())) {
                boolean exNeutralTeam = StringUtils.isEmpty(gameInfo.getMatchId()) ? false : true;
                BMBaseRouter.BMTeamDynamicDetailActivity(gameInfo.getAwayTeam().getId(), 0, null, exNeutralTeam, null, null, false);
            }
        }
    }
}
