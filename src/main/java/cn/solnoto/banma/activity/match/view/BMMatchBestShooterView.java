/*
 * Inflates a best-scorer card and fills it from a Shooter: setupView writes the player's name, the
 * team label, a badge loaded from a sized URL and the goal count, and setGroupName reveals the
 * layout's group header and sets its text. Only the one- and two-argument constructors inflate the
 * layout and bind the child views that both methods use.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.Shooter;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.common.StringUtils;

public class BMMatchBestShooterView extends LinearLayout {
    TextView tvBestShooter;
    ImageView teamIcon;
    TextView tvTeamName;
    TextView tvShootScore;

    public BMMatchBestShooterView(Context context) {
        this(context, null);
    }

    public BMMatchBestShooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.team_detail_best_player, this);
        findViews();
    }

    public BMMatchBestShooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void findViews() {
        tvBestShooter = (TextView) findViewById(R.id.tv_best_shooter);
        teamIcon = (ImageView) findViewById(R.id.team_icon);
        tvTeamName = (TextView) findViewById(R.id.tv_team_name);
        tvShootScore = (TextView) findViewById(R.id.tv_shoot_score);
    }

    private TextView groupNameTv;

    public void setGroupName(String groupName) {
        findViewById(R.id.group_name_layout).setVisibility(View.VISIBLE);
        groupNameTv = (TextView) findViewById(R.id.name_group);
        groupNameTv.setText(groupName);
    }

    public void setupView(Shooter shooter) {

        tvBestShooter.setText(shooter.getTrueName());
        // The team alias is used when it is non-empty; otherwise the plain name is shown.
        String str = StringUtils.isEmpty(shooter.getTeamAlias()) ? shooter.getName() : shooter.getTeamAlias();
        tvTeamName.setText(str);

        String fitUrl = ServerConfig.getSizedImageUrlMode1(shooter.getBadge(), 2);
        ImageLoader2.loadIcon(getContext(), fitUrl, teamIcon, 2);
        // Concatenating with an empty string passes a String, because TextView.setText(int) would
        // treat the count as a resource id.
        tvShootScore.setText(shooter.getGoalCount() + "");
    }
}
