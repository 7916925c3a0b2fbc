/*
 * Builds a five-cell stat row the same way as the eight-cell row. Widths are copied from the first
 * five children of a header row at construction, and renderData writes the score and the passing
 * and rushing touchdowns and yards into those cells.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.model.BMRugbyMatchTeamStatsModel;

final class TeamDataViewOff extends TeamDataViewBase {

    private TextView mTps;
    private TextView mPaTD;
    private TextView mRshTD;
    private TextView mPaYds;
    private TextView mRshYds;
    private LinearLayout mHeaderView;

    public TeamDataViewOff(Context context, LinearLayout headerView) {
        super(context);
        this.mHeaderView = headerView;
        setupView();
    }

    /**
     * The header must hold at least five children that are already measured. Each cell takes the
     * measured width of the header child at the same index, so this order fixes the column order.
     */
    private void setupView() {
        mTps = setupText(mHeaderView.getChildAt(0).getMeasuredWidth());
        mPaTD = setupText(mHeaderView.getChildAt(1).getMeasuredWidth());
        mRshTD = setupText(mHeaderView.getChildAt(2).getMeasuredWidth());
        mPaYds = setupText(mHeaderView.getChildAt(3).getMeasuredWidth());
        mRshYds = setupText(mHeaderView.getChildAt(4).getMeasuredWidth());
    }

    public void renderData(BMRugbyMatchTeamStatsModel.Stats model) {
        mTps.setText(model.score);
        mPaTD.setText(model.passingTD);
        mRshTD.setText(model.rushingTD);
        mPaYds.setText(model.passingYds);
        mRshYds.setText(model.rushingYds);
    }
}
