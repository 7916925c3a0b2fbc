/*
 * Builds the header of a game page from a BMBKGameDetailModel. The constructor inflates
 * bm_game_head_view, looks up its children and styles the logos once; renderData later fills
 * everything in. renderData paints a left-to-right gradient from the home clothes color to the
 * away clothes color behind the whole view. It then writes the score, team names, round and
 * kickoff time and competition name, and loads both badges. Finally it picks a status text by
 * comparing the begin and end dates with the current time.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DateUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import common.DimenUtil;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.live.model.BMBKGameDetailModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMGameInfoModel;

import java.util.Date;

public class BMGameNormalHeadView extends FrameLayout {

    // Init
    public BMGameNormalHeadView(Context context) {
        this(context, null);
    }

    public BMGameNormalHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout's views as children, which findView
        // needs before it can look them up; setupView in turn needs the references findView
        // stores.
        View.inflate(context, R.layout.bm_game_head_view, this);

        this.findView();
        this.setupView();
        this.initListener();
    }


    // View
    private ImageView mHomeLogo;
    private ImageView mAwayLogo;
    private TextView mStatus;
    private TextView mScore;
    private TextView mMatchName;
    private TextView mHomeTeamName;
    private TextView mAwayTeamName;
    private TextView mTime;

    private void findView() {
        this.mHomeTeamName = this.findViewById(R.id.homeTeamName);
        this.mAwayTeamName = this.findViewById(R.id.awayTeamName);
        this.mHomeLogo = this.findViewById(R.id.homeLogo);
        this.mAwayLogo = this.findViewById(R.id.awayLogo);
        this.mTime = this.findViewById(R.id.time);
        this.mStatus = this.findViewById(R.id.status);
        this.mScore = this.findViewById(R.id.score);
        this.mMatchName = this.findViewById(R.id.matchName);
    }

    private void setupView() {
        int offset = DensityUtil.dip2px(4);
        // The block holding the time text gets a fixed height derived from screen width; e.g. a
        // 1080 px wide screen gives 1080 / 1.77 ≈ 610.17, truncated to 610 px.
        int height = (int) (DensityUtil.getScreenWidth() / 1.77f);
        View timeParent = (View) this.mTime.getParent();
        timeParent.getLayoutParams().height = height;
        // Both logos get the same DrawableFactory background built from white and half-transparent
        // white, plus 4 dp padding on every side so the badge image sits inside that background.
        this.mHomeLogo.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, Color.WHITE, offset, ColorUtil.withAlpha(Color.WHITE, 0.5f)));
        this.mHomeLogo.setPadding(offset, offset, offset, offset);
        this.mAwayLogo.setBackground(DrawableFactory.createRoundedSolidDrawable(10000, Color.WHITE, offset, ColorUtil.withAlpha(Color.WHITE, 0.5f)));
        this.mAwayLogo.setPadding(offset, offset, offset, offset);
    }

    private void initListener() {
    }


    public final void renderData(BMBKGameDetailModel data) {
        String homeColor = data.getGame().getHomeClothesColor();
        String awayColor = data.getGame().getAwayClothesColor();
        // Default gradient ends, kept when the model gives no clothes color for that side.
        int start = getResources().getColor(R.color.bkt_red_52);
        int end = getResources().getColor(R.color.bkt_blue_1);

        if (DimenUtil.isNotEmpty(homeColor)) {
            // A color string that parses to -1 is replaced by the gray text color rather than used
            // directly.
            int c = DimenUtil.parseColor(homeColor);
            if (c == -1) {
                c = getResources().getColor(R.color.text_color_gray);
            }
            start = c;
        }
        if (DimenUtil.isNotEmpty(awayColor)) {
            int c = DimenUtil.parseColor(awayColor);
            if (c == -1) {
                c = getResources().getColor(R.color.text_color_gray);
            }
            end = c;
        }

        this.setBackground(DrawableFactory.createGradientDrawable(new int[]{start, end}, GradientDrawable.Orientation.LEFT_RIGHT, 0));


        BMGameInfoModel game = data.getGame();
        // A negative score on either side shows a single dash; otherwise e.g. home 3 and away 1
        // shows "3 － 1".
        this.mScore.setText(game.getHomeScore() < 0 || game.getAwayScore() < 0 ? "－" : String.format("%d － %d", game.getHomeScore(), game.getAwayScore()));
        this.mHomeTeamName.setText(game.getHomeTeam().getName());
        this.mAwayTeamName.setText(game.getAwayTeam().getName());

        // Round description and begin time joined by a space, the time cut to hours and minutes,
        // e.g. a begin date at 19:30 gives "<round> 19:30".
        this.mTime.setText(String.format("%s %s", game.getRoundDescription(), DateUtil.formatDate(game.getBeginDate(), null, "HH:mm")));
        // With no match in the model the name is cleared, so the text of an earlier render does
        // not remain.
        if (data.getMatch() != null) {
            this.mMatchName.setText(data.getMatch().getChineseName());
        } else {
            this.mMatchName.setText("");
        }

        String homeUrl = ServerConfig.getSizedImageUrlMode1(game.getHomeTeam().getBadge(), 4);
        ImageLoader2.loadImage(getContext(), homeUrl, this.mHomeLogo, 1000);

        String awayUrl = ServerConfig.getSizedImageUrlMode1(game.getAwayTeam().getBadge(), 4);
        ImageLoader2.loadImage(getContext(), awayUrl, this.mAwayLogo, 1000);

        // Status: begin date still ahead gives "about to start"; begun with the end date also
        // passed gives "game over"; begun but not yet ended gives bm_match_status1.
        Date begin = DateUtil.parseDate(game.getBeginDate(), null);
        long now = System.currentTimeMillis();
        if (begin.getTime() < now) {
            if (DateUtil.parseDate(game.getEndDate(), null).getTime() < now) {
                this.mStatus.setText(R.string.bm_game_over);
            } else {
                this.mStatus.setText(R.string.bm_match_status1);
            }
        } else {
            this.mStatus.setText(R.string.bm_game_about_start);
        }
    }
}
