/*
 * Builds a two-button confirm dialog in code rather than from a layout file. Each constructor
 * calls initDialog, which creates a rounded white RelativeLayout as the content view, adds a
 * title, adds a message only when one is given, then adds a button row split by a vertical line,
 * and finally calls setPosition. The order matters because the button row is anchored by view ID
 * to whichever text view sits lowest, so the title and message must already exist with IDs. The
 * first two constructors label the buttons "取消" (cancel) on the left and "确定" (confirm) on the
 * right.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

import cn.solnoto.bmbase.R;

/**
 * 用于在dialog里面添加一个标题另外可选择添加一个提示信息,再加两个button
 */
public class ConfirmDialog2 extends PositionDialog {
    /**
     * Holds the title view built by initDialog, so callers can restyle it after construction.
     */
    public TextView titleView;
    /**
     * Holds the message view, or null when the dialog was built without a non-empty message.
     */
    public TextView messageView;

    /**
     * 只显示标题,有2个button
     * @param context context
     * @param title 标题
     * @param constraint 左边button
     * @param rightBtn 右边button
     */
    public ConfirmDialog2(@NonNull Context context, CharSequence title, View.OnClickListener constraint, View.OnClickListener rightBtn) {
        super(context);
        // No message is passed, so initDialog skips the message view and the buttons sit directly
        // under the title.
        initDialog(context, title, null, "取消", "确定", constraint, rightBtn);
    }

    /**
     * 显示标题和提示信息,2个button
     * @param context context
     * @param title 标题
     * @param message 提示信息
     * @param constraint 左边button
     * @param rightBtn right btn
     */
    public ConfirmDialog2(@NonNull Context context, CharSequence title, CharSequence message, View.OnClickListener constraint, View.OnClickListener rightBtn) {
        super(context);
        initDialog(context, title, message, "取消", "确定", constraint, rightBtn);
    }


    /**
     * 只显示标题,2个button,2个button的text需要明确
     * @param context context
     * @param title 标题
     * @param constraintTitle left button 标题
     * @param rightTitle right button 标题
     * @param constraint 左边button
     * @param rightBtn right button
     */
    public ConfirmDialog2(@NonNull Context context, CharSequence title, CharSequence constraintTitle, String rightTitle, View.OnClickListener constraint, View.OnClickListener rightBtn) {
        super(context);
        initDialog(context, title, null, constraintTitle, rightTitle, constraint, rightBtn);
    }

    /**
     * 显示标题和提示信息,2个button
     * @param context context
     * @param title 标题
     * @param message 提示信息
     * @param constraintTitle left btn title
     * @param rightTitle right btn title
     * @param constraint constraint
     * @param rightBtn right btn
     */
    public ConfirmDialog2(@NonNull Context context, CharSequence title, CharSequence message, CharSequence constraintTitle, CharSequence rightTitle, View.OnClickListener constraint, View.OnClickListener rightBtn) {
        super(context);
        initDialog(context, title, message, constraintTitle, rightTitle, constraint, rightBtn);
    }

    /**
     * Sets the container width in createContainer: the screen width minus dip2px(30f). For
     * example, with a 1080 screen width and dip2px(30f) returning 90, the dialog is 990 wide. The
     * method is public and not final, so a subclass can override it to change the width.
     */
    public int getContentWidth(){
        return DensityUtil.getScreenWidth() - DensityUtil.dip2px(30f);
    }


    /**
     * Places the button row under a reference view: the message when present, otherwise the title.
     * When a message exists, this method also adds the BELOW rule that puts the message under the
     * title, because addMessage does not position it. Without that rule the message and the title
     * would overlap at the top of the RelativeLayout. The passed views must already have IDs and
     * RelativeLayout.LayoutParams, or the cast below fails.
     */
    public final void addButtonRow(ViewGroup container, Context context, View titleView, View messageView, CharSequence leftBtnTitle, CharSequence rightBtnTitle, View.OnClickListener leftBtnListener, View.OnClickListener rightBtnListener) {
        // 获取间距参考view
        View referView;
        if(messageView != null){
            referView = messageView;
            ((RelativeLayout.LayoutParams)messageView.getLayoutParams()).addRule(RelativeLayout.BELOW, titleView.getId());
        }else{
            referView = titleView;
        }

        //中轴线
        int cornerRadius = DensityUtil.dip2px(2f);
        // Adds a 1dp-wide, 55dp-tall vertical divider centred under the reference view. Both
        // buttons align their top and bottom edges to it, so its height sets the height of the
        // whole button row. It needs a generated ID so the buttons can refer to it.
        View centerLine = new View(context);
        centerLine.setId(View.generateViewId());
        centerLine.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(1f), DensityUtil.dip2px(55f));
        centerParams.addRule(RelativeLayout.BELOW, referView.getId());
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        container.addView(centerLine, centerParams);

