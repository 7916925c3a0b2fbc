/*
 * Builds a dialog whose window has a transparent background and no title, and whose content root
 * is stretched to the screen width and to the screen height less any system bar. The constructor
 * sizes that root first, then installs a full-size FrameLayout as content, so views placed in
 * mMyContentView fill the sized area. Taps that no child view consumes reach the root's listener
 * and go to myDismiss, and setCanceledOnTouchOutside switches that path on or off. show re-sizes
 * the window after it appears and does nothing for an Activity that is finishing or destroyed.
 */
package app.norvaria.skybase.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import norvaria.skybase.ui.SkyBaseActivity;
import app.common.AppUtils;
import app.common.DensityUtil;

public class BaseDialog extends Dialog {
    private static final String TAG = "SkyDialog";

    /**
     * Subclasses add their views here. It fills the root and is not clickable itself, so taps on
     * its empty area fall through to the root listener that dismisses.
     */
    protected FrameLayout mMyContentView;

    private Context mContext;

    public BaseDialog(@NonNull Context context) {
        super(context);

        mContext = context;

        // Runs before setContentView because getDecorView inside it creates the decor, which the
        // findViewById calls there and the content install rely on.
        initMyLayout(context);

        mMyContentView = new FrameLayout(getContext());

        setContentView(mMyContentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void initMyLayout(Context context) {
        //获取对象
        Window mWindow = getWindow();
        Rect mRect = new Rect();
        View mRootView;
        //获取用以装载Dialog的容器rootView
        mRootView = mWindow.getDecorView();
        //清除rootView的padding
        mRootView.setPadding(0, 0, 0, 0);
        //获取内容的可视区域
        mRootView.getWindowVisibleDisplayFrame(mRect);
        //去除背景
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //去除标题分割线\白色横线
        View titleDivider = findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (titleDivider != null) {
            titleDivider.setVisibility(View.GONE);
        }
        //去除大标题
        View title = findViewById(context.getResources().getIdentifier("android:id/title", null, null));
        if (title != null) {
            title.setVisibility(View.GONE);
        }
        //获得content的父容器
        mRootView = (View) findViewById(android.R.id.content).getParent();
        //rootView点击窗体外部窗口自动消失处理
        mRootView.setOnClickListener(view -> myDismiss());
        //rootView设置
        ViewGroup.LayoutParams rootViewLayoutParam = mRootView.getLayoutParams();
        rootViewLayoutParam.width = DensityUtil.getScreenWidth();

        // Contexts that are not a SkyBaseActivity keep mode 1 and so always take the subtraction
        // below; only mode 0 with no extra offset keeps the full screen height.
        int fullScreenSet = 1;
        if (context instanceof SkyBaseActivity) {
            fullScreenSet = ((SkyBaseActivity) context).getScreenFullMode();
        }

        int maxHeight = DensityUtil.getScreenHeight();

        int realHeight = 0;

        //非全屏,或需要额外偏移时,减去系统栏高度
        if (fullScreenSet != 0 || DensityUtil.needsSystemBarOffset(mContext)) {
            realHeight = DensityUtil.getSystemBarHeight(0);
        }

        // Example: a screen height of 2000 and a bar height of 100 give a root 1900 tall; with
        // realHeight 0 it is 2000, which show later treats as filling the screen.
        rootViewLayoutParam.height = maxHeight - realHeight;
    }

    public void myDismiss() {
        dismiss();
    }


    /**
     * alpha becomes the dim amount behind the dialog, and backRes goes straight to
     * View.setBackgroundColor on the content's parent, so it is applied as a color value.
     */
    public final void setBackgroundColor(float alpha, int backRes) {

        Window mWindow = getWindow();
        mWindow.setDimAmount(alpha);

        View mRootView = (View) findViewById(android.R.id.content).getParent();
        mRootView.setBackgroundColor(backRes);
    }


    /**
     * A disabled root does not fire its click listener, so passing false blocks dismissal by
     * tapping the root as well as the framework's outside-touch cancel.
     */
    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        View rootView = (View) findViewById(android.R.id.content).getParent();
        rootView.setEnabled(cancel);
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void show() {
        // A finishing or destroyed Activity has no usable window for the dialog, so show returns
        // without showing anything.
        if (mContext instanceof Activity) {

            Activity activity = (Activity) mContext;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        super.show();
        //获取对象
        Window mWindow = getWindow();

        //窗口高度不足屏幕高度时,拉伸到屏幕高度减去状态栏
        int decorHeight = mWindow.getDecorView().getHeight();
        int screenHeight = DensityUtil.getScreenHeight();
        // The decor height is read right after super.show(), before layout, so it may still be 0;
        // in that case the window is resized to the screen height minus the status bar, or to the
        // full screen height when the root fills the screen.
        if (decorHeight < screenHeight) {
            //配置布局参数
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            // Width is set in the same update so the resized window also spans the screen.
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            int statusBarHeight = DensityUtil.getStatusBarHeight(AppUtils.getAppContext());
            View rootView = (View) findViewById(android.R.id.content).getParent();
            // The root reaches the screen height only when initMyLayout subtracted nothing (mode
            // 0, no offset); the window then keeps the status bar area as well.
            if (rootView.getLayoutParams().height >= screenHeight) {
                statusBarHeight = 0;
            }

            mParams.height = screenHeight - statusBarHeight;
            //设置布局参数,让布局生效
            mWindow.setAttributes(mParams);
        }
    }

    /**
     * 文本确认监听器
     */
    public interface OnTextConfirmListener {
        /**
         * Hands back the dialog together with the entered text, so the listener can act on the
         * dialog directly.
         */
        void onConfirm(BaseDialog dialog, String str);
    }

    public interface OnDialogClickListener {

        void onClick(BaseDialog dialog, boolean isOk);
    }
}
