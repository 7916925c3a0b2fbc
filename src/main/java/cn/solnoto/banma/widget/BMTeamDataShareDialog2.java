/*
 * Shows the same four-button team share sheet, but driven entirely by strings passed to the
 * constructor: a display name, an abstract, an icon path, a poster URL and a link URL. The
 * constructor builds the views and immediately starts downloading the icon as a circular badge.
 * Clicking shares the link URL to WeChat Moments, QQ or WeChat, or opens the poster screen with
 * the poster URL. The WeChat share waits for the badge download to succeed, and every click closes
 * the dialog.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norvaria.skybase.widget.PositionDialog;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.net.ServerConfig;
import app.util.ImageLoader2;
import util.ToastUtil;

import cn.solnoto.banma.bmshare.util.BMUMShareUtil;
import cn.solnoto.banma.home.R;
import cn.solnoto.banma.util.BMRouter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import androidx.annotation.NonNull;

import graphics.RoundedBitmapDrawable;
import rounded.RoundedBitmapUtil;

public class BMTeamDataShareDialog2 extends PositionDialog implements View.OnClickListener {

    private TextView mName;
    private ImageView mBadge;
    private View mCircle, mQQ, mWX, mPic;
    /**
     * Null until the icon download succeeds; `onClick` reads it only to gate the WeChat button.
     */
    private RoundedBitmapDrawable mBadgeImg;
    /**
     * `mUrl` is the poster URL handed to the poster activity, and `mUrl2` is the link sent to the
     * share platforms. `mIcon` is the icon path, resized for both the badge and the share
     * thumbnail, and `mAbstract` is the share description.
     */
    private String mUrl, mUrl2, mIcon, mAbstract;

    public BMTeamDataShareDialog2(@NonNull Context context, String name, String abst, String icon, String urlPic, String urlText) {
        super(context);
        mUrl = urlPic;
        mUrl2 = urlText;
        mIcon = icon;
        mAbstract = abst;
        // Called after the fields are stored, with the same name and icon. The icon download
        // therefore starts at construction, before the dialog is shown.
        setupView(name, icon, urlPic);
        setPosition(5,0,-1);
    }

    private View getBtn(String name, int iid) {
        LinearLayout btn = new LinearLayout(getContext());
        btn.setPadding(0, DensityUtil.dp2px(18), 0, DensityUtil.dp2px(18));
        btn.setOrientation(LinearLayout.VERTICAL);
        btn.setGravity(Gravity.CENTER_HORIZONTAL);
        btn.setOnClickListener(this);
        btn.setBackground(DrawableFactory.createTransparentPressState());
        ImageView iv = new ImageView(getContext());
        int p = DensityUtil.dp2px(10);
        iv.setPadding(p, p, p, p);
        iv.setImageResource(iid);
        iv.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0xfff7f7f7, 1, 0xffebebeb));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(45), DensityUtil.dp2px(45));
        params.bottomMargin = DensityUtil.dp2px(15);
        btn.addView(iv, params);
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        tv.setText(name);
        tv.setTextColor(0xff3d3d3d);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btn.addView(tv, params2);
        return btn;
    }

    /**
     * Builds a header with the badge, name and label, a divider, and a row of four equal buttons.
     * It then sets the name and starts the badge download.
     */
    private void setupView(String name, String icon, String urlPic) {
        RelativeLayout root = new RelativeLayout(getContext());
        root.setBackground(DrawableFactory.createRoundedRectDrawable(DensityUtil.dp2px(8), DensityUtil.dp2px(8), 0, 0, Color.WHITE, 0, 0));
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBadge = new ImageView(getContext());
        mBadge.setId(View.generateViewId());
        int p = DensityUtil.dp2px(2);
        mBadge.setPadding(p, p, p, p);
        mBadge.setBackground(DrawableFactory.createRoundedSolidDrawable(1000, 0, 1, 0xffe2e2e2));
        mBadge.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(DensityUtil.dp2px(25), DensityUtil.dp2px(25));
        params0.leftMargin = DensityUtil.dp2px(10);
        params0.topMargin = params0.bottomMargin = DensityUtil.dp2px(15);
        root.addView(mBadge, params0);

        mName = new TextView(getContext());
        mName.setId(View.generateViewId());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mName.setTextColor(0xff606060);
        mName.setText("这是名");
        mName.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.ALIGN_TOP, mBadge.getId());
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, mBadge.getId());
        params1.addRule(RelativeLayout.RIGHT_OF, mBadge.getId());
        params1.leftMargin = DensityUtil.dp2px(8);
        root.addView(mName, params1);

        TextView team = new TextView(getContext());
        team.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        team.setTextColor(0xff959393);
        team.setText(" 球队数据分享");
        team.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_TOP, mName.getId());
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, mName.getId());
        params2.addRule(RelativeLayout.RIGHT_OF, mName.getId());
        params2.leftMargin = DensityUtil.dp2px(8);
        root.addView(team, params2);

        View line = new View(getContext());
        line.setId(View.generateViewId());
        line.setBackgroundColor(0xfff0efef);
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        params3.leftMargin = params3.rightMargin = DensityUtil.dp2px(10);
        params3.addRule(RelativeLayout.BELOW, mBadge.getId());
        root.addView(line, params3);

        LinearLayout bottom = new LinearLayout(getContext());
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setPadding(0, 0, 0, DensityUtil.dp2px(20));
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.addRule(RelativeLayout.BELOW, line.getId());
        root.addView(bottom, params4);

        mCircle = getBtn("朋友圈", R.drawable.bm_team_data_circle);
        bottom.addView(mCircle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mWX = getBtn("微信", R.drawable.bm_team_data_wx);
        bottom.addView(mWX, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mQQ = getBtn("QQ", R.drawable.bm_team_data_qq);
        bottom.addView(mQQ, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mPic = getBtn("制作海报", R.drawable.bm_team_data_pic);
        bottom.addView(mPic, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        // Replaces the placeholder. `onClick` reads this label back to build every share title.
        mName.setText(name);
        // Asynchronous load of the icon at size mode 4. The failure callback is empty, so a failed
        // load leaves `mBadgeImg` null.
        ImageLoader2.loadImage(ServerConfig.getSizedImageUrlMode1(icon, 4), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                int bw = loadedImage.getWidth();
                int bh = loadedImage.getHeight();
                //处理异常情况
                if (bw <= 0 || bh <= 0) {
                    loadedImage = null;
                }
                RoundedBitmapDrawable drawable = RoundedBitmapUtil.create(getContext().getResources(), loadedImage);
                drawable.setCircular(true);
                mBadgeImg = drawable;
                mBadge.setImageDrawable(drawable);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The title is the displayed name followed by the share suffix. The Moments, QQ and WeChat
        // branches all send the same abstract, link and icon URL.
        if (v == mCircle) {
            BMUMShareUtil.shareWithPlatform(String.format("%s数据分享", mName.getText().toString()), mAbstract, mUrl2, ServerConfig.getSizedImageUrlMode1(mIcon, 4), null, SHARE_MEDIA.WEIXIN_CIRCLE, null);
        } else if (v == mQQ) {
            BMUMShareUtil.shareWithPlatform(String.format("%s数据分享", mName.getText().toString()), mAbstract, mUrl2, ServerConfig.getSizedImageUrlMode1(mIcon, 4), null, SHARE_MEDIA.QQ, null);
        } else if (v == mWX) {
            // WeChat is allowed only once the badge has loaded. The share itself still passes the
            // icon URL, not the loaded bitmap.
            if (mBadgeImg == null) {
                ToastUtil.showToast("请等待球队队徽下完成");
            } else {
                BMUMShareUtil.shareWithPlatform(String.format("%s数据分享", mName.getText().toString()), mAbstract, mUrl2, ServerConfig.getSizedImageUrlMode1(mIcon, 4), null, SHARE_MEDIA.WEIXIN, null);
            }
        } else if (v == mPic) {
            // The poster screen receives the poster URL, not the link URL.
            BMRouter.BMTeamDataShareActivity2(mUrl);
        }
        // Closes the dialog after every click, including when only the waiting toast was shown.
        dismiss();
    }

}
