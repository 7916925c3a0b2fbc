/*
 * Builds a toggle-style tile with an icon, a corner check mark and a title, all drawn through
 * state selectors so the tile's look follows its view state. setupView lays out the children once,
 * and renderData sets the title and the icon selector. Nothing here sets or reads the state
 * itself.
 */
package cn.solnoto.banma.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.util.ImageLoader2;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMTeamTypeBtn extends RelativeLayout {
    private ImageView mIcon;
    private ImageView mCheck;
    private TextView mTitle;

    public BMTeamTypeBtn(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
    }

    private void setupView() {
        // Background selector: the first drawable is a grey rounded fill and the other two share
        // the same red fill, all with 3dp corners.
        setBackground(DrawableFactory.createSelectorDrawable(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(3), 0xfff6f6f6, 0, 0),
                DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(3), 0xffcc3232, 0, 0),
                DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(3), 0xffcc3232, 0, 0)));

        mIcon = new ImageView(getContext());
        mIcon.setId(View.generateViewId());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(mIcon, params);

        mCheck = new ImageView(getContext());
        // Check mark selector: transparent in the first state and the check drawable in the other
        // two, following the same order as the background.
        mCheck.setImageDrawable(DrawableFactory.createSelectorDrawable(new ColorDrawable(0x00000000),
                getContext().getResources().getDrawable(R.drawable.bm_ct_check),
                getContext().getResources().getDrawable(R.drawable.bm_ct_check)));
        params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(13), DensityUtil.dp2px(13));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.topMargin = params.rightMargin = DensityUtil.dp2px(3);
        addView(mCheck, params);

        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTitle.setTextColor(ColorUtil.createStateColors(0xff9b9b9b, 0xffffffff));
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.addRule(RelativeLayout.BELOW, mIcon.getId());
        params.addRule(RelativeLayout.RIGHT_OF, mIcon.getId());
        // The title sits below and right of the icon, pulled 6dp back to the left so it overlaps
        // the icon's right edge.
        params.leftMargin = -DensityUtil.dp2px(6);
        params.addRule(RelativeLayout.BELOW, mIcon.getId());
        params.bottomMargin = DensityUtil.dp2px(8);
        addView(mTitle, params);
    }

    public final void renderData(String title, int normalIcon, int checkIcon) {
        mTitle.setText(title);
        // The icon selector is tinted per state: the first entry passes checkIcon in the tint
        // position, while the other two pass white at 80% alpha.
        mIcon.setImageDrawable(DrawableFactory.createSelectorDrawable(
                ImageLoader2.tintDrawable(normalIcon, checkIcon),
                ImageLoader2.tintDrawable(normalIcon, ColorUtil.applyAlpha(0xffffffff, 0.8f)),
                ImageLoader2.tintDrawable(normalIcon, ColorUtil.applyAlpha(0xffffffff, 0.8f))));
    }
}
