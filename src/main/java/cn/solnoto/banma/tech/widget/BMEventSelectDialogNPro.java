/*
 * Builds the event-picker panel from an inflated layout and styles each event button. The
 * two-argument constructor inflates the layout into this view and then runs setupView, which finds
 * the buttons by id. Each event TextView gets a rounded white background that turns gray while
 * pressed, blue or red text, this view as its click listener, and a size handed to setItemSize.
 * The five div_ views get blue rounded backgrounds that differ only in their corner arguments.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;

import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMEventSelectDialogNPro extends BMEventSelectDialog {

    /**
     * Delegates to the two-argument constructor, so views created in code are inflated and styled
     * the same way as views from XML.
     */
    public BMEventSelectDialogNPro(Context context) {
        this(context, null);
    }

    /**
     * Assumes the layout is already inflated into this view, since each findViewById below would
     * otherwise return null and the following calls would throw.
     */
    private void setupView() {
        // Both sizes follow the screen height and are truncated toward zero. On a 1920-pixel-high
        // screen, size is (int)(1920 / 5.7f) = 336 and width is (int)(336 * 1.86f) = 624.
        int size = (int) (DensityUtil.getScreenHeight() / 5.7f);
        int width = (int) (size * 1.86f);
        int radius = DensityUtil.dp2px(8);
        // One white and one gray drawable, both with 8dp corners, are built once and passed to
        // every button's normal/pressed background below.
        GradientDrawable normal = DrawableFactory.createRoundedSolidDrawable(radius, 0xffffffff, 0, 0);
        GradientDrawable pressed = DrawableFactory.createRoundedSolidDrawable(radius, 0xffaaaaaa, 0, 0);
        // Blue goes to every event button except the four foul ids, which take red.
        int blue = getResources().getColor(R.color.bkt_blue_4);
        int red = getResources().getColor(R.color.bkt_red_4);

        // Each block repeats the same four steps for one id. The cast requires that the layout
        // declares that id as a TextView.
        TextView freethrowgoal = (TextView) findViewById(R.id.freethrowgoal);
        freethrowgoal.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        freethrowgoal.setTextColor(blue);
        // Every button reports to this view's onClick, inherited from BMEventSelectDialog, so all
        // event buttons share one handler.
        freethrowgoal.setOnClickListener(this);
        // The same width and size are passed for every button, so all event buttons get identical
        // values.
        setItemSize(width, size, freethrowgoal);

        TextView assist = (TextView) findViewById(R.id.assist);
        assist.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        assist.setTextColor(blue);
        assist.setOnClickListener(this);
        setItemSize(width, size, assist);

        TextView twopointgoal = (TextView) findViewById(R.id.twopointgoal);
        twopointgoal.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        twopointgoal.setTextColor(blue);
        twopointgoal.setOnClickListener(this);
        setItemSize(width, size, twopointgoal);

        TextView threepointgoal = (TextView) findViewById(R.id.threepointgoal);
        threepointgoal.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        threepointgoal.setTextColor(blue);
        threepointgoal.setOnClickListener(this);
        setItemSize(width, size, threepointgoal);

        TextView frontrebound = (TextView) findViewById(R.id.frontrebound);
        frontrebound.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        frontrebound.setTextColor(blue);
        frontrebound.setOnClickListener(this);
        setItemSize(width, size, frontrebound);

        TextView backrebound = (TextView) findViewById(R.id.backrebound);
        backrebound.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        backrebound.setTextColor(blue);
        backrebound.setOnClickListener(this);
        setItemSize(width, size, backrebound);

        TextView block = (TextView) findViewById(R.id.block);
        block.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        block.setTextColor(blue);
        block.setOnClickListener(this);
        setItemSize(width, size, block);

        TextView foul = (TextView) findViewById(R.id.foul);
        foul.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        foul.setTextColor(red);
        foul.setOnClickListener(this);
        setItemSize(width, size, foul);

        TextView ejectionfoul = (TextView) findViewById(R.id.ejectionfoul);
        ejectionfoul.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        ejectionfoul.setTextColor(red);
        ejectionfoul.setOnClickListener(this);
        setItemSize(width, size, ejectionfoul);

        TextView flagrantfoul = (TextView) findViewById(R.id.flagrantfoul);
        flagrantfoul.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        flagrantfoul.setTextColor(red);
        flagrantfoul.setOnClickListener(this);
        setItemSize(width, size, flagrantfoul);

        TextView technicalfoul = (TextView) findViewById(R.id.technicalfoul);
        technicalfoul.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        technicalfoul.setTextColor(red);
        technicalfoul.setOnClickListener(this);
        setItemSize(width, size, technicalfoul);

        TextView steal = (TextView) findViewById(R.id.steal);
        steal.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        steal.setTextColor(blue);
        steal.setOnClickListener(this);
        setItemSize(width, size, steal);

        TextView turnover = (TextView) findViewById(R.id.turnover);
        turnover.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        turnover.setTextColor(blue);
        turnover.setOnClickListener(this);
        setItemSize(width, size, turnover);

        TextView threepointattempt = (TextView) findViewById(R.id.threepointattempt);
        threepointattempt.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        threepointattempt.setTextColor(blue);
        threepointattempt.setOnClickListener(this);
        setItemSize(width, size, threepointattempt);

        TextView twopointattempt = (TextView) findViewById(R.id.twopointattempt);
        twopointattempt.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        twopointattempt.setTextColor(blue);
        twopointattempt.setOnClickListener(this);
        setItemSize(width, size, twopointattempt);

        TextView freethrowattempt = (TextView) findViewById(R.id.freethrowattempt);
        freethrowattempt.setBackground(DrawableFactory.createNormalPressedDrawable(normal, pressed));
        freethrowattempt.setTextColor(blue);
        freethrowattempt.setOnClickListener(this);
        setItemSize(width, size, freethrowattempt);

        // The dialog container reports to the same handler, so taps on its area outside the
        // clickable buttons arrive there too.
        findViewById(R.id.dialog).setOnClickListener(this);

        // All five divs are filled blue. The corner arguments are (radius, radius, 0, 0) for div_0
        // and div_1, (radius, radius, 0, radius) for div_2, and (radius, radius, radius, 0) for
        // div_3 and div_4.
        findViewById(R.id.div_0).setBackground(DrawableFactory.createRoundedRectDrawable(radius, radius, 0, 0, blue, 0, 0));
        findViewById(R.id.div_1).setBackground(DrawableFactory.createRoundedRectDrawable(radius, radius, 0, 0, blue, 0, 0));
        findViewById(R.id.div_2).setBackground(DrawableFactory.createRoundedRectDrawable(radius, radius, 0, radius, blue, 0, 0));
        findViewById(R.id.div_3).setBackground(DrawableFactory.createRoundedRectDrawable(radius, radius, radius, 0, blue, 0, 0));
        findViewById(R.id.div_4).setBackground(DrawableFactory.createRoundedRectDrawable(radius, radius, radius, 0, blue, 0, 0));
    }

    public BMEventSelectDialogNPro(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the layout's views as children of this view, which
        // setupView relies on.
        inflate(context, R.layout.bkt_event_select_dialog_n_pro, this);
        setupView();
    }
}
