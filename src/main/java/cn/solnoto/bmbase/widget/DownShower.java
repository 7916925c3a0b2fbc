/*
 * A centered 14sp grey label with a fixed end-of-list message; setupView runs after the XML
 * attributes are applied, so it overrides their text, size, gravity and color.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import cn.solnoto.bmbase.R;

public class DownShower extends AppCompatTextView {

    public DownShower(Context context) {
        this(context, null);
    }

    public DownShower(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public final void setupView() {
        setTextSize(14);
        setText("没有更多了");
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.bkt_gray_6));
    }
}
