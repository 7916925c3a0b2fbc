/*
 * Builds the whole row in code: a vertical, centered, white LinearLayout with a 16 dp dark title
 * and a 13 dp grey explanation below it. Its RecyclerView layout params let it be added directly
 * as a list item that fills the width and wraps its height.
 */
package cn.solnoto.banma.activity.match;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.DensityUtil;

/**
 * White help row at the top of a game's player list when no player is listed for the game yet:
 * says so and how players get onto the list.
 */
class BMNoUpPlayerHelp extends LinearLayout {

    public BMNoUpPlayerHelp(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Uses 20 dp of padding on all four sides, converted to pixels for the screen density.
        int padding = DensityUtil.dpToPx(20.0f);
        setPadding(padding, padding, padding, padding);
        // RecyclerView.LayoutParams rather than LinearLayout ones, because the row is placed
        // straight into a RecyclerView.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        title.setTextColor(0xFF333333);
        title.setGravity(Gravity.CENTER);
        title.setText("本场暂无参赛球员");
        addView(title);

        TextView desc = new TextView(context);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        desc.setTextColor(0xFF999999);
        desc.setGravity(Gravity.CENTER);
        desc.setText("球队管理员在比赛中设置参赛球员后，参赛名单将显示在这里");
        // Only the explanation gets its own params, to leave an 8 dp gap under the title.
        LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtil.dpToPx(8.0f);
        addView(desc, descParams);
    }
}
