/*
 * Shows a two-button confirmation dialog built in code: a white rounded RelativeLayout with a
 * plain 15-size title, an optional message and a row of cancel and confirm buttons split by
 * dividers. All constructors end in setupDialog, which creates views top-down because each later
 * view is positioned by the id of an earlier one. Clicks pass the dialog to the matching
 * SimpleConfirmListener and do not close it themselves.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.R;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public class SimpleConfirmDialog extends PositionDialog {
    /**
     * Called by either button with the dialog it belongs to.
     */
    public interface  SimpleConfirmListener{
        void onAction(PositionDialog confirmDialog);
    }
    public TextView titleView;
    /**
     * Stays null when setupDialog saw an empty subtitle, so callers must check it before use.
     */
    public TextView messageView;



    /**
     * Defaults the labels to 取消 (cancel) and 确定 (confirm) and shows no message; passing a null
     * listener makes that button throw when clicked.
     */
    public SimpleConfirmDialog(@NonNull Context context, CharSequence title, SimpleConfirmListener cancelListener, SimpleConfirmListener okListener) {
        super(context);
        setupDialog(context,title,null,"取消","确定",cancelListener,okListener);
    }
    public SimpleConfirmDialog(@NonNull Context context, CharSequence title, CharSequence subtitle, SimpleConfirmListener cancelListener, SimpleConfirmListener okListener) {
        super(context);
        setupDialog(context,title,subtitle,"取消","确定",cancelListener,okListener);
    }
    public SimpleConfirmDialog(@NonNull Context context, CharSequence title, CharSequence subtitle, CharSequence cancelText, CharSequence confirmText, SimpleConfirmListener cancelListener, SimpleConfirmListener okListener) {
        super(context);
        setupDialog(context,title,subtitle,cancelText,confirmText,cancelListener,okListener);
    }

    /**
     * Takes custom labels but no message; the null subtitle skips createMessageView.
     */
    public SimpleConfirmDialog(@NonNull Context context, CharSequence title, CharSequence cancelText, String confirmText, SimpleConfirmListener cancelListener, SimpleConfirmListener okListener) {
        super(context);
        setupDialog(context,title,null,cancelText,confirmText,cancelListener,okListener);

    }



    /**
     * createContentLayout must come first since it sets the content view, and buildButtons last
     * since it needs the ids and layout params of the title and message. messageView is cleared
     * before the subtitle check so a rerun without a subtitle does not keep an old view.
     */
    public final void setupDialog(@NonNull Context context, CharSequence title, CharSequence subtitle, CharSequence cancelText,CharSequence okText, SimpleConfirmListener cancelListener, SimpleConfirmListener okListener){

        ViewGroup contentLayout = createContentLayout(context);
        titleView = createTitleView(context,contentLayout,title);
        messageView = null;
        if(!StringUtils.isEmpty(subtitle)){
            messageView = createMessageView(context,contentLayout,subtitle);
        }
        buildButtons(contentLayout,context,titleView,messageView,cancelText,okText,cancelListener,okListener);

        setPosition(6,0,0);
    }
    /**
     * With a 1440-pixel-wide screen and dp2px(80) at 320, this gives 1120, which
     * createContentLayout uses as the content width.
     */
    public int getDialogWidth(){
        return DensityUtil.getScreenWidth() - DensityUtil.dp2px(80);
    }
    /**
     * Hands over the dialog itself, with no null check on listener.
     */
    private void onConfirmClick(SimpleConfirmListener listener,View view) {
        listener.onAction(this);
    }

    private void onCancelClick(SimpleConfirmListener listener,View view) {
        listener.onAction(this);

    }

    /**
     * Chooses the anchor for the row: the message if present, else the title. Everything below is
     * laid out against that anchor and a centred vertical divider. Confirm takes its right half
     * and cancel its left, both matched to the divider's 50 height.
     */
    public final void buildButtons(ViewGroup parent, Context context, View titleView, View subTitleView, CharSequence cancelText,CharSequence okText, SimpleConfirmListener cancelListener, SimpleConfirmListener okListener){
        View bottomTopLeftView;
        if(subTitleView != null){
            // The cast relies on createMessageView having set RelativeLayout.LayoutParams; the
            // message is placed under the title and its bottom margin shrinks from 20 to 15.
            RelativeLayout.LayoutParams messageViewParams = (RelativeLayout.LayoutParams) subTitleView.getLayoutParams();
            messageViewParams.addRule(RelativeLayout.BELOW,titleView.getId());
            messageViewParams.bottomMargin = DensityUtil.dp2px(15);
            bottomTopLeftView = subTitleView;
        }else{
            bottomTopLeftView = titleView;
        }
        View utilView;
        float cornor = DensityUtil.dp2px(8);


        // 两个按钮之间的竖分割线
        utilView = new View(context);
        // Generated so the button rules RIGHT_OF, LEFT_OF, ALIGN_TOP and ALIGN_BOTTOM can resolve
        // this divider.
        utilView.setId(View.generateViewId());
        utilView.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dp2px(1), DensityUtil.dp2px(50));
        params.addRule(RelativeLayout.BELOW,bottomTopLeftView.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parent.addView(utilView, params);
        TextView butView = new TextView(context);
        butView.setText(okText);
        butView.setGravity(Gravity.CENTER);
        butView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        // Transparent in the normal state and the translucent colour while pressed; the same pair
        // is built again for cancel.
        butView.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0,0,0,cornor,Color.TRANSPARENT,0,0),
                DrawableFactory.createRoundedRectDrawable(0,0,0,cornor,DrawableFactory.translucentDrawable.getColor(),0,0)
        ));
        butView.setTextColor(context.getResources().getColor(R.color.bkt_red_4));
        butView.setOnClickListener(view -> {
            onConfirmClick(okListener, view);

        });
        // RIGHT_OF with MATCH_PARENT width gives the right half; the two ALIGN rules fix the
        // height to the divider's, so WRAP_CONTENT has no effect.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, utilView.getId());
        params.addRule(RelativeLayout.BELOW,bottomTopLeftView.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, utilView.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, utilView.getId());
        parent.addView(butView, params);

        butView = new TextView(context);
        butView.setText(cancelText);
        butView.setGravity(Gravity.CENTER);
        butView.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0,0,0,cornor,Color.TRANSPARENT,0,0),
                DrawableFactory.createRoundedRectDrawable(0,0,0,cornor,DrawableFactory.translucentDrawable.getColor(),0,0)
        ));
        butView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
        butView.setOnClickListener(view -> {
            onCancelClick(cancelListener, view);
        });
        butView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // LEFT_OF with MATCH_PARENT width gives the left half.
        params.addRule(RelativeLayout.LEFT_OF, utilView.getId());
        params.addRule(RelativeLayout.BELOW,bottomTopLeftView.getId());

        params.addRule(RelativeLayout.ALIGN_TOP, utilView.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, utilView.getId());
        parent.addView(butView, params);

        // 按钮上方的横分割线
        utilView = new View(context);
        // A full-width line under the anchor; being added last, it draws over the buttons' top
        // edge, and no id is set because nothing refers to it.
        utilView.setBackgroundColor(context.getResources().getColor(R.color.background_line_gray));
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(1));
        params.addRule(RelativeLayout.BELOW,bottomTopLeftView.getId());

        parent.addView(utilView, params);
    }

    /**
     * Sets the rounded white root as the content view, sized getDialogWidth() by WRAP_CONTENT.
     */
    public final ViewGroup createContentLayout(Context context){
        ViewGroup contentLayout = new RelativeLayout(context);
        int corner = DensityUtil.dp2px(8);
        contentLayout.setBackground(DrawableFactory.createRoundedSolidDrawable(corner, Color.WHITE,0,0));
        setContentView(contentLayout,new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return contentLayout;
    }

    /**
     * The title is 15 size, not bold, in 0xFF606266, with 15 margin above and below; its generated
     * id is what the message and button row are placed below.
     */
    public final TextView createTitleView(Context context, ViewGroup contentLayout, CharSequence titleText){
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
        titleView.setTextColor(0xFF606266);
        titleView.setText(titleText);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(DensityUtil.dp2px(15),0,DensityUtil.dp2px(10),0);
        RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewParams.topMargin = titleViewParams.bottomMargin = DensityUtil.dp2px(15);
        titleView.setLayoutParams(titleViewParams);
        titleView.setId(View.generateViewId());
        contentLayout.addView(titleView);
        return  titleView;
    }
    /**
     * The 20 bottom margin set here is replaced by 15 in buildButtons, which also adds the BELOW
     * rule this view needs to sit under the title.
     */
    public final TextView createMessageView(Context context, ViewGroup contentLayout, CharSequence messageText){
        TextView messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
        messageView.setTextColor(context.getResources().getColor(R.color.text_color_dark));
        messageView.setText(messageText);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding15 = DensityUtil.dp2px(15);
        messageView.setPadding(padding15,0,padding15,0);
        RelativeLayout.LayoutParams messageViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageViewParams.bottomMargin = DensityUtil.dp2px(20);
        messageView.setLayoutParams(messageViewParams);

        messageView.setId(View.generateViewId());
        contentLayout.addView(messageView);
        return  messageView;
    }
}
