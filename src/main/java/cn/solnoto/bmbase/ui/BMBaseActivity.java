/*
 * Base activity that replaces the support action bar's content with a BMTitleBar whose left view
 * triggers back navigation, and keeps at most one managed progress dialog tracked by an id. Login
 * goes through gotoLogin with request code 117; onActivityResult watches for that code and calls
 * the afterLogin hook. Subclasses override empty hooks (afterLogin, confirmDeleteClick,
 * finishData, onProgressDialogCancel) that the dialogs and title-bar buttons call. onCreate fills
 * the number array and builds the title bar. onDestroy sets isDestoryed, and after that the dialog
 * helpers do nothing.
 */
package cn.solnoto.bmbase.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.common.StringUtils;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import app.util.DateUtils;
import util.ToastUtil;

import cn.solnoto.banma.localphone.util.BMLocalPhoneHelper;
import cn.solnoto.bmbase.widget.BMTitleBar;
import cn.solnoto.bmbase.widget.TitleView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.TokenResultListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BMBaseActivity extends AppCompatActivity {
    /**
     * A single static instance is shared by every activity built on this class.
     */
    protected final static Gson BMGson = new Gson();
    /**
     * Id stored in managedDialogId while a progress dialog is the managed dialog; 0 means no
     * dialog is tracked.
     */
    protected static final int DLG_PROGRESS = 64005;

    /**
     * Has 201 slots: index 0 holds "--" and indices 1 to 200 hold "0" to "199", filled in
     * onCreate.
     */
    protected String[] numberValueArray = new String[201];

    protected BMTitleBar mTitleBar;
    protected Dialog managedDialog;
    private int managedDialogId;
    /**
     * Set in onDestroy; once true, showProgressDialog and dismissDialog return at once.
     */
    protected boolean isDestoryed;
    /**
     * When this view is visible on resume, _hideAnim is started on it and the action bar is shown
     * again.
     */
    protected ImageView _blur = null;
    private AlphaAnimation _showAnim = null;
    protected AlphaAnimation _hideAnim = null;
    protected int likeCount;

    /**
     * Message of the current progress dialog; it is cleared on dismiss or cancel.
     */
    private String dlgProgressTitle;

    private void initNumberArray() {
        numberValueArray[0] = "--";

        for (int i = 0; i < 200; i++) {
            // Each string is shifted by one slot, e.g. numberValueArray[5] is "4".
            numberValueArray[i + 1] = "" + i;
        }
    }

    /**
     * Returns null for a null object. Otherwise it maps every field declared by the object's own
     * class, static and private ones included but not inherited ones, to its current value.
     * Reflection errors are thrown to the caller.
     */
    public static Map<String, Object> objectToMap(Object obj) throws Exception {
        if (obj == null) {
            return null;
        }

        Map<String, Object> map = new HashMap<String, Object>();

        Field[] declaredFields = obj.getClass().getDeclaredFields();
        for (Field field : declaredFields) {
            field.setAccessible(true);
            map.put(field.getName(), field.get(obj));
        }

        return map;
    }

    /**
     * 登录成功后回调
     */
    public void afterLogin() {
    }

    /**
     * 检查输入格式
     */
    public boolean checkInput(EditText text) {
        // Any old error marker is cleared first, so valid input removes a previous warning.
        text.setError(null);
        String input = text.getText().toString().trim();
        // Empty input passes. Non-empty input must be exactly 11 characters after trimming, and
        // the characters themselves are not checked: a 10-character entry fails, while "" passes.
        if (!StringUtils.isEmpty(input) && input.length() != 11) {
            text.setError(Html.fromHtml("<font color=#CC3232>格式不正确</font>"));
            return false;
        }
        return true;
    }

    /**
     * 确认删除回调
     */
    public void confirmDeleteClick() {
    }

    /**
     * 删除对话框
     */
    public void showDeleteDialog() {
        // The confirm button calls the confirmDeleteClick hook. The cancel button has no listener
        // and only closes the dialog.
        Dialog dlg = new AlertDialog.Builder(this).setTitle("确认删除").setPositiveButton("确认", new
                DialogInterface
                .OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        confirmDeleteClick();
                    }
                }).setNegativeButton("取消", null).create();
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
    }

    /**
     * First tries setShowHideAnimationEnabled(false) through reflection. getDeclaredMethod only
     * finds a method declared on the exact runtime class. Every exception is swallowed, so if both
     * attempts fail the bar is left unchanged and nothing is reported.
     */
    public void disableABCShowHideAnimation(ActionBar actionBar) {
        boolean disabled = false;
        try {
            Method disableShowHideAnimationMethod = actionBar.getClass().getDeclaredMethod("setShowHideAnimationEnabled", boolean.class);
            disableShowHideAnimationMethod.invoke(actionBar, false);
            disabled = true;
        } catch (Exception e) {
        }

        // 方法不可用时，通过反射直接修改内部ActionBar的字段
        if (!disabled) {
            try {
                // The field is looked up on the superclass of the runtime class. Besides turning
                // animation off, the fallback clears mCurrentShowAnim, dropping the reference to
                // any current show animation.
                Field actionBarField = actionBar.getClass().getSuperclass().getDeclaredField("mActionBar");
                actionBarField.setAccessible(true);
                Object icsActionBar = actionBarField.get(actionBar);
                Field mShowHideAnimationEnabledField = icsActionBar.getClass().getDeclaredField("mShowHideAnimationEnabled");
                mShowHideAnimationEnabledField.setAccessible(true);
                mShowHideAnimationEnabledField.set(icsActionBar, false);
                Field mCurrentShowAnimField = icsActionBar.getClass().getDeclaredField("mCurrentShowAnim");
                mCurrentShowAnimField.setAccessible(true);
                mCurrentShowAnimField.set(icsActionBar, null);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * 取消菊花对话框
     */
    public void onProgressDialogCancel() {

    }

    /**
     * 结束data
     */
    public void finishData() {

    }

    /**
     * 修改菊花对话框文字
     */
    public final void changeProgressTitle(String title) {
        // Only a ProgressDialog managed here is updated; any other dialog, or no dialog at all,
        // leaves nothing to change.
        if (managedDialog != null && managedDialog instanceof ProgressDialog) {
            ProgressDialog dialog = (ProgressDialog) managedDialog;
            dialog.setMessage(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNumberArray();
        // setActionBarLayout creates mTitleBar, so the title setters below only take effect after
        // this call.
        setActionBarLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestoryed = true;
    }

    /**
     * 返回按钮
     */
    public void setActionBarLayout() {
        // Without an action bar in the theme, mTitleBar stays null and every title setter in this
        // class becomes a no-op.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        mTitleBar = new BMTitleBar(this);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        actionBar.setCustomView(mTitleBar, layoutParams);
        mTitleBar.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Copies the activity's current title into the new bar; the framework title is updated
        // too.
        setTitle(getTitle());
    }

    /**
     * 初始化右边按钮
     */
    public void initRightTitleButton() {
        // Needs an action bar: getTitleBar() returns null without one. The "完成" view calls the
        // finishData hook when tapped.
        TitleView titleView = new TitleView(this);
        titleView.setTitle("完成");
        getTitleBar().addRightView(titleView, "1000", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishData();
            }
        });
    }

    /**
     * 返回标题
     */
    public final BMTitleBar getTitleBar() {
        return mTitleBar;
    }

    /**
     * 设置标题
     * @param title
     */
    @Override
    public final void setTitle(CharSequence title) {
        // The custom bar and the framework title are both updated, so getTitle() stays in step
        // with what is shown.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
        super.setTitle(title);
    }

    /**
     * 设置标题
     */
    public final void setTitleWithImg(CharSequence title, int drawableRes) {
        // This and the drawable and color setters below only forward to the title bar and do
        // nothing when it is absent.
        if (mTitleBar != null) {
            mTitleBar.setTitleWithImg(title, drawableRes);
        }
    }

    /**
     * 设置左边图标
     * @param drawableRes
     */
    public final void setTitleLeftDrawable(int drawableRes) {
        if (mTitleBar != null) {
            mTitleBar.setTitleLeftDrawable(drawableRes);
        }
    }

    /**
     * 设置标题
     * @param color
     */
    @Override
    public final void setTitleColor(int color) {
        if (mTitleBar != null) {
            mTitleBar.setTitleColor(color);
        }
    }

    public final void setTitleDrawable(int drawableRes) {
        if (mTitleBar != null) {
            mTitleBar.setTitleDrawable(drawableRes);
        }
    }

    /**
     * 设置右边图标
     * @param drawableRes
     */
    public final void setTitleRightDrawable(int drawableRes) {
        if (mTitleBar != null) {
            mTitleBar.setTitleRightDrawable(drawableRes);
        }
    }

    public final boolean isUserLogin() {
        // The user and the session must both be present, but only the user id is checked for
        // content.
        if (AccountManager.getInstance().getUserValue() == null || AccountManager.getInstance().getSessionValue() == null) {
            return false;
        }
        return !StringUtils.isEmpty(AccountManager.getInstance().getUserValue().getId());
    }

    public final void onHideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A null view is ignored. The keyboard is hidden first, then toggled 150 ms later, and the
     * view takes focus.
     */
    public final void onShowSoftKeyBoard(final View view) {
        if (view != null) {
            onHideSoftKeyBoard(view);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    view.requestFocus();
                }
            }, 150);
        }
    }

    public final void gotoActivity(String action, String data) {
        gotoActivity(action, data, new Bundle());
    }

    /**
     * data must be non-null, since it is parsed and searched. A URI containing "creategame",
     * "createactivity" or "createexercise" starts only through the DateUtils.checkBeforeCreate
     * callback; any other URI starts at once.
     */
    public final void gotoActivity(String action, String data, Bundle data1) {
        final Intent intent = new Intent(action, Uri.parse(data));
        intent.putExtras(data1);
        if (data.contains("creategame") || data.contains("createactivity") || data.contains("createexercise")) {
            DateUtils.checkBeforeCreate(this, new DateUtils.ActionCallback() {
                @Override
                public void onAction() {
                    startActivity(intent);
                }
            });
        } else {
            startActivity(intent);
        }
    }

    public final void gotoActivityForResult(String action, String data, int requestCode) {
        gotoActivityForResult(action, data, requestCode, null);
    }

    /**
     * Unlike the three-argument gotoActivity, a null bundle is allowed here and simply adds no
     * extras.
     */
    public final void gotoActivityForResult(String action, String data, int requestCode, Bundle data1) {
        final Intent intent = new Intent(action, Uri.parse(data));
        if (data1 != null) {
            intent.putExtras(data1);
        }
        startActivityForResult(intent, requestCode);
    }

    public final void gotoLogin() {
        // Phone-number login is used when the local-phone environment reports success, otherwise
        // the other login screen. Both use request 117, which onActivityResult handles.
        BMLocalPhoneHelper.checkEnvAvailable(new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                BMBaseRouter.BMLocalPhoneLoginActivityForResult(117);
            }

            @Override
            public void onTokenFailed(String s) {
                BMBaseRouter.BMNewUserLoginV4ActivityForResult(true, 117);
            }
        });
    }

    public final void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning with the blur overlay visible fades it out. The action bar is shown again if
        // hidden, and its show/hide animation is then disabled.
        if (_blur != null && _blur.getVisibility() == View.VISIBLE) {
            _blur.startAnimation(_hideAnim);

            ActionBar bar = getSupportActionBar();
            if (bar != null && !bar.isShowing()) {
                bar.show();
                disableABCShowHideAnimation(bar);
            }
        }
    }

    /**
     * alpha applies to the whole activity window, not to the popup. Exactly 1f clears the dim
     * flag; any other value, such as 0.5f, adds it.
     */
    public void setPopupWindowBackground(PopupWindow popupWindow, Drawable bgDrawable, float alpha) {
        if (bgDrawable != null) {
            popupWindow.setBackgroundDrawable(bgDrawable);
        }
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.alpha = alpha;
        if (alpha == 1f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(attrs);
    }

    public final String onGetCacheFromError(VolleyError error) {
        String _msg = error.getMessage();
        // The error message has the form "toast text&cached body" and is split only at the first
        // "&". For example, "fail&a&b" shows "fail" and returns "a&b". A null message (a timeout)
        // shows nothing and returns null.
        if (_msg == null) {
            return null;
        }
        String[] sp = _msg.split("&", 2);
        showToast(sp[0]);
        if (sp.length > 1) {
            return sp[1];
        } else {
            return null;
        }
    }

    public final void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    /**
     * Any tracked dialog is dismissed first, so only one is managed at a time. Dialogs are
     * cancelable unless cancalable is false, which blocks both back and outside taps.
     */
    public final void showProgressDialog(String msg, boolean cancalable) {
        if (isDestoryed) {
            return;
        }
        dismissDialog();
        dlgProgressTitle = msg;
        ProgressDialog progDialog = new ProgressDialog(this);
        if (!cancalable) {
            progDialog.setCancelable(cancalable);
            progDialog.setCanceledOnTouchOutside(cancalable);
        }
        progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // After a cancel the id becomes 0 but managedDialog keeps its reference. A later
                // dismissDialog then skips it, and the next showProgressDialog overwrites it.
                if (managedDialogId == DLG_PROGRESS) {
                    managedDialogId = 0;
                }
                dlgProgressTitle = null;
                onProgressDialogCancel();
            }
        });
        progDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The search key is consumed so it never reaches the activity; every other key is
                // handled as usual.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // dlgProgressTitle was just set to msg, so a null msg shows the default "载入中...".
        progDialog.setMessage(dlgProgressTitle == null ? "载入中..." : dlgProgressTitle);
        managedDialogId = DLG_PROGRESS;
        managedDialog = progDialog;
        progDialog.show();
    }

    public final void dismissDialog() {
        if (isDestoryed) {
            return;
        }
        // Only acts while a dialog id is set. The dialog is dismissed if showing, and all three
        // tracking fields are reset.
        if (managedDialogId != 0) {
            if (managedDialog != null && managedDialog.isShowing()) {
                managedDialog.dismiss();
            }
            dlgProgressTitle = null;
            managedDialogId = 0;
            managedDialog = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 117 is the request code gotoLogin uses. afterLogin runs only if AccountManager reports a
        // logged-in user, and only after initAccount.
        if (resultCode == RESULT_OK && requestCode == 117) {
            if (AccountManager.getInstance().isLoggedIn()) {
                AccountManager.initAccount();
                afterLogin();
            }
        }
    }
}
