/*
 * Places a dialog's content at a chosen point on the screen by setting margins on the window's
 * content container. The constructor prepares the window as a transparent, untitled, screen-sized
 * root that dismisses when tapped; the content is set by the caller afterwards. The setPosition
 * methods measure the first child of the content area, deferring to a posted runnable when it is
 * not yet measured, and pass its size to setContainerMargin, which turns either normalized
 * coordinates or plain pixels into top and left margins. show stretches the window to the screen
 * height less the status bar after it appears.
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

import androidx.annotation.NonNull;

import norvaria.skybase.ui.SkyBaseActivity;
import app.common.AppUtils;
import app.common.DensityUtil;
import app.common.Logger;

public class PositionDialog extends Dialog {
    private static final String TAG = "SkyDialog";

    private Context mContext;

    /**
     * dp 5, 10 and 15 converted to pixels once at construction, protected for subclass layouts.
     */
    protected final int padding5, padding10, padding15;

    public PositionDialog(@NonNull Context context) {
        super(context);

        this.padding5 = DensityUtil.dp2px(5);
        this.padding10 = DensityUtil.dp2px(10);
        this.padding15 = DensityUtil.dp2px(15);

        mContext = context;

        initMyLayout(context);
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
        mRootView.setOnClickListener(view -> dismiss());
        //rootView设置
        ViewGroup.LayoutParams rootViewLayoutParam = mRootView.getLayoutParams();
        rootViewLayoutParam.width = DensityUtil.getScreenWidth();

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

        // Example: a screen height of 2000 and a system bar of 100 give a root 1900 tall.
        rootViewLayoutParam.height = maxHeight - realHeight;
    }


    /**
     * alpha sets the window dim amount; backRes is passed to View.setBackgroundColor on the root,
     * so it is applied as a color value.
     */
    public final void setBackgroundColor(float alpha, int backRes) {

        Window mWindow = getWindow();
        mWindow.setDimAmount(alpha);

        View mRootView = (View) findViewById(android.R.id.content).getParent();
        mRootView.setBackgroundColor(backRes);
    }


    /**
     * A disabled root does not fire its dismiss listener, so false also blocks dismissal by
     * tapping the root.
     */
    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
        View rootView = (View) findViewById(android.R.id.content).getParent();
        rootView.setEnabled(cancel);
        super.setCanceledOnTouchOutside(cancel);
    }


    /**
     * With type 0, x and y are normalized screen coordinates from -1 to 1, x growing rightwards
     * and y upwards, and position picks which point of the content sits there; any other type uses
     * x and y as pixel margins. The margins go on the content container, so they offset it from
     * the root's top-left.
     */
    private void setContainerMargin(View container, int width, int height, int position, float x, float y, int type) {
        ViewGroup.MarginLayoutParams wlp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();

        int mTop = 0;
        int mLeft = 0;

        int screenWidth = DensityUtil.getScreenWidth();

        int fullScreenSet = 1;
        if (mContext instanceof SkyBaseActivity) {
            fullScreenSet = ((SkyBaseActivity) mContext).getScreenFullMode();
        }
        int realHeight = 0;

        //非全屏,或需要额外偏移时,减去系统栏高度
        if (fullScreenSet != 0 || DensityUtil.needsSystemBarOffset(mContext)) {
            realHeight = DensityUtil.getSystemBarHeight(0);
        }
        int statusBarHeight = DensityUtil.getStatusBarHeight(AppUtils.getAppContext());
        realHeight += statusBarHeight;

        // The height used excludes the status bar and, in the same cases as initMyLayout, the
        // system bar. Example: 2000 less a system bar of 100 and a status bar of 60 gives 1840.
        int screenHeight = DensityUtil.getScreenHeight() - realHeight;

        if (type == 0) {
            // Example: width 1080 and x 0 map to left 540; y 0.5 with height 1840 maps to top (1 -
            // 0.5) / 2 * 1840 = 460.
            if (position == 0) {
                //左上对齐x/y左上角的位置
                mLeft = (int) ((1 + x) / 2f * screenWidth);
                mTop = (int) ((1 - y) / 2f * screenHeight);
            } else if (position == 1) {
                //右上对齐x/y右上角的位置
                mLeft = (int) ((1 + x) / 2f * screenWidth) - width;
                mTop = (int) ((1 - y) / 2f * screenHeight);
            } else if (position == 2) {
                //左下对齐x/y左下角
                mLeft = (int) ((1 + x) / 2f * screenWidth);
                mTop = (int) ((1 - y) / 2f * screenHeight) - height;
            } else if (position == 3) {
                //右下对齐x/y右下角
                mLeft = (int) ((1 + x) / 2f * screenWidth) - width;
                mTop = (int) ((1 - y) / 2f * screenHeight) - height;
            } else if (position == 4) {
                //顶部对齐x/y居中顶部
                mLeft = (int) ((1 + x) / 2f * screenWidth) - width / 2;
                mTop = (int) ((1 - y) / 2f * screenHeight);
            } else if (position == 5) {
                //底部对齐x/y居中底部
                mLeft = (int) ((1 + x) / 2f * screenWidth) - width / 2;
                mTop = (int) ((1 - y) / 2f * screenHeight) - height;
            } else if (position == 6) {
                //居中对齐x/y居中
                mLeft = (int) ((1 + x) / 2f * screenWidth) - width / 2;
                // Example: a 400 by 200 content centered at x 0, y 0 on 1080 by 1840 gets left 540
                // - 200 = 340 and top 920 - 100 = 820.
                mTop = (int) ((1 - y) / 2f * screenHeight) - height / 2;
            } else if (position == 7) {
                //左中对齐x/y居左中部
                mLeft = (int) ((1 + x) / 2f * screenWidth);
                mTop = (int) ((1 - y) / 2f * screenHeight) - height / 2;
            } else if (position == 8) {
                //右中对齐x/y居右中部
                mLeft = (int) ((1 + x) / 2f * screenWidth) - width;
                mTop = (int) ((1 - y) / 2f * screenHeight) - height / 2;
            } else {
                //不给出位置,不晓得要什么位置
                Logger.logError(TAG, "不晓得要什么位置");
            }

            // Unknown positions also reach here with both values 0, which puts the content at the
            // root's top-left.
            wlp.topMargin = mTop;//距离顶部边界
            wlp.leftMargin = mLeft;//距离左边边界
        } else {
            // The cast truncates toward zero; the values are pixel offsets from the root's
            // top-left.
            wlp.topMargin = (int) y;
            wlp.leftMargin = (int) x;
        }

        // The new margins take effect only after another layout pass.
        container.requestLayout();
    }

    /**
     * 如果有new view中的view.getWidth获取不到需要在post中获取
     */
    public final void setPosition(int position, float x, float y) {
        // Content must already be set, since the first child of the content area is the view
        // measured and given a click listener.
        ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
        View child = container.getChildAt(0);
        // A no-op click listener makes the child consume taps, so they do not fall through to the
        // root listener that dismisses.
        child.setOnClickListener(v -> {
        });

        //已经初始化完成，直接定位
        if (child.getWidth() > 0 && child.getHeight() > 0) {
            setContainerMargin(container, child.getWidth(), child.getHeight(), position, x, y, 0);
        } else {
            //没有初始化完成，需要再post中定位
            child.post(() -> {
                setContainerMargin(container, child.getWidth(), child.getHeight(), position, x, y, 0);
                container.requestLayout();
            });
        }
    }

    /**
     * Puts the content's top-left corner at pixel offsets left and top from the root; position is
     * passed as 0 and only matters for type 0.
     */
    public final void setPosition(int left, int top) {
        ViewGroup container = (ViewGroup) findViewById(android.R.id.content);
        View child = container.getChildAt(0);
        child.setOnClickListener(v -> {
        });

        //已经初始化完成，直接定位
        if (child.getWidth() > 0 && child.getHeight() > 0) {
            setContainerMargin(container, child.getWidth(), child.getHeight(), 0, left, top, 1);
        } else {
            //没有初始化完成，需要再post中定位
            child.post(() -> {
                setContainerMargin(container, child.getWidth(), child.getHeight(), 0, left, top, 1);
                container.requestLayout();
            });
        }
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
        // Right after super.show the decor height may still be 0, which takes this branch; here
        // the status bar is always left out. Example: screen 2000 with a status bar of 60 gives a
        // window 1940 tall.
        if (decorHeight < screenHeight) {
            //配置布局参数
            WindowManager.LayoutParams mParams = mWindow.getAttributes();
            mParams.width = WindowManager.LayoutParams.MATCH_PARENT;

            int statusBarHeight = DensityUtil.getStatusBarHeight(AppUtils.getAppContext());

            mParams.height = screenHeight - statusBarHeight;
            //设置布局参数,让布局生效
            mWindow.setAttributes(mParams);
        }
    }
}
