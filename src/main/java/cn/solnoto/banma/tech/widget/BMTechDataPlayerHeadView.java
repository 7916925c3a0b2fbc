/*
 * Header row of the per-player statistics table. Given a game type below 5, it relabels the third
 * scoring column "一分", matching the one-point counts the item rows show for such games.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;

public class BMTechDataPlayerHeadView extends FrameLayout {
    public BMTechDataPlayerHeadView(Context context, int type) {
        this(context, null);
        if (type < 5) {
            TextView p = (TextView) findViewById(R.id.threepointgoal);
            p.setText("一分");
        }
    }

    public BMTechDataPlayerHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bkt_tech_data_player_head_view, this);
    }
}
