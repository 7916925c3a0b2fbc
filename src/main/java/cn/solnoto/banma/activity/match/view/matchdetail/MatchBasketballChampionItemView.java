/*
 * Custom card that shows a basketball champion team: its badge, its display name, and its win and
 * loss counts, each drawn as a proportional bar. It can also show a group label and a top player's
 * name. The constructor inflates the layout and caches the child views. Callers then call
 * setupView, and optionally setupGroupName and setupShooter. The bar widths cannot be set until
 * the parent row has been measured, so setupView registers layout listeners that size each bar
 * once per instance, guarded by the winFirst and loseFirst flags.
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
import cn.solnoto.bmbase.model.Shooter;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;
import app.common.DensityUtil;

public class MatchBasketballChampionItemView extends RelativeLayout {
    private TextView title;
    private TextView groupName;
    private TextView moreBtn;

    private ImageView teamLogo;
    private TextView teamName;
    private View winPercent;
    private TextView winCount;
    private View losePercent;
    private TextView loseCount;
    private LinearLayout percentLayout;
    private TextView playerName;
    private ImageView mvpIcon;

    public MatchBasketballChampionItemView(Context context) {
        this(context, null);
    }

    public MatchBasketballChampionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchBasketballChampionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.match_basketball_champion_item_view, this);
        findViews();
    }


    /**
     * Must run right after inflation, because every later method uses these cached references. It
     * also sets the defaults: a fixed title, no "more" button, and the player name and MVP icon
     * hidden until setupShooter finds a name.
     */
    private void findViews() {
        title = (TextView) findViewById(R.id.title);
        groupName = (TextView) findViewById(R.id.rounds);
        moreBtn = (TextView) findViewById(R.id.top_line_check_more);
        teamLogo = (ImageView) findViewById(R.id.team_logo);
        teamName = (TextView) findViewById(R.id.team_name);
        winPercent = findViewById(R.id.win_percent);
        winCount = (TextView) findViewById(R.id.win_count);
        losePercent = findViewById(R.id.lose_percent);
        loseCount = (TextView) findViewById(R.id.lose_count);
        percentLayout = (LinearLayout) findViewById(R.id.percent_parent);
        playerName = (TextView) findViewById(R.id.player_name);
        mvpIcon = (ImageView) findViewById(R.id.iv_mvp);

        findViewById(R.id.gray_line).setVisibility(VISIBLE);
        title.setText("冠军球队");
        moreBtn.setVisibility(GONE);
        mvpIcon.setVisibility(GONE);
        playerName.setVisibility(GONE);
    }

    public void setupGroupName(String name) {
        groupName.setVisibility(VISIBLE);
        groupName.setText(name);
    }

    /**
     * When the true name is empty, nothing changes, so the player row stays hidden. When it is
     * non-empty, the name and icon appear and the team name is capped at 110dp (converted to
     * pixels) so both fit beside each other.
     */
    public void setupShooter(Shooter shooter) {
        if (!StringUtils.isEmpty(shooter.getTrueName())) {
            playerName.setVisibility(VISIBLE);
            mvpIcon.setVisibility(VISIBLE);
            playerName.setText(shooter.getTrueName());
            teamName.setMaxWidth(DensityUtil.dipToPx(110.0F));
        }
    }

    /**
     * Shared between setupView and its listeners. Once a flag is cleared it is never reset, so
     * later layout passes and later setupView calls leave the bar widths as first computed.
     */
    boolean winFirst = true;
    boolean loseFirst = true;

    public void setupView(final Champion champion) {
        // The badge value is first turned into a sized image URL, and that URL is loaded
        // asynchronously into the logo.
        String url = ServerConfig.getSizedImageUrlMode1(champion.getBadge(), 2);
        ImageLoader2.display(getContext(), url, teamLogo, 2);
        // Uses the alias when it is non-empty and falls back to the full team name otherwise.
        if (!StringUtils.isEmpty(champion.getTeamAlias())) {
            teamName.setText(champion.getTeamAlias());
        } else {
            teamName.setText(champion.getName());
        }
        // Concatenating with an empty string passes a String to setText, so the count is shown as
        // text rather than treated as a resource id.
        winCount.setText("" + champion.getWinRound());
        loseCount.setText("" + champion.getLoseRound());
        // 布局完成后按场次比例设置进度条宽度，只设置一次
        winPercent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (winFirst) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    // The float cast keeps the fraction until the final truncation. For example, a
                    // 300px row with 6 wins out of 10 rounds gives 300*6/10 = 180px. The row width
                    // is only known after layout, which is why this runs inside the listener.
                    params.width = (int) ((float) percentLayout.getWidth() * (champion.getWinRound()) / champion.getTotalRound());
                    winPercent.setLayoutParams(params);
                    winFirst = false;
                }
            }
        });
        losePercent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (loseFirst) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    // The same scaling for losses: 4 losses of 10 in a 300px row gives 120px, so
                    // the two bars fill the row when wins plus losses equal total rounds.
                    params.width = (int) ((float) percentLayout.getWidth() * (champion.getLoseRound()) / champion.getTotalRound());
                    losePercent.setLayoutParams(params);
                    loseFirst = false;
                }
            }
        });
    }
}
