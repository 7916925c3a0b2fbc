/*
 * Tab-like item with a name label and a divider line, inflated from a layout. setBMSelect switches
 * between two looks by changing the text colour, the line's colour and the line's height in its
 * layout params. Selected gives red text with a 2 dp red line, and unselected gives
 * disabled-colour text with a 1 px grey line.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

public class BMMatchGroupActionItemView extends RelativeLayout {
    TextView name;
    View divLine;

    public BMMatchGroupActionItemView(Context context) {
        // Delegates here, so both constructors inflate the layout and look up the views.
        this(context, null);
    }

    private void findViews() {
        name = (TextView) findViewById(R.id.name);
        divLine = findViewById(R.id.div_line);
    }

    public BMMatchGroupActionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.match_group_action_item_view, this);
        findViews();
    }

    /**
     * selectColor is used as a resource id for the line background, not as a colour value, and
     * setBMSelect later replaces it.
     */
    public final void onSetupView(String name, int selectColor) {
        this.name.setText(name);
        divLine.setBackgroundResource(selectColor);
    }

    public final void setBMSelect(boolean isSelect) {
        if (isSelect) {
            name.setTextColor(getResources().getColor(R.color.text_color_red));
            divLine.setBackgroundResource(R.color.text_color_red);
            ViewGroup.LayoutParams lp = divLine.getLayoutParams();
            lp.height = DensityUtil.dpToPx(2);
            divLine.setLayoutParams(lp);
        } else {
            name.setTextColor(getResources().getColor(R.color.text_color_btn_disable));
            divLine.setBackgroundResource(R.color.background_line_gray);
            ViewGroup.LayoutParams lp = divLine.getLayoutParams();
            lp.height = 1;
            divLine.setLayoutParams(lp);
        }
    }

    public final void setName(String s) {
        name.setText(s);
    }
}