        //------------添加右button--------------
        TextView rightBtn = new TextView(context);
        rightBtn.setText(rightBtnTitle);
        rightBtn.setGravity(Gravity.CENTER);
        rightBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // The normal and pressed drawables are combined into one background that switches to the
        // translucent colour when the button is pressed.
        GradientDrawable rightNormalDrawable = DrawableFactory.createRoundedRectDrawable(0, 0, 0, cornerRadius, 0, 0, 0);
        GradientDrawable rightPressedDrawable = DrawableFactory.createRoundedRectDrawable(0, 0, 0, cornerRadius, DrawableFactory.translucentDrawable.getColor(), 0, 0);
        Drawable rightStateListDeawable = DrawableFactory.createNormalPressedDrawable(rightNormalDrawable, rightPressedDrawable);
        rightBtn.setBackground(rightStateListDeawable);
        rightBtn.setTextColor(context.getResources().getColor(R.color.bkt_red_4));
        rightBtn.setOnClickListener(rightBtnListener);

        // The MATCH_PARENT width is limited by the RIGHT_OF rule, so the button fills the space
        // right of the centre line. ALIGN_TOP and ALIGN_BOTTOM make it exactly as tall as that
        // line.
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rightParams.addRule(RelativeLayout.RIGHT_OF, centerLine.getId());
        rightParams.addRule(RelativeLayout.BELOW, referView.getId());
        rightParams.addRule(RelativeLayout.ALIGN_TOP, centerLine.getId());
        rightParams.addRule(RelativeLayout.ALIGN_BOTTOM, centerLine.getId());
        container.addView(rightBtn, rightParams);


        //------------添加左button--------------
        TextView leftBtn = new TextView(context);
        leftBtn.setText(leftBtnTitle);
        leftBtn.setGravity(Gravity.CENTER);
        GradientDrawable leftNormalDrawable = DrawableFactory.createRoundedRectDrawable(0, 0, 0, cornerRadius, 0, 0, 0);
        GradientDrawable leftPressedDrawable = DrawableFactory.createRoundedRectDrawable(0, 0, 0, cornerRadius, DrawableFactory.translucentDrawable.getColor(), 0, 0);
        Drawable leftStateListDeawable = DrawableFactory.createNormalPressedDrawable(leftNormalDrawable, leftPressedDrawable);
        leftBtn.setBackground(leftStateListDeawable);
        leftBtn.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        leftBtn.setOnClickListener(leftBtnListener);
        leftBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        // The LEFT_OF rule limits the left button to the space left of the centre line, which
        // mirrors the right button.
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.LEFT_OF, centerLine.getId());
        leftParams.addRule(RelativeLayout.BELOW, referView.getId());
        leftParams.addRule(RelativeLayout.ALIGN_TOP, centerLine.getId());
        leftParams.addRule(RelativeLayout.ALIGN_BOTTOM, centerLine.getId());
        container.addView(leftBtn, leftParams);

        //------------分割线--------------
        View line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(1f));
        lineParams.addRule(RelativeLayout.BELOW, referView.getId());
        container.addView(line, lineParams);


    }

    /**
     * Creates the root layout and installs it with setContentView straight away, so later views
     * are added to a container that is already attached. Its height wraps its children, and its
     * width comes from getContentWidth.
     */
    public final ViewGroup createContainer(Context context) {
        RelativeLayout container = new RelativeLayout(context);
        Drawable background = DrawableFactory.createRoundedSolidDrawable(DensityUtil.dip2px(2f), Color.WHITE, 0, 0);
        container.setBackground(background);
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(container, containerParams);
        return container;
    }

    /**
     * Builds the message text with 15dp side padding and a 10dp bottom margin. It gets a generated
     * ID so addButtonRow can anchor to it. Its vertical position under the title is set later, in
     * addButtonRow.
     */
    public final TextView addMessage(Context context, ViewGroup container, CharSequence message) {
        //提示 TextView
        TextView messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        messageView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil.dip2px(15f);
        messageView.setPadding(padding, 0, padding, 0);
        RelativeLayout.LayoutParams tipsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.bottomMargin = DensityUtil.dip2px(10f);
        messageView.setLayoutParams(tipsParams);
        messageView.setId(View.generateViewId());
        container.addView(messageView);
        return messageView;
    }

    /**
     * Builds the bold title with 20dp margins above and below, which sets the spacing at the top
     * of the dialog. It gets a generated ID because the message and the button row are positioned
     * relative to it.
     */
    public final TextView addTitle(Context context, ViewGroup container, CharSequence title) {
        //title
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.getPaint().setFakeBoldText(true);
        int titlePadding = DensityUtil.dip2px(15f);
        titleView.setPadding(titlePadding, 0, titlePadding, 0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = titleParams.bottomMargin = DensityUtil.dip2px(20f);
        titleView.setLayoutParams(titleParams);
        titleView.setId(View.generateViewId());
        container.addView(titleView);
        return titleView;
    }

    /**
     * Runs every build step in a fixed order: container, title, optional message, button row,
     * position. The button row must come last because it reads the IDs of the title and message.
     * The fields are assigned here so the button row receives the same views.
     */
    public final void initDialog(@NonNull Context context, CharSequence title, CharSequence message, CharSequence constraintTitle, CharSequence rightTitle, View.OnClickListener constraint, View.OnClickListener rightBtn) {
        ViewGroup container = createContainer(context);
        this.titleView = addTitle(context, container, title);
        // An empty or null message creates no view. The field then stays null, and addButtonRow
        // anchors to the title instead.
        this.messageView = !StringUtils.isEmpty(message) ? addMessage(context, container, message) : null;
        addButtonRow(container, context, titleView, messageView, constraintTitle, rightTitle, constraint, rightBtn);
        setPosition(6, 0, 0);
    }
}
