/*
 * Builds one selectable payment-channel row in code: an icon on the left, a label to its right,
 * and a round check marker pinned to the right edge, all vertically centred on a white background.
 * The selected state lives in the marker's own selected flag. renderData sets the flag first, and
 * the selection accessors read and write it afterwards. The row itself does not keep rows
 * exclusive; callers must clear the other rows.
 */
package cn.solnoto.banma.pay.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.pay.R;

public class BMPayChannelItemView extends RelativeLayout {
    private ImageView mIcon;
    private TextView mName;
    private TextView mCheck;

    public BMPayChannelItemView(Context context) {
        // Delegates with null attributes so both construction paths run setupView.
        this(context, null);
    }

    public BMPayChannelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {

        // Sizes are given in dp and converted to pixels so the row looks the same on screens of
        // different density.
        int iconWidth = DensityUtil.dp2px(45);
        int space = DensityUtil.dp2px(10);
        int radioSize = DensityUtil.dp2px(26);
        int grayColor = getResources().getColor(R.color.bkt_gray_4);

        // Horizontal padding only; the height comes from the parent layout, and the icon fills it
        // with MATCH_PARENT.
        setPadding(space, 0, space, 0);

        mIcon = new ImageView(getContext());
        // A generated id is needed so the label can be placed RIGHT_OF the icon. The label needs
        // no id because nothing is positioned relative to it.
        mIcon.setId(View.generateViewId());
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(iconWidth, LayoutParams.MATCH_PARENT);
        mIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(mIcon, imgParams);

        mName = new TextView(getContext());
        mName.setTextSize(14);
        mName.setTextColor(grayColor);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.RIGHT_OF, mIcon.getId());
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mName, nameParams);

        mCheck = new TextView(getContext());
        mCheck.setId(View.generateViewId());
        GradientDrawable radioDefault = DrawableFactory.createRoundedSolidDrawable(1000, getResources().getColor(R.color.bkt_gray_95)
                , DensityUtil.dp2px(1), getResources().getColor(R.color.bkt_gray_7));
        GradientDrawable radioActive = DrawableFactory.createRoundedSolidDrawable(1000, 0, DensityUtil.dp2px(6), getResources().getColor(R.color.match_win_green));
        // A state-list background lets the marker redraw itself from its state flags, so calling
        // setSelected is enough to change its look.
        Drawable selector = DrawableFactory.createStateListDrawable(radioDefault, radioActive, radioActive, null);
        mCheck.setBackground(selector);
        RelativeLayout.LayoutParams selectParams = new RelativeLayout.LayoutParams(radioSize, radioSize);
        selectParams.addRule(RelativeLayout.CENTER_VERTICAL);
        selectParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mCheck, selectParams);

        setBackgroundColor(Color.WHITE);
    }


    public final void renderData(int iconId, String name, boolean isSelect) {
        mIcon.setImageResource(iconId);
        mName.setText(name);
        // The selection is stored on mCheck rather than on the row, which is why isMySelect and
        // setMySelect both go through it.
        mCheck.setSelected(isSelect);
    }

    /**
     * @return 当前状态是否被选中
     */
    public final boolean isMySelect() {
        return mCheck.isSelected();
    }

    /**
     * 设置状态
     *
     * @param isSelect 当前状态
     */
    public final void setMySelect(boolean isSelect) {
        mCheck.setSelected(isSelect);
    }
}
