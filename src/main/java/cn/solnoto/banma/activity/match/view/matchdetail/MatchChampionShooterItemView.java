/*
 * Container that shows a match's champion and best-shooter section in one of two modes, chosen by
 * whether the result carries per-group champions. In single mode it fills the preinflated champion
 * view and, when present, the best-shooter view. In grouped mode it builds one champion view per
 * group, and one shooter view per shooter group, inside linear containers. setupView is the only
 * entry point, and nothing is shown when the model has no result.
 */
package cn.solnoto.banma.activity.match.view.matchdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.solnoto.banma.activity.match.model.BMMatchDetailModel;
import cn.solnoto.banma.activity.match.view.BMMatchBestShooterView;
import cn.solnoto.banma.activity.match.view.BMMatchChampionTeamView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.ChampionsByGroups;
import cn.solnoto.bmbase.model.ShootersByGroups;

import java.util.List;

import app.common.StringUtils;

public class MatchChampionShooterItemView extends RelativeLayout {

    private LinearLayout llChampionShooter;
    private ImageView championIcon;
    private BMMatchChampionTeamView bmMatchChampionTeamView;
    private LinearLayout championsLayout;
    private ImageView shooterIcon;
    private LinearLayout shooterLayout;
    private BMMatchBestShooterView bmMatchBestShooterView;

    public MatchChampionShooterItemView(Context context) {
        this(context, null);
    }

    public MatchChampionShooterItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MatchChampionShooterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.match_detail_champion_shooter_item_view, this);
        findViews();
    }

    /**
     * Caches both the single-mode views (the champion team and best shooter) and the grouped-mode
     * containers. Which ones become visible is decided later in setupView.
     */
    private void findViews() {
        llChampionShooter = (LinearLayout) findViewById(R.id.ll_champion_shooter);
        championIcon = (ImageView) findViewById(R.id.iv_champion);
        bmMatchChampionTeamView = (BMMatchChampionTeamView) findViewById(R.id.champion_team_info);
        championsLayout = (LinearLayout) findViewById(R.id.champion_group);

        shooterIcon = (ImageView) findViewById(R.id.iv_shooter);
        bmMatchBestShooterView = (BMMatchBestShooterView) findViewById(R.id.best_shooter);
        shooterLayout = (LinearLayout) findViewById(R.id.shooter_group);

    }

    /**
     * The section wrapper and icons become visible only in the branch that has data. When the
     * result is null, or single mode has no champion, the whole section keeps its layout default
     * state.
     */
    public void setupView(BMMatchDetailModel model) {
        if (model.getResult() != null) {
            List<ChampionsByGroups> championsByGroups = model.getResult().getChampionsByGroups();
            if (championsByGroups == null) { //只有一个冠军的展示
                if (model.getResult().getChampion() != null) {
                    llChampionShooter.setVisibility(VISIBLE);
                    bmMatchChampionTeamView.setVisibility(VISIBLE);
                    championIcon.setVisibility(VISIBLE);
                    bmMatchChampionTeamView.setupView(model.getResult().getChampion());

                    // The shooter is shown only when it exists and has a non-empty badge.
                    // Otherwise the shooter icon and view keep their default state while the
                    // champion is still shown.
                    if (model.getResult().getShooter() != null) {
                        if (!StringUtils.isEmpty(model.getResult().getShooter().getBadge())) {
                            shooterIcon.setVisibility(VISIBLE);
                            bmMatchBestShooterView.setVisibility(VISIBLE);
                            bmMatchBestShooterView.setupView(model.getResult().getShooter());
                        }
                    }
                }

            } else { //按分组展示冠军（同一联赛可能有多个冠军或最佳射手）
                // Reads the same list again, so it is non-null in this branch. An empty list still
                // shows the wrapper and icon but adds no champion views.
                List<ChampionsByGroups> championsByGroups1 = model.getResult().getChampionsByGroups();
                llChampionShooter.setVisibility(VISIBLE);
                championIcon.setVisibility(VISIBLE);
                championsLayout.setVisibility(VISIBLE);
                // Clearing the container first lets setupView be called again without stacking
                // duplicate group views.
                championsLayout.removeAllViews();

                // Each group gets a freshly created champion view, labelled with the group name
                // before its champion is bound, and the views are added in list order.
                for (int i = 0; i < championsByGroups1.size(); i++) {
                    BMMatchChampionTeamView bmMatchChampionTeamView1 = new BMMatchChampionTeamView(getContext());
                    bmMatchChampionTeamView1.setGroupName(championsByGroups1.get(i).getGroupName());
                    bmMatchChampionTeamView1.setupView(championsByGroups1.get(i).getChampion());
                    championsLayout.addView(bmMatchChampionTeamView1);
                }

                //最佳射手
                if (model.getResult().getShootersByGroups() != null) {
                    shooterIcon.setVisibility(VISIBLE);
                    shooterLayout.setVisibility(VISIBLE);
                    shooterLayout.removeAllViews();

                    List<ShootersByGroups> shootersByGroups = model.getResult().getShootersByGroups();
                    for (int j = 0; j < shootersByGroups.size(); j++) {
                        BMMatchBestShooterView bmMatchBestShooterView1 = new BMMatchBestShooterView(getContext());
                        bmMatchBestShooterView1.setGroupName(shootersByGroups.get(j).getGroupName());
                        bmMatchBestShooterView1.setupView(shootersByGroups.get(j).getShooter());
                        shooterLayout.addView(bmMatchBestShooterView1);
                    }
                }
            }
        }
    }
}
