/*
 * Builds a full-screen translucent overlay that asks which team holds first possession. It places
 * the home team's button to the left of a centred title and the away team's button to its right.
 * The full constructor stores both team ids and then builds every view in code. show attaches the
 * overlay to a parent the caller supplies, and a tap on either button passes that team's id to the
 * registered listener and then detaches the overlay. Each button gets a pressable fill in its team
 * colour, except that pure white is drawn with a gray outline and gray text.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solnoto.banma.tech.R;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;

public class BMBktStartDialog extends RelativeLayout implements View.OnClickListener {
    private TextView mHomeTeam;
    private TextView mAwayTeam;
    private OnMyStartTeamSelectListener mListener;
    /**
     * Id passed to the listener when the home button is tapped; mAwayTeamId, declared further
     * down, holds the away team's id.
     */
    private String mHomeTeamId;

    /**
     * Chains to the two-argument constructor first, so the RelativeLayout base exists before the
     * ids are stored and setupView adds the children.
     */
    public BMBktStartDialog(Context context, String homeTeamId, String awayTeamId, String homeTeamName, String awayTeamName, int homeColor, int awayColor) {
        this(context, null);
        mHomeTeamId = homeTeamId;
        mAwayTeamId = awayTeamId;
        setupView(homeTeamName, awayTeamName, homeColor, awayColor);
    }

    private void setupView(String homeTeamName, String awayTeamName, int homeColor, int awayColor) {
        // Translucent black backdrop; setClickable(true) at the end makes the overlay take taps
        // that miss both buttons, so they don't reach views underneath.
        setBackgroundColor(0xbb000000);

        // Base unit of 2 dp in pixels, and every size below scales from it. At 3 px per dp, sw is
        // 6, so each button is 600 x 180 px with 42 px side padding and the title keeps 60 px
        // margins.
        int sw = DensityUtil.dpToPx(2.0f);

        // title
        int grayColor = getResources().getColor(R.color.bkt_gray_1);
        TextView title = new TextView(getContext());
        // A generated id is required because both buttons anchor to the title with LEFT_OF and
        // RIGHT_OF.
        title.setId(View.generateViewId());
        title.setText("选择球权\n开始打点");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.leftMargin = lp.rightMargin = 10 * sw;
        this.addView(title, lp);

        // home
        mHomeTeam = new TextView(getContext());
        mHomeTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        mHomeTeam.setGravity(Gravity.CENTER);
        mHomeTeam.setText(homeTeamName);
        mHomeTeam.setPadding(7 * sw, 0, 7 * sw, 0);
        // Only exact opaque white takes the outlined branch; any other colour, near-white
        // included, gets the plain pressable fill with white text.
        if (homeColor != Color.WHITE) {
            mHomeTeam.setTextColor(Color.WHITE);
            mHomeTeam.setBackground(DrawableFactory.createRoundedPressDrawable(homeColor, sw));
        } else {
            mHomeTeam.setTextColor(grayColor);
            // Normal state is the team colour with a 1 dp gray stroke. The pressed state mixes the
            // shared translucent colour into the team colour and uses a half-unit stroke, for
            // example 3 px when sw is 6.
            GradientDrawable d1 = DrawableFactory.createRoundedSolidDrawable(sw, homeColor, DensityUtil.dpToPx(1.0f), grayColor);
            GradientDrawable d2 = DrawableFactory.createRoundedSolidDrawable(sw, ColorUtil.mixColor(DrawableFactory.translucentDrawable.getColor(), homeColor), sw >> 1, grayColor);
            mHomeTeam.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        }
        lp = new LayoutParams(100 * sw, 30 * sw);
        // Sits left of the centred title and is centred vertically, so the two equal-sized buttons
        // flank the title.
        lp.addRule(RelativeLayout.LEFT_OF, title.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mHomeTeam, lp);

        // away
        mAwayTeam = new TextView(getContext());
        mAwayTeam.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
        mAwayTeam.setGravity(Gravity.CENTER);
        mAwayTeam.setText(awayTeamName);
        mAwayTeam.setPadding(7 * sw, 0, 7 * sw, 0);
        // The same white-or-coloured rule as the home button, applied to the away colour.
        if (awayColor != Color.WHITE) {
            mAwayTeam.setTextColor(Color.WHITE);
            mAwayTeam.setBackground(DrawableFactory.createRoundedPressDrawable(awayColor, sw));
        } else {
            mAwayTeam.setTextColor(grayColor);
            GradientDrawable d1 = DrawableFactory.createRoundedSolidDrawable(sw, awayColor, DensityUtil.dpToPx(1.0f), grayColor);
            GradientDrawable d2 = DrawableFactory.createRoundedSolidDrawable(sw, ColorUtil.mixColor(DrawableFactory.translucentDrawable.getColor(), awayColor), sw >> 1, grayColor);
            mAwayTeam.setBackground(DrawableFactory.createNormalPressedDrawable(d1, d2));
        }
        lp = new LayoutParams(100 * sw, 30 * sw);
        lp.addRule(RelativeLayout.RIGHT_OF, title.getId());
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(mAwayTeam, lp);

        mHomeTeam.setOnClickListener(this);
        mAwayTeam.setOnClickListener(this);

        setClickable(true);
    }

    public final void show(ViewGroup parent) {
        // Adds the overlay to the parent with that parent's default layout parameters, since none
        // are set on this view.
        parent.addView(this);
    }

    /**
     * Expects the overlay to be attached, because getParent() is cast and used directly; onClick
     * calls this after notifying the listener.
     */
    public final void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }

    /**
     * The listener must be set before any tap, as mListener is called without a null check; the overlay
     * closes after either choice.
     */
    @Override
    public void onClick(View v) {
        // The listener runs while the overlay is still attached; dismiss follows for either
        // button.
        if (v == mHomeTeam) {
            mListener.onMyStartTeamSelect(mHomeTeamId);
        } else if (v == mAwayTeam) {
            mListener.onMyStartTeamSelect(mAwayTeamId);
        }
        dismiss();
    }

    /**
     * Away team id, assigned only by the full constructor.
     */
    private String mAwayTeamId;

    /**
     * Used for XML inflation and by the full constructor; on its own it builds no children, so
     * mHomeTeam and mAwayTeam stay null.
     */
    public BMBktStartDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setMyStartTeamSelectListener(OnMyStartTeamSelectListener l) {
        mListener = l;
    }

    /**
     * Receives either the home id or the away id that was given to the constructor.
     */
    public interface OnMyStartTeamSelectListener {
        void onMyStartTeamSelect(String myStartTeamId);
    }
}
