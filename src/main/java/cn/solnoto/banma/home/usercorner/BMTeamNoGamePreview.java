/*
 * Displays a centered fixed hint for when there is no game, built in code as one TextView filling
 * the frame.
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

public class BMTeamNoGamePreview extends FrameLayout {
    public BMTeamNoGamePreview(Context context) {
        this(context, null);
    }

    public BMTeamNoGamePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    private void setupView() {
        TextView textView = new TextView(getContext());
        // Text size is in dp, so it ignores the system font scale; Gravity.CENTER centers the text
        // on both axes within the full-size view.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(getResources().getColor(R.color.background_line_gray_2));
        textView.setText("创建活动，还可以 微信、短信 通知报名");
        textView.setGravity(Gravity.CENTER);

        this.addView(textView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
