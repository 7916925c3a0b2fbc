/*
 * Hosts BMJoinActivityLayout in a dialog, as a sheet the width of the screen pinned to the bottom
 * of its content area. The constructor builds the layout, whose close row dismisses the dialog.
 * show(user, enjoyPrice, adAppId) fills the layout and then displays it. A touch outside the
 * dialog does not cancel it.
 */
package cn.solnoto.banma.activity.game.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import cn.solnoto.bmbase.model.BMUser;

import app.common.DensityUtil;
import app.norvaria.skybase.widget.PositionDialog;

public class BMJoinActivityPopupWindow extends PositionDialog {

    private BMJoinActivityLayout mBMJoinActivityLayout;
    private Activity mContext;
    private String mAdAppId;

    public void destroy() {

    }

    public BMJoinActivityPopupWindow(Activity context, String adAppId) {
        super(context);
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        mAdAppId = adAppId;
        // mContext and mAdAppId are assigned before setupView, because setupView passes both to
        // the layout constructor.
        setupView();
        ViewGroup contentView = ((ViewGroup) this.findViewById(android.R.id.content));
        // The instanceof check guards the cast of the content root; when it holds, the root's
        // first child gets the screen width, wrap-content height and bottom gravity.
        if (contentView instanceof FrameLayout) {
            View content = contentView.getChildAt(0);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    DensityUtil.getScreenWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            content.setLayoutParams(lp);
        }
    }

    /**
     * Replaces the popup's background only when one is given, then sets the activity window's
     * alpha. An alpha of 1 clears FLAG_DIM_BEHIND and any other value adds it; the window is
     * untouched when mContext is null.
     */
    private void setPopupWindowBackground(PopupWindow popWindow, Drawable background, float alpha) {
        if (background != null) {
            popWindow.setBackgroundDrawable(background);
        }
        if (mContext != null) {
            WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
            lp.alpha = alpha;
            if (alpha == 1) {
                mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                mContext.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            mContext.getWindow().setAttributes(lp);
        }

    }

    private void setupView() {
        mBMJoinActivityLayout = new BMJoinActivityLayout(mContext, mAdAppId, null, v -> dismiss());
        this.setContentView(mBMJoinActivityLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    /**
     * The adAppId given here goes to renderData, while mAdAppId from the constructor goes only to
     * the layout constructor.
     */
    public void show(BMUser user, int enjoyPrice, String adAppId) {
        mBMJoinActivityLayout.renderData(user, enjoyPrice, adAppId);
        show();
    }
}
