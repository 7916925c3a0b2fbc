/*
 * Builds a login screen entirely in code and routes every login path to one shared finish step. A
 * two-tab indicator and a ViewPager switch between a verification-code page and a password page.
 * One shared submit button calls whichever page is showing. An agreement toggle must be selected
 * before submit, WeChat or QQ login will proceed. Third-party results arrive through a local
 * broadcast receiver (WeChat) or onActivityResult forwarded to a QQ listener, and both end in
 * checkLoginResult. That method either broadcasts success and finishes, or opens mobile binding;
 * binding's result is handled again in onActivityResult, where a cancel logs the account back out.
 */
package cn.solnoto.banma.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.AppUtils;
import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.EventStats;
import app.common.Logger;
import app.util.AccountManager;
import app.util.BMBaseRouter;
import util.ToastUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import cn.solnoto.banma.activity.live.widget.BMBlodTransitionPagerTitleView;
import cn.solnoto.banma.home.R;
import cn.solnoto.bmbase.model.BMNetListener;
import cn.solnoto.bmbase.ui.BMNavigationActivity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.tenddata.TalkingDataSDK;

import androidx.annotation.NonNull;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.json.JSONException;
import org.json.JSONObject;

import broadcast.LocalBroadcastHelper;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Request codes 1001, 1002 and 1003 are chained off one base, so changing the base shifts all
 * three; onActivityResult matches on these values and on the QQ SDK's 11101, which must not
 * collide with them.
 */
public class BMNewUserLoginV4Activity extends BMNavigationActivity implements View.OnClickListener {

    // 手机号绑定
    public final static int MOBILE_BINDER_REQUEST_CODE = 1001;
    // 手机号注册
    public final static int MOBILE_REGISTER_REQUEST_CODE = MOBILE_BINDER_REQUEST_CODE + 1;
    // 人机验证
    public final static int HUMAIN_VALID_REQUEST_CODE = MOBILE_REGISTER_REQUEST_CODE + 1;

    /**
     * Tab strip for the two login modes; initPageTabs binds it to mViewPager.
     */
    private MagicIndicator mTypes;
    private ViewPager mViewPager;

    private EditText mMobile;
    private EditText mCode;
    private TextView mSubmit;
    private ImageView mAgreementCheck;
    private TextView mAgreementText;
    private ImageView mWX;
    private ImageView mQQ;


    private WXReciever mReceiver;

    private IWXAPI mIwxapi;
    private Tencent mTencent;

    /**
     * Page references are reassigned by MyAdapter.instantiateItem each time a page is created, so
     * they point at the latest instance and stay null until the pager first builds that page.
     */
    private LoginCodePage mCodePage;
    private LoginPasswordPage mPasswordPage;

    /**
     * Tab titles; their count also sets the number of pager pages in MyAdapter, so both stay in
     * step.
     */
    private static final String[] mTitles = {
            "　验证码登录", "账号密码登录"
    };

