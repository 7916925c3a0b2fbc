/*
 * Fills a match header from a BMGameInfoModel: team names, badges, kit-colour icons, aliases, a
 * penalty-shootout line and a centre badge that shows a score dash, "VS" or a result.
 * setGameDetail is the entry point and stores the model in gameInfo, which onClick later reads to
 * open the tapped team's page and log a TalkingData event. showGame (one or two teams),
 * showDetailInfo (detail block) and switchDetailMiddleView or setActionBtn2View (score area versus
 * action button) switch the display modes. The views are looked up once in the constructor, so
 * every setter relies on findViews having run.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;
import cn.solnoto.bmbase.model.BMSportTypeInfo;
import cn.solnoto.bmbase.model.BMTeamInfoModel;

import com.tendcloud.tenddata.TalkingDataSDK;

import app.net.ServerConfig;

import app.util.BMBaseRouter;
import app.util.ImageLoader2;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.StringUtils;

/**
 * Both team areas use this view as their click listener, so onClick tells them apart by the tapped
 * view's id.
 */
public class BMGameDetailInfoView extends RelativeLayout implements View.OnClickListener {

    private TextView name;

    private TextView homeTeamName;
    private TextView awayTeamName;
    private ImageView homeTeamLogo;
    private ImageView awayTeamLogo;

    private ImageView homeColor;
    private ImageView awayColor;

    private TextView homeTeamAlias;
    private TextView awayTeamAlias;

    /**
     * Holds the shootout line, such as "(点球 4:3)"; setGameDetail only ever hides it or sets its
     * text.
     */
    private TextView dianLayout;

    private View detailInfo;

    private View awayTeamInfo;
    /**
     * Filler shown in place of the away-team block when only one team is displayed; showGame keeps
     * exactly one of the two visible.
     */
    private View space_0;
    private View detailScore;
    private TextView actionBtn2;
    private TextView detailHomeScore;
    private TextView detailAwayScore;
    private TextView homeResult;
    private TextView awayResult;
    /**
     * Middle badge between the teams; setGameDetail restyles it for each state, and hideResult
     * makes it visible again after a win/loss marker replaced it.
     */
    private TextView centerFlagScore;
    private View pkTip;

    /**
     * Last model passed to setGameDetail; it stays null until the first call, which onClick checks
     * before navigating.
     */
    private BMGameInfoModel gameInfo;

    public BMGameDetailInfoView(Context context) {
        this(context, null);
    }

