/*
 * Larger event picker with sixteen buttons. Besides assists, blocks, steals and turnovers, it
 * covers made and missed one- and two-point shots and free throws, both kinds of rebound, and four
 * kinds of foul. Its attribute constructor inflates bkt_event_select_dialog3_pro, and setupView
 * styles each button and routes its clicks to the base class. The buttons share one white and gray
 * background pair and one screen-derived size; the four foul buttons have red text and the rest
 * are blue. The view with id dialog only dismisses when tapped, and five dividers get blue rounded
 * backgrounds. The three-point ids that the base class maps are not wired in this variant.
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

public class BMEventSelectDialog3Pro extends BMEventSelectDialog {

    /**
     * Delegates to the attribute constructor, which inflates and styles, so both construction
     * paths give a ready dialog.
     */
    public BMEventSelectDialog3Pro(Context context) {
        this(context, null);
    }

    private void setupView() {
        // Same sizing as the other pickers. If getScreenSize() returns 720, s is 126 (from 126.3)
        // and sn is 234 (from 234.36), so each button is 234 x 126 px.
        int s = (int) (DensityUtil.getScreenSize() / 5.7f);
        int sn = (int) (1.86f * s);

        // item background
        int radius = DensityUtil.dpToPx(8.0f);
        // Both drawables are created once and handed to createNormalPressedDrawable for every
        // button in this grid.
        GradientDrawable d1 = DrawableFactory.createRoundedSolidDrawable(radius, Color.WHITE, 0, 0);
        GradientDrawable d2 = DrawableFactory.createRoundedSolidDrawable(radius, 0xffaaaaaa, 0, 0);

        // Resolved once, then reused for the button text and the dividers.
        int normalBlueColor = getResources().getColor(R.color.bkt_blue_4);
        int normalRedColor = getResources().getColor(R.color.bkt_red_4);

        // 罚球进
        TextView freeThrowGoal = (TextView) this.findViewById(R.id.freethrowgoal);
        // Each lookup needs the id to exist in bkt_event_select_dialog3_pro, because the result is
        // used without a null check.
        freeThrowGoal.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        freeThrowGoal.setTextColor(normalBlueColor);
        freeThrowGoal.setOnClickListener(this);
        // Width comes first and height second, so sn, the larger value, sets the width.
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

        // 后篮板
        TextView backRebound = (TextView) this.findViewById(R.id.backrebound);
        // backRebound is wired here but not in either nine-button variant; the base class reports
        // it as backRebound.
        backRebound.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        backRebound.setTextColor(normalBlueColor);
        backRebound.setOnClickListener(this);
        setItemSize(sn, s, backRebound);

        // 盖帽
        TextView block = (TextView) this.findViewById(R.id.block);
        block.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        block.setTextColor(normalBlueColor);
        block.setOnClickListener(this);
        setItemSize(sn, s, block);

        // 普通犯规
        TextView foul = (TextView) this.findViewById(R.id.foul);
        foul.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        // All four foul buttons use red text; every other button in this grid is blue.
        foul.setTextColor(normalRedColor);
        foul.setOnClickListener(this);
        setItemSize(sn, s, foul);

        // 驱逐犯规
        TextView ejectionFoul = (TextView) this.findViewById(R.id.ejectionfoul);
        // ejectionFoul, flagrantFoul and technicalFoul each reach onClick with their own id, so
        // each is recorded under a distinct event name.
        ejectionFoul.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        ejectionFoul.setTextColor(normalRedColor);
        ejectionFoul.setOnClickListener(this);
        setItemSize(sn, s, ejectionFoul);

        // 恶意犯规
        TextView flagrantFoul = (TextView) this.findViewById(R.id.flagrantfoul);
        flagrantFoul.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        flagrantFoul.setTextColor(normalRedColor);
        flagrantFoul.setOnClickListener(this);
        setItemSize(sn, s, flagrantFoul);

        // 技术犯规
        TextView technicalFoul = (TextView) this.findViewById(R.id.technicalfoul);
        technicalFoul.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        technicalFoul.setTextColor(normalRedColor);
        technicalFoul.setOnClickListener(this);
        setItemSize(sn, s, technicalFoul);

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

        // 未中投篮
        TextView onePointAttempt = (TextView) this.findViewById(R.id.onepointattempt);
        // The three missed-shot buttons map to onePointAttempt, twoPointAttempt and
        // freeThrowAttempt in the base dispatch.
        onePointAttempt.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        onePointAttempt.setTextColor(normalBlueColor);
        onePointAttempt.setOnClickListener(this);
        setItemSize(sn, s, onePointAttempt);

        // 未中投篮
        TextView twoPointAttempt = (TextView) this.findViewById(R.id.twopointattempt);
        twoPointAttempt.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        twoPointAttempt.setTextColor(normalBlueColor);
        twoPointAttempt.setOnClickListener(this);
        setItemSize(sn, s, twoPointAttempt);

        // 罚球未中
        TextView freeThrowAttempt = (TextView) this.findViewById(R.id.freethrowattempt);
        freeThrowAttempt.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        freeThrowAttempt.setTextColor(normalBlueColor);
        freeThrowAttempt.setOnClickListener(this);
        setItemSize(sn, s, freeThrowAttempt);

        // dismiss
        findViewById(R.id.dialog).setOnClickListener(this);

        // div_0 and div_1 get the radius in the first two rounding arguments, div_2 in the first,
        // second and fourth, and div_3 and div_4 in the first three; all are filled blue.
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
        // div_4 is looked up only in this variant, so the pro layout must contain it.
        div = findViewById(R.id.div_4);
        gd = DrawableFactory.createRoundedRectDrawable(radius, radius, radius, 0, normalBlueColor, 0, 0);
        div.setBackground(gd);
    }

    /**
     * Inflates before setupView, because every lookup there searches the views just added to this
     * layout.
     */
    public BMEventSelectDialog3Pro(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.bkt_event_select_dialog3_pro, this);
        setupView();
    }
}
