/*
 * Builds in code a centred dialog card with a title, a line showing the inviter's avatar and name,
 * a notice line, and cancel/confirm buttons split by a vertical line. The content column gets a
 * generated id so that RelativeLayout rules can place the line and both buttons below it. Each
 * button reports the choice to the OnDialogClickListener, passing this dialog and false for cancel
 * or true for confirm.
 */
package cn.solnoto.banma.activity.team;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.solnoto.bmbase.R;

import app.net.ServerConfig;

import app.util.ImageLoader2;

import app.norvaria.skybase.widget.BaseDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class CheckDialog extends BaseDialog {
    public CheckDialog(@NonNull Context context, String applyMemName, String imageHeadUrl, OnDialogClickListener onDialogClickListener) {
        super(context);
        // All views are created here at construction, so a name and image URL passed once fix what
        // the dialog shows.
        setupView(context,applyMemName,imageHeadUrl,onDialogClickListener);
    }

    /**
     * Builds the white card inside the base dialog's mMyContentView: a vertical text column on top
     * and, below it, a 50dp button row.
     */
    private void setupView(Context context, String name, String url, OnDialogClickListener listener) {
        RelativeLayout rlContainer=new RelativeLayout(context);
        int radius = DensityUtil.dp2px(8);
        // White fill with 8dp rounded corners for the whole card.
        rlContainer.setBackground(DrawableFactory.createRoundedSolidDrawable(radius, Color.WHITE,0,0));
        // The empty listener makes the card clickable, so taps on the card are handled by it
        // rather than by the views behind it.
        rlContainer.setOnClickListener(v -> {

        });
        // The card is the screen width minus 80dp wide, leaving 40dp on each side when centred,
        // and as tall as its content.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(DensityUtil.getScreenWidth()-DensityUtil.dp2px(80),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER;
        mMyContentView.addView(rlContainer,params);
        LinearLayout llContentContainer=new LinearLayout(context);
        // The generated id is the anchor for the BELOW rules on the vertical line, both buttons
        // and the horizontal line.
        int topId = View.generateViewId();
        llContentContainer.setId(topId);
        llContentContainer.setOrientation(LinearLayout.VERTICAL);
        llContentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        rlContainer.addView(llContentContainer,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tv1=new TextView(context);

        tv1.setText("提醒");
        tv1.setTextColor(0xFF3D3D3D);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        // Fake bold via the paint, without a bold typeface.
        tv1.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams tv1Params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        int dp22 = DensityUtil.dp2px(22);
        // 22dp above and below the title.
        tv1Params.setMargins(0,dp22,0,dp22);
        llContentContainer.addView(tv1,tv1Params);

        LinearLayout ll2=new LinearLayout(context);

        ll2.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.setMargins(0,0,0,DensityUtil.dp2px(22));
        llContentContainer.addView(ll2,params2);
        TextView tv2=new TextView(context);
        tv2.setText("您的邀请人是  ");
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        tv2.setTextColor(0xFF666666);
        ll2.addView(tv2,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView ivHead=new ImageView(context);
        ivHead.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Requests a resized form of the inviter image URL and loads it into the 21dp square
        // avatar.
        ImageLoader2.loadImage(context, ServerConfig.getSizedImageUrlMode1(url,4),ivHead,1000);
        ll2.addView(ivHead,new LinearLayout.LayoutParams(DensityUtil.dp2px(21),DensityUtil.dp2px(21)));
        TextView tvName=new TextView(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        tvName.setTextColor(0xFF666666);
        tvName.setText(name);
        LinearLayout.LayoutParams nameParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 4dp gap between the avatar and the name.
        nameParams.setMargins(DensityUtil.dp2px(4),0,0,0);
        ll2.addView(tvName,nameParams);

        TextView tv3=new TextView(context);
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        tv3.setTextColor(0xFF666666);
        tv3.setText("一旦确认不在修改");

        LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 40dp gap before the button row.
        params3.setMargins(0,0,0,DensityUtil.dp2px(40));
        llContentContainer.addView(tv3,params3);
        radius=DensityUtil.dp2px(8);
        View viewLine=new View(context);
        int idLine = View.generateViewId();
        viewLine.setId(idLine);
        viewLine.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        // A 1dp by 50dp divider centred under the content. Both buttons align their top and bottom
        // to it, which fixes the row height at 50dp.
        RelativeLayout.LayoutParams paramsVerticalLine=new RelativeLayout.LayoutParams(DensityUtil.dp2px(1),
                DensityUtil.dp2px(50));
        paramsVerticalLine.addRule(RelativeLayout.BELOW,topId);
        paramsVerticalLine.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rlContainer.addView(viewLine,paramsVerticalLine);
        TextView tvRight=new TextView(context);
        tvRight.setText("确认");
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        // Normal and pressed backgrounds; the pressed one uses the translucent colour from
        // DrawableFactory.
        tvRight.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0,0,0,radius,0,0,0),
                DrawableFactory.createRoundedRectDrawable(0,0,0,radius,DrawableFactory.translucentDrawable.getColor(),0,0)));
        tvRight.setTextColor(context.getResources().getColor(R.color.bkt_red_4));
        // Confirm passes true. The listener decides what happens next.
        tvRight.setOnClickListener(v->listener.onClick(this,true));
        RelativeLayout.LayoutParams paramsRight=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT width with RIGHT_OF the divider fills from the divider to the right edge of
        // the card, so each button takes half the row.
        paramsRight.addRule(RelativeLayout.RIGHT_OF,viewLine.getId());
        paramsRight.addRule(RelativeLayout.BELOW,topId);
        paramsRight.addRule(RelativeLayout.ALIGN_BOTTOM,viewLine.getId());
        paramsRight.addRule(RelativeLayout.ALIGN_TOP,viewLine.getId());
        rlContainer.addView(tvRight,paramsRight);
        TextView tvLeft = new TextView(context);
        tvLeft.setText("取消");
        tvLeft.setGravity(Gravity.CENTER);
        tvLeft.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0,0,0,radius,0,0,0),
                DrawableFactory.createRoundedRectDrawable(0,0,0,radius,DrawableFactory.translucentDrawable.getColor(),0,0)));
        tvLeft.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        // Cancel passes false.
        tvLeft.setOnClickListener(v->listener.onClick(this,false));
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        RelativeLayout.LayoutParams paramsLeft=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The mirror of the confirm button, filling from the left edge of the card to the divider.
        paramsLeft.addRule(RelativeLayout.LEFT_OF,viewLine.getId());
        paramsLeft.addRule(RelativeLayout.BELOW,topId);
        paramsLeft.addRule(RelativeLayout.ALIGN_BOTTOM,viewLine.getId());
        paramsLeft.addRule(RelativeLayout.ALIGN_TOP,viewLine.getId());
        rlContainer.addView(tvLeft,paramsLeft);
        View viewHorizontalLine=new View(context);
        viewHorizontalLine.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        // A 1dp full-width line directly under the content. It is added last, so it is drawn over
        // the top edge of the buttons.
        RelativeLayout.LayoutParams paramsHorizontalLine=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dp2px(1));
        paramsHorizontalLine.addRule(RelativeLayout.BELOW,topId);
        rlContainer.addView(viewHorizontalLine,paramsHorizontalLine);

    }
}
