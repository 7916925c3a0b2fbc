/*
 * Shows a player's position as coloured chips in one horizontal row, with an outlined 选择位置 prompt
 * shown instead when the player has no position. buildViews creates one chip per position label,
 * using one text and fill colour pair per group, then appends the prompt. setPlayer later shows or
 * hides each chip by comparing its label with the player's position string, so the row's children
 * are never added or removed after construction.
 */
package app.grouping.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.bmbase.model.BMGroupPlayer;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

/**
 * Each TextView field holds one chip whose label is fixed in buildViews; setPlayer toggles chips
 * through these fields.
 */
public final class PositionTagView extends LinearLayout {

    public TextView leftBackView;

    public TextView defenderView;
    public TextView rightBackView;

    public TextView centerBackView;

    public TextView sweeperView;
    public TextView leftMidfielderView;
    public TextView centralMidView;

    public TextView rightMidfielderView;
    public TextView secondStrikerView;
    public TextView attackingMidView;
    public TextView leftWingerView;
    public TextView centerForwardView;

    public TextView shadowStrikerView;
    public TextView goalkeeperView;
    public TextView centerMidfielderView;
    public BMGroupPlayer player;
    public TextView rightWingerView;
    public TextView strikerView;
    public TextView benchView;

    /**
     * The outlined prompt is visible only while the player has no position; the chips are hidden
     * while it shows.
     */
    public TextView hintView;

    /**
     * Builds the full chip row at once, so every chip field is non-null before setPlayer can run.
     */
    public PositionTagView(Context context) {
        super(context);
        buildViews();
        onBuilt();
    }

    public final void onBuilt() {

    }

    /**
     * Chips are added in call order, which is also their left-to-right order: forward labels,
     * midfield labels, defence labels, goalkeeper and bench, then the prompt. All start visible
     * until setPlayer runs.
     */
    public final void buildViews() {
        Context context = getContext();

        int padding = DensityUtil.dpToPx(4.0F);
        // The corner radius is half the base padding; for example, 8px padding gives 4px.
        int radius = padding / 2;
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setBackground(DrawableFactory.itemBackground());

        // The text colours here are the same values the picker dialog uses for its option outlines
        // in each group; the fills are separate, lighter values.
        int strikerTextColor = 0xFFF94242;
        int strikerBgColor = 0xFFFEECEC;

        centerForwardView = new TextView(context);
        addChip(centerForwardView, strikerTextColor, strikerBgColor, "中锋");

        shadowStrikerView = new TextView(context);
        addChip(shadowStrikerView, strikerTextColor, strikerBgColor, "影子前锋");

        leftWingerView = new TextView(context);
        addChip(leftWingerView, strikerTextColor, strikerBgColor, "左边锋");

        rightWingerView = new TextView(context);
        addChip(rightWingerView, strikerTextColor, strikerBgColor, "右边锋");

        strikerView = new TextView(context);
        addChip(strikerView, strikerTextColor, strikerBgColor, "前锋");


        attackingMidView = new TextView(context);
        int midfielderTextColor = 0xFF0BB20B;
        int midfielderBgColor = 0xFFE7F8E7;
        addChip(attackingMidView, midfielderTextColor, midfielderBgColor, "前腰");

        // The field receiving each label is the one setPlayer toggles for that label; for example,
        // the 后腰 chip is held in secondStrikerView.
        secondStrikerView = new TextView(context);
        addChip(secondStrikerView, midfielderTextColor, midfielderBgColor, "后腰");

        centerMidfielderView = new TextView(context);
        addChip(centerMidfielderView, midfielderTextColor, midfielderBgColor, "中前卫");

        leftMidfielderView = new TextView(context);
        addChip(leftMidfielderView, midfielderTextColor, midfielderBgColor, "左前卫");

        rightMidfielderView = new TextView(context);
        addChip(rightMidfielderView, midfielderTextColor, midfielderBgColor, "右前卫");

        centralMidView = new TextView(context);
        addChip(centralMidView, midfielderTextColor, midfielderBgColor, "中场");

        int defenderTextColor = 0xFF1565FC;
        int defenderDefenderBgColor = 0xFFE7EFFE;

        centerBackView = new TextView(context);
        addChip(centerBackView, defenderTextColor, defenderDefenderBgColor, "中后卫");

        sweeperView = new TextView(context);
        addChip(sweeperView, defenderTextColor, defenderDefenderBgColor, "清道夫");

        leftBackView = new TextView(context);
        addChip(leftBackView, defenderTextColor, defenderDefenderBgColor, "左后卫");

        rightBackView = new TextView(context);
        addChip(rightBackView, defenderTextColor, defenderDefenderBgColor, "右后卫");

        defenderView = new TextView(context);
        addChip(defenderView, defenderTextColor, defenderDefenderBgColor, "后卫");

        goalkeeperView = new TextView(context);
        int goalkeeperTextColor = 0xFFFF7C35;
        int goalkeeperBgColor = 0xFFFFF2EB;
        addChip(goalkeeperView, goalkeeperTextColor, goalkeeperBgColor, "门将");

        benchView = new TextView(context);
        int benchTextColor = 0xFF8C8C8C;
        int benchBgColor = 0xFFEEEEF0;
        addChip(benchView, benchTextColor, benchBgColor, "板凳");

        hintView = new TextView(context);
        hintView.setTextColor(0xFF1565FC);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        // Side padding is the base padding plus the radius; for example, 8 + 4 gives 12px sideways
        // against 8px top and bottom.
        hintView.setPadding(padding + radius, padding, padding + radius, padding);
        hintView.setText("选择位置");
        // The normal and pressed states share the outline; only the fill changes, mixed with the
        // shared translucent colour while pressed.
        GradientDrawable normal = DrawableFactory.roundRect(radius, 0xffffffff, 1, 0xFF1565FC);
        GradientDrawable pressed = DrawableFactory.roundRect(radius, ColorUtil.blend(DrawableFactory.translucentDrawable.getColor(), 0xffffffff), 1, 0xFF1565FC);
        hintView.setBackground(DrawableFactory.pressedSelector(normal, pressed));

        LayoutParams layoutParams_other = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The prompt takes the same right margin as the chips, so spacing stays even.
        layoutParams_other.rightMargin = padding;
        this.addView(hintView, layoutParams_other);
    }