    public BMGameDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this layout must come before findViews, since every lookup searches the
        // inflated children.
        View.inflate(context, R.layout.game_detail_info, this);
        findViews();
    }

    private void findViews() {
        homeTeamName = (TextView) findViewById(R.id.home_team_name);
        awayTeamName = (TextView) findViewById(R.id.away_team_name);
        homeTeamLogo = (ImageView) findViewById(R.id.home_team_logo);
        awayTeamLogo = (ImageView) findViewById(R.id.away_team_logo);
        homeColor = (ImageView) findViewById(R.id.home_color);
        awayColor = (ImageView) findViewById(R.id.away_color);

        homeTeamAlias = (TextView) findViewById(R.id.home_alias);
        awayTeamAlias = (TextView) findViewById(R.id.away_alias);

        detailScore = findViewById(R.id.detail_score);
        actionBtn2 = (TextView) findViewById(R.id.action_btn_2);
        detailHomeScore = (TextView) findViewById(R.id.detail_home_score);
        detailAwayScore = (TextView) findViewById(R.id.detail_away_score);
        homeResult = (TextView) findViewById(R.id.home_result);
        awayResult = (TextView) findViewById(R.id.away_result);

        dianLayout = (TextView) findViewById(R.id.dian_layout);

        detailInfo = findViewById(R.id.detail_info);

        awayTeamInfo = findViewById(R.id.away_team_info);
        name = (TextView) findViewById(R.id.name);
        space_0 = findViewById(R.id.space_0);
        centerFlagScore = (TextView) findViewById(R.id.center_flag_score);

        pkTip = findViewById(R.id.pk_tip);

        // The home block is reached only through this listener, so it needs no field; onClick
        // matches its id directly.
        findViewById(R.id.home_team_info).setOnClickListener(this);
        awayTeamInfo.setOnClickListener(this);
    }

    /**
     * Shortcut that always shows the away team.
     */
    public void setGameDetail(BMGameInfoModel gameDetial, String teamId, boolean detail) {
        setGameDetail(gameDetial, teamId, detail, true);
    }

    /**
     * The steps run in a fixed order: the penalty line and PK tip are set and the model is stored
     * even for a game with an empty id, and only then does the method return early, so a tap on
     * such a game still finds gameInfo. gameDetial must be non-null, and past the id check
     * getHomeTeam must be non-null, since its badge and name are read directly.
     */
    public void setGameDetail(BMGameInfoModel gameDetial, String teamId, boolean detail,
                              boolean showAway) {
        // For "橄榄球" the penalty line is hidden outright. For other sports it gets text only when
        // both penalty counts are non-negative, e.g. 4 and 3 give "(点球 4:3)"; a negative count on
        // either side hides it.
        if ("橄榄球".equals(gameDetial.getSportType())) {//橄榄球
            //No dian layout
            dianLayout.setVisibility(GONE);
        } else if (gameDetial.getHomePenalty() >= 0 && gameDetial.getAwayPenalty() >= 0) {
            dianLayout.setText("(点球 " + gameDetial.getHomePenalty() + ":" + gameDetial.getAwayPenalty() + ")");
        } else {
            dianLayout.setVisibility(GONE);
        }

        // The PK tip shows only when getIsPK is exactly 1.
        if (gameDetial.getIsPK() == 1) {
            pkTip.setVisibility(VISIBLE);
        } else {
            pkTip.setVisibility(GONE);
        }

        this.gameInfo = gameDetial;
        if (StringUtils.isEmpty(gameDetial.getId())) {
            return;
        }

        /**team base info**/
        final BMTeamInfoModel homeTeam = gameDetial.getHomeTeam();//主队
        // The badge URL is resized through ServerConfig with mode 2 and loaded with default_team
        // as the drawable argument.
        final String homeLogo = ServerConfig.getSizedImageUrlMode1(homeTeam.getBadge(), 2);
        homeTeamName.setText(homeTeam.getName());
        ImageLoader2.loadImage(getContext(), homeLogo, homeTeamLogo, R.drawable.default_team, 4);
        if (showAway) {
            awayTeamName.setText(gameDetial.getAwayTeam().getName());
            final String awayLogo = ServerConfig.getSizedImageUrlMode1(gameDetial.getAwayTeam().getBadge(), 2);
            ImageLoader2.loadImage(getContext(), awayLogo, awayTeamLogo, R.drawable.default_team, 4);
            showGame(true);
        } else {
            // With only one team shown, the title falls back to the catalog when the game has no
            // name.
            name.setText(StringUtils.isEmpty(gameDetial.getName()) ? gameDetial.getCatalog() : gameDetial.getName());
            showGame(false);
        }

        showDetailInfo(detail);

        // Both scores being non-negative marks a finished game. A negative score on either side
        // means there is no score, so the result string is tried instead. When neither applies,
        // the centre badge keeps whatever state it already had.
        if (gameDetial.getHomeScore() >= 0 && gameDetial.getAwayScore() >= 0) {//赛后
            hideResult();
            // In detail mode the numbers go into the score fields and the centre shows a dash;
            // otherwise the centre just shows VS. The colour is set after setTextAppearance so
            // that it overrides the style's colour.
            if (detail) {
                detailHomeScore.setText(String.valueOf(gameDetial.getHomeScore()));
                detailAwayScore.setText(String.valueOf(gameDetial.getAwayScore()));
                centerFlagScore.setText("－");
                centerFlagScore.setTextAppearance(getContext(), R.style.game_vs);
                centerFlagScore.setTextColor(getResources().getColor(R.color.text_color_dark));
                centerFlagScore.setBackgroundDrawable(null);
                centerFlagScore.setTextSize(14);

            } else {
                centerFlagScore.setText("VS");
                centerFlagScore.setTextSize(14);
                centerFlagScore.setTextAppearance(getContext(), R.style.game_vs);
                centerFlagScore.setTextColor(getResources().getColor(R.color.text_color_dark));
                centerFlagScore.setBackgroundDrawable(null);
            }
        } else if (!StringUtils.isEmpty(gameDetial.getResult())) {
            if (detail) {
                detailHomeScore.setText("");
                detailAwayScore.setText("");

                // teamId must be non-null here, because equals is called on it. The result is read
                // as the home team's outcome. When teamId is the home team, it is shown unchanged
                // on the home side; otherwise it is shown inverted on the away side. For example,
                // result "胜" with teamId not the home team puts "负" on the green background under
                // the away team.
                boolean myHome = teamId.equals(gameDetial.getHomeTeamId());
                //主队，赢
                if (myHome && "胜".equals(gameDetial.getResult())) {
                    homeResult.setText(gameDetial.getResult());
                    homeResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
                    awayResult.setBackgroundDrawable(null);
                    awayResult.setText(null);
                    centerFlagScore.setVisibility(GONE);
                } else if (myHome && "负".equals(gameDetial.getResult())) {
                    homeResult.setText(gameDetial.getResult());
                    homeResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
                    awayResult.setBackgroundDrawable(null);
                    awayResult.setText(null);
                    centerFlagScore.setVisibility(GONE);
                } else if (!myHome && "胜".equals(gameDetial.getResult())) {
                    awayResult.setText("负");
                    awayResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_dark_green_bg));
                    homeResult.setBackgroundDrawable(null);
                    homeResult.setText(null);
                    centerFlagScore.setVisibility(GONE);
                } else if (!myHome && "负".equals(gameDetial.getResult())) {
                    awayResult.setText("胜");
                    centerFlagScore.setVisibility(GONE);
                    awayResult.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_red_bg));
                    homeResult.setBackgroundDrawable(null);
                    homeResult.setText(null);
                } else {
                    hideResult();
                    centerFlagScore.setText(gameDetial.getResult());
                    centerFlagScore.setTextSize(14);
                    centerFlagScore.setTextAppearance(getContext(), R.style.game_result);
                    centerFlagScore.setTextColor(0xffffffff);
                    centerFlagScore.setBackgroundDrawable(getResources().getDrawable(R.drawable.all_radius_blue_bg));
                }
            } else {
                // Outside detail mode, a result only leads to a plain VS badge.
                hideResult();
                centerFlagScore.setText("VS");
                centerFlagScore.setTextAppearance(getContext(), R.style.game_vs);
                centerFlagScore.setTextColor(getResources().getColor(R.color.text_color_dark));
                centerFlagScore.setTextSize(14);
            }
        }

        // Kit colours are applied in every mode; onSetTeamColor hides the icon when the code is
        // not a usable number.
        onSetTeamColor(gameDetial.getHomeClothesColor(), homeColor, gameDetial.getSportType());
        onSetTeamColor(gameDetial.getAwayClothesColor(), awayColor, gameDetial.getSportType());

        // When either alias is present, the alias takes the main name slot and the real team name
        // moves down to the alias line. A side without an alias gets an empty alias line, while
        // both alias views are still made visible.
        if (StringUtils.isEmpty(gameDetial.getHomeTeamAlias()) && StringUtils.isEmpty(gameDetial.getAwayTeamAlias())) {
            homeTeamAlias.setVisibility(GONE);
            awayTeamAlias.setVisibility(GONE);
        } else {
            if (StringUtils.isEmpty(gameDetial.getHomeTeamAlias())) {
                homeTeamAlias.setText("");
            } else {
                homeTeamName.setText(gameDetial.getHomeTeamAlias());
                homeTeamAlias.setText(homeTeam.getName());
            }

            if (StringUtils.isEmpty(gameDetial.getAwayTeamAlias())) {
                awayTeamAlias.setText("");
            } else {
                awayTeamName.setText(gameDetial.getAwayTeamAlias());
                awayTeamAlias.setText(gameDetial.getAwayTeam().getName());
            }
            homeTeamAlias.setVisibility(VISIBLE);
            awayTeamAlias.setVisibility(VISIBLE);
        }
    }

    /**
     * Clears both win/loss markers and makes the centre badge visible again, undoing the branches
     * of setGameDetail that hide it.
     */
    private void hideResult() {
        awayResult.setText(null);
        homeResult.setText(null);
        awayResult.setBackgroundDrawable(null);
        homeResult.setBackgroundDrawable(null);
        centerFlagScore.setVisibility(VISIBLE);
    }

    /**
     * who must be a string of digits other than "0"; anything else hides the icon. The conditions
     * are ordered so that the matcher is used only for a non-empty value other than "0". sportType
     * must be non-null, because a switch on a null String throws.
     */
    public static void onSetTeamColor(String who, ImageView imageView, String sportType) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher match = who == null ? null : pattern.matcher(who);
        if (StringUtils.isEmpty(who) || who.equals("0") || !match.matches()) {
            imageView.setVisibility(GONE);
        } else {
            // A digit string too large for an int makes parseInt throw NumberFormatException.
            int colorType = Integer.parseInt(who);
            switch (sportType) {
                default:
                    // Football and every unlisted sport index soccerClothColor with the code minus
                    // one, e.g. "3" selects index 2, so the code must not exceed the array length.
                    imageView.setImageResource(BMSportTypeInfo.soccerClothColor[Integer.parseInt(who) - 1]);
                    break;
                case "篮球":
                    // Basketball codes above 8 are first shifted down by 16 and then reduced by
                    // one, e.g. "20" becomes 4 and then index 3, while "5" becomes index 4. The
                    // image is set only when the index is above 0 and the index plus one is below
                    // the array length; otherwise the view is still made visible with its previous
                    // image.
                    colorType = colorType > 8 ? colorType - 16 : colorType;
                    colorType = colorType - 1;
                    if (colorType > 0 && colorType + 1 < BMSportTypeInfo.basketballClothColor.length) {
                        imageView.setImageResource(BMSportTypeInfo.basketballClothColor[colorType]);
                    }
                    break;
            }
            imageView.setVisibility(VISIBLE);
        }
    }

    private void showGame(boolean show) {
        awayTeamInfo.setVisibility(show ? VISIBLE : GONE);
        space_0.setVisibility(show ? GONE : VISIBLE);
    }

    public final void showDetailInfo(boolean show) {
        detailInfo.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Styles the action button and switches the middle area to it. Through switchDetailMiddleView
     * this also hides the score block and clears any win/loss markers. colorRes is a colour
     * resource id, resolved with the deprecated getColor.
     */
    @SuppressWarnings("deprecation")
    public final void setActionBtn2View(String text, int bgRes, int colorRes) {
        actionBtn2.setText(text);
        actionBtn2.setBackgroundResource(bgRes);
        actionBtn2.setTextColor(getResources().getColor(colorRes));
        switchDetailMiddleView(false);
    }

    /**
     * The score block and the action button are always mutually exclusive, and hiding the scores
     * also runs hideResult.
     */
    public final void switchDetailMiddleView(boolean showDetailScore) {
        this.detailScore.setVisibility(showDetailScore ? VISIBLE : GONE);
        if (!showDetailScore) {
            this.hideResult();
        }
        actionBtn2.setVisibility(showDetailScore ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int which = v.getId();
        Map<String, Object> map;
        if (which == R.id.home_team_info) {
            if (gameInfo == null) {
                return;
            }
            // The home team's page opens with the fourth argument false, while the away side
            // passes true when the game has a match id.
            if (gameInfo.getHomeTeam() != null) {
                BMBaseRouter.BMTeamDynamicDetailActivity(gameInfo.getHomeTeam().getId(), 0, null, false, null, null, false);
            }
            // The analytics event is logged even when the home team is null. Games whose catalog
            // is "activity" log a different event name with no parameters; others send isPK as a
            // string.
            if ("activity".equals(this.gameInfo.getCatalog())) {
                TalkingDataSDK.onEvent(getContext(), "campaigndetail_team", null);
            } else {
                map = new HashMap<>();
                map.put("isPK", String.valueOf(this.gameInfo.getIsPK()));
                TalkingDataSDK.onEvent(getContext(), "activedetail_team", map);
            }
        } else if (which == R.id.away_team_info) {
            if (gameInfo == null) {
                return;
            }
            // The away team's page opens only for a non-empty id other than "-1", and getAwayTeam
            // must be non-null here. No analytics event is sent for the away side.
            if (!StringUtils.isEmpty(gameInfo.getAwayTeam().getId()) && !"-1".equals(gameInfo.getAwayTeam().getId())) {
                BMBaseRouter.BMTeamDynamicDetailActivity(gameInfo.getAwayTeam().getId(), 0, null, StringUtils.isEmpty(this.gameInfo.getMatchId()) == false, null, null, false);
            }
        }
    }
}
