/*
 * A horizontal row that pairs a fixed-style title with a description. setDesc shows the given text
 * in dark gray at 14dp, or a "待设置" placeholder in translucent red at 13dp when the text is empty,
 * and returns which case it used. setupView builds both TextViews once in the constructor, so the
 * setters can rely on them.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.common.ColorUtil;
import app.common.StringUtils;

import cn.solnoto.banma.home.R;

public class BMRequireRuleItemView extends LinearLayout {

    private TextView mTitle, mDesc;
    private int mAlphaRed;

    public BMRequireRuleItemView(Context context) {
        this(context, null);
    }

    public BMRequireRuleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        // The placeholder red is computed once at 45% alpha and reused on every empty setDesc.
        mAlphaRed = ColorUtil.withAlpha(getResources().getColor(R.color.bkt_red_48), .45f);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mTitle = new TextView(getContext());
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        mTitle.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
        addView(mTitle, -2, -2);

        mDesc = new TextView(getContext());
        addView(mDesc, -2, -2);
    }

    /**
     * @return true if set the default color
     */
    public final boolean setDesc(String desc){
        // Emptiness follows StringUtils.isEmpty. The true result lets callers tell an unset value
        // from a set one.
        if(StringUtils.isEmpty(desc)){
            mDesc.setText("待设置");
            mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            mDesc.setTextColor(mAlphaRed);
            return true;
        }else{
            mDesc.setText(desc);
            mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            mDesc.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
            return false;
        }
    }

    public final void setTitle(String title){
        mTitle.setText(title);
    }
}
