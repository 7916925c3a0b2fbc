/*
 * Hosts one training fragment in R.id.main_fragment, filled with the team and game ids from the
 * extras; a non-empty gameId switches the screen to editing.
 */
package cn.solnoto.banma.activity.game.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import cn.solnoto.banma.activity.game.fragment.BMCreateTrainingFragment;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.ui.BMBaseActivity;

import common.EmptyUtil;

public class BMCreateTrainingActivity extends BMBaseActivity {
    String teamId;
    String gameId;
    BMCreateTrainingFragment trainingFragment;
    String teamType;
    String dateParam;

    private void findViews() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getString("teamId");
            gameId = bundle.getString("gameId");
            teamType = bundle.getString("teamType");
            dateParam = bundle.getString("dateParam");
        }
    }

    private void init() {
        // Reuses a fragment that the fragment manager restored into the container after
        // recreation, and adds a new one only when none exists. The ids are then set on whichever
        // instance is in use.
        trainingFragment = (BMCreateTrainingFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        if (trainingFragment == null) {
            trainingFragment = new BMCreateTrainingFragment();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.main_fragment, trainingFragment);
            ft.commit();
        }
        trainingFragment.mTeamId = teamId;
        trainingFragment.mGameId = gameId;
        // A non-empty game id marks an existing training, so the title changes to the edit
        // wording.
        if (!EmptyUtil.isEmpty(gameId)) {
            setTitle("修改训练");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_training_activity);
        findViews();
        init();
    }


}
