/*
 * A base activity that wraps whatever layout a subclass sets with a header bar. Each
 * setContentView overload finds the android.R.id.content frame and its first child (the subclass
 * root). It then adds a vertical LinearLayout holding a status-bar background view and a
 * SkyActionBar, gives the root a top margin equal to the visible header height, and puts a back
 * button on the bar. The header is added after the root, so it draws over it. Since the header is
 * built only there, the title, bar and status-bar methods check for null and do nothing before
 * setContentView. It also keeps at most one progress dialog and one confirm dialog, plus helpers
 * for URI navigation, screen modes, keyboard and orientation.
 */
package norvaria.skybase.ui;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import p.norvaria.skybase.R;
import app.norvaria.skybase.widget.SkyActionBar;
import app.norvaria.skybase.widget.ConfirmDialog;

import app.common.AppUtils;
import app.common.ColorUtil;
import app.common.DensityUtil;

public class SkyBaseActivity extends FragmentActivity
{

    private static final String TAG = "SkyBaseActivity";
    /**
     * initActionBar uses this for both the status-bar background and the bar itself.
     */
    protected static final int DEFAULT_ACTIONBAR_COLOR = 0xff000000;
    public static final int DEFAULT_ACTIONBAR_TITLE_COLOR = 0xffe2e2e2;
    private ViewGroup mContentView = null; // Activity的setContentView()获取到的ViewGroup内容
    /** 自定义的内容，和{@link #mContentView} 的子Layout时同一个view */
    protected ViewGroup mMyContentView = null;
    private View mStatusBarBackgroundView = null; // 状态栏背景
    private LinearLayout mHeadBarContainerView = null;
    protected SkyActionBar mActionBar = null;
    protected String mTitle;
    private ProgressDialog mProgressDialog = null;
    /**
     * initStatusBar reads this, so calling setFullScreen before setContentView decides whether the
     * status-bar background starts visible (only mode 1 shows it).
     */
    private int mScreenFullMode = 1;
    /**
     * Set only when the navigation bar is hidden; while null,
     * hideQMPBottomNavigationLineAndBtns(false) does nothing.
     */
    private Integer mOldSystemUIFlag = null;
    private ConfirmDialog mQuestionDialog = null;

    /**
     * Adds up the heights of the header parts that are not GONE and uses the sum as the root's top
     * margin. With a 90 px bar and a 48 px status bar the margin is 138; hiding the bar drops it
     * to 48. The root's params must be MarginLayoutParams, because they are cast.
     */
    private void adjustContentViewMargin()
    {
        int append_view_h = 0;
        // 对齐actionbar
        if (null != mActionBar && mActionBar.getVisibility() != View.GONE)
        {
            append_view_h += SkyActionBar.getActionBarHeight();
        }
        if (null != mStatusBarBackgroundView && mStatusBarBackgroundView.getVisibility() != View.GONE)
        {
            append_view_h += DensityUtil.getStatusBarHeight(0);
        }
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mMyContentView.getLayoutParams();
        margin.topMargin = append_view_h;
    }

    private void getSystemBaseView()
    {
        mContentView = (ViewGroup) findViewById(android.R.id.content);
        // Needs super.setContentView to have run first; the header is added later, so index 0 is
        // still the subclass root.
        mMyContentView = (ViewGroup) mContentView.getChildAt(0);
    }

    private void initActionBar()
    {
        mActionBar = new SkyActionBar(this);
        // The bar is fixed at ACTION_BAR_HEIGHT and goes below the status-bar view that
        // initStatusBar already added.
        mHeadBarContainerView.addView(mActionBar, ViewGroup.LayoutParams.MATCH_PARENT, SkyActionBar.getActionBarHeight());
        // This only has an effect because initStatusBar created the background view first;
        // otherwise setStatusBarColor skips it.
        setStatusBarColor(DEFAULT_ACTIONBAR_COLOR, false);
        setActionBarColor(DEFAULT_ACTIONBAR_COLOR);
    }

    private void initHeadBarContainerView()
    {
        mHeadBarContainerView = new LinearLayout(this);
        mHeadBarContainerView.setOrientation(LinearLayout.VERTICAL);
        mContentView.addView(mHeadBarContainerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 开启透明状态栏
        initStatusBar();
        initActionBar();
        // Runs last, once both header parts exist and their visibility is set, so the margin
        // matches what is shown.
        adjustContentViewMargin();
    }

    private void initStatusBar()
    {
        // The translucent status flag lets the window draw under the status bar; the view below,
        // sized to the status-bar height, supplies the color behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 状体栏背景view
        int sbh = DensityUtil.getStatusBarHeight(0);
        mStatusBarBackgroundView = new View(this);
        ViewGroup.LayoutParams sbparam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, sbh);
        // Starts white, but initActionBar recolors it right after.
        mStatusBarBackgroundView.setBackgroundColor(Color.WHITE);
        mStatusBarBackgroundView.setVisibility(mScreenFullMode == 1 ? View.VISIBLE : View.GONE);
        mHeadBarContainerView.addView(mStatusBarBackgroundView, sbparam);
    }

