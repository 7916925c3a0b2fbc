/*
 * Event picker with nine event buttons. Its attribute constructor inflates
 * bkt_event_select_dialog3 into the base dialog, and setupView styles each button and registers
 * the base class as its click listener. All buttons share the same white and gray background pair
 * and one size derived from the screen size; the foul button has red text and the rest are blue.
 * The view with id dialog is also registered, so a tap on it reaches onClick with no mapped event
 * and only dismisses. Four divider views get blue rounded backgrounds.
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

public class BMEventSelectDialog3 extends BMEventSelectDialog {

    /**
     * Delegates to the attribute constructor, which inflates and styles, so both construction
     * paths give a ready dialog.
     */
    public BMEventSelectDialog3(Context context) {
        this(context, null);
    }

    private void setupView() {
        // Height is the screen size divided by 5.7 and width is 1.86 times that. If
        // getScreenSize() returns 1080, s is 189 and sn is 351 after truncation.
        int s = (int) (DensityUtil.getScreenSize() / 5.7f);
        int sn = (int) (1.86f * s);

        // item background
        int radius = DensityUtil.dpToPx(8.0f);
        // d1 is the white normal fill and d2 the gray pressed fill, both with 8 dp rounding; the
        // same pair is reused for every button.
        GradientDrawable d1 = DrawableFactory.createRoundedSolidDrawable(radius, Color.WHITE, 0, 0);
        GradientDrawable d2 = DrawableFactory.createRoundedSolidDrawable(radius, 0xffaaaaaa, 0, 0);

        int normalBlueColor = getResources().getColor(R.color.bkt_blue_4);
        int normalRedColor = getResources().getColor(R.color.bkt_red_4);

        // 罚球进
        TextView freeThrowGoal = (TextView) this.findViewById(R.id.freethrowgoal);
        // Each lookup needs the id to exist in bkt_event_select_dialog3, because the result is
        // used without a null check.
        freeThrowGoal.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        freeThrowGoal.setTextColor(normalBlueColor);
        freeThrowGoal.setOnClickListener(this);
        // Works only because the inflated button already has layout params from its parent in the
        // layout; width sn is passed before height s.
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

        // Wired here, and the base class reports it as onePointGoal.
        TextView onePointGoal = (TextView) this.findViewById(R.id.onepointgoal);
        onePointGoal.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        onePointGoal.setTextColor(normalBlueColor);
        onePointGoal.setOnClickListener(this);
        setItemSize(sn, s, onePointGoal);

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

        // The dividers differ only in their four rounding arguments. div_0 and div_1 get the
        // radius in the first two, div_2 in the first, second and fourth, and div_3 in the first
        // three; all are filled with the blue item colour.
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
     * Inflation must come first, because setupView finds every button by id inside the inflated
     * layout.
     */
    public BMEventSelectDialog3(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bkt_event_select_dialog3, this);
        setupView();
    }
}
