/*
 * Adds navigation, login routing and popup-dimming helpers on top of SkyBaseActivity. Intents are
 * built from an action and a URI, and the three "create" URIs go through
 * DateUtils.checkBeforeCreate before starting. Login picks a screen from the local-phone
 * environment check and always uses request code 117.
 */
package cn.solnoto.bmbase.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.util.BMBaseRouter;
import app.util.DateUtils;

import cn.solnoto.banma.localphone.util.BMLocalPhoneHelper;

import norvaria.skybase.ui.SkyBaseActivity;

import com.mobile.auth.gatewayauth.TokenResultListener;

public class BMNavigationActivity extends SkyBaseActivity {
    /**
     * The constructor already sets the action and the data; they are set again only when
     * non-empty. url must be non-null because contains is called on it, and bundle may be null.
     */
    public final void gotoActivity(String action, String url, Bundle bundle) {
        final Intent intent = new Intent(action, Uri.parse(url));
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // URIs containing "creategame", "createactivity" or "createexercise" start only through
        // the checkBeforeCreate callback; others start immediately.
        if (url.contains("creategame") || url.contains("createactivity") || url.contains("createexercise")) {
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

    /**
     * A null bundle adds no extras; the result arrives in onActivityResult with requestCode.
     */
    public final void gotoActivityForResult(String action, String url, int requestCode, Bundle bundle) {
        final Intent intent = new Intent(action, Uri.parse(url));
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public final void gotoLogin() {
        // Phone-number login is used when the environment check succeeds, otherwise the other
        // login screen, both with request 117.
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

    /**
     * Dims or restores the whole activity window: exactly 1f clears the dim flag, any other alpha
     * such as 0.5f adds it.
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
}
