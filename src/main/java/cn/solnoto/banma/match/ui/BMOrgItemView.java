/*
 * Builds an organization list row entirely in code: a square logo, a translucent overlay of the
 * same size on top of it, a bold name to the logo's right aligned with its top, and a small role
 * tag aligned with its bottom. The constructor creates every child once, so renderData can assume
 * all four fields exist. renderData fills the row from a BMCrm and uses isOrgManager to choose the
 * tag text, the colors and whether the overlay dims the logo.
 */
package cn.solnoto.banma.match.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.ImageLoader2;

import cn.solnoto.banma.activity.match.model.BMCrm;
import cn.solnoto.banma.home.R;

class BMOrgItemView extends RelativeLayout {

    private ImageView mLogo;
    private TextView mName;
    private View mDisable;
    private TextView mManage;

    public BMOrgItemView(Context context) {
        super(context);
        this.setupView();
    }

    private void setupView() {
        Context context = getContext();
        // All spacing scales from the 44dp logo: if dp2px(44) gives 132px, size is 6, padding 30
        // and manage2Size 12, about 2dp, 10dp and 4dp.
        int logoSize = DensityUtil.dp2px(44);
        int size = logoSize / 22;
        int padding = 5 * size;
        int manage2Size = 2 * size;
        int darkTextColor = context.getResources().getColor(R.color.text_color_dark);

        //logo
        mLogo = new ImageView(context);
        // The overlay, name and tag all place themselves with RelativeLayout rules that point at
        // this id, so it has to be set before they are added.
        mLogo.setId(generateViewId());
        mLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(logoSize, logoSize);
        // A quarter of the logo size, for example 132 >> 2 = 33px, is the gap between the logo and
        // the name and tag.
        lp.rightMargin = logoSize >> 2;
        this.addView(mLogo, lp);

        //disable层
        mDisable = new View(context);
        mDisable.setBackgroundColor(0x99F5F7FF);
        lp = new RelativeLayout.LayoutParams(logoSize, logoSize);
        lp.addRule(RelativeLayout.ALIGN_LEFT, mLogo.getId());
        lp.addRule(RelativeLayout.ALIGN_TOP, mLogo.getId());
        // It is added after the logo with the same size and left/top alignment, so it is drawn
        // exactly over the logo and can dim it.
        this.addView(mDisable, lp);

        //名称
        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mName.getPaint().setFakeBoldText(true);
        mName.setTextColor(ColorUtil.createStateColorList(darkTextColor, 0xFFFF6010));
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        lp.addRule(RelativeLayout.ALIGN_TOP, mLogo.getId());
        this.addView(mName, lp);

        //角色标签
        mManage = new TextView(context);
        mManage.setTextColor(darkTextColor);
        mManage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mManage.setPadding(manage2Size, size, manage2Size, size);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.RIGHT_OF, mLogo.getId());
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, mLogo.getId());
        this.addView(mManage, lp);

        //padding
        this.setGravity(Gravity.CENTER_VERTICAL);
        // The top and bottom padding are 5 * size, about 10dp, so the row is roughly 64dp tall
        // around the 44dp logo.
        this.setPadding(DensityUtil.dp2px(15), padding, 0, padding);
        this.setBackground(DrawableFactory.createTransparentPressState());
    }

    public final void renderData(BMCrm data) {
        mName.setText(data.name);
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(data.logo, 4), mLogo, R.drawable.bm_crm_default);

        // A value of zero or below gets the workgroup tag, a grey name, a faint tag and a visible
        // overlay. A positive value gets the administrator tag in green and removes the overlay.
        // These plain int colors replace the pressed-state color list that setupView put on mName.
        if (data.isOrgManager <= 0) {
            mManage.setText("工作组");
            mName.setTextColor(0xFF8C8C8C);
            mManage.setTextColor(0x88191919);
            mManage.setBackgroundColor(ColorUtil.withAlpha(0xFF191919, 0.05f));
            mDisable.setVisibility(View.VISIBLE);
        } else if (data.isOrgManager > 0) {
            mManage.setText("管理员");
            mName.setTextColor(0xFF191919);
            mManage.setTextColor(0xFF07C160);
            mManage.setBackgroundColor(0xFFE6F8EF);
            mDisable.setVisibility(View.GONE);
        } else {
            mManage.setText("工作组");
            mName.setTextColor(0xFF8C8C8C);
            mManage.setTextColor(0xFF3972FE);
            mManage.setBackgroundColor(0x88E9F0FF);
            mDisable.setVisibility(View.VISIBLE);
        }
    }
}
