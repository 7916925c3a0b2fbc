/*
 * Shows the success screen laid over the checkout after a payment. It is inflated from a layout
 * and made white and clickable, so touches do not reach the views underneath. Its content depends
 * on the follow-up URL: when it contains "techStatsService", the help text, app button and success
 * icon are hidden. Otherwise the help text says the companion app is needed, and the button
 * launches that app or downloads it. The back button broadcasts the follow-up URL for a listener
 * and then closes the host, so the context must be an Activity.
 */
package cn.solnoto.banma.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.pay.R;

import broadcast.LocalBroadcastHelper;

/**
 * 支付成功布局
 */
public class BMPaySuccessPage extends RelativeLayout implements View.OnClickListener {

    private TextView mBack;
    private TextView mHelp;
    private TextView mApp;
    /**
     * The same package name is used for the installed check, the launch intent and the download.
     */
    private static final String mMatchPackageName = "cn.solnoto.match";
    private String mNextUrl;

    public BMPaySuccessPage(String nextUrl, Context context) {
        this(nextUrl, context, null);
    }

    public BMPaySuccessPage(String nextUrl, Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before setupView, which reads it to choose what to show.
        this.mNextUrl = nextUrl;
        inflate(context, R.layout.bm_pay_success_page, this);
        findView();
        setupView();
        initListener();
    }

    private void findView() {
        mBack = findViewById(R.id.back);
        mHelp = findViewById(R.id.help);
        mApp = findViewById(R.id.app);
    }

    private void setupView() {
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        int radius = DensityUtil.dp2px(2);

        // radius >> 1 halves the corner radius for the outline width: for example, 4px at density
        // 2 gives a 2px outline.
        GradientDrawable normalDrawable = DrawableFactory.createRoundedSolidDrawable(radius, 0, radius >> 1, getResources().getColor(R.color.home_city_text_color));
        GradientDrawable pressDrawable = DrawableFactory.createRoundedSolidDrawable(radius, DrawableFactory.translucentDrawable.getColor(), 0, 0);
        Drawable selector = DrawableFactory.createNormalPressedDrawable(normalDrawable, pressDrawable);
        mBack.setBackground(selector);

        // Uses the same "techStatsService" test that BMPayChannelActivity uses for its
        // account-change broadcast.
        if (mNextUrl != null && mNextUrl.contains("techStatsService")) {
            mHelp.setVisibility(GONE);
            mApp.setVisibility(GONE);
            ImageView successIcon = findViewById(R.id.icon);
            successIcon.setVisibility(GONE);
        } else {
            mHelp.setText(Html.fromHtml("所有场次需要使用 <font color='black'>[球场助手]</font> App 进行直播查看购买场次，前往直播比赛或球场助手"));
            // The label changes only when the app is missing; otherwise the layout's own text is
            // kept.
            if (!AppUtils.isAppInstalled(mMatchPackageName)) {
                mApp.setText("下载[球场助手]");
            }
            mApp.setBackground(DrawableFactory.createRoundedPressDrawable(getResources().getColor(R.color.match_win_green), radius));
        }
    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBack) {
            Intent intent = new Intent("cn.solnoto.banma.WEB_CHANGE_URL");
            // mNextUrl may be null, and it is then sent as a null "url" extra.
            intent.putExtra("url", mNextUrl);
            LocalBroadcastHelper.getInstance(getContext()).sendBroadcast(intent);
            ((Activity) getContext()).onBackPressed();
        } else if (view == mApp) {
            if (AppUtils.isAppInstalled(mMatchPackageName)) {
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(mMatchPackageName);
                // getLaunchIntentForPackage returns null for a package without a launchable
                // activity, and then the tap does nothing.
                if (intent != null) {
                    // NEW_TASK starts the other app in its own task instead of on top of this one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            } else {
                AppUtils.downloadApp(mMatchPackageName, getContext());
            }
        }
    }

}
