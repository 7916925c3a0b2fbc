/*
 * A header holding a description text inside a container whose top padding, and optionally its
 * background, can be set. The four setupView overloads take plain or styled text; those taking a
 * resource set the background and then delegate to the matching two-argument version.
 */
package cn.solnoto.banma.activity.team.view;

import android.content.Context;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

public class BMTeamGroupHeadView extends FrameLayout {

    TextView desc;
    LinearLayout container;

    public BMTeamGroupHeadView(Context context) {
        this(context, null);
    }

    public BMTeamGroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.team_group_head_view, this);

        desc = (TextView) findViewById(R.id.desc);
        container = (LinearLayout) findViewById(R.id.container);
    }

    public final void setupView(String str, int padding, int res) {
        container.setBackgroundResource(res);
        setupView(str, padding);
    }

    public final void setupView(Spanned spanned, int padding) {
        // Sets only the top padding; left, right and bottom become 0, replacing any padding from
        // the layout.
        container.setPadding(0, padding, 0, 0);
        desc.setText(spanned);
    }

    public final void setupView(String str, int padding) {
        container.setPadding(0, padding, 0, 0);
        desc.setText(str);
    }

    public final void setupView(Spanned spanned, int padding, int res) {
        container.setBackgroundResource(res);
        setupView(spanned, padding);
    }
}
