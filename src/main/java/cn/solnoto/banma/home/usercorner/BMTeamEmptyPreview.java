/*
 * Displays a fixed prompt with an icon for when there is no team, built in code as one TextView
 * filling the frame.
 */
package cn.solnoto.banma.home.usercorner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.DensityUtil;

public class BMTeamEmptyPreview extends FrameLayout {
    public BMTeamEmptyPreview(Context context) {
        this(context, null);
    }

    public BMTeamEmptyPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        TextView textView = new TextView(getContext());
        // Size is in dp rather than sp, so the text does not follow the system font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(getResources().getColor(R.color.background_line_gray_2));
        // The icon goes in the left compound slot with 15dp before the text, and CENTER_VERTICAL
        // centers both vertically while the text starts at the left.
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_user_corner_team_empty, 0, 0, 0);
        textView.setCompoundDrawablePadding(DensityUtil.dp(15));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText("暂无球队，点击添加球队");

        this.addView(textView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