    /**
     * Must run before initListener, which attaches click handlers to views created here. Views are
     * added to mMyContentView in order, so later ones draw above the full-screen pager added
     * first.
     */
    private void setupView() {
        int marginMini = DensityUtil.dip2px(30);

        setContentView(new RelativeLayout(this), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setActionBarColor(Color.WHITE);
        setStatusBarColor(Color.WHITE, false);
        setStatusBarTextColor(true);
        mActionBar.setBottomLineHeight(0);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.bm_shop_back);
        back.setOnClickListener(v -> onBackPressed());
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setBackground(DrawableFactory.createShadedPressDrawable(Color.WHITE));
        mActionBar.addLeftView(back, false);

        //viewpager
        mViewPager = new ViewPager(this);
        mViewPager.setAdapter(new MyAdapter());
        // Returning false leaves the event to the pager, so swipes still work while any touch-down
        // first closes the keyboard.
        mViewPager.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Logger.logError("ox", "111");
                hideSoftKeyBoard(mSubmit);
            }
            return false;
        });
        // The pager fills the whole content area; the header, tabs, submit button and agreement
        // row are overlaid on top of its pages.
        mMyContentView.addView(mViewPager, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        // 背景logo
        ImageView top = new ImageView(this);
        // Generated ids are needed because the following RelativeLayout rules position views
        // relative to one another by id.
        top.setId(View.generateViewId());
        top.setImageResource(R.drawable.bm_login_top2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtil.dip2px(15);
        mMyContentView.addView(top, params);

        ImageView top2 = new ImageView(this);
        top2.setId(View.generateViewId());
        top2.setPadding(marginMini, 0, 0, 0);
        top2.setImageResource(R.drawable.bm_login_top1);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params2.addRule(RelativeLayout.BELOW, top.getId());
        params2.topMargin = DensityUtil.dip2px(10);
        mMyContentView.addView(top2, params2);

        //分割线
        FrameLayout typesContainer = new FrameLayout(this);
        // The 10dp right padding is outside the indicator, so the divider centred in the remaining
        // content area lands at the indicator's midpoint.
        typesContainer.setId(View.generateViewId());
        typesContainer.setPadding(0, 0, DensityUtil.dip2px(10), 0);
        RelativeLayout.LayoutParams layoutParamsTypes = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtil.dip2px(40));
        layoutParamsTypes.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParamsTypes.addRule(RelativeLayout.BELOW, top2.getId());
        layoutParamsTypes.topMargin = DensityUtil.dip2px(20);
        mMyContentView.addView(typesContainer, layoutParamsTypes);

        mTypes = new MagicIndicator(this);
        // Indicator width is two thirds of the screen, e.g. a 1080px screen gives 720px; with
        // adjust mode each of the two titles gets half of it.
        FrameLayout.LayoutParams layoutParamsType = new FrameLayout.LayoutParams((int) (DensityUtil.getScreenWidth() / 1.5), ViewGroup.LayoutParams.MATCH_PARENT);
        typesContainer.addView(mTypes, layoutParamsType);
        initPageTabs(mTypes);

        // A 1px by 15dp grey bar centred over the indicator, sitting between the two equal-width
        // title cells.
        View devide = new View(this);
        devide.setBackgroundColor(0xFFD8D8D8);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(1, DensityUtil.dip2px(15));
        params3.gravity = Gravity.CENTER;
        typesContainer.addView(devide, params3);

        // 手机号
        int padding = DensityUtil.dip2px(15);
        // 2dp unit reused below: margins << 1 gives a 4dp corner radius, margins << 2 an 8dp gap,
        // margins * 10 a 20dp gap.
        int margins = DensityUtil.dip2px(2);
        {
            mMobile = new EditText(this);
            // This field and the code field below are kept invisible; INVISIBLE views still occupy
            // layout space, so they act as anchors that fix where the hint, submit button and
            // agreement row sit.
            mMobile.setVisibility(View.INVISIBLE);
            // Prefills from a stored value under this class name and key "mobile"; a null result
            // sets empty text.
            String mobile = EventStats.getString("BMNewUserLoginV4Activity", "mobile", null);
            mMobile.setText(mobile);
            mMobile.setId(View.generateViewId());
            mMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
            mMobile.setSingleLine();
            mMobile.setGravity(Gravity.CENTER_VERTICAL);
            mMobile.setPadding(padding, 0, padding, 0);
            mMobile.setBackground(DrawableFactory.createRoundedSolidDrawable(margins << 1, 0xFFF4F4F4, 0, 0));
            mMobile.setHint("输入手机号");
            mMobile.setHintTextColor(0xFFBEBEC0);
            mMobile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mMobile.setCursorVisible(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//系统版本不低于29（Android 10）
                mMobile.setTextCursorDrawable(cn.solnoto.banma.home.R.drawable.shape_cursor);
            }
            // Height is three times the 15dp padding, i.e. 45dp; shifts are applied to pixel
            // values, so at density 3 padding is 45px and padding >> 1 gives 22px.
            RelativeLayout.LayoutParams mobileParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, padding * 3);
            mobileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mobileParams.addRule(RelativeLayout.BELOW, typesContainer.getId());
            mobileParams.leftMargin = padding << 1;
            mobileParams.rightMargin = padding << 1;
            mobileParams.topMargin = padding >> 1;
            mMyContentView.addView(mMobile, mobileParams);
        }

        // 验证码
        {
            mCode = new EditText(this);
            mCode.setVisibility(View.INVISIBLE);
            mCode.setId(View.generateViewId());
            mCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            mCode.setSingleLine();
            mCode.setGravity(Gravity.CENTER_VERTICAL);
            mCode.setPadding(padding, 0, padding, 0);
            mCode.setBackground(DrawableFactory.createRoundedSolidDrawable(margins << 1, 0xFFF4F4F4, 0, 0));
            mCode.setHint("输入验证码");
            mCode.setHintTextColor(0xFFBEBEC0);
            mCode.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mCode.setCursorVisible(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//系统版本不低于29（Android 10）
                mCode.setTextCursorDrawable(cn.solnoto.banma.home.R.drawable.shape_cursor);
            }
            RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, padding * 3);
            codeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Stacks under the mobile field; the agreement row and hint later align to this
            // field's left and right edges.
            codeParams.addRule(RelativeLayout.BELOW, mMobile.getId());
            codeParams.rightMargin = padding << 1;
            codeParams.leftMargin = padding << 1;
            codeParams.topMargin = padding >> 1;
            mMyContentView.addView(mCode, codeParams);
        }

        // 手机号注册绑定
        TextView register = new TextView(this);
        {
            register.setId(View.generateViewId());
            // Hidden like the fields above, but its height still pushes the submit button down,
            // since submit is placed BELOW it.
            register.setVisibility(View.INVISIBLE);
            register.setText("未注册手机验证后自动注册");
            register.setTextColor(0xFFBCBCBC);
            register.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params4.topMargin = margins << 2;
            params4.addRule(RelativeLayout.ALIGN_LEFT, mCode.getId());
            params4.addRule(RelativeLayout.BELOW, mCode.getId());
            mMyContentView.addView(register, params4);
        }

        {// 确定
            mSubmit = new TextView(this);
            mSubmit.setId(View.generateViewId());
            mSubmit.setTextSize(18);
            mSubmit.setText("确认");
            mSubmit.getPaint().setFakeBoldText(true);
            mSubmit.setTextColor(0xFFFFFFFF);
            mSubmit.setGravity(Gravity.CENTER);
            // Four colour states around the base red; two of them blend a translucent overlay onto
            // the same red.
            mSubmit.setBackground(DrawableFactory.createFourCornerStateDrawable(0xFFC23742,
                    ColorUtil.blend(DrawableFactory.translucentDrawable.getColor(), 0xFFC23742),
                    ColorUtil.blend(DrawableFactory.translucentDrawable.getColor(), 0xFFC23742),
                    0xFFF8908D, 1000));

            RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, padding * 3);
            submitParams.rightMargin = padding << 1;
            submitParams.leftMargin = padding << 1;
            // Placed under the invisible hint rather than a visible view, so removing or changing
            // the hint moves the button.
            submitParams.addRule(RelativeLayout.BELOW, register.getId());
            submitParams.topMargin = margins * 10;
            mMyContentView.addView(mSubmit, submitParams);
        }

        // 已阅读
        {
            // Its selected flag is the only record of whether the agreement is accepted; onClick
            // toggles it and both the submit path and checkAgreement read it.
            mAgreementCheck = new ImageView(this);
            mAgreementCheck.setId(View.generateViewId());
            mAgreementCheck.setPadding(padding >> 1, padding >> 1, padding >> 1, padding >> 1);
            mAgreementCheck.setBackground(DrawableFactory.createTransparentPressState());

            // Both icons are loaded from resources and combined into a state-list image that
            // follows the view's state.
            Drawable uncheckedDrawable = getResources().getDrawable(R.drawable.agreement_check_icon);
            Drawable checkedDrawable = getResources().getDrawable(R.drawable.agreement_check_icon_checked);
            mAgreementCheck.setImageDrawable(DrawableFactory.createStateListDrawable(
                    uncheckedDrawable,
                    checkedDrawable,
                    checkedDrawable,
                    null));
            RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            checkParams.addRule(RelativeLayout.ALIGN_LEFT, mCode.getId());
            checkParams.addRule(RelativeLayout.BELOW, mSubmit.getId());
            checkParams.topMargin = margins * 7;
            mMyContentView.addView(mAgreementCheck, checkParams);
        }

        // 协议文字
        {
            mAgreementText = new TextView(this);
            mAgreementText.setTextColor(0xFF999999);
            mAgreementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            // LinkMovementMethod is what lets the ClickableSpans in getAgreementText receive taps;
            // without it the links render but do nothing.
            mAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
            mAgreementText.setText(getAgreementText());
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The text sits right of the toggle and is clipped at the code field's right edge, so
            // long lines wrap inside that column.
            textParams.addRule(RelativeLayout.RIGHT_OF, mAgreementCheck.getId());
            textParams.addRule(RelativeLayout.ALIGN_TOP, mAgreementCheck.getId());
            textParams.addRule(RelativeLayout.ALIGN_RIGHT, mCode.getId());
            textParams.topMargin = margins << 1;
            mMyContentView.addView(mAgreementText, textParams);
        }

        {// 第三方登录
            {
                // A zero-size centred view that the WeChat and QQ icons hang off on either side,
                // each with a 30dp margin, keeping them symmetric about the centre.
                Space space = new Space(this);
                space.setId(View.generateViewId());
                RelativeLayout.LayoutParams spaceParams = new RelativeLayout.LayoutParams(0, 0);
                spaceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mMyContentView.addView(space, spaceParams);

                mWX = new ImageView(this);
                mWX.setId(View.generateViewId());
                mWX.setImageResource(R.drawable.bm_v4_wx);
                RelativeLayout.LayoutParams wxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                wxParams.addRule(RelativeLayout.LEFT_OF, space.getId());
                wxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                wxParams.rightMargin = marginMini;
                // Both icons sit 100dp above the bottom; the "other login" row below is positioned
                // ABOVE the WeChat icon, so it moves with it.
                wxParams.bottomMargin = DensityUtil.dip2px(100);
                mMyContentView.addView(mWX, wxParams);

                mQQ = new ImageView(this);
                mQQ.setImageResource(R.drawable.bm_v4_qq);
                RelativeLayout.LayoutParams qqParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                qqParams.addRule(RelativeLayout.RIGHT_OF, space.getId());
                qqParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                qqParams.leftMargin = marginMini;
                qqParams.bottomMargin = DensityUtil.dip2px(100);
                mMyContentView.addView(mQQ, qqParams);
            }

            {
                // 其它登录方式
                FrameLayout frameLayout = new FrameLayout(this);
                RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Line and label share this frame: the line is vertically centred and the
                // white-background label drawn over it hides its middle, giving a divider with
                // text.
                frameParams.addRule(RelativeLayout.ABOVE, mWX.getId());
                frameParams.leftMargin = DensityUtil.dip2px(56);
                frameParams.rightMargin = DensityUtil.dip2px(56);
                frameParams.bottomMargin = marginMini;
                mMyContentView.addView(frameLayout, frameParams);

                View line = new View(this);
                line.setBackgroundColor(0xFFD8D8D8);
                FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                lineParams.gravity = Gravity.CENTER_VERTICAL;
                frameLayout.addView(line, lineParams);

                TextView text = new TextView(this);
                text.setText("　其他登录方式　");
                text.setTextColor(0xFFD8D8D8);
                text.setBackgroundColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.CENTER_HORIZONTAL;
                frameLayout.addView(text, textParams);
            }
        }
    }

    /**
     * Indicator titles only, no indicator drawable: getIndicator returns null, so selection is
     * shown solely by the title colour switching between grey and dark.
     */
    private void initPageTabs(MagicIndicator mTypes) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the navigator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(0);
        commonNavigator.setRightPadding(0);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                BMBlodTransitionPagerTitleView simplePagerTitleView = new BMBlodTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(0xFFD8D8D8);
                simplePagerTitleView.setSelectedColor(0xFF414141);
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                // Tapping a title only moves the pager. ViewPagerHelper keeps the tabs in
                // sync when the user swipes.
                simplePagerTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }


        });
        mTypes.setNavigator(commonNavigator);
        // Keeps the strip's selected title following pager scroll and page changes.
        ViewPagerHelper.bind(mTypes, mViewPager);
    }

    /**
     * Must run after setupView, since the views it wires are created there.
     */
    private void initListener() {
        mSubmit.setOnClickListener(this);
        mAgreementCheck.setOnClickListener(this);
        mWX.setOnClickListener(this);
        mQQ.setOnClickListener(this);

        //微信登录
        mIwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // The WeChat API object is created and registered once per activity and reused by
        // weixinLogin.
        mIwxapi.registerApp("YOUR_WX_APP_ID");
        mReceiver = new WXReciever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("bmb.action.wx.login");
        filter.addAction("bmb.action.wx.registercomplete");
        // Registers for two local actions; onDestroy unregisters the same receiver instance, so
        // the pair must stay matched.
        LocalBroadcastHelper.getInstance(this).registerReceiver(mReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        initListener();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown; mReceiver is the one registered in initListener.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dismissed for every returning result, including the QQ flow where the dialog shown in
        // qqLoginClick would otherwise remain.
        hideProgressDialog();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Binding finished successfully: announces login success app-wide and closes with
                // RESULT_OK for the caller.
                case MOBILE_BINDER_REQUEST_CODE: {
                    LocalBroadcastHelper.getInstance(this).sendBroadcast(new Intent("cn.solnoto.banma.USER_LOGIN_SUCCESS"));
                    setResult(RESULT_OK);
                    finish();
                }
                break;
                case HUMAIN_VALID_REQUEST_CODE: {
                    // Reads the "aliCode" extra and hands it to the code page; this relies on that
                    // page already having been created by the pager.
                    mCodePage.onHuanValid((String) data.getExtras().get("aliCode"));
                }
                break;
                // QQ登录请求码
                case 11101:
                    // Forwards the QQ SDK's own result to mQQListener, whose onComplete continues
                    // the login; only reached when resultCode is RESULT_OK.
                    Tencent.onActivityResultData(requestCode, resultCode, data, this.mQQListener);
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_CANCELED && requestCode == MOBILE_BINDER_REQUEST_CODE) {
            // Binding was cancelled after a third-party login already signed in, so the session is
            // logged out rather than left without a bound mobile number.
            onCancelThirdLogin();
        }
    }

    @Override
    public void onClick(View v) {
        // Submit is shared by both pages: the current pager index selects code login (0) or
        // password login (any other).
        if (v == mSubmit) {
            hideSoftKeyBoard(mSubmit);
            if (mAgreementCheck.isSelected()) {
                if (mViewPager.getCurrentItem() == 0) {
                    mCodePage.onCheckCode();
                } else {
                    mPasswordPage.onLogin();
                }
            } else {
                ToastUtil.showToast("请先阅读并同意协议");
            }
        } else if (v == mAgreementCheck) {
            hideSoftKeyBoard(mSubmit);
            // Toggling the selected state is all that records consent; no other state is kept.
            mAgreementCheck.setSelected(!mAgreementCheck.isSelected());
        } else if (v == mWX) {
            // Third-party buttons use checkAgreement, which toasts on refusal, so no dialog or SDK
            // call starts until consent is given.
            if (checkAgreement()) {
                weixinLoginClick();
            }
        } else if (v == mQQ) {
            if (checkAgreement()) {
                qqLoginClick();
            }
        }
    }

    /**
     * Shows the toast only when not accepted, then returns the flag, e.g. unselected gives a toast
     * and false.
     */
    private boolean checkAgreement() {
        if (!mAgreementCheck.isSelected()) {
            ToastUtil.showToast("请先阅读并同意协议");
        }
        return mAgreementCheck.isSelected();
    }


    /**
     * Span offsets depend on the exact characters of this string, so editing its text means
     * recomputing them.
     */
    private SpannableString getAgreementText() {
        // A full-width "\n" inside the string breaks the notice onto two lines.
        SpannableString spStr
                = new SpannableString("我已阅读并同意《隐私政策》、《用户协议》\n并授权球友圈使用该球友圈账号信息（如昵称、头像）进行统一管理");

        // Colour and no underline are set in updateDrawState so the link looks blue without the
        // default underline; clicking opens a web page through the router.
        ClickableSpan clickableSpanTos = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BMBaseRouter.BMWebViewDetailActivity("http://www.teamapp.example/m/tos.html", "《球友圈用户协议》", null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF4298DF);
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                BMBaseRouter.BMWebViewDetailActivity("https://www.teamapp.example/m/privacy-android.html", "《隐私协议》", null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF4298DF);
                ds.setUnderlineText(false);
            }
        };

        // Indices count characters from 0: 《 at 7 through 》 at 12, end-exclusive 13, covers the
        // first bracketed title; 《 at 14 through 》 at 19, end 20, covers the second.
        spStr.setSpan(clickableSpanPrivacy, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(clickableSpanTos, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spStr;
    }


    /**
     * 微信登录
     */
    public final class WXReciever extends BroadcastReceiver {
        /**
         * Handles both registered actions; any action other than registercomplete is treated as a
         * login result carrying a "status" extra.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registration finished: closes with RESULT_OK without sending the login-success
            // broadcast or calling checkLoginResult.
            if (intent.getAction().equals("bmb.action.wx.registercomplete")) {
                BMNewUserLoginV4Activity.this.setResult(RESULT_OK);
                finish();
                return;
            }
            // A missing extra defaults to 0 and is therefore handled like a user cancel; any other
            // status not listed is ignored and leaves the progress dialog up.
            int ret = intent.getIntExtra("status", 0);
            switch (ret) {
                case -1://用户拒绝授权
                    hideProgressDialog();
                    ToastUtil.showToast("用户拒绝授权");
                    break;
                case 0://用户取消
                    hideProgressDialog();
                    ToastUtil.showToast("取消登录");
                    break;
                // Statuses 1 and 2 share the success path, which decides between finishing and
                // mobile binding.
                case 2:
                case 1:
                    hideProgressDialog();
                    checkLoginResult();
                    break;
            }
        }
    }

    /**
     * Receives the QQ SDK callbacks for both the direct login call and results forwarded from
     * onActivityResult.
     */
    public class BaseUiListener implements IUiListener {
        public void onComplete(Object response) {
            // Only a JSONObject response is processed; it must contain "openid" and
            // "access_token", which are passed to the account login.
            if (response instanceof JSONObject) {
                JSONObject jsonObj = (JSONObject) response;
                try {
                    // On success the same checkLoginResult used by WeChat decides between
                    // finishing and binding; on failure the server message is shown.
                    AccountManager.getInstance().loginQq(jsonObj.getString("openid"), jsonObj.getString("access_token"), new AccountManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess(boolean isReginster) {
                            hideProgressDialog();
                            checkLoginResult();
                        }

                        @Override
                        public void onLoginFailure(String msg) {
                            hideProgressDialog();
                            ToastUtil.showToast(msg);
                        }
                    });
                } catch (JSONException e) {
                    // A missing key raises JSONException; the dialog is dismissed and the error
                    // only logged, with no toast.
                    hideProgressDialog();
                    Logger.logWarnObject("login", e);
                }
            }
        }

        public void onError(UiError e) {
            hideProgressDialog();
            ToastUtil.showToast("登录失败");
        }

        public void onCancel() {
            hideProgressDialog();
            ToastUtil.showToast("取消登录");
        }

        @Override
        public void onWarning(int i) {
        }
    }

    /**
     * One listener instance is shared by mTencent.login and Tencent.onActivityResultData, so both
     * paths report to the same callbacks.
     */
    private BaseUiListener mQQListener = new BaseUiListener();

    private void onCancelThirdLogin() {
        // Success and failure are both ignored; the screen stays open either way.
        AccountManager.getInstance().logout(new BMNetListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void qqLoginClick() {
        // The dialog stays up until one of the listener callbacks or onActivityResult dismisses
        // it.
        showProgressDialog("使用QQ登录", true);
        TalkingDataSDK.onEvent(BMNewUserLoginV4Activity.this, "login_qq", null);
        // The SDK instance is created on first use and reused on later taps.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }
        mTencent.login(this, "all", mQQListener);
    }

    private void weixinLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info scope; state and transaction are fixed strings sent with every
        // request.
        req.scope = "snsapi_userinfo";
        req.state = "weixin";
        req.transaction = "login";
        mIwxapi.sendReq(req);
    }

    private void weixinLoginClick() {
        // Checks for the WeChat package first, so no dialog or event is recorded when it is
        // absent.
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            showProgressDialog("使用微信登录", true);
            TalkingDataSDK.onEvent(BMNewUserLoginV4Activity.this, "login_wx", null);
            weixinLogin();
        } else {
            ToastUtil.showToast("未安装微信");
        }
    }

    /**
     * Common end of every login path. A bound mobile number means login is complete; otherwise the
     * binding screen opens with request code 1001, handled in onActivityResult.
     */
    public final void checkLoginResult() {
        if (AccountManager.getInstance().isMobileBound()) {
            //如果是第一次登录，直接进入注册
            if (AccountManager.getInstance().newUser){
                // For a new user the registration screen is started with request code 1002, yet
                // execution continues below, so this activity still broadcasts success and
                // finishes.
                BMBaseRouter.BMMobileRegisterV2ActivityForResult(null,1,MOBILE_REGISTER_REQUEST_CODE);
            }

            // Lets other parts of the app react to the new login before this screen closes with
            // RESULT_OK.
            LocalBroadcastHelper.getInstance(this).sendBroadcast(new Intent("cn.solnoto.banma.USER_LOGIN_SUCCESS"));
            ToastUtil.showToast("登录成功");
            setResult(RESULT_OK);
            finish();
        } else {
            BMBaseRouter.BMNewUserLoginV3ActivityForResult(true, true, false, MOBILE_BINDER_REQUEST_CODE);
        }
    }

    /**
     * Exactly one page per title; position 0 builds the code page and any other position the
     * password page.
     */
    public final class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Pages are their own keys: instantiateItem returns the added view itself, so identity
            // comparison matches them.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            if (position == 0) {
                // A fresh page is built on each call and replaces the stored reference, so the
                // activity always talks to the page currently attached.
                mCodePage = new LoginCodePage(BMNewUserLoginV4Activity.this);
                container.addView(mCodePage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return mCodePage;
            } else {
                mPasswordPage = new LoginPasswordPage(BMNewUserLoginV4Activity.this);
                container.addView(mPasswordPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return mPasswordPage;
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes only the view; the mCodePage or mPasswordPage field keeps pointing at it
            // until the page is created again.
            container.removeView((View) object);
        }
    }
}
