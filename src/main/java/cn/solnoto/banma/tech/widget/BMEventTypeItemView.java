/*
 * Builds one selectable row item in code: a round state indicator followed by a single-line label.
 * renderData writes the label and getData reads it back. The framework passes the item's pressed
 * and selected states down to the indicator, which switches its drawable accordingly.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMEventTypeItemView extends RelativeLayout {
    private TextView mDesc;

    /**
     * Returns the label text as last set by renderData.
     */
    public final String getData() {
        return mDesc.getText().toString();
    }

    public BMEventTypeItemView(Context context) {
        this(context, null);
    }

    public final void renderData(String data) {
        mDesc.setText(data);
    }

    private void setupView() {
        // pop is a third of the 30dp size, about 10dp of side padding. The stroke below is a fifth
        // of the size. For a 90px size, that gives pop 30 and stroke 18.
        int size = DensityUtil.dp2px(30);
        int pop = size / 3;
        setPadding(pop, 0, pop, 0);
        ImageView imageView = new ImageView(getContext());
        // A generated id is needed because the label is placed with RIGHT_OF this view's id.
        imageView.setId(View.generateViewId());
        // A corner radius of 1000 is far beyond the 30dp square. The idle fill is gray, and the
        // white, red-stroked drawable fills two state slots, with null in the last.
        GradientDrawable normal = DrawableFactory.createRoundedSolidDrawable(1000, getResources().getColor(R.color.bkt_gray_85), 0, 0);
        GradientDrawable presssed = DrawableFactory.createRoundedSolidDrawable(1000, 0xffffffff, size / 5, getResources().getColor(R.color.bkt_red_4));
        imageView.setBackground(DrawableFactory.createStateListDrawable(normal, presssed, presssed, null));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(size, size);
        lp2.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(imageView, lp2);
        mDesc = new TextView(getContext());
        mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mDesc.setTextColor(getResources().getColor(R.color.bkt_gray_1));
        // Keeps long labels on one line instead of wrapping them.
        mDesc.setSingleLine();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = DensityUtil.dp2px(10);
        lp.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        addView(mDesc, lp);
    }

    public BMEventTypeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }
}
