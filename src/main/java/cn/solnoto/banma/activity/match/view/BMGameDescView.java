/*
 * The text view is made once in the constructor. Each renderData call collects up to three parts
 * in a fixed order (group, champion, round description), joins them, and shows or hides the whole
 * line.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stage line under a league game card: "小组赛" for a group game, "冠军赛" for the final and the
 * round description, joined with " · ". Hidden when there is nothing to show. topSpace is the gap
 * (px) above the line.
 */
public class BMGameDescView extends LinearLayout {

    private final TextView mText;

    public BMGameDescView(Context context, int topSpace) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(0, topSpace, 0, 0);
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mText.setTextColor(0xFF999999);
        mText.setSingleLine();
        mText.setEllipsize(TextUtils.TruncateAt.END);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void renderData(int isGroupGame, int isChampionGame, String roundDescription) {
        // The capacity of 3 matches the most parts the checks below can add.
        List<String> parts = new ArrayList<>(3);
        // The flags count as on only when positive; 0 or a negative value leaves the part out.
        if (isGroupGame > 0) {
            parts.add("小组赛");
        }
        if (isChampionGame > 0) {
            parts.add("冠军赛");
        }
        // TextUtils.isEmpty is true for both null and "", so neither adds a part.
        if (!TextUtils.isEmpty(roundDescription)) {
            parts.add(roundDescription);
        }
        // With no parts, the whole line, top padding included, is GONE and takes no space.
        if (parts.isEmpty()) {
            setVisibility(GONE);
        } else {
            // Example: a group game that is not a final, with description "第2轮", shows "小组赛 ·
            // 第2轮". A long result is cut with an ellipsis at the end, since the text is
            // single-line.
            mText.setText(TextUtils.join(" · ", parts));
            // Set again on every call, so a view hidden for one game shows again when rebound to a
            // game with parts.
            setVisibility(VISIBLE);
        }
    }
}
