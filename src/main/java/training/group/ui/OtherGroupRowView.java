/*
 * Draws the plain row used for groups that are not the user's own: the group name, then the player
 * count with an icon, on a white rounded background. Its name and count layout matches the
 * highlighted row, but it has no flag. Left padding therefore takes the place of the flag and its
 * margin.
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

public final class OtherGroupRowView extends LinearLayout {

    public TextView groupNameView;

    public TextView playerCountView;

    public OtherGroupRowView(Context context) {
        super(context);
        initView();
    }

    public void bindGroup(BMTrainingGroup group) {
        groupNameView.setText(group.name);
        // A null players list is shown as 0.
        playerCountView.setText(String.valueOf(group.players == null ? 0 : group.players.size()));
    }

    public final void initView() {
        Context context = getContext();
        int radius = DensityUtil.dp2px(2);
        Drawable backDrawable = DrawableFactory.createRoundedSolidDrawable(radius, Color.WHITE, 0, 0);
        setBackground(backDrawable);
        // Both sides are padded equally by radius << 1, which is 4dp. The highlighted row pads
        // only its right side because its flag sits flush at the left.
        setPadding(radius << 1, 0, radius << 1, 0);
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
