/*
 * Builds a row of share and report buttons as wide as the screen inside a PositionDialog, and
 * sends each tap to a share platform or to the report screen. The five-argument constructor
 * builds, sizes and places the row. Callers fill the content through setShareUrl and
 * setReportInfo, which onClick reads when the tap happens. Every button tap dismisses the dialog.
 */
package cn.solnoto.banma.bmshare.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.StringUtils;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import cn.solnoto.banma.bmshare.R;
import cn.solnoto.banma.bmshare.util.BMUMShareUtil;
import cn.solnoto.banma.bmteamtag.BMTeamTagActivity;
import cn.solnoto.bmbase.ui.BMNavigationActivity;
import norvaria.skybase.ui.SkyBaseActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.annotation.NonNull;

public class BMShareDialog extends PositionDialog implements View.OnClickListener{
    /**
     * A button's field stays null when its flag was false, so it never equals a clicked view and
     * its branch in onClick cannot run.
     */
    private View mQQ;
    private View mWX;
    private View mXL;

    private String mShareUrl;
    private String mShareTitle;
    private String mShareText;
    private String mImageUrl;
    private String mMiniPath;
    private View mReport;
    private String mObjId;
    private String mObjType;


    public BMShareDialog(boolean showWx, boolean showQq, boolean showCircle, boolean showReport, Context context) {
        this(context);
        View v = getContentVIew(showWx, showQq, showCircle,showReport);
        int w = DensityUtil.getScreenWidth();
        // The height keeps a 2.56:1 ratio to the width. On a 1080-pixel screen the row is 1080 by
        // 421, because 1080/2.56 = 421.875 and the int cast truncates.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, (int)(w/2.56f));
        setContentView(v, lp);
        setPosition(5, 0, -1);
    }

    public BMShareDialog(@NonNull Context context) {
        super(context);
    }
    /**
     * Stacks the icon above a 12dip grey caption. The returned container carries the click
     * listener, and it is what onClick compares against the button fields.
     */
    private View getBtn(String name, int imgRes, Context context){
        LinearLayout ll  = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.setOnClickListener(this);
        ImageView iv = new ImageView(context);
        iv.setImageResource(imgRes);
        ll.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tv.setText(name);
        tv.setTextColor(context.getResources().getColor(R.color.bkt_gray_6));
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        ll.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        return ll;
    }
    /**
     * Puts a weight-1 Space before the first button and after each button, so n visible buttons
     * share the free width as n+1 equal gaps. Buttons appear in the order of the if blocks below,
     * not the order of the arguments.
     */
    private View getContentVIew(boolean showWx, boolean showQq, boolean showCircle, boolean showReport){
        Context c = getContext();
        LinearLayout ll = new LinearLayout(c);
        ll.setBackgroundResource(R.color.white);
        ll.setGravity(Gravity.CENTER_VERTICAL);

        ll.addView(new Space(c), new LinearLayout.LayoutParams(0, 0, 1));
        if(showCircle) {
            mXL = getBtn("朋友圈", R.drawable.bm_wx_circle, c);
            ll.addView(mXL);
            ll.addView(new Space(c), new LinearLayout.LayoutParams(0, 0, 1));
        }
        if(showWx) {
            mWX = getBtn("微信", R.drawable.bm_wx, c);
            ll.addView(mWX);
            ll.addView(new Space(c), new LinearLayout.LayoutParams(0, 0, 1));
        }
        if(showQq) {
            mQQ = getBtn("QQ", R.drawable.bm_qq, c);
            ll.addView(mQQ);
            ll.addView(new Space(c), new LinearLayout.LayoutParams(0, 0, 1));
        }
        if(showReport) {
            mReport = getBtn("举报", R.drawable.bm_report_icon, c);
            ll.addView(mReport);
            ll.addView(new Space(c), new LinearLayout.LayoutParams(0, 0, 1));
        }
        return ll;
    }
    @Override
    public void onClick(View v) {
        // Report is checked before the content check, so it works even when no share content was
        // set. A logged-out user is sent to login only if getSkyBaseAct finds a
        // BMNavigationActivity; otherwise the tap just dismisses.
        if(v == mReport){
            if(AccountManager.getInstance().isLoggedIn()) {
                BMBaseRouter.BMReportTypeActivity(mObjId,mObjType);
            }else{
                SkyBaseActivity act = BMTeamTagActivity.getSkyBaseAct(getContext());
                if (act instanceof BMNavigationActivity) {
                    ((BMNavigationActivity) act).gotoLogin();
                }
            }
        }else if(StringUtils.isEmpty(mImageUrl)&&StringUtils.isEmpty(mShareUrl)){
            // Any share button reaches this when both the image URL and the share URL are empty; a
            // title or text alone does not count as content.
            ToastUtil.show("未设置分享内容");
        }else if(v==mWX){
            BMUMShareUtil.shareWithPlatform(mShareTitle, mShareText,mShareUrl,mImageUrl,mMiniPath, SHARE_MEDIA.WEIXIN,null);
        }else if(v==mQQ){
            BMUMShareUtil.shareWithPlatform(mShareTitle, mShareText,mShareUrl,mImageUrl,mMiniPath, SHARE_MEDIA.QQ,null);
        }else if(v==mXL){
            BMUMShareUtil.shareWithPlatform(mShareTitle, mShareText,mShareUrl,mImageUrl,mMiniPath, SHARE_MEDIA.WEIXIN_CIRCLE,null);
        }
        // Runs after every branch, including the login redirect and the empty-content toast.
        dismiss();
    }

    /**
     * May be called again while the dialog is open, because onClick reads these fields when the
     * tap happens.
     */
    public final void setShareUrl(String shareUrl, String shareTitle, String shareText, String imageUrl, String path){
        mShareUrl=shareUrl;
        mShareTitle=shareTitle;
        mShareText=shareText;
        mImageUrl=imageUrl;
        mMiniPath=path;
    }

    public final void setReportInfo(String obj,String objType){
        mObjId=obj;
        mObjType=objType;
    }
}
