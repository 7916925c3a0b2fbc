/*
 * Nine-button event picker that differs from the other nine-button variant by offering a made
 * three-pointer where that one has a made one-pointer. Construction inflates
 * bkt_event_select_dialog_n, and setupView styles each button and wires it to the base onClick.
 * The buttons share a white and gray background pair and a size derived from the screen size, with
 * the foul button in red. The view with id dialog closes the picker, and four dividers get blue
 * rounded backgrounds.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMEventSelectDialogN extends BMEventSelectDialog {

    /**
     * Delegates to the attribute constructor, which inflates and styles, so both construction
     * paths give a ready dialog.
     */
    public BMEventSelectDialogN(Context context) {
        this(context, null);
    }

    private void setupView() {
        // If getScreenSize() returns 1280, 1280 / 5.7 is 224.56, so s is 224 and sn is (int)
        // 416.64, which is 416.
        int s = (int) (DensityUtil.getScreenSize() / 5.7f);
        int sn = (int) (1.86f * s);

        // item background
        int radius = DensityUtil.dpToPx(8.0f);
        // d1 is the white normal fill and d2 the gray pressed fill; the same pair serves every
        // button.
        GradientDrawable d1 = DrawableFactory.createRoundedSolidDrawable(radius, Color.WHITE, 0, 0);
        GradientDrawable d2 = DrawableFactory.createRoundedSolidDrawable(radius, 0xffaaaaaa, 0, 0);

        int normalBlueColor = getResources().getColor(R.color.bkt_blue_4);
        int normalRedColor = getResources().getColor(R.color.bkt_red_4);

        // 罚球进
        TextView freeThrowGoal = (TextView) this.findViewById(R.id.freethrowgoal);
        // Each lookup needs the id to exist in bkt_event_select_dialog_n, because the result is
        // used without a null check.
        freeThrowGoal.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        freeThrowGoal.setTextColor(normalBlueColor);
        freeThrowGoal.setOnClickListener(this);
        // Relies on the params the inflated layout already gave the button; width sn comes before
        // height s.
        setItemSize(sn, s, freeThrowGoal);

        // 助攻
        TextView assist = (TextView) this.findViewById(R.id.assist);
        assist.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        assist.setTextColor(normalBlueColor);
        assist.setOnClickListener(this);
        setItemSize(sn, s, assist);

        // 二分球进
        TextView twoPointGoal = (TextView) this.findViewById(R.id.twopointgoal);
        twoPointGoal.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        twoPointGoal.setTextColor(normalBlueColor);
        twoPointGoal.setOnClickListener(this);
        setItemSize(sn, s, twoPointGoal);

        // 三分球进
        TextView threePointGoal = (TextView) this.findViewById(R.id.threepointgoal);
        // The one button that is not in the other nine-button picker; the base class sends it as
        // threePointGoal.
        threePointGoal.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        threePointGoal.setTextColor(normalBlueColor);
        threePointGoal.setOnClickListener(this);
        setItemSize(sn, s, threePointGoal);

        // 前篮板
        TextView frontRebound = (TextView) this.findViewById(R.id.frontrebound);
        frontRebound.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        frontRebound.setTextColor(normalBlueColor);
        frontRebound.setOnClickListener(this);
        setItemSize(sn, s, frontRebound);

        // 盖帽
        TextView block = (TextView) this.findViewById(R.id.block);
        block.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        block.setTextColor(normalBlueColor);
        block.setOnClickListener(this);
        setItemSize(sn, s, block);

        // 犯规
        TextView foul = (TextView) this.findViewById(R.id.foul);
        foul.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        // The foul button is the only red item in this grid.
        foul.setTextColor(normalRedColor);
        foul.setOnClickListener(this);
        setItemSize(sn, s, foul);

        // 抢断
        TextView steal = (TextView) this.findViewById(R.id.steal);
        steal.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        steal.setTextColor(normalBlueColor);
        steal.setOnClickListener(this);
        setItemSize(sn, s, steal);

        // 失误
        TextView turnover = (TextView) this.findViewById(R.id.turnover);
        turnover.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        turnover.setTextColor(normalBlueColor);
        turnover.setOnClickListener(this);
        setItemSize(sn, s, turnover);

        // dismiss
        findViewById(R.id.dialog).setOnClickListener(this);

        // div_0 and div_1 get the radius in the first two rounding arguments, div_2 in the first,
        // second and fourth, and div_3 in the first three.
        View div = findViewById(R.id.div_0);
        GradientDrawable gd = DrawableFactory.createRoundedRectDrawable(radius, radius, 0, 0, normalBlueColor, 0, 0);
        div.setBackground(gd);
        div = findViewById(R.id.div_1);
        gd = DrawableFactory.createRoundedRectDrawable(radius, radius, 0, 0, normalBlueColor, 0, 0);
        div.setBackground(gd);
        div = findViewById(R.id.div_2);
        gd = DrawableFactory.createRoundedRectDrawable(radius, radius, 0, radius, normalBlueColor, 0, 0);
        div.setBackground(gd);
        div = findViewById(R.id.div_3);
        gd = DrawableFactory.createRoundedRectDrawable(radius, radius, radius, 0, normalBlueColor, 0, 0);
        div.setBackground(gd);
    }

    /**
     * Inflation must precede setupView, which looks up each button and divider by id in the
     * inflated layout.
     */
    public BMEventSelectDialogN(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bkt_event_select_dialog_n, this);
        setupView();
    }
}
