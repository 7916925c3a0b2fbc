/*
 * Builds a stat row of eight text cells. The constructor keeps a header row and sizes each cell
 * from the header child at the same index so the columns line up. renderData later fills the cells
 * from one Stats object, in the same order.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMRugbyMatchTeamStatsModel;

final class TeamDataViewDef extends TeamDataViewBase {
    private TextView mTps;
    private TextView mInt;
    private TextView mFlagPull;
    private TextView mSack;
    private TextView mPaTDAllowed;
    private TextView mRshTDAllowed;
    private TextView mPaYdsAllowed;
    private TextView mRshYdsAllowed;
    private LinearLayout mHeaderView;

    public TeamDataViewDef(Context context, LinearLayout headerView) {
        super(context);
        this.mHeaderView = headerView;
        setupView();
    }

    /**
     * Cell order must match the header, because child i of the header gives the width of cell i.
     * The header needs at least eight children and must already be measured, since
     * getMeasuredWidth reports 0 before a measure pass and that column would collapse.
     */
    private void setupView() {
        mTps = setupText(mHeaderView.getChildAt(0).getMeasuredWidth());
        mInt = setupText(mHeaderView.getChildAt(1).getMeasuredWidth());
        mFlagPull = setupText(mHeaderView.getChildAt(2).getMeasuredWidth());
        mSack = setupText(mHeaderView.getChildAt(3).getMeasuredWidth());
        mPaTDAllowed = setupText(mHeaderView.getChildAt(4).getMeasuredWidth());
        mRshTDAllowed = setupText(mHeaderView.getChildAt(5).getMeasuredWidth());
        mPaYdsAllowed = setupText(mHeaderView.getChildAt(6).getMeasuredWidth());
        mRshYdsAllowed = setupText(mHeaderView.getChildAt(7).getMeasuredWidth());
    }

    public void renderData(BMRugbyMatchTeamStatsModel.Stats model) {
        mTps.setText(model.score);
        mInt.setText(model.interception);
        mFlagPull.setText(model.flagPulling);
        mSack.setText(model.sacks);
        mPaTDAllowed.setText(model.passingTD);
        mRshTDAllowed.setText(model.rushingTD);
        mPaYdsAllowed.setText(model.passingYds);
        mRshYdsAllowed.setText(model.rushingYds);
    }
}
