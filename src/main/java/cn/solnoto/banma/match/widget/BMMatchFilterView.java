/*
 * Inflates a filter panel that holds eight toggle buttons, each paired with an image, plus a clear
 * button and a submit button. The toggles form three groups in which at most one member is
 * selected: four match states, two live sources and two match types. Every click goes through
 * onClick, which updates selection and then calls BooleanShow to make each image's visibility
 * match its button. Submit turns each group into a fixed label string, or null when nothing in it
 * is selected, and hands the three values to the listener.
 */
package cn.solnoto.banma.match.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.solnoto.banma.home.R;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMMatchFilterView extends LinearLayout implements View.OnClickListener {

    private TextView mDKS;
    private TextView mBMZ;
    private TextView mJXZ;
    private TextView mYJS;
    private TextView mGFZB;
    private TextView mCUS;
    private TextView mCup;
    private TextView mLeague;
    private TextView mClear;
    private TextView mSubmit;
    private OnMatchFilterValueSelectListener filterListener;

    private ImageView mDKS_img;
    private ImageView mBMZ_img;
    private ImageView mJXZ_img;
    private ImageView mYJS_img;
    private ImageView mGFZB_img;
    private ImageView mCUS_img;
    private ImageView mCup_img;
    private ImageView mLeague_img;

    public BMMatchFilterView(Context context) {
        super(context);
        // The layout must be inflated before findView, and findView must run before setupView and
        // initListener because both dereference the looked-up fields.
        View.inflate(context, R.layout.bm_match_filter, this);
        findView();
        setupView();
        initListener();
    }

    /**
     * For each of the eight toggles, shows its image while the toggle is selected. Otherwise the
     * image is set to INVISIBLE, so it still keeps its layout space.
     */
    private final void BooleanShow() {
        if (mDKS.isSelected()) {
            mDKS_img.setVisibility(View.VISIBLE);
        } else {
            mDKS_img.setVisibility(View.INVISIBLE);
        }
        if (mBMZ.isSelected()) {
            mBMZ_img.setVisibility(View.VISIBLE);
        } else {
            mBMZ_img.setVisibility(View.INVISIBLE);

        }

        if (mJXZ.isSelected()) {
            mJXZ_img.setVisibility(View.VISIBLE);
        } else {
            mJXZ_img.setVisibility(View.INVISIBLE);

        }

        if (mYJS.isSelected()) {
            mYJS_img.setVisibility(View.VISIBLE);
        } else {
            mYJS_img.setVisibility(View.INVISIBLE);

        }

        if (mGFZB.isSelected()) {
            mGFZB_img.setVisibility(View.VISIBLE);
        } else {
            mGFZB_img.setVisibility(View.INVISIBLE);

        }
        if (mCUS.isSelected()) {
            mCUS_img.setVisibility(View.VISIBLE);
        } else {
            mCUS_img.setVisibility(View.INVISIBLE);

        }
        if (mCup.isSelected()) {
            mCup_img.setVisibility(View.VISIBLE);
        } else {
            mCup_img.setVisibility(View.INVISIBLE);

        }
        if (mLeague.isSelected()) {
            mLeague_img.setVisibility(View.VISIBLE);
        } else {
            mLeague_img.setVisibility(View.INVISIBLE);

        }
    }

    private void findView() {
        mDKS = (TextView) findViewById(R.id.bmDKS);
        mBMZ = (TextView) findViewById(R.id.bmBMZ);
        mJXZ = (TextView) findViewById(R.id.bmJXZ);
        mYJS = (TextView) findViewById(R.id.bmYJS);
        mGFZB = (TextView) findViewById(R.id.bmGFZB);
        mCUS = (TextView) findViewById(R.id.bmCUS);
        mCup = (TextView) findViewById(R.id.bmCup);
        mLeague = (TextView) findViewById(R.id.bmLeague);

        mClear = (TextView) findViewById(R.id.clear);
        mSubmit = (TextView) findViewById(R.id.submit);


        mDKS_img = (ImageView) findViewById(R.id.bmDKS_img);
        mBMZ_img = (ImageView) findViewById(R.id.bmBMZ_img);
        mJXZ_img = (ImageView) findViewById(R.id.bmJXZ_img);
        mYJS_img = (ImageView) findViewById(R.id.bmYJS_img);
        mGFZB_img = (ImageView) findViewById(R.id.bmGFZB_img);
        mCUS_img = (ImageView) findViewById(R.id.bmCUS_img);
        mCup_img = (ImageView) findViewById(R.id.bmCup_img);
        mLeague_img = (ImageView) findViewById(R.id.bmLeague_img);
    }

    /**
     * All ten buttons share this view's onClick, which tells them apart by id.
     */
    private void initListener() {
        mDKS.setOnClickListener(this);
        mBMZ.setOnClickListener(this);
        mJXZ.setOnClickListener(this);
        mYJS.setOnClickListener(this);
        mGFZB.setOnClickListener(this);
        mCUS.setOnClickListener(this);
        mCup.setOnClickListener(this);
        mLeague.setOnClickListener(this);
        mClear.setOnClickListener(this);
        mSubmit.setOnClickListener(this);


    }

    /**
     * Builds two bordered layers, both with the same corner radius. The selected layer has the
     * highlight border and the given fill, and the plain layer has the line-color border and a
     * white fill. They are passed to createStateDrawable in the order plain, selected, selected,
     * plain. The text color selector switches between the dark and red resources.
     */
    private void setButtonStyle(TextView text, int radius, int colorDrawableSelected, int background, int linecolorDrawable) {
        LayerDrawable colorDrawableSelectedDouble = DrawableFactory.createBorderDrawable(radius, radius, radius, radius, colorDrawableSelected, background);
        LayerDrawable linecolorDrawableDouble = DrawableFactory.createBorderDrawable(
                radius, radius, radius, radius, linecolorDrawable, Color.WHITE);
        text.setTextColor(ColorUtil.createSelectorColor(
                getResources().getColor(R.color.text_color_dark),
                getResources().getColor(R.color.bkt_red_48)));
        text.setBackground(DrawableFactory.createStateDrawable(
                linecolorDrawableDouble,
                colorDrawableSelectedDouble,
                colorDrawableSelectedDouble,
                linecolorDrawableDouble));
    }

    private void setupView() {
        // A 1dp unit serves as the corner radius for the toggles, and the submit button gets twice
        // that.
        int smallUnit = DensityUtil.dp2px(1);
        int mainline = getResources().getColor(R.color.bkt_red_49);
        int gray = getResources().getColor(R.color.background_line_gray);

        setButtonStyle(mDKS, smallUnit, mainline, 0xffffe8e8, gray);
        setButtonStyle(mBMZ, smallUnit, mainline, 0xffffe8e8, gray);
        setButtonStyle(mJXZ, smallUnit, mainline, 0xffffe8e8, gray);
        setButtonStyle(mYJS, smallUnit, mainline, 0xffffe8e8, gray);
        setButtonStyle(mGFZB, smallUnit, mainline, 0xffffe8e8, gray);
        setButtonStyle(mCUS, smallUnit, mainline, 0xffffe8e8, gray);
        setButtonStyle(mCup, smallUnit, mainline, 0xffffe8e8, gray);
        setButtonStyle(mLeague, smallUnit, mainline, 0xffffe8e8, gray);

        // The clear button gets the same state styling as the toggles, although onClick never
        // selects it.
        setButtonStyle(mClear, smallUnit, mainline, 0xffffe8e8, gray);

        // All images start invisible, which matches every toggle starting unselected, so
        // BooleanShow is not needed at construction.
        mDKS_img.setVisibility(View.INVISIBLE);

        mBMZ_img.setVisibility(View.INVISIBLE);

        mJXZ_img.setVisibility(View.INVISIBLE);

        mYJS_img.setVisibility(View.INVISIBLE);

        mGFZB_img.setVisibility(View.INVISIBLE);

        mCUS_img.setVisibility(View.INVISIBLE);

        mCup_img.setVisibility(View.INVISIBLE);

        mLeague_img.setVisibility(View.INVISIBLE);

        mSubmit.setBackground(DrawableFactory.createRoundDrawable(mainline, smallUnit << 1));
    }

    /**
     * Checks the four state buttons in a fixed order and returns the first selected one's label.
     * It returns null when none is selected.
     */
    public final String getMatchState() {
        String status = null;
        if (mDKS.isSelected()) {
            status = "待开赛";
        } else if (mBMZ.isSelected()) {
            status = "报名中";
        } else if (mJXZ.isSelected()) {
            status = "进行中";
        } else if (mYJS.isSelected()) {
            status = "已结束";
        }
        return status;
    }

    /**
     * Checks the self-run live button before the official one and returns null when neither is
     * selected.
     */
    public final String getOffical() {
        String status = null;
        if (mCUS.isSelected()) {
            status = "自助直播赛事";
        } else if (mGFZB.isSelected())
            status = "官方直播赛事";
        return status;
    }

    /**
     * Checks league before cup and returns null when neither is selected.
     */
    public final String getMatchType() {
        String status = null;
        if (mLeague.isSelected()) {
            status = "联赛";
        } else if (mCup.isSelected()) {
            status = "杯赛";
        }
        return status;
    }

    /**
     * Within the tapped button's group, every other member is deselected and the tapped one is
     * then toggled. For example, with BMZ selected, tapping JXZ leaves only JXZ selected; tapping
     * JXZ again empties the group, so getMatchState returns null.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bmDKS || id == R.id.bmBMZ || id == R.id.bmJXZ || id == R.id.bmYJS) {
            if (v != mDKS) {
                mDKS.setSelected(false);
            }
            if (v != mBMZ) {
                mBMZ.setSelected(false);
            }
            if (v != mJXZ) {
                mJXZ.setSelected(false);
            }
            if (v != mYJS) {
                mYJS.setSelected(false);
            }
            v.setSelected(!v.isSelected());
        } else if (id == R.id.bmGFZB || id == R.id.bmCUS) {
            if (v != mGFZB) {
                mGFZB.setSelected(false);
            }
            if (v != mCUS) {
                mCUS.setSelected(false);
            }
            v.setSelected(!v.isSelected());
        } else if (id == R.id.bmCup || id == R.id.bmLeague) {
            if (v != mCup) {
                mCup.setSelected(false);
            }
            if (v != mLeague) {
                mLeague.setSelected(false);
            }
            v.setSelected(!v.isSelected());
        } else if (id == R.id.clear) {
            mDKS.setSelected(false);
            mBMZ.setSelected(false);
            mJXZ.setSelected(false);
            mYJS.setSelected(false);
            mGFZB.setSelected(false);
            mCUS.setSelected(false);
            mCup.setSelected(false);
            mLeague.setSelected(false);
        } else if (id == R.id.submit) {
            // Submit changes no selection; it only reads the three groups at the moment of the
            // tap.
            String offical = getOffical();
            String matchType = getMatchType();
            String matchState = getMatchState();
            if (filterListener != null) {
                filterListener.onMatchFilterValueSelected(
                        matchState,
                        matchType,
                        offical);
            }
        }
        // Runs after every branch, including clear and submit, so the images always match the
        // toggles' selection.
        BooleanShow();
    }

    public final void setMatchFilterSelectListener(OnMatchFilterValueSelectListener filterListener) {
        this.filterListener = filterListener;
    }

    public interface OnMatchFilterValueSelectListener {
        void onMatchFilterValueSelected(String matchState, String matchType, String offical);
    }
}