    private void setBackBtn()
    {
        ImageView bk_btn = newBackBtn(R.drawable.bmgo_back);
        // Goes in through addLeftButton, so it becomes leftViews index 0 with the default
        // selector; SkyActionBar.setBackStyle(0) removes it.
        mActionBar.addLeftButton(bk_btn);
    }

    @Override
    public ActionBar getActionBar()
    {
        // Always null; the header bar is reached through getSkyActionBar instead.
        return null;
    }

    public final String getActivityTitle()
    {
        return mTitle;
    }

    public final int getScreenFullMode()
    {
        return this.mScreenFullMode;
    }

    public final SkyActionBar getSkyActionBar()
    {
        return mActionBar;
    }

    /**
     * 获取顶层view
     */
    public final ViewGroup getTopContentViewGroup()
    {
        return mContentView;
    }

    public final void gotoActivity(String uri_str)
    {
        // Routes through the overridable two-argument form with an empty Bundle.
        gotoActivity(uri_str, new Bundle());
    }

    public void gotoActivity(String uri_str, Bundle extra)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri_str));
        intent.putExtras(extra);
        startActivity(intent);
    }

    /**
     * Unlike the plain form, a null extra is allowed here; the result comes back to
     * onActivityResult with request_code.
     */
    public final void gotoActivityForResult(String uri_str, int request_code, Bundle extra)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri_str));
        if (null != extra)
        {
            intent.putExtras(extra);
        }
        startActivityForResult(intent, request_code);
    }

    public final void hideProgressDialog()
    {
        // Only a showing dialog is dismissed and dropped; one that exists but isn't showing stays
        // in the field.
        if (null != mProgressDialog && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * 隐藏虚拟按键
     */
    public final void hideQMPBottomNavigationLineAndBtns(boolean hide)
    {
        View decorView = getWindow().getDecorView();
        // hide saves the current flags, then adds the hide-navigation flags; showing again
        // restores exactly the saved value.
        if (hide)
        {
            mOldSystemUIFlag = decorView.getSystemUiVisibility();
            decorView.setSystemUiVisibility(mOldSystemUIFlag | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        else if (mOldSystemUIFlag != null)
        {
            decorView.setSystemUiVisibility(mOldSystemUIFlag);
        }
    }

    public final void hideQuestionDialog()
    {
        if (null != mQuestionDialog)
        {
            mQuestionDialog.dismiss();
            mQuestionDialog = null;
        }
    }

    public final void hideSoftKeyBoard(View v)
    {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses v's window token, so v must be attached to a window.
        m.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public final ImageView newBackBtn(int resource_id)
    {
        ImageView img = new ImageView(this);
        img.setImageResource(resource_id);
        img.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        // CENTER keeps the icon at its own size inside the button's minimum-width slot.
        img.setScaleType(ImageView.ScaleType.CENTER);
        return img;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.setupActivity(this);
    }

    @Override
    public void onDestroy()
    {
        // Dismissed before super.onDestroy so the dialog's window doesn't outlive the activity.
        hideProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        // Runs on every resume, not only at creation.
        AppUtils.setupActivity(this);
        super.onResume();
    }

    public final void setActionBarColor(int color)
    {
        if (null != mActionBar)
        {
            mActionBar.setBackgroundColor(color);
        }
    }

    @Override
    public void setContentView(int layoutResID)
    {
        // super runs first so getSystemBaseView finds the newly set root as child 0; the other two
        // overloads follow the same order.
        super.setContentView(layoutResID);
        getSystemBaseView();
        initHeadBarContainerView();
        setBackBtn(); // actionbar的一些设置请在setContentView之后
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        getSystemBaseView();
        initHeadBarContainerView();
        setBackBtn(); // actionbar的一些设置请在setContentView之后
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        getSystemBaseView();
        initHeadBarContainerView();
        setBackBtn(); // actionbar的一些设置请在setContentView之后
    }

    /**
     * 设置全屏模式：0 全屏，1 正常显示，2 内容延伸到状态栏下
     * 
     * @param mode
     */
    public final void setFullScreen(int mode)
    {
        // Mode 0 hides the status bar and its background, mode 1 shows both, and mode 2 lays
        // content under the status bar with no background view. Any other value changes no mode
        // but still recomputes the margin.
        if (mode == 0)
        {
            mScreenFullMode = 0;
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mStatusBarBackgroundView != null)
            {
                mStatusBarBackgroundView.setVisibility(View.GONE);
            }
        }
        else if (mode == 1)
        {
            mScreenFullMode = 1;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (mStatusBarBackgroundView != null)
            {
                mStatusBarBackgroundView.setVisibility(View.VISIBLE);
            }
        }
        else if (mode == 2)
        {
            mScreenFullMode = 2;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // setSystemUiVisibility replaces every flag, so this clears any navigation-hiding
            // flags set earlier.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (mStatusBarBackgroundView != null)
            {
                mStatusBarBackgroundView.setVisibility(View.GONE);
            }
        }
        // Guarded because setFullScreen may run before setContentView, when there is no root to
        // adjust yet.
        if (mMyContentView != null)
        {
            adjustContentViewMargin();
        }
    }

    public final void setLandscape()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public final void setNextInputView(final TextView t, final TextView next)
    {
        t.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Done, Next or a hardware Enter moves focus to next and consumes the event; other
                // actions fall through to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    next.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    public final void setPortrait()
    {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public final void setStatusBarColor(int color, boolean with_transparent)
    {
        if (null != mStatusBarBackgroundView)
        {
            // Mixes the color through ColorUtil.blendColor before it is applied; the whole call
            // does nothing before setContentView.
            if (with_transparent)
            {
                // 半透明
                color = ColorUtil.blendColor(0x66000000, color);
            }
            mStatusBarBackgroundView.setBackgroundColor(color);
        }
    }

    public final void setStatusBarTextColor(boolean is_black)
    {
        // Both branches replace all system UI flags, so this also drops the flags from
        // setFullScreen(2) or hideQMPBottomNavigationLineAndBtns.
        View decorView = getWindow().getDecorView();
        if (is_black)
        {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        else
        {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Before setContentView nothing happens, and mTitle is not stored either.
        if (null != mActionBar)
        {
            // super.setTitle isn't called, so the window title is unchanged. A new 18 dip label is
            // built on each call and replaces the previous center view.
            mTitle = title.toString();
            TextView title_view = new TextView(this);
            title_view.setText(title);
            title_view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
            title_view.setTextColor(DEFAULT_ACTIONBAR_TITLE_COLOR);
            title_view.setGravity(Gravity.CENTER);
            title_view.setSingleLine();
            setTitle(title_view);
        }
    }

    @Override
    public void setTitle(int title_id)
    {
        // The resource string goes through setTitle(CharSequence), so it also updates mTitle.
        setTitle(getResources().getString(title_id));
    }

    public final void setTitle(View v)
    {
        if (null != mActionBar)
        {
            // Replaces the bar's center view with zero margins.
            mActionBar.setContentView(v);
        }
    }

    @Override
    public final void setTitleColor(int color)
    {
        if (null != mActionBar)
        {
            mActionBar.setTitleColor(color);
        }
    }

    public final void showActionBar(boolean show)
    {
        if (null != mActionBar)
        {
            // GONE rather than INVISIBLE, so adjustContentViewMargin leaves out the bar's height
            // and the content moves up into its space.
            mActionBar.setVisibility(show ? View.VISIBLE : View.GONE);
            adjustContentViewMargin();
        }
    }

    public final void showProgressDialog(String title, boolean cancleable)
    {
        // A finishing activity gets no dialog, and the field is cleared so a later hide has
        // nothing to dismiss.
        if (isFinishing())
        {
            mProgressDialog = null;
            return;
        }
        // Any dialog already showing is dismissed first, so only one is tracked.
        hideProgressDialog();
        mProgressDialog = new ProgressDialog(this);
        if (!cancleable)
        {
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                // 拦截搜索键
                if (keyCode == KeyEvent.KEYCODE_SEARCH)
                {
                    return true;
                }
                return false;
            }
        });
        // A null title falls back to the default loading text.
        mProgressDialog.setMessage(title != null ? title : "载入中...");
        mProgressDialog.show();
    }

    public final void showQuestionDialog(String title, String text, View.OnClickListener yes_listener, View.OnClickListener no_listener)
    {
        // While a dialog exists, a later call reshows it and ignores the new title, text and
        // listeners. Clearing the field on dismiss lets the next call build a fresh one.
        if (null == mQuestionDialog)
        {
            mQuestionDialog = new ConfirmDialog(this, title, text, no_listener, yes_listener);
            mQuestionDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    mQuestionDialog = null;
                }
            });
        }
        mQuestionDialog.show();
    }

    public final void showSoftKeyBoard(final View et)
    {
        if (null != et)
        {

            // Runs 150 ms later on the view's queue, then focuses the view; a null view does
            // nothing.
            et.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    et.requestFocus();
                }
            }, 150);
        }
    }

    public final void updateProgressDialog(String title)
    {
        // Uses isDestroyed here where showProgressDialog checks isFinishing, so it still builds
        // and shows a dialog while the activity is finishing.
        if (isDestroyed())
        {
            mProgressDialog = null;
            return;
        }
        // An existing dialog is reused with its own cancel settings. Only a newly built one is
        // made cancelable, with the same search-key block.
        if (null == mProgressDialog)
        {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(true);
            mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    // 拦截搜索键
                    if (keyCode == KeyEvent.KEYCODE_SEARCH)
                    {
                        return true;
                    }
                    return false;
                }
            });
        }
        mProgressDialog.setMessage(title);
        // Only the message changes on a dialog that is already showing, so repeated updates don't
        // reopen it.
        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }
}
