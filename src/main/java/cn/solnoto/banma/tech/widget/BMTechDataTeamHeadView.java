/*
 * Header row of the per-team score table, with one label per game stage.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMGameBktModel;

public class BMTechDataTeamHeadView extends FrameLayout {

    public BMTechDataTeamHeadView(Context context) {
        this(context, null);
    }


    public BMTechDataTeamHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bkt_tech_data_team_head_view, this);
    }

    /**
     * Children 1 to count-2 of the root container are stage labels; the first and last children
     * are left untouched. Label i stays visible only if stage i-1 exists. With 7 children and 4
     * stages, labels 1-4 show and label 5 is hidden. INVISIBLE keeps the hidden label's space in
     * the layout.
     */
    public final void renderData(BMGameBktModel model) {
        ViewGroup container = (ViewGroup) getChildAt(0);
        int len = container.getChildCount() - 1;
        for (int i = 1; i < len; ++i) {
            TextView stage = (TextView) container.getChildAt(i);
            if ((i - 1) < model.getStages().size()) {
                stage.setVisibility(View.VISIBLE);
            } else {
                stage.setVisibility(View.INVISIBLE);
            }
        }
    }

}
