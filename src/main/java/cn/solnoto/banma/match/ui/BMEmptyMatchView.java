/*
 * Placeholder shown when there are no matches: a centered image, a caption laid over the image's
 * lower part and a rounded button below it. Clicking the button opens the quick-apply route with
 * the organization last passed to renderData and request code 111. If renderData was never called,
 * the route receives null. Sizes come from a 16dp base and a 10dp base, which are scaled with bit
 * shifts.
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

import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.home.R;

import app.util.BMBaseRouter;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMEmptyMatchView extends RelativeLayout implements View.OnClickListener {

    private TextView mBtn;
    private BMCrm mCrm;

    public BMEmptyMatchView(Context context) {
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

        // Shifting the 16dp base gives a top padding of 32dp (dp << 1) and a bottom padding of
        // 64dp (dp << 2).
        setPadding(0, dp << 1, 0, dp << 2);

        ImageView bg = new ImageView(context);
        // A generated id lets the caption and the button anchor to the image in their layout
        // rules.
        bg.setId(generateViewId());
        bg.setImageResource(R.drawable.bm_crm_empty);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_HORIZONTAL);
        addView(bg, layoutParams);

        TextView show = new TextView(context);
        show.setText("暂无比赛信息，快来创建新赛事吧！");
        show.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        show.setTextColor(context.getResources().getColor(R.color.bkt_gray_63));

        LayoutParams showParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showParams.addRule(CENTER_HORIZONTAL);
        // Aligning the caption's bottom with the image's bottom, then adding a 16dp bottom margin,
        // raises the text into the image's lower area.
        showParams.addRule(ALIGN_BOTTOM, bg.getId());
        showParams.bottomMargin = dp;
        showParams.topMargin = -dp10;
        addView(show, showParams);

        mBtn = new TextView(context);
        mBtn.setText("点击创建赛事");
        mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mBtn.setTextColor(Color.WHITE);
        mBtn.setGravity(Gravity.CENTER);
        mBtn.setPadding(dp, dp10, dp, dp10);
        // dp10 >> 1 leaves a 5dp gap between the leading icon and the label.
        mBtn.setCompoundDrawablePadding(dp10 >> 1);
        mBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_crm_match_help, 0, 0, 0);
        // The corner radius is dp >> 2, which is 4dp.
        mBtn.setBackground(DrawableFactory.createRoundedPressDrawable(0xFFCC4440, dp >> 2));

        LayoutParams btnParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(CENTER_HORIZONTAL);
        btnParams.addRule(BELOW, bg.getId());
        // dp >> 1 puts an 8dp gap between the image and the button.
        btnParams.topMargin = dp >> 1;
        addView(mBtn, btnParams);

    }

    @Override
    public void onClick(View v) {
        BMBaseRouter.BMMatchQuickApplyActivityForResult(true,mCrm,111);
    }

    /**
     * Only stores the organization for later clicks and changes nothing on screen.
     */
    public final void renderData(BMCrm bmCrm) {
        mCrm = bmCrm;
    }
}
