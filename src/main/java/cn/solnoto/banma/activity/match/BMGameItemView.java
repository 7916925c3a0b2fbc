/*
 * Builds in code one game row: the score centered, each team's badge beside it, team names running
 * outward to the row edges, the start time above, and a thin bottom divider. setupView creates the
 * views in dependency order, because each layout rule refers to the id of a view created before
 * it. renderData fills the row from a BMGameInfo, looking up both teams in a map keyed by team id.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMMatchTeamScoreModel;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.tech.model.BMGameInfo;

import app.common.DateUtil;
import app.common.DensityUtil;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import java.util.Map;

class BMGameItemView extends RelativeLayout {

    private ImageView mHomeBadge;
    private ImageView mAwayBadge;

    private TextView mHomeTeam;
    private TextView mAwayTeam;

    private TextView mScore;
    private TextView mTime;

    public BMGameItemView(Context context) {
        super(context);

        setupView();
    }

    private void setupView() {
        final Resources resources = getResources();
        final int imageViewSize = DensityUtil.dp2px(38);
        final int margin = DensityUtil.dp2px(10);

        // mScore
        {
            mScore = new TextView(getContext());
            // Generated ids let sibling layout rules refer to this view; every view that others
            // anchor to gets one.
            mScore.setId(View.generateViewId());
            mScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            mScore.setTextColor(resources.getColor(R.color.bkt_gray_3));
            mScore.getPaint().setFakeBoldText(true);
            // A minimum width of three ems keeps the score area roughly constant, so the badges
            // stay put whether the score is "0 - 0" or "102 - 98".
            mScore.setMinEms(3);
            mScore.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);

            addView(mScore, lp);
        }

        // left team badge
        {
            mHomeBadge = new ImageView(getContext());
            mHomeBadge.setId(View.generateViewId());
            mHomeBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageViewSize, imageViewSize);
            // The home badge sits immediately left of the score, so the whole row hangs off the
            // centered score.
            lp.addRule(RelativeLayout.LEFT_OF, mScore.getId());
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.leftMargin = margin;

            addView(mHomeBadge, lp);
        }

        // left team name
        {
            mHomeTeam = new TextView(getContext());
            mHomeTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mHomeTeam.setTextColor(resources.getColor(R.color.bkt_gray_53));
            mHomeTeam.setGravity(Gravity.RIGHT);

            // With MATCH_PARENT plus LEFT_OF, the name spans from the parent's left edge to the
            // badge, and right gravity pushes the text against the badge.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.LEFT_OF, mHomeBadge.getId());
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            // Twice the base margin, 20 dp, keeps long names off the row's left edge.
            lp.leftMargin = margin << 1;
            addView(mHomeTeam, lp);
        }

        // right team badge
        {
            mAwayBadge = new ImageView(getContext());
            mAwayBadge.setId(View.generateViewId());
            mAwayBadge.setScaleType(ImageView.ScaleType.CENTER_CROP);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(imageViewSize, imageViewSize);
            lp.addRule(RelativeLayout.RIGHT_OF, mScore.getId());
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.rightMargin = margin;

            addView(mAwayBadge, lp);
        }

        // right team name
        {
            mAwayTeam = new TextView(getContext());
            mAwayTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mAwayTeam.setTextColor(resources.getColor(R.color.bkt_gray_53));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The mirror of the home name: it spans from the away badge to the parent's right
            // edge, with default left gravity.
            lp.addRule(RelativeLayout.RIGHT_OF, mAwayBadge.getId());
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.rightMargin = margin;
            addView(mAwayTeam, lp);
        }

        // time
        {
            mTime = new TextView(getContext());
            mTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            mTime.setTextColor(resources.getColor(R.color.bkt_gray_3));

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Anchored above the home badge and centered horizontally; since both badges are the
            // same size and vertically centered, this puts the time over the middle of the row.
            lp.addRule(RelativeLayout.ABOVE, mHomeBadge.getId());
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Half the base margin, 5 dp, between the time and the badge row.
            lp.bottomMargin = margin >> 1;
            addView(mTime, lp);
        }

        // h line
        {
            View div = new View(getContext());
            div.setBackgroundColor(resources.getColor(R.color.line_color));

            // The divider's height is 2 raw pixels, not dp, so it looks thinner on dense screens.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(div, lp);
        }
    }

    public final void renderData(BMGameInfo gameInfo, Map<String, BMMatchTeamScoreModel> teamMap) {
        // The begin date is shown as, for example, 2020/05/01 19:30.
        mTime.setText(DateUtil.formatDate(gameInfo.getBeginDate(), null, "yyyy/MM/dd HH:mm"));

        // Both team ids must be keys in teamMap, because the looked-up model is read directly for
        // its name and badge.
        BMMatchTeamScoreModel model = teamMap.get(gameInfo.getHomeTeamId());
        mHomeTeam.setText(model.getName());
        // The badge URL goes through ServerConfig with argument 4 before ImageLoader2 loads it
        // into the view asynchronously.
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(model.getBadge(), 4), mHomeBadge);

        model = teamMap.get(gameInfo.getAwayTeamId());
        mAwayTeam.setText(model.getName());
        ImageLoader2.displayImage(ServerConfig.getSizedImageUrlMode1(model.getBadge(), 4), mAwayBadge);

        // Produces text such as "3 - 1" with the home score first, matching the home side on the
        // left.
        mScore.setText(String.format("%d - %d", gameInfo.getHomeScore(), gameInfo.getAwayScore()));
    }
}
