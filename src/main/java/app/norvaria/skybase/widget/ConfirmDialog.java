/*
 * Builds a confirmation dialog whose content is one RelativeLayout holding a title, an optional
 * message and two text buttons. Every constructor ends in build, which adds the title, then the
 * message only when it is non-empty, then the buttons, so the children always sit in that order.
 * The buttons hang below the lower text view, positive on the right and negative to its left. Each
 * click runs its callback and then dismisses.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public class ConfirmDialog extends PositionDialog {
    /**
     * Set by createContentLayout. showWithText reads its children by position, so nothing else
     * should be added to it.
     */
    public View contentLayout;

    /**
     * The callback is called without a null check, so both listeners must be supplied. dismiss
     * runs only after the callback returns, so an exception in the callback leaves the dialog
     * open.
     */
    private void onPositiveClick(View.OnClickListener callback, View v) {
        callback.onClick(v);
        dismiss();
    }

    private void onNegativeClick(View.OnClickListener callback, View v) {
        callback.onClick(v);
        dismiss();
    }

    /**
     * The anchor is the lowest text view: the message when there is one, otherwise the title.
     * Until this point the message has no layout rules, so it is placed below the title here using
     * the title's generated id.
     */
    public final void addButtons(ViewGroup anchorLayout, Context context, View titleView, View messageView,
                            String negativeTitle, String positiveTitle,
                            View.OnClickListener negativeCallBack, View.OnClickListener positiveCallBack) {
        View anchor = titleView;
        if (messageView != null) {
            anchor = messageView;
            // The cast holds because build passes a RelativeLayout, and a view added to it without
            // params gets RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams lp15 = (RelativeLayout.LayoutParams) anchor.getLayoutParams();
            lp15.addRule(RelativeLayout.BELOW, titleView.getId());
            // With a message, the title's bottom padding shrinks from padding10 to half of
            // padding5 (10 becomes 5), so the title and message sit close together.
            titleView.setPadding(0, 0, 0, padding5 >> 1);
        }
        // This bottom padding is the gap between the text and the buttons.
        anchor.setPadding(0,0,0, padding15);

        TextView btnPositive = new TextView(context);
        btnPositive.setOnClickListener(v -> onPositiveClick(positiveCallBack, v));
        ColorDrawable translucentColor = DrawableFactory.translucentColor;
        btnPositive.setBackground(DrawableFactory.createPressedDrawable(Color.WHITE, translucentColor.getColor(), 8));
        btnPositive.setText(positiveTitle);
        btnPositive.setTextColor(0xFF0A8879);
        btnPositive.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        btnPositive.setPadding(padding10, padding5, padding10, padding5);
        RelativeLayout.LayoutParams lpPositive = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The negative button's LEFT_OF and ALIGN_BOTTOM rules refer to this id. The negative
        // button gets no id because nothing refers to it.
        btnPositive.setId(View.generateViewId());
        lpPositive.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lpPositive.addRule(RelativeLayout.BELOW, anchor.getId());
        anchorLayout.addView(btnPositive, lpPositive);

        TextView btnNegative = new TextView(context);
        btnNegative.setOnClickListener(v -> onNegativeClick(negativeCallBack, v));
        btnNegative.setBackground(DrawableFactory.createPressedDrawable(Color.WHITE, translucentColor.getColor(), 8));
        btnNegative.setText(negativeTitle);
        btnNegative.setTextColor(0xFF0A8879);
        btnNegative.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        btnNegative.setPadding(padding10, padding5, padding10, padding5);
        RelativeLayout.LayoutParams lpNegative = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpNegative.addRule(RelativeLayout.LEFT_OF, btnPositive.getId());
        // The negative button has no BELOW rule of its own, so aligning its bottom with the
        // positive button keeps both on one row.
        lpNegative.addRule(RelativeLayout.ALIGN_BOTTOM, btnPositive.getId());
        lpNegative.rightMargin = padding10;
        anchorLayout.addView(btnNegative, lpNegative);
    }

    /** Shows the dialog with a new title and, when it was built with a message, a new message. */
    public final void showWithText(String title, String message) {
        // Needs build to have run. The title is child 0 whether or not there is a message; a
        // dialog built without a message has only three children, so a message passed here is
        // dropped.
        ViewGroup layout = (ViewGroup) contentLayout;
        ((TextView) layout.getChildAt(0)).setText(title);
        // children: title, [message], positive, negative
        if (message != null && layout.getChildCount() == 4) {
            ((TextView) layout.getChildAt(1)).setText(message);
        }
        show();
    }

    public final ViewGroup createContentLayout(Context context) {
        RelativeLayout anchorLayout = new RelativeLayout(context);
        // The left padding is padding10 doubled, so 10 gives 20 on the left against 10 on the
        // right.
        anchorLayout.setPadding(padding10 << 1, padding15, padding10, padding10);
        anchorLayout.setBackground(DrawableFactory.createRoundDrawable(12, Color.WHITE, 0, 0));

        // Width is the screen width minus four times padding15, e.g. 1080 - 4 × 45 = 900 px;
        // height wraps the content.
        ViewGroup.LayoutParams vgLp = new ViewGroup.LayoutParams(DensityUtil.getScreenWidth() - padding15 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.contentLayout = anchorLayout;
        setContentView(anchorLayout, vgLp);
        return anchorLayout;
    }

    public final View createMessageView(Context context, ViewGroup anchorLayout, String message) {
        TextView messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        messageView.setTextColor(0xFF232323);
        messageView.setText(message);
        messageView.setId(View.generateViewId());
        // Added with default params and no rules; addButtons places it below the title.
        anchorLayout.addView(messageView);
        return messageView;
    }

    public final View createTitleView(Context context, ViewGroup anchorLayout, String title) {
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        titleView.setTextColor(0xFF232323);
        titleView.setText(title);
        titleView.setPadding(0,0,0, padding10);
        titleView.setId(View.generateViewId());
        anchorLayout.addView(titleView);
        return titleView;
    }

    public ConfirmDialog(@NonNull Context context, String title, String message, View.OnClickListener on1, View.OnClickListener on2) {
        // Uses fixed labels for the negative (left) and positive (right) buttons; on1 is the
        // negative callback and on2 the positive one.
        this(context, title, message, "取消", "确定", on1, on2);
    }

    public ConfirmDialog(@NonNull Context context, String title, View.OnClickListener on1, View.OnClickListener on2) {
        // There is no message, so no message view is made and showWithText can never add one
        // later.
        this(context, title, null, on1, on2);
    }

    public ConfirmDialog(@NonNull Context context, String title, String left, String right, View.OnClickListener on1, View.OnClickListener on2) {
        this(context, title, null, left, right, on1, on2);
    }

    public ConfirmDialog(@NonNull Context context, String title, String message, String left, String right, View.OnClickListener on1, View.OnClickListener on2) {
        super(context);
        build(context, title, message, left, right, on1, on2);
    }

    /**
     * The order matters: the layout must exist before views are added to it, and adding title,
     * message, then buttons fixes the child indexes that showWithText reads.
     */
    public final void build(@NonNull Context context, String title, String message, String negativeTitle, String positiveTitle, View.OnClickListener negativeCallBack, View.OnClickListener positiveCallBack) {
        ViewGroup anchorLayout = createContentLayout(context);
        View titleView = createTitleView(context, anchorLayout, title);
        // When StringUtils.isEmpty reports the message empty, no message view is made and the
        // title becomes the button anchor.
        View messageView = StringUtils.isEmpty(message) ? null : createMessageView(context, anchorLayout, message);
        addButtons(anchorLayout, context, titleView, messageView, negativeTitle, positiveTitle, negativeCallBack, positiveCallBack);
        setPosition(6, 0, 0);
    }
}