    /**
     * Styles one chip and appends it to this row. Padding is 4dp sideways and 1dp vertically, and
     * the corner radius is half the side padding. Text is single-line with an ellipsis at the end,
     * so a long label is cut rather than wrapped. The right margin spaces chips apart.
     */
    public final void addChip(TextView view, int textColor, int bgColor, String text) {
        int padding = DensityUtil.dpToPx(4.0F);
        int verticalPadding = DensityUtil.dpToPx(1.0F);

        view.setText(text);
        view.setTextColor(textColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        view.setPadding(padding, verticalPadding, padding, verticalPadding);
        view.setBackground(DrawableFactory.roundRect(padding >> 1, bgColor, 0, 0));
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = padding;
        this.addView(view, layoutParams);
    }

    /**
     * player must be non-null. A non-empty position hides the prompt. Each chip then stays visible
     * only when the whole position string equals its label, so a stored value such as 中场 leaves
     * only that chip showing.
     */
    public void setPlayer(BMGroupPlayer player) {
        this.player = player;

        if (!StringUtils.isEmpty(player.position)) {
            hintView.setVisibility(GONE);
            // Whenever the position contains 锋 or 前, strikerView's text is replaced by the whole
            // position. The exact test on 前锋 further down overrides the visibility set here, so
            // this chip ends up visible only for 前锋 itself.
            if (player.position.contains("锋") || player.position.contains("前")) {
                strikerView.setVisibility(VISIBLE);
                strikerView.setText(player.position);
            } else {
                strikerView.setVisibility(GONE);
            }

            if (player.position.equals("中锋")) {
                centerForwardView.setVisibility(VISIBLE);
            } else {
                centerForwardView.setVisibility(GONE);
            }

            if (player.position.equals("影子前锋")) {
                shadowStrikerView.setVisibility(VISIBLE);
            } else {
                shadowStrikerView.setVisibility(GONE);
            }

            if (player.position.equals("左边锋")) {
                leftWingerView.setVisibility(VISIBLE);
            } else {
                leftWingerView.setVisibility(GONE);
            }


            if (player.position.equals("右边锋")) {
                rightWingerView.setVisibility(VISIBLE);
            } else {
                rightWingerView.setVisibility(GONE);
            }

            if (player.position.equals("前锋")) {
                strikerView.setVisibility(VISIBLE);
            } else {
                strikerView.setVisibility(GONE);
            }

            if (player.position.equals("前腰")) {
                attackingMidView.setVisibility(VISIBLE);
            } else {
                attackingMidView.setVisibility(GONE);
            }


            if (player.position.equals("后腰")) {
                secondStrikerView.setVisibility(VISIBLE);
            } else {
                secondStrikerView.setVisibility(GONE);
            }

            if (player.position.equals("中前卫")) {
                centerMidfielderView.setVisibility(VISIBLE);
            } else {
                centerMidfielderView.setVisibility(GONE);
            }

            if (player.position.equals("左前卫")) {
                leftMidfielderView.setVisibility(VISIBLE);
            } else {
                leftMidfielderView.setVisibility(GONE);
            }

            if (player.position.equals("右前卫")) {
                rightMidfielderView.setVisibility(VISIBLE);
            } else {
                rightMidfielderView.setVisibility(GONE);
            }


            if (player.position.equals("中场")) {
                centralMidView.setVisibility(VISIBLE);
            } else {
                centralMidView.setVisibility(GONE);
            }

            if (player.position.equals("中后卫")) {
                centerBackView.setVisibility(VISIBLE);
            } else {
                centerBackView.setVisibility(GONE);
            }

            if (player.position.equals("清道夫")) {
                sweeperView.setVisibility(VISIBLE);
            } else {
                sweeperView.setVisibility(GONE);
            }

            if (player.position.equals("左后卫")) {
                leftBackView.setVisibility(VISIBLE);
            } else {
                leftBackView.setVisibility(GONE);
            }

            if (player.position.equals("右后卫")) {
                rightBackView.setVisibility(VISIBLE);
            } else {
                rightBackView.setVisibility(GONE);
            }

            if (player.position.equals("后卫")) {
                defenderView.setVisibility(VISIBLE);
            } else {
                defenderView.setVisibility(GONE);
            }


            // The goalkeeper and bench chips follow the same exact-match rule as the rest.
            if (player.position.equals("门将")) {
                goalkeeperView.setVisibility(VISIBLE);
            } else {
                goalkeeperView.setVisibility(GONE);
            }

            if (player.position.equals("板凳")) {
                benchView.setVisibility(VISIBLE);
            } else {
                benchView.setVisibility(GONE);
            }

        } else {
            // With no position, every chip is hidden and only the prompt shows, so a reused view
            // never keeps chips from an earlier player.
            centerForwardView.setVisibility(GONE);
            shadowStrikerView.setVisibility(GONE);
            leftWingerView.setVisibility(GONE);
            rightWingerView.setVisibility(GONE);

            strikerView.setVisibility(GONE);
            attackingMidView.setVisibility(GONE);
            secondStrikerView.setVisibility(GONE);
            centerMidfielderView.setVisibility(GONE);

            leftMidfielderView.setVisibility(GONE);
            rightMidfielderView.setVisibility(GONE);

            centralMidView.setVisibility(GONE);

            centerBackView.setVisibility(GONE);

            sweeperView.setVisibility(GONE);

            leftBackView.setVisibility(GONE);

            rightBackView.setVisibility(GONE);

            defenderView.setVisibility(GONE);

            goalkeeperView.setVisibility(GONE);

            benchView.setVisibility(GONE);

            hintView.setVisibility(VISIBLE);

        }
    }

}
