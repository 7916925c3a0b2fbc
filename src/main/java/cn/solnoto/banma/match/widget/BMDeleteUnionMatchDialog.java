package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.norvaria.skybase.widget.PositionDialog;

import cn.solnoto.banma.home.R;
import cn.solnoto.banma.match.model.BMUnionMatch;

/**
 * Asks to confirm deleting a league. "取消" closes the dialog; "删除" is reported to the click
 * listener given at construction, which reads the league from {@link #mData}.
 */
public class BMDeleteUnionMatchDialog extends PositionDialog implements View.OnClickListener {

    public BMUnionMatch mData;

    private final View.OnClickListener mConfirmListener;
    private TextView mMessage;
    private TextView mCancel;
    private TextView mConfirm;

    public BMDeleteUnionMatchDialog(@NonNull Context context, View.OnClickListener confirmListener) {
        super(context);
        mConfirmListener = confirmListener;
        setupView();
        setPosition(6, 0.0f, 0.0f);
    }

    private void setupView() {
        int def = DensityUtil.dp2px(20f);
        int width = (int) (DensityUtil.getScreenWidth() * 0.75f);

        LinearLayout main = new LinearLayout(getContext());
        main.setOrientation(LinearLayout.VERTICAL);
        main.setBackground(DrawableFactory.createRoundedBackground(def >> 2, Color.WHITE, 0, 0));
        setContentView(main, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMessage = new TextView(getContext());
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mMessage.setTextColor(getContext().getResources().getColor(R.color.text_color_dark));
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(def, def + (def >> 1), def, def + (def >> 1));
        main.addView(mMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(getContext());
        line.setBackgroundColor(0xFFEEEEEE);
        main.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        main.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(48f)));

        mCancel = createButton("取消", 0xFF666666);
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        View divider = new View(getContext());
        divider.setBackgroundColor(0xFFEEEEEE);
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        mConfirm = createButton("删除", 0xFFE05C50);
        buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setBackground(DrawableFactory.createTransparentPressState());
        button.setOnClickListener(this);
        return button;
    }

    public final void show(BMUnionMatch match) {
        mData = match;
        mMessage.setText(String.format("确定删除赛事「%s」吗？删除后不可恢复", match.getChineseName()));
        show();
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            dismiss();
        } else if (v == mConfirm && mConfirmListener != null) {
            mConfirmListener.onClick(v);
        }
    }
}
