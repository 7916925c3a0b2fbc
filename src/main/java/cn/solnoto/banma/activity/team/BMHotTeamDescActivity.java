/*
 * Shows a static screen explaining the team ranking, setting its layout and title when created.
 */
package cn.solnoto.banma.activity.team;

import android.os.Bundle;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

public class BMHotTeamDescActivity extends BMBaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_team_desc);
        setTitle("球队排名介绍");
    }
}
