/*
 * Base fragment with the same managed progress-dialog, navigation, popup-dimming and
 * cache-from-error helpers as the base activity, using the host activity as context and window. A
 * result with request code 117 calls afterLogin, which by default calls refresh. The hidden state
 * is saved in onSaveInstanceState and re-applied through a fragment transaction in onCreate. A
 * static helper picks a team-color image from a numeric code and a sport type.
 */
package cn.solnoto.bmbase.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.common.Logger;
import app.common.StringUtils;
import app.util.AccountManager;
import app.util.DateUtils;
import util.ToastUtil;

import cn.solnoto.bmbase.model.BMSportTypeInfo;

import com.android.volley.VolleyError;

public class BMBaseFragment extends Fragment {
    protected static final int DLG_PROGRESS = 64005;

    protected boolean isDestoryed;
    protected Dialog managedDialog;
    protected LayoutInflater mInflater = null;
    private String dlgProgressTitle;

    /**
     * Bundle key under which onSaveInstanceState stores isHidden() for onCreate to read back.
     */
    private final static String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private int managedDialogId;

    /**
     * An empty or "0" color clears the image and leaves visibility unchanged. Otherwise teamColor
     * must be numeric and sportType non-null, and the 1-based code indexes the color table.
     */
    public static void onSetTeamColor(String teamColor, ImageView ivTeamColor, String sportType) {
        if (StringUtils.isEmpty(teamColor) || teamColor.equals("0")) {
            ivTeamColor.setImageDrawable(null);
        } else {
            switch (sportType) {
                case "篮球":
                    int value = Integer.parseInt(teamColor);
                    // Basketball codes above 8 are shifted down by 16: "18" becomes 2 and loads
                    // index 1, while "3" loads index 2.
                    if (value > 8) {
                        value = value - 16;
                    }
                    ivTeamColor.setImageResource(BMSportTypeInfo.basketballClothColor[value - 1]);
                    break;
                case "足球":
                    ivTeamColor.setImageResource(BMSportTypeInfo.soccerClothColor[Integer.parseInt(teamColor) - 1]);
                    break;
                // Any sport other than basketball, football included, uses the soccer color table.
                default:
                    ivTeamColor.setImageResource(BMSportTypeInfo.soccerClothColor[Integer.parseInt(teamColor) - 1]);
                    break;
            }
            ivTeamColor.setVisibility(View.VISIBLE);
        }
    }


    public void afterLogin() {
        // Unlike the activity, the default reaction to login is to reload through refresh.
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(getActivity());
        // On recreation the saved hidden flag is re-applied with a transaction, so a hidden
        // fragment stays hidden.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No login-state check is done here; any OK result for request 117 triggers afterLogin.
        if (resultCode == Activity.RESULT_OK && requestCode == 117) {
            afterLogin();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    public void onProgressDialogCancel() {

    }

    public final boolean isUserLogin() {
        if (AccountManager.getInstance().getUserValue() == null || AccountManager.getInstance().getSessionValue() == null) {
            return false;
        }
        // Stricter than the activity check: the user id and the session id must both be non-empty.
        return !StringUtils.isEmpty(AccountManager.getInstance().getUserValue().getId())
                && !StringUtils.isEmpty(AccountManager.getInstance().getSessionValue().getId());
    }

    public final void onHideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public final void gotoActivity(String action, String url) {
        gotoActivity(action, url, null);
    }

    /**
     * The constructor already sets the action and the data; they are set again only when
     * non-empty. url must be non-null because contains is called on it, and bundle may be null.
     */
    public final void gotoActivity(String action, String url, Bundle bundle) {
        Intent intent = new Intent(action, Uri.parse(url));
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Same creation gate as the activity version: matching URIs start only through the
        // checkBeforeCreate callback, using the fragment's context.
        if (url.contains("creategame") || url.contains("createactivity") || url.contains("createexercise")) {
            DateUtils.checkBeforeCreate(this.getContext(), new DateUtils.ActionCallback() {
                @Override
                public void onAction() {
                    startActivity(intent);
                }
            });
        } else {
            startActivity(intent);
        }
    }

    public final void gotoActivityForResult(String action, String url, int requestCode) {
        gotoActivityForResult(action, url, requestCode, null);
    }

    public final void gotoActivityForResult(String action, String url, int requestCode, Bundle bundle) {
        final Intent intent = new Intent(action, Uri.parse(url));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public final void gotoLogin() {
        FragmentActivity activity = getActivity();
        // Delegates to the host when it is one of the two base activity types; any other host
        // makes this a no-op.
        if (activity instanceof BMBaseActivity) {
            ((BMBaseActivity) activity).gotoLogin();
        } else if (activity instanceof BMNavigationActivity) {
            ((BMNavigationActivity) activity).gotoLogin();
        }
    }

    public final void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public final String onGetCacheFromError(VolleyError error) {
        String _msg = error.getMessage();
        // A null message (a timeout) shows nothing and returns null.
        if (_msg == null) {
            return null;
        }
        // A limit of 2 splits only at the first "&", so "fail&a&b" shows "fail" and returns "a&b".
        String[] sp = _msg.split("&", 2);
        if (sp.length > 0) {
            showToast(sp[0]);
        }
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
     * Default only logs; subclasses override it to reload their data.
     */
    public void refresh() {
        Logger.logInfo("refresh", "base fragment refresh");
    }

    public void setPopupWindowBackground(PopupWindow popupWindow, Drawable bgDrawable, float alpha) {
        if (bgDrawable != null) {
            popupWindow.setBackgroundDrawable(bgDrawable);
        }
        // Changes the host activity's window: exactly 1f clears the dim flag, any other alpha adds
        // it.
        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
        attrs.alpha = alpha;
        if (alpha == 1f) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getActivity().getWindow().setAttributes(attrs);
    }

    /**
     * Works like the activity version, but the dialog is built on the host activity. Any tracked
     * dialog is dismissed first, and cancalable false blocks back and outside taps.
     */
    public final void showProgressDialog(String msg, boolean cancalable) {
        if (isDestoryed) {
            return;
        }
        dismissDialog();
        dlgProgressTitle = msg;
        ProgressDialog progDialog = new ProgressDialog(getActivity());
        if (!cancalable) {
            progDialog.setCancelable(cancalable);
            progDialog.setCanceledOnTouchOutside(cancalable);
        }
        progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // After a cancel the id is 0, so dismissDialog skips the stale managedDialog until
                // the next show replaces it.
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
                // The search key is consumed; all other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        progDialog.setMessage(dlgProgressTitle == null ? "载入中..." : dlgProgressTitle);
        managedDialogId = DLG_PROGRESS;
        managedDialog = progDialog;
        progDialog.show();
    }

    public final void dismissDialog() {
        if (isDestoryed) {
            return;
        }
        // Only acts while a dialog id is set; dismisses the dialog if showing and resets all
        // tracking fields.
        if (managedDialogId != 0) {
            if (managedDialog != null && managedDialog.isShowing()) {
                managedDialog.dismiss();
            }
            dlgProgressTitle = null;
            managedDialogId = 0;
            managedDialog = null;
        }
    }
}
