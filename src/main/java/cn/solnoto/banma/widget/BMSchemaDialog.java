/*
 * Builds a non-cancellable modal that shows the user agreement and privacy policy notice and asks
 * the user to agree or reject. The constructor lays out the views in code, then wires the caller's
 * two listeners directly to the buttons, so what either choice does, dismissing included, is up to
 * the caller. The notice is a SpannableString in which the two bracketed document titles are
 * clickable spans that open the matching page in the in-app web view. A white fade and a divider
 * sit over the bottom of the scrolling text, just above the buttons.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.R;

import androidx.annotation.NonNull;

import app.util.BMBaseRouter;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

/**
 * 用户协议与隐私政策的确认对话框
 */
public class BMSchemaDialog extends PositionDialog {

    private TextView mAgree;
    private TextView mReject;

    /**
     * This is the base for the two link spans. It fixes the link style to blue text without
     * underline, and each anonymous subclass supplies only onClick.
     */
    public abstract static class MyClickableSpan extends ClickableSpan {

        private Context context;

        public MyClickableSpan(Context context) {
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF0091FF);
            ds.setUnderlineText(false);
        }

    }

    public BMSchemaDialog(@NonNull Context context, View.OnClickListener agree, View.OnClickListener reject) {
        super(context);
        setupView();
        // initListener has to follow setupView because it dereferences the button fields that
        // setupView assigns.
        initListener(agree, reject);
        setPosition(6, 0, 0);
        // Back-press cancel is off here and outside-touch cancel is off in setupView, so the
        // dialog closes only when code dismisses it.
        setCancelable(false);
    }

    private SpannableString getContentText(TextView textView) {
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString content = new SpannableString("欢迎使用乐动圈\n" +
                "我们依据相关法律制定了《用户协议》和《隐私政策》,请您在点击同意之前仔细阅读并充分理解条款,其中的重点条款已为您标注,方便您了解自己的权利。\n" +
                "\n" +
                "我们将通过《隐私政策》向您说明:\n" +
                "·为了您能更好得享受我们所提供的各项城市体育服务内容,我们会根据您的授权,收集和使用对应的必要信息,例如所在城市信息(用于App首页中的城市设置,不会收集精确定位)、个人账号设置及体育运动偏好设置等,您可以对这些信息进行访问、更正以及删除;\n" +
                "·在您使用特定功能时,我们会申请以下手机授权:日历、相机、麦克风、相册、通讯录;\n" +
                "·上述权限均不会默认或强制开启收集信息,您有权拒绝开启,拒绝授权不会影响App提供基本功能服务;\n" +
                "·未经您的同意,我们不会将上述信息用于您未授权的其他用途。\n" +
                "\n" +
                "如您同意，请点击“同意”开始接受我们的服务。");
        ClickableSpan agreement = new MyClickableSpan(getContext()) {
            @Override
            public void onClick(View widget) {
                BMBaseRouter.BMWebViewDetailActivity("http://www.teamapp.example/m/tos.html", "《乐动圈用户协议》", null);
            }
        };
        ClickableSpan privacy = new MyClickableSpan(getContext()) {
            @Override
            public void onClick(View widget) {
                BMBaseRouter.BMWebViewDetailActivity("https://www.teamapp.example/m/privacy-android.html", "《隐私协议》", null);
            }
        };
        // The offsets are hard-coded character indices. The first line plus its newline is 8 chars
        // (indices 0 to 7) and the next phrase is 11 chars (8 to 18), so 19 to 25 covers the first
        // bracketed title and 26 to 32 covers the second, after the one-char joiner at 25. Any
        // edit to the text before these titles shifts them.
        content.setSpan(agreement, 19, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(privacy, 26, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;
    }

    private void initListener(View.OnClickListener agree, View.OnClickListener reject) {
        mAgree.setOnClickListener(agree);
        mReject.setOnClickListener(reject);
    }

    private void setupView() {
        Resources res = getContext().getResources();
        // The corner radius is shared by the card and the two button backgrounds, and the height
        // is used both for the buttons and, halved, for the fade strip.
        int radius = DensityUtil.dpToPx(13);
        int height = DensityUtil.dpToPx(61);
        int padding = DensityUtil.dpToPx(20);
        RelativeLayout root = new RelativeLayout(getContext());
        root.setBackground(DrawableFactory.createRoundedSolidDrawable(radius, Color.WHITE, 0, 0));
        // The dialog is 83% of the screen width and half the screen height. On a 1080x2340 px
        // screen that gives 896 by 1170 px.
        setContentView(root, new ViewGroup.LayoutParams((int) (DensityUtil.getScreenWidth() * 0.83f), DensityUtil.getScreenHeight() >> 1));
        TextView title = new TextView(getContext());
        title.setId(View.generateViewId());
        title.setText("温馨提示");
        title.getPaint().setFakeBoldText(true);
        title.setTextSize(20);
        title.setTextColor(res.getColor(R.color.bkt_gray_3));
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleLp.topMargin = DensityUtil.dpToPx(17);
        titleLp.bottomMargin = DensityUtil.dpToPx(14);
        root.addView(title, titleLp);

        // This zero-size view, centred horizontally, acts as the midpoint anchor that splits the
        // bottom row between the two buttons.
        Space space = new Space(getContext());
        space.setId(View.generateViewId());
        RelativeLayout.LayoutParams spaceLp = new RelativeLayout.LayoutParams(0, 0);
        spaceLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        root.addView(space, spaceLp);

        mAgree = new TextView(getContext());
        mAgree.setId(View.generateViewId());
        mAgree.setText("同意");
        mAgree.getPaint().setFakeBoldText(true);
        mAgree.setTextColor(0xFF0091FF);
        mAgree.setTextSize(18);
        mAgree.setGravity(Gravity.CENTER);
        // The normal and pressed drawables differ only in colour. The two buttons pass the radius
        // in different argument positions, which matches their right and left placement at the
        // bottom of the card.
        mAgree.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, radius, Color.WHITE, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, 0, radius, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        // MATCH_PARENT width combined with RIGHT_OF the centre anchor and ALIGN_PARENT_RIGHT
        // limits this button to the right half.
        RelativeLayout.LayoutParams agreeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        agreeLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        agreeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        agreeLp.addRule(RelativeLayout.RIGHT_OF, space.getId());
        root.addView(mAgree, agreeLp);

        mReject = new TextView(getContext());
        mReject.setId(View.generateViewId());
        mReject.setText("拒绝");
        mReject.setTextColor(res.getColor(R.color.bkt_gray_3));
        mReject.setTextSize(18);
        mReject.setGravity(Gravity.CENTER);
        mReject.setBackground(DrawableFactory.createNormalPressedDrawable(
                DrawableFactory.createRoundedRectDrawable(0, 0, radius, 0, Color.WHITE, 0, 0),
                DrawableFactory.createRoundedRectDrawable(0, 0, radius, 0, DrawableFactory.translucentDrawable.getColor(), 0, 0)));
        RelativeLayout.LayoutParams rejectLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        rejectLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rejectLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rejectLp.addRule(RelativeLayout.LEFT_OF, space.getId());
        root.addView(mReject, rejectLp);

        // The scroll view is created after mAgree because its ABOVE rule needs the button's id.
        // With BELOW and ABOVE it fills the band between the title and the buttons.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setScrollBarSize(0);
        RelativeLayout.LayoutParams scrollViewLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollViewLp.addRule(RelativeLayout.BELOW, title.getId());
        scrollViewLp.addRule(RelativeLayout.ABOVE, mAgree.getId());
        root.addView(scrollView, scrollViewLp);

        TextView content = new TextView(getContext());
        content.setText(getContentText(content));
        content.setTextSize(14);
        content.setTextColor(0xFF6D7278);
        // The bottom padding is 40 dp, more than the roughly 30 dp fade strip, so the last line
        // can scroll clear of the fade.
        content.setPadding(padding, 0, padding, padding << 1);
        scrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 按钮上方的白色渐变遮罩
        View view = new View(getContext());
        // BOTTOM_TOP runs from opaque white at the bottom to transparent at the top, so the text
        // fades out as it nears the buttons.
        view.setBackground(DrawableFactory.createCornerGradientDrawable(0, 0, 0, 0,
                new int[]{0xFFFFFFFF, 0xDDffffff, 0x00ffffff},
                GradientDrawable.Orientation.BOTTOM_TOP));

        RelativeLayout.LayoutParams shadowLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height >> 1);
        shadowLp.addRule(RelativeLayout.ABOVE, mAgree.getId());
        // Because it is added after the scroll view, the fade is drawn over the text and does not
        // push it aside.
        root.addView(view, shadowLp);

        // 添加一个分割线
        View divider = new View(getContext());
        divider.setBackgroundColor(0xfff0f0f0);
        // The height is 2 raw pixels rather than dp, so the divider gets thinner on denser
        // screens.
        RelativeLayout.LayoutParams dividerLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
        dividerLp.addRule(RelativeLayout.ABOVE, mAgree.getId());
        root.addView(divider, dividerLp);

        setCanceledOnTouchOutside(false);
    }

}
