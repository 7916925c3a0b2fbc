/*
 * One row of the add-player list, built in code: a narrow number field, a wider name field to its
 * right, and a thin divider along the bottom. renderData copies a roster's number and name into
 * the two fields.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.common.DensityUtil;
import app.common.DrawableFactory;

import cn.solnoto.banma.tech.model.BMRoster;

public class BMAddPlayerItemView extends RelativeLayout {
    private EditText mNumber;
    private EditText mName;

    private void setupView() {
        int height = DensityUtil.dp2px(38);
        int leftMargin = DensityUtil.dp2px(10);

        //号码
        mNumber = new EditText(getContext());
        // A generated id is needed because the name field and the divider are placed relative to
        // mNumber by id.
        mNumber.setId(View.generateViewId());
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mNumber.setTextColor(Color.BLACK);
        mNumber.setGravity(Gravity.CENTER);
        // Digits with the decimal flag, matching the number field in the dialog.
        mNumber.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mNumber.setSingleLine();
        mNumber.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0, 1, Color.LTGRAY));
        mNumber.setSelectAllOnFocus(true);

        LayoutParams numberParam = new LayoutParams(DensityUtil.dp2px(49), height);
        numberParam.addRule(RelativeLayout.CENTER_VERTICAL);
        numberParam.leftMargin = leftMargin;
        addView(mNumber, numberParam);

        //姓名
        mName = new EditText(getContext());
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mName.setTextColor(Color.BLACK);
        mName.setGravity(Gravity.CENTER);
        mName.setBackground(DrawableFactory.createRoundedSolidDrawable(DensityUtil.dp2px(2), 0, 1, Color.LTGRAY));
        mName.setSingleLine();
        mName.setSelectAllOnFocus(true);

        LayoutParams nameParam = new LayoutParams(DensityUtil.dp2px(130), height);
        nameParam.addRule(RelativeLayout.CENTER_VERTICAL);
        nameParam.addRule(RelativeLayout.RIGHT_OF, mNumber.getId());
        nameParam.leftMargin = DensityUtil.dp2px(6);
        addView(mName, nameParam);


        //线
        View view = new View(getContext());
        view.setBackgroundColor(Color.LTGRAY);
        // The divider is 1px high across the row's width.
        LayoutParams lineParam = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // The divider starts at the number field's left edge, 10dp in, and stops 10dp short of the
        // right edge.
        lineParam.addRule(RelativeLayout.ALIGN_START, mNumber.getId());
        lineParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lineParam.rightMargin = DensityUtil.dp2px(10);
        addView(view, lineParam);

        setBackgroundColor(Color.WHITE);
    }

    public BMAddPlayerItemView(Context context) {
        this(context, null);
    }

    public BMAddPlayerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupView();
    }

    /**
     * Runs on every bind, so a recycled row always shows the bound roster's values.
     */
    public final void renderData(BMRoster roster) {
        mNumber.setText(roster.getNumber());
        mName.setText(roster.getName());
    }
}
