/*
 * Notice about a service upgrade and price changes, built entirely in code: a banner image, a
 * title laid over the image's bottom edge, a heading, body text, a right-aligned signature with a
 * short line to its left, and one button that dismisses the dialog. The content is a
 * RelativeLayout 75% of the screen width, whose children are chained with BELOW rules through
 * generated ids. The position is set once in the constructor, after the content view exists.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import androidx.annotation.NonNull;

import app.norvaria.skybase.widget.PositionDialog;

import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMVideoTipDialog extends PositionDialog implements View.OnClickListener {
    public BMVideoTipDialog(@NonNull Context context) {
        super(context);
        setupView();
        setPosition(6, 0.0f, 0.0f);
    }

    private void setupView() {
        // Spacing derives from 20dp: smal is 10dp, big is 30dp and the corner radius def >> 2 is
        // 5dp. At 2x density, def is 40px, smal is 20px and big is 60px.
        int def = DensityUtil.dp2px(20f);
        int smal = def >> 1;
        int big = smal * 3;
        int padding = DensityUtil.dp2px(24.0f);
        // The content width is three quarters of the screen width, truncated to whole pixels; for
        // example, a 1080px screen gives 810px.
        int width = (int) (DensityUtil.getScreenWidth() * 0.75f);

        RelativeLayout main = new RelativeLayout(getContext());
        main.setBackground(DrawableFactory.createRoundedBackground(def >> 2, Color.WHITE, 0, 0));
        main.setPadding(0, def, 0, 0);
        setContentView(main, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        Resources resources = getContext().getResources();

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.bm_video_price_p1);
        imageView.setId(View.generateViewId());
        // The banner height is derived from the dialog width by a fixed ratio, so the image scales
        // with the width.
        main.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (width / 2.28688524590164f)));

        TextView textView = new TextView(getContext());
        textView.setText("星河赛事通LiveCut");
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(resources.getColor(R.color.text_color_dark));
        textView.getPaint().setFakeBoldText(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to the banner's bottom edge, so the title sits over the lower part of the image
        // rather than below it.
        params.addRule(RelativeLayout.ALIGN_BOTTOM, imageView.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        main.addView(textView, params);

        TextView upgrade = new TextView(getContext());
        upgrade.setId(View.generateViewId());
        upgrade.setText("升级通知");
        upgrade.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        upgrade.setTextColor(resources.getColor(R.color.text_color_dark));
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = def >> 2;
        // The heading anchors below the image, not the title, because the title has no id.
        params.addRule(RelativeLayout.BELOW, imageView.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        main.addView(upgrade, params);

        TextView content = new TextView(getContext());
        content.setId(View.generateViewId());
        content.setText("" +
                "近期，为了给广大球友提供更好的赛事视频录制，集锦，剪辑体验。星河产品研发中心将对产品做一次更深度的技术功能升级。\n" +
                "因此相应产品服务将有所增减，部分服务价格将会进行调整，敬请周知。");
        content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        content.setTextColor(resources.getColor(R.color.text_color_btn_disable));
        content.setPadding(padding, 0, padding, 0);
        // Adds 5dp of extra spacing between lines while keeping the current multiplier.
        content.setLineSpacing(def >> 2, content.getLineSpacingMultiplier());
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = def;
        params.addRule(RelativeLayout.BELOW, upgrade.getId());
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        main.addView(content, params);

        TextView company = new TextView(getContext());
        company.setId(View.generateViewId());
        company.setText("星河产品研发中心");
        company.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        company.setTextColor(resources.getColor(R.color.text_color_gray_3));
        company.setPadding(0, 0, padding, 0);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = def;
        params.addRule(RelativeLayout.BELOW, content.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        main.addView(company, params);

        View lin = new View(getContext());
        lin.setBackgroundColor(resources.getColor(R.color.text_color_gray_3));
        // A 60dp wide, 1dp tall line placed left of the signature, with a 30dp top margin against
        // the signature's 20dp.
        params = new RelativeLayout.LayoutParams(big << 1, DensityUtil.dp2px(1));
        params.topMargin = big;
        params.addRule(RelativeLayout.BELOW, content.getId());
        params.addRule(RelativeLayout.LEFT_OF, company.getId());
        main.addView(lin, params);

        TextView btn = new TextView(getContext());
        // Corner radius smal >> 1 is 5dp.
        btn.setBackground(DrawableFactory.createRoundRect(resources.getColor(R.color.text_color_dark), smal >> 1));
        btn.setOnClickListener(this);
        btn.setText("我知道了");
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // Centers only horizontally; the button's height comes from the 10dp vertical padding.
        btn.setGravity(Gravity.CENTER_HORIZONTAL);
        btn.setPadding(0, smal, 0, smal);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = padding;
        params.leftMargin = padding;
        params.topMargin = big;
        params.bottomMargin = DensityUtil.dp2px(27.0f);
        // The button sits below the signature with a 27dp margin beneath it.
        params.addRule(RelativeLayout.BELOW, company.getId());
        main.addView(btn, params);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
