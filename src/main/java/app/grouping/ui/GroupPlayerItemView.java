/*
 * Builds a vertical cell for one player: a row holding a badge and a position label, and the name
 * underneath. bind fills it from a BMGroupPlayer and the id of the group being displayed. The
 * position text selects one of five styles, each with a rounded fill drawable that is created on
 * first use and cached in a field, so a recycled cell reuses it. The badge is visible whenever the
 * player's subGroupId is negative or differs from that group id. initViews runs in the constructor
 * and must precede bind, which writes to the views it creates.
 */
package app.grouping.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMGroupPlayer;
import cn.solnoto.bmtraininggroup.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public final class GroupPlayerItemView extends LinearLayout {
    public BMGroupPlayer player;
    public TextView nameView;
    public TextView positionView;
    public TextView badgeView;

    /**
     * Each background below starts null, is built by bind the first time its style is needed, and
     * is then reused for later binds of this same cell.
     */
    public Drawable forwardBackground;     //前锋
    public Drawable midfieldBackground;    //中场
    public Drawable defenderBackground;    //后卫
    public Drawable goalkeeperBackground;  //门将
    public Drawable benchBackground;       //板凳


    public GroupPlayerItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Returns whichever player the most recent bind stored, or null before any bind.
     */
    public BMGroupPlayer getPlayer() {
        return player;
    }

    public void bind(int groupId, BMGroupPlayer player) {
        this.player = player;
        nameView.setText(player.name);
        // An empty position shows a dash and leaves the label's background and text color as they
        // were.
        if(StringUtils.isEmpty(player.position)) {
            positionView.setText("-");
        }
        else {
            positionView.setText(player.position);
            // Positions are matched by exact string equality against fixed names. A position
            // outside all five lists sets the text but keeps whatever styling the label already
            // had.
            if (player.position.equals("前锋")|| player.position.equals("中锋") || player.position.equals("影子前锋")
                    || player.position.equals("左边锋") || player.position.equals("右边锋")) {
                if (forwardBackground == null) {
                    // Corner radius is 2dp, converted to pixels.
                    forwardBackground = DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(2), 0xFFFEECEC, 0, 0);
                }
                positionView.setBackground(forwardBackground);
                positionView.setTextColor(0xFFF94242);
            } else if (player.position.equals("中场") || player.position.equals("前腰")
                    || player.position.equals("后腰") || player.position.equals("中前卫") ||
                    player.position.equals("左前卫") || player.position.equals("右前卫")) {
                if (midfieldBackground == null) {
                    midfieldBackground = DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(2), 0xFFE7F8E7, 0, 0);
                }
                positionView.setBackground(midfieldBackground);
                positionView.setTextColor(0xFF0BB20B);
            } else if (player.position.equals("后卫") || player.position.equals("中后卫") || player.position.equals("清道夫")
                    || player.position.equals("左后卫") || player.position.equals("右后卫")) {
                if (defenderBackground == null) {
                    defenderBackground = DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(2), 0xFFE7EFFE, 0, 0);
                }
                positionView.setBackground(defenderBackground);
                positionView.setTextColor(0xFF1565FC);
            } else if (player.position.equals("门将")) {
                if (goalkeeperBackground == null) {
                    goalkeeperBackground = DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(2), 0xFFFFF2EB, 0, 0);
                }
                positionView.setBackground(goalkeeperBackground);
                positionView.setTextColor(0xFFFF7C35);
            } else if (player.position.equals("板凳")) {
                if (benchBackground == null) {
                    benchBackground = DrawableFactory.createRoundedSolidDrawable(DensityUtil.dpToPx(2), 0xFFFFF2EB, 0, 0);
                }
                positionView.setBackground(benchBackground);
                positionView.setTextColor(0xFFFF7C35);
            }
        }
        // Example: subGroupId -1 shows the badge; subGroupId 3 with groupId 3 hides it; 3 against
        // 5 shows it. TrainingGroupView counts players as new by the complement of this same test.
        if(player.subGroupId < 0 || player.subGroupId != groupId) {
            badgeView.setVisibility(VISIBLE);
        }
        else {
            badgeView.setVisibility(GONE);
        }
    }

    public final void initViews() {
        Context context = getContext();
        // space is 2dp in pixels. The derived values are multiples of that pixel count: 4dp, 8dp
        // and 12dp.
        int space = DensityUtil.dpToPx(2);
        int space2 = space << 1;
        int space4 = space << 2;
        int space6 = space * 6;
        // Children are centered horizontally in the vertical stack.
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setBackground(DrawableFactory.createRoundedPressDrawable(0xFFFAFAFC, space));

        // Horizontal row: badge first, then position label, vertically centered.
        LinearLayout avatarLayout = new LinearLayout(context);
        avatarLayout.setId(View.generateViewId());
        avatarLayout.setOrientation(HORIZONTAL);
        avatarLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams avatarLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        avatarLayoutParams.topMargin = space4;
        addView(avatarLayout, avatarLayoutParams);

        badgeView = new TextView(context);
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // The badge label is fixed; only its visibility changes in bind.
        badgeView.setText("新");
        badgeView.setTextColor(0xFFFFFFFF);
        badgeView.setBackground(DrawableFactory.createRoundedSolidDrawable(space, 0xFFFF6010, 0, 0));
        badgeView.setGravity(Gravity.CENTER);
        // The badge is a fixed 12dp square, so its label must fit that size.
        LinearLayout.LayoutParams badgeViewParams = new LinearLayout.LayoutParams(space6, space6);
        badgeViewParams.rightMargin = space;
        avatarLayout.addView(badgeView, badgeViewParams);

        positionView = new TextView(context);
        positionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        positionView.setPadding(space2, space, space2, space);
        LinearLayout.LayoutParams positionViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        avatarLayout.addView(positionView, positionViewParams);

        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        nameView.setTextColor(getResources().getColor(R.color.bkt_gray_2));
        LinearLayout.LayoutParams nameViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // This bottom margin mirrors the row's top margin, so the content sits evenly inside the
        // pressed-state background.
        nameViewParams.bottomMargin = space4;
        addView(nameView, nameViewParams);
    }
}
