/*
 * Shows the top scorer card of a match detail page: a fixed title, the scorer's name, team and
 * goal count. The constructors inflate the layout and set the title. Callers then call setupView
 * with a Shooter, and optionally setupGroupName to show the round label.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Shooter;

public class MatchShooterItemView extends RelativeLayout {

    private TextView title;
    private TextView moreBtn;
    private TextView shooterName;
    private TextView teamName;
    private TextView goalCount;
    private TextView groupName;

    public MatchShooterItemView(final Context context) {
        this(context, null);
    }

    /**
     * Caches the views, shows the gray divider, sets the fixed title and hides the more button.
     */
    private void findViews() {
        title = (TextView) this.findViewById(R.id.title);
        moreBtn = (TextView) this.findViewById(R.id.top_line_check_more);
        shooterName = (TextView) findViewById(R.id.shooter_name);
        teamName = (TextView) findViewById(R.id.team_name);
        goalCount = (TextView) findViewById(R.id.goal_count);
        groupName = (TextView) this.findViewById(R.id.rounds);
        this.findViewById(R.id.gray_line).setVisibility(VISIBLE);
        title.setText("最佳射手");
        moreBtn.setVisibility(GONE);
    }

    public void setupGroupName(String roundsText) {
        groupName.setVisibility(VISIBLE);
        groupName.setText(roundsText);
    }

    /**
     * Uses getTrueName for the player and getName for the team column. The goal count is converted
     * to text by string concatenation.
     */
    public void setupView(final Shooter shooter) {
        shooterName.setText(shooter.getTrueName());
        teamName.setText(shooter.getName());
        goalCount.setText(shooter.getGoalCount() + "");
    }

    public MatchShooterItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchShooterItemView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.match_shooter_item_view, this);
        findViews();
    }
}
