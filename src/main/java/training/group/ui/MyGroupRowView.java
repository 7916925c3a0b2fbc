/*
 * Draws the highlighted row used for the user's own training group: a small flag label, then the
 * group name, then the player count with an icon. initView builds the children once in the
 * constructor and keeps the two text views that bindGroup fills. bindGroup only changes text, so
 * the same row can be rebound to other groups.
 */
package training.group.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMTrainingGroup;
import cn.solnoto.bmtraininggroup.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public final class MyGroupRowView extends LinearLayout {

    public TextView groupNameView;

    public TextView playerCountView;

    public MyGroupRowView(Context context) {
        super(context);
        initView();
    }

    public void bindGroup(BMTrainingGroup group) {
        groupNameView.setText(group.name);
        // A group with a null players list shows 0 instead of failing.
        playerCountView.setText(String.valueOf(group.players == null ? 0 : group.players.size()));
    }

    public final void initView() {
        Context context = getContext();
        // One 2dp unit drives the corners and spacing. The padding and the flag margin use radius
        // << 1, which is 4dp, and the count margin and icon gap use radius itself.
        int radius = DensityUtil.dp2px(2);
        // The third argument is radius >> 1, half the unit; if radius came out as 6px, it would be
        // 3px.
        Drawable backDrawable = DrawableFactory.createRoundedSolidDrawable(radius, 0xfff1f5ff, radius >> 1, 0xff1565fc);
        setBackground(backDrawable);
        setPadding(0, 0, radius << 1, 0);
        {
            TextView flagView = new TextView(context);
            flagView.setText("我");
            flagView.setGravity(Gravity.CENTER);
            flagView.setTextColor(Color.WHITE);
            flagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            Drawable flagDrawable = DrawableFactory.createRoundedRectDrawable(radius, 0, radius, 0, 0xff1565fc, 0, 0);
            flagView.setBackground(flagDrawable);
            // The flag is a fixed 22dp wide and fills the row height.
            LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(22), ViewGroup.LayoutParams.MATCH_PARENT);
            flagParams.rightMargin = radius << 1;
            addView(flagView, flagParams);
        }
        {
            groupNameView = new TextView(context);
            groupNameView.setTextColor(context.getResources().getColor(R.color.bkt_gray_1));
            groupNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            groupNameView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(groupNameView, nameParams);
        }
        {
            playerCountView = new TextView(context);
            playerCountView.setTextColor(0xff4281fc);
            playerCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            playerCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bm_game_user_qy2, 0, 0, 0);
            playerCountView.setCompoundDrawablePadding(radius);
            playerCountView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            countParams.leftMargin = radius;
            addView(playerCountView, countParams);
        }
    }
}
