/*
 * Football-style champion card showing a team's badge and name, goals scored over goals conceded,
 * and win, tie and loss counts, each with a proportional bar. The constructor inflates the layout
 * and caches the views. setupView fills the data and registers three layout listeners that size
 * the bars once, after the parent row has a width; the winFirst, tieFirst and loseFirst flags stop
 * later layout passes from resizing them. setupGroupName shows an optional group label.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Champion;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;
import app.common.DensityUtil;

public class MatchChampionItemView extends RelativeLayout {
    private TextView title;
    private TextView groupName;
    private TextView moreBtn;

    private ImageView teamLogo;
    private TextView teamName;
    private TextView goalAndLose;
    private View winPercent;
    private TextView winCount;
    private View tiePercent;
    private TextView tieCount;
    private View losePercent;
    private TextView loseCount;
    private LinearLayout percentLayout;

    public MatchChampionItemView(Context context) {
        this(context, null);
    }

    public MatchChampionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchChampionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.match_champion_item_view, this);
        findViews();
    }


    /**
     * Runs after inflation because every setter depends on these references. It also applies the
     * defaults: a fixed title, the gray divider shown and the "more" button hidden.
     */
    private void findViews() {
        title = (TextView) findViewById(R.id.title);
        groupName = (TextView) findViewById(R.id.rounds);
        moreBtn = (TextView) findViewById(R.id.top_line_check_more);
        teamLogo = (ImageView) findViewById(R.id.team_logo);
        teamName = (TextView) findViewById(R.id.team_name);
        goalAndLose = (TextView) findViewById(R.id.goal_lose);
        winPercent = findViewById(R.id.win_percent);
        winCount = (TextView) findViewById(R.id.win_count);
        tiePercent = findViewById(R.id.tie_percent);
        tieCount = (TextView) findViewById(R.id.tie_count);
        losePercent = findViewById(R.id.lose_percent);
        loseCount = (TextView) findViewById(R.id.lose_count);
        percentLayout = (LinearLayout) findViewById(R.id.percent_parent);

        findViewById(R.id.gray_line).setVisibility(VISIBLE);
        title.setText("冠军球队");
        moreBtn.setVisibility(GONE);
    }

    /**
     * Showing a group label also caps the team name at 110dp, converted to pixels, so the name and
     * label share the row. Without this call the label stays in its layout default state and the
     * name is uncapped.
     */
    public void setupGroupName(String name) {
        groupName.setVisibility(VISIBLE);
        groupName.setText(name);
        teamName.setMaxWidth(DensityUtil.dipToPx(110.0F));
    }

    /**
     * Each flag is cleared by its own listener on the first layout pass and never reset, so each
     * bar is sized exactly once per view instance.
     */
    boolean winFirst = true;
    boolean tieFirst = true;
    boolean loseFirst = true;
    public void setupView(final Champion champion) {
        String url = ServerConfig.getSizedImageUrlMode1(champion.getBadge(), 2);
        ImageLoader2.display(getContext(), url, teamLogo, 2);
        if (!StringUtils.isEmpty(champion.getTeamAlias())) {
            teamName.setText(champion.getTeamAlias());
        } else {
            teamName.setText(champion.getName());
        }
        // Displayed as "scored/conceded", for example 12 and 5 gives "12/5".
        goalAndLose.setText(champion.getGoalCount() + "/" + champion.getConcededCount());
        // Empty-string concatenation turns each count into text, so setText does not treat the
        // number as a resource id.
        winCount.setText("" + champion.getWinRound());
        tieCount.setText("" + champion.getTieRound());
        loseCount.setText("" + champion.getLoseRound());
        // 布局完成后按场次比例设置进度条宽度，只设置一次
        winPercent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (winFirst) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    // The row width is scaled by wins over total rounds in float before
                    // truncating. For example, a 400px row with 5 wins of 10 gives 200px.
                    params.width = (int) ((float) percentLayout.getWidth() * (champion.getWinRound()) / champion.getTotalRound());
                    winPercent.setLayoutParams(params);
                    winFirst = false;
                }
            }
        });
        tiePercent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tieFirst) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    // With the same 400px row and 2 ties of 10, the tie bar is 80px.
                    params.width = (int) ((float) percentLayout.getWidth() * (champion.getTieRound()) / champion.getTotalRound());
                    tiePercent.setLayoutParams(params);
                    tieFirst = false;
                }
            }
        });
        losePercent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (loseFirst) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    // With 3 losses of 10 the loss bar is 120px, so 200 + 80 + 120 fills the 400px
                    // row when the three counts sum to the total.
                    params.width = (int) ((float) percentLayout.getWidth() * (champion.getLoseRound()) / champion.getTotalRound());
                    losePercent.setLayoutParams(params);
                    loseFirst = false;
                }
            }
        });
    }
}
