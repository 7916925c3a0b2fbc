/*
 * Inflates a champion-team card and fills it from a Champion: the team label, goals scored and
 * conceded, a badge, and three animated progress rings for wins, ties and losses. setupView does
 * all the binding in one pass, and setGroupName separately reveals the group header. Only the one-
 * and two-argument constructors inflate the layout and look up the child views that both methods
 * need.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Champion;
import cn.solnoto.bmbase.widget.BMCircleProgressView;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMMatchChampionTeamView extends LinearLayout {
    ImageView icon;
    TextView tvChampionTeamName;
    TextView tvTotalWinGoal;
    TextView tvTotalLoseGoal;
    BMCircleProgressView winCount;
    BMCircleProgressView pingCount;
    BMCircleProgressView loseCount;

    public BMMatchChampionTeamView(Context context) {
        this(context, null);
    }

    public BMMatchChampionTeamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.team_detail_goal_count, this);
        findViews();
    }

    public BMMatchChampionTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findViews() {
        icon = (ImageView) findViewById(R.id.icon);
        tvChampionTeamName = (TextView) findViewById(R.id.tv_champion_team_name);
        tvTotalWinGoal = (TextView) findViewById(R.id.tv_total_win_goal);
        tvTotalLoseGoal = (TextView) findViewById(R.id.tv_total_lose_goal);
        winCount = (BMCircleProgressView) findViewById(R.id.win_count);
        pingCount = (BMCircleProgressView) findViewById(R.id.ping_count);
        loseCount = (BMCircleProgressView) findViewById(R.id.lose_count);

    }

    private TextView groupNameTv;

    public void setGroupName(String groupName) {
        findViewById(R.id.group_name_layout).setVisibility(View.VISIBLE);
        // The label is looked up again on every call and made visible together with its container.
        groupNameTv = (TextView) findViewById(R.id.name_group);
        groupNameTv.setVisibility(VISIBLE);
        groupNameTv.setText(groupName);
    }
    public void setupView(Champion champion) {

        // The team alias is used when it is non-empty, otherwise the plain name.
        String name = StringUtils.isEmpty(champion.getTeamAlias()) ? champion.getName() : champion.getTeamAlias();
        tvChampionTeamName.setText(name);
        // Appending an empty string yields a String, so setText does not treat the counts as
        // resource ids.
        tvTotalWinGoal.setText(champion.getGoalCount() + "");
        tvTotalLoseGoal.setText(champion.getConcededCount() + "");

        String fitUrl = ServerConfig.getSizedImageUrlMode1(champion.getBadge(), 2);
        ImageLoader2.loadIcon(getContext(), fitUrl, icon, 2);

        Resources resources = getResources();
        // All rings share the background_gray track colour, and each gets a three-entry colour
        // array whose first and last entries are equal.
        int base = resources.getColor(R.color.background_gray);
        winCount.setRingColors(base, new int[] {0xFF1A9500, 0xFF72BB04, 0xFF1A9500});
        pingCount.setRingColors(base, new int[] {0xFF066493, 0xFF49A7C3, 0xFF066493});
        loseCount.setRingColors(base, new int[] {0xFFF69E14, 0xFFED5521, 0xFFF69E14});
        // All three rings receive the same total round count as the first argument and their own
        // win, tie or loss count as the second, so they are drawn against one common total.
        int total = champion.getTotalRound();
        winCount.animateProgress(total, champion.getWinRound());
        pingCount.animateProgress(total, champion.getTieRound());
        loseCount.animateProgress(total, champion.getLoseRound());
    }
}
