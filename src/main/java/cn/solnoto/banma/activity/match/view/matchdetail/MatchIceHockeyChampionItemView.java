/*
 * Shows the champion team card of an ice hockey match detail page: a fixed title, the team badge
 * and name, win and loss counts, and two bars sized by the share of rounds won and lost. The
 * constructors inflate the layout and look up the views once. Callers then call setupView with a
 * Champion, and optionally setupGroupName and setupMvpName to reveal the round label and MVP row,
 * which start hidden or unset. Bar widths cannot be known until the parent has been measured, so
 * they are applied from layout callbacks.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Champion;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import common.EmptyUtil;
import common.DimenUtil;

public class MatchIceHockeyChampionItemView extends RelativeLayout {

    private TextView title;
    private ImageView teamLogo;
    private TextView teamName;
    private TextView winCount;
    private TextView loseCount;
    private View winPercent;
    private View losePercent;
    private TextView moreBtn;
    private LinearLayout percentLayout;
    private LinearLayout mvpLayout;
    private TextView mvpName;
    private TextView groupName;
    /**
     * Guards so each bar's width is set only on the first layout pass after setupView. Later
     * passes would otherwise rebuild the params on every relayout.
     */
    boolean winFirst = true;
    boolean loseFirst = true;

    public MatchIceHockeyChampionItemView(final Context context) {
        this(context, null);
    }

    /**
     * Caches the child views and sets the fixed state: the gray divider shown, the fixed title
     * text, the more button and the MVP row hidden.
     */
    private void findViews() {
        title = (TextView) this.findViewById(R.id.title);
        groupName = (TextView) this.findViewById(R.id.rounds);
        moreBtn = (TextView) this.findViewById(R.id.top_line_check_more);
        teamLogo = (ImageView) findViewById(R.id.team_logo);
        teamName = (TextView) findViewById(R.id.team_name);
        winPercent = findViewById(R.id.win_percent);
        winCount = (TextView) findViewById(R.id.win_count);
        losePercent = findViewById(R.id.lose_percent);
        loseCount = (TextView) findViewById(R.id.lose_count);
        percentLayout = (LinearLayout) this.findViewById(R.id.percent_parent);
        mvpLayout = (LinearLayout) this.findViewById(R.id.ll_mvp);
        mvpName = (TextView) this.findViewById(R.id.player_name);
        this.findViewById(R.id.gray_line).setVisibility(VISIBLE);
        title.setText("冠军球队");
        moreBtn.setVisibility(GONE);
        mvpLayout.setVisibility(GONE);
    }

    /**
     * Reveals the round label. It also caps the team name at 110dp so the name and label can share
     * the row.
     */
    public void setupGroupName(String roundsText) {
        groupName.setVisibility(VISIBLE);
        groupName.setText(roundsText);
        teamName.setMaxWidth(DimenUtil.dp2px(110.0F));
    }

    public void setupMvpName(String name) {
        mvpLayout.setVisibility(VISIBLE);
        mvpName.setText(name);
    }

    /**
     * Loads the badge at size mode 2 and fills the name and counts. It then schedules the two bar
     * widths for after layout.
     */
    public void setupView(final Champion champion) {
        String url = ServerConfig.getSizedImageUrlMode1(champion.getBadge(), 2);
        ImageLoader2.loadImage(getContext(), url, teamLogo, 2);
        // Prefers the team alias and falls back to the full name when the alias is empty.
        if (!EmptyUtil.isEmpty(champion.getTeamAlias())) {
            teamName.setText(champion.getTeamAlias());
        } else {
            teamName.setText(champion.getName());
        }
        winCount.setText(champion.getWinRound() + "");
        loseCount.setText(champion.getLoseRound() + "");
        // percentLayout has no width until it has been laid out, so the win bar is sized inside a
        // global layout callback. For example, a 300px parent, 6 wins and 10 total rounds give
        // (int)(300f * 6 / 10) = 180px.
        winPercent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (winFirst) {
                    // Fresh LinearLayout params with zero width and match-parent height. This
                    // means percent_parent is assumed to be a LinearLayout holding the bars.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.width = (int) ((float) percentLayout.getWidth() * champion.getWinRound() / champion.getTotalRound());
                    winPercent.setLayoutParams(params);
                    winFirst = false;
                }
            }
        });
        // Same scheme for the loss bar. 4 losses of 10 rounds in a 300px parent give 120px.
        losePercent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (loseFirst) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.width = (int) ((float) percentLayout.getWidth() * champion.getLoseRound() / champion.getTotalRound());
                    losePercent.setLayoutParams(params);
                    loseFirst = false;
                }
            }
        });
    }

    public MatchIceHockeyChampionItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here. This is the only place the layout is
     * inflated and findViews runs, so every view field is set before any setup method is called.
     */
    public MatchIceHockeyChampionItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.match_ice_hockey_champion_item_view, this);
        findViews();
    }
}
