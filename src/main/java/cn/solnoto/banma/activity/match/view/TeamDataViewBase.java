/*
 * Base class for team stat rows. Subclasses call setupText once per column, and each call appends
 * a centered, single-line, dark 12sp text cell of the given width that fills the row's height.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

abstract class TeamDataViewBase extends LinearLayout {

    public TeamDataViewBase(Context context) {
        super(context);

    }

    public final TextView setupText(int width) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(12);
        textView.setTextColor(getResources().getColor(R.color.text_color_dark));
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        return textView;
    }
}
