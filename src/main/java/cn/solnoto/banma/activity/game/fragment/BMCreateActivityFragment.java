package cn.solnoto.banma.activity.game.fragment;

/**
 * The "activity" tab of the create pager. A team activity is created with the same form and
 * request as a training (CreateBMTraining.json, sent with gameType "其他活动"), so this tab reuses
 * that form with the fields the host fills in: mTeamId, mDateParam and mCopyGameId.
 */
public class BMCreateActivityFragment extends BMCreateTrainingFragment {
}
