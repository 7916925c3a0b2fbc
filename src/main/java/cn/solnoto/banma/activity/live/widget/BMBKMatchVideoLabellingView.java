/*
 * Binds the inherited labelling-dialog fields of BMMatchVideoLabellingView to the views of the
 * match_video_labelling3 layout, which is inflated into this view.
 */
package cn.solnoto.banma.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.solnoto.banma.activity.match.view.BMMatchVideoLabellingView;
import cn.solnoto.banma.home.R;

public class BMBKMatchVideoLabellingView extends BMMatchVideoLabellingView {
    public BMBKMatchVideoLabellingView(Context context) {
        this(context, null);
    }

    public BMBKMatchVideoLabellingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void findViews(Context context) {
        // Inflating into this view must come before the lookups, because each findViewById
        // searches the views just added here.
        View.inflate(context, R.layout.match_video_labelling3, this);

        this.labelLayout = this.findViewById(R.id.ll_label);
        this.dialogNext = this.findViewById(R.id.next);

        this.teamRadioGroup = this.findViewById(R.id.rg_0);

        this.llChooseTeam = this.findViewById(R.id.ll_choose_team);

        this.rbHomeTeam = this.findViewById(R.id.rb_home_team);
        this.rbAwayTeam = this.findViewById(R.id.rb_away_team);

        // The two cancel fields are bound from the tv_team_cancel and tv_lable_cancel ids of the
        // same layout.
        this.dialogCancle1 = this.findViewById(R.id.tv_team_cancel);
        this.dialogCancle2 = this.findViewById(R.id.tv_lable_cancel);
    }
}
