/*
 * Builds a message row in code: a 40dp icon with a small red dot on its top-right corner, a title
 * and description beside the icon, and a date on the right edge. The constructor creates and
 * positions the children once; renderData fills them from a BMDeeplinkMsg each time the row is
 * bound.
 */
package cn.solnoto.banma.activity.message.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.DateUtils2;
import app.util.ImageLoader2;

import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMDeeplinkMsg;

class BMVipMsgItemView extends RelativeLayout {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mBeginDate;
    private TextView mContent;
    private View mDot;

    public BMVipMsgItemView(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        mIcon = new ImageView(getContext());
        // The RelativeLayout rules below refer to the icon and title by id, so both need generated
        // ids.
        mIcon.setId(generateViewId());
        mIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A rounded solid background with a 2dp radius sits behind the loaded image.
        mIcon.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0xFFC55847, 0, 0));
        {
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(40), DensityUtil.dp2px(40));
            layoutParams.setMargins(DensityUtil.dp2px(15), DensityUtil.dp2px(15), 0, DensityUtil.dp2px(15));
            addView(mIcon, layoutParams);
        }
        {
            mDot = new View(getContext());
            // A radius of 1000 on an 8dp square is clamped by the drawable, making the dot a
            // circle.
            mDot.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, getContext().getResources().getColor(R.color.text_color_red), 0, 0));
            LayoutParams layoutParams = new LayoutParams(DensityUtil.dp2px(8), DensityUtil.dp2px(8));
            layoutParams.addRule(ALIGN_RIGHT, mIcon.getId());
            layoutParams.addRule(ALIGN_TOP, mIcon.getId());
            // Negative margins push the dot 1dp past the icon's top and right edges so it overlaps
            // the corner.
            layoutParams.topMargin = -DensityUtil.dp2px(1);
            layoutParams.rightMargin = -DensityUtil.dp2px(1);
            addView(mDot, layoutParams);
        }

        mTitle = new TextView(getContext());
        mTitle.setTextColor(getResources().getColor(R.color.text_color_dark));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTitle.setId(generateViewId());
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RIGHT_OF, mIcon.getId());
            layoutParams.addRule(ALIGN_TOP, mIcon.getId());
            layoutParams.leftMargin = DensityUtil.dp2px(10);
            addView(mTitle, layoutParams);
        }

        // The content view gets no id because no other view is placed relative to it.
        mContent = new TextView(getContext());
        mContent.setTextColor(getResources().getColor(R.color.text_color_dark));
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RIGHT_OF, mIcon.getId());
            layoutParams.addRule(BELOW, mTitle.getId());
            layoutParams.leftMargin = DensityUtil.dp2px(10);
            addView(mContent, layoutParams);
        }


        mBeginDate = new TextView(getContext());
        mBeginDate.setTextColor(getResources().getColor(R.color.text_color_gray));
        mBeginDate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(ALIGN_TOP, mIcon.getId());
            layoutParams.rightMargin = DensityUtil.dp2px(15);
            addView(mBeginDate, layoutParams);
        }
    }

    public final void renderData(BMDeeplinkMsg msg) {
        ImageLoader2.load(ServerConfig.getSizedImageUrlMode1(msg.icon, 4), mIcon);
        mTitle.setText(msg.title);
        mContent.setText(msg.desc);
        mBeginDate.setText(DateUtils2.formatDateString(msg.beginDate, "yyyy-MM-dd"));
        // Only status 2 shows the dot; BMVipMsgListActivity sets status 3 on tap, which hides the
        // dot on the next bind.
        mDot.setVisibility(msg.status == 2 ? VISIBLE : GONE);
    }
}
