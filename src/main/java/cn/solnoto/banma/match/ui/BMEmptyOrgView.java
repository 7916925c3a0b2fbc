/*
 * Placeholder shown when the user has no organization: a centered image with a rounded button
 * directly below it. Clicking the button opens the create-organization route with all-null
 * arguments, the same call the list screen's add button makes. Unlike the match placeholder, it
 * has no caption, no padding and no gap between image and button.
 */
package cn.solnoto.banma.match.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.util.BMBaseRouter;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMEmptyOrgView extends RelativeLayout implements View.OnClickListener {

    private TextView mBtn;

    public BMEmptyOrgView(Context context) {
        super(context);
        setupView();
        initListener();
    }

    private void initListener() {
        mBtn.setOnClickListener(this);
    }

    private void setupView() {

        Context context = getContext();

        int dp = DensityUtil.dp(16);
        int dp10 = DensityUtil.dp(10);

        ImageView bg = new ImageView(context);
        // A generated id lets the button's BELOW rule anchor to this image.
        bg.setId(generateViewId());
        bg.setImageResource(R.drawable.bm_game_empty_help);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(bg, layoutParams);


        mBtn = new TextView(context);
        mBtn.setText("点击创建机构");
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mBtn.setTextColor(Color.WHITE);
        mBtn.setGravity(Gravity.CENTER);
        mBtn.setPadding(dp, dp10, dp, dp10);
        // The icon gap is 5dp (dp10 >> 1) and the corner radius is 4dp (dp >> 2).
        mBtn.setCompoundDrawablePadding(dp10 >> 1);
        mBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_crm_match_help, 0, 0, 0);
        mBtn.setBackground(DrawableFactory.createRoundedPressDrawable(0xFFCC4440, dp >> 2));

        LayoutParams btnParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(CENTER_HORIZONTAL);
        btnParams.addRule(BELOW, bg.getId());
        addView(mBtn, btnParams);

    }


    @Override
    public void onClick(View v) {
        BMBaseRouter.BMCreateCrmActivityForResult(null,null,null);
    }
}
