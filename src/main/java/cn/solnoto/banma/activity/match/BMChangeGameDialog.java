/*
 * Shows a centred confirmation dialog, 75% of the screen width, with a rounded white background,
 * asking whether to start check-in for a match time range. A title, a description filled by
 * setDesc and a horizontal divider sit above two side-by-side buttons split by a vertical divider.
 * Cancel closes the dialog through this class's onClick. Confirm is wired to the listener the
 * caller passes in, so closing after a confirm tap depends on that listener.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

class BMChangeGameDialog extends PositionDialog implements View.OnClickListener {

    private TextView mYes;
    private TextView mDesc;

    public BMChangeGameDialog(@NonNull Context context, View.OnClickListener l) {
        super(context);
        this.setupView(l);
        this.setPosition(6, 0.0f, 0.0f);
    }

    private void setupView(View.OnClickListener l) {
        int radius = DensityUtil.dp(4.0f);
        // All spacing derives from radius (4dp). The divider thickness is a quarter of it, so with
        // a 12-pixel radius the lines are 3 pixels, the title margins 48 and the description side
        // margins 96.
        int lineHeight = radius >> 2;
        int buttonHeight = DensityUtil.dp(54.0f);
        // A screen width of 1080 gives an 810 dialog width; the float is truncated to an int when
        // the layout params are built.
        float dialogWidth = DensityUtil.screenWidth() * 0.75f;
        Resources resources = this.getContext().getResources();

        RelativeLayout panel = new RelativeLayout(this.getContext());
        panel.setBackground(DrawableFactory.createRoundedSolidDrawable(radius, 0xffffffff, 0, 0));
        this.setContentView(panel, new ViewGroup.LayoutParams((int) dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        //标题
        TextView title = new TextView(this.getContext());
        title.getPaint().setFakeBoldText(true);
        title.setId(View.generateViewId());
        title.setText("切换检录场次");
        title.setTextColor(0xff000000);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // radius << 2 puts four times the radius (16dp) above and below the title.
        titleParams.topMargin = titleParams.bottomMargin = radius << 2;
        panel.addView(title, titleParams);

        //描述
        this.mDesc = new TextView(this.getContext());
        this.mDesc.setId(View.generateViewId());
        this.mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        this.mDesc.setTextColor(resources.getColor(R.color.bkt_gray_63));
        this.mDesc.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The side margins are eight times the radius (32dp) and the bottom margin is four times
        // the radius, keeping the text clear of the edges and the divider.
        descParams.leftMargin = descParams.rightMargin = (radius << 3);
        descParams.addRule(RelativeLayout.BELOW, title.getId());
        descParams.bottomMargin = (radius << 2);
        panel.addView(this.mDesc, descParams);

        //横线
        View lineH = new View(this.getContext());
        lineH.setId(View.generateViewId());
        lineH.setBackgroundColor(resources.getColor(R.color.bkt_gray_9));
        RelativeLayout.LayoutParams lineHParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
        lineHParams.addRule(RelativeLayout.BELOW, this.mDesc.getId());
        panel.addView(lineH, lineHParams);

        //竖线
        View lineV = new View(this.getContext());
        lineV.setId(View.generateViewId());
        lineV.setBackgroundColor(resources.getColor(R.color.bkt_gray_9));
        // The vertical line is centred and one button tall; cancel is laid out LEFT_OF it and
        // confirm RIGHT_OF it, so the line splits the button row into two halves.
        RelativeLayout.LayoutParams lineVParams = new RelativeLayout.LayoutParams(lineHeight, buttonHeight);
        lineVParams.addRule(RelativeLayout.BELOW, lineH.getId());
        lineVParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        panel.addView(lineV, lineVParams);

        //取消
        TextView cancel = new TextView(this.getContext());
        cancel.setText("取消");
        // setTextSize with only a number uses scaled-pixel units, unlike the dip sizes used for
        // the title and description.
        cancel.setTextSize(14);
        cancel.setTextColor(resources.getColor(R.color.bkt_gray_63));
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(this);
        // The normal and pressed backgrounds have the same shape and differ only in fill colour,
        // the pressed one taking DrawableFactory.translucentDrawable's colour.
        cancel.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedRectDrawable(0.0f, 0.0f, radius, 0.0f, 0, 0, 0), DrawableFactory.createRoundedRectDrawable(0.0f, 0.0f, radius, 0.0f, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        cancelParams.addRule(RelativeLayout.BELOW, lineH.getId());
        cancelParams.addRule(RelativeLayout.LEFT_OF, lineV.getId());
        panel.addView(cancel, cancelParams);

        //确认
        this.mYes = new TextView(this.getContext());
        this.mYes.setText("确认");
        this.mYes.setTextColor(resources.getColor(R.color.bkt_gray_3));
        this.mYes.setTextSize(14);
        this.mYes.setGravity(Gravity.CENTER);
        this.mYes.setBackground(DrawableFactory.createNormalPressedDrawable(DrawableFactory.createRoundedRectDrawable(0.0f, 0.0f, 0.0f, radius, 0, 0, 0), DrawableFactory.createRoundedRectDrawable(0.0f, 0.0f, 0.0f, radius, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        // Confirm taps go to the caller's listener, not to this dialog's onClick.
        this.mYes.setOnClickListener(l);
        RelativeLayout.LayoutParams yesParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
        yesParams.addRule(RelativeLayout.BELOW, lineH.getId());
        yesParams.addRule(RelativeLayout.RIGHT_OF, lineV.getId());
        panel.addView(this.mYes, yesParams);
    }

    @Override
    public void onClick(View view) {
        // Only cancel registers this class as its listener, so this closes the dialog on cancel.
        this.dismiss();
    }

    /**
     * Both arguments must be at least 16 characters long, or substring throws. Characters 11 to 15
     * are taken, which for a value shaped like yyyy-MM-dd HH:mm:ss is the HH:mm part, and the
     * range is shown inside an HTML font tag in the colour given there.
     */
    public final void setDesc(String startTime, String endTime) {
        String start = startTime.substring(11, 16);
        String end = endTime.substring(11, 16);
        this.mDesc.setText(Html.fromHtml(String.format("您确定要对<font color='#232323'>%s-%s</font>的比赛进行检录?", start, end)));
    }

}
