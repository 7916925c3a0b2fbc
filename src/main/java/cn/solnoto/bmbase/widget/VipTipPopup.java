/*
 * Builds a VIP notice card entirely in code and shows it through PositionDialog. The constructor
 * stores the title, message, visibility flag and two click listeners first, then calls setupView,
 * which reads all of them; the fields must be set before that call. The card is a vertical white
 * layout 75% of the screen wide, holding a centered 18dp black title, the message, an optional
 * acknowledge button and an always-shown buy button. The 8dp margin drives all spacing: the
 * title's top and bottom gaps, the 32dp side insets and 8dp bottom gaps of the lower rows, and the
 * buttons' 4dp corner radius. The caller's listeners are attached to the buttons as given, and the
 * popup adds no dismiss handling of its own.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import app.norvaria.skybase.widget.PositionDialog;

import androidx.annotation.NonNull;

public class VipTipPopup extends PositionDialog {
    public String title;
    public String message;
    public boolean knowButtonVisible;
    public View.OnClickListener knowClickListener;
    public View.OnClickListener buyClickListener;

    public VipTipPopup(@NonNull Context context, String title, String message, boolean
            knowButtonVisible, View.OnClickListener knowClickListener, View.OnClickListener
            buyClickListener) {
        super(context);
        this.title = title;
        this.message = message;
        this.knowClickListener = knowClickListener;
        this.buyClickListener = buyClickListener;
        this.knowButtonVisible = knowButtonVisible;
        setupView();
        // Called after setupView, so the content view exists when the position arguments are
        // applied.
        setPosition(5, 0.0F, -0.25F);
    }

    public final void setupView() {
        // Base unit in pixels. On a density-2 screen it is 16px, making the side insets 64px and
        // the button corner radius 8px.
        int margin = DensityUtil.dp2px(8.0f);
        DensityUtil.dp2px(20.0f);
        // Truncated to int, so 75% of a 1080px-wide screen gives 810px.
        int width = (int) (DensityUtil.getScreenWidth() * 0.75f);

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackground(DrawableFactory.createRoundedSolidDrawable(margin, Color.WHITE, 0, 0));
        // The explicit width fixes the card at that width, while its height wraps the rows added
        // below.
        setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        layout.addView(textView, layoutParams);
        TextView tv = new TextView(getContext());
        tv.setText(this.message);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // margin << 2 is four times the margin, so the message is inset 32dp on each side.
        layoutParams1.leftMargin = layoutParams1.rightMargin = margin << 2;
        layoutParams1.bottomMargin = margin;
        layout.addView(tv, layoutParams1);
        TextView knowBtn = new TextView(getContext());
        // GONE also drops this button's bottom margin from the layout, so the buy button moves up
        // into its place.
        knowBtn.setVisibility(knowButtonVisible ? View.VISIBLE : View.GONE);
        knowBtn.setOnClickListener(knowClickListener);
        knowBtn.setText("我知道了");
        knowBtn.setTextColor(0xFF5A6C88);
        knowBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        knowBtn.setPadding(0, margin, 0, margin);
        knowBtn.setBackground(DrawableFactory.createRoundedSolidDrawable(margin >> 1, Color
                .WHITE, 2, 0xFF888888));
        knowBtn.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.rightMargin = layoutParams2.leftMargin = margin << 2;

        layoutParams2.bottomMargin = margin;
        layout.addView(knowBtn, layoutParams2);

        // Unlike the acknowledge button, this one has no visibility flag and is always added.
        TextView openBtn = new TextView(getContext());

        openBtn.setOnClickListener(buyClickListener);
        openBtn.setText("前往购买VIP");
        openBtn.setTextColor(0xFF5A6C88);
        openBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        openBtn.setPadding(0, margin, 0, margin);
        openBtn.setBackground(DrawableFactory.createRoundedSolidDrawable(margin >> 1, Color
                .WHITE, 2, 0xFF888888));
        openBtn.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.rightMargin = layoutParams3.leftMargin = margin << 2;

        layoutParams3.bottomMargin = margin;
        layout.addView(openBtn, layoutParams3);


    }
}
