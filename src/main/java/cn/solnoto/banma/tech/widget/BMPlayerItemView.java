/*
 * Shows one player as a tile: a round number badge above the vertical centre, a small foul count
 * to its lower left, and the name below. The teamColor constructor picks badge colours and
 * drawables, then setupView builds the children from them. renderData later fills in the text and
 * swaps backgrounds according to the hot value. A click on a tile whose player id is non-empty
 * sets mLastClickTime to -1, which stops a pending BMPlayerItemPendingClick, and calls the click
 * listener directly.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import cn.solnoto.banma.tech.BMBktUtil;
import cn.solnoto.banma.tech.R;
import cn.solnoto.banma.tech.model.BMRoster;

import app.common.ColorUtil;
import app.common.DensityUtil;
import app.common.DrawableFactory;
import app.common.StringUtils;

public class BMPlayerItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * The last hot value passed to renderData. A positive value selects the hot look.
     */
    public int mHot;
    /**
     * Set to -1 on a direct click, and BMPlayerItemPendingClick only fires while it is positive.
     */
    long mLastClickTime;
    private int mNumberColor, mTextColor, mFoulColor, mTextHotColor, mHotFoulColor;
    private Drawable mNormalDrawable, mHotDrawable, mNumNormalBgDrawable, mNumhotBgDrawable;
    private BMRoster mPlayer;
    private TextView mName, mNumber, mFoulCount;
    /**
     * Package-visible so that BMPlayerItemPendingClick can call it. It must be set before any
     * click on a tile that has a player id.
     */
    MyClickListener mClickListener;
    private MyDoubleClickListener mDBClickListener;

    public BMPlayerItemView(int teamColor, Context context) {
        // The chained constructor builds no children. Every field set below must be ready before
        // setupView reads it.
        this(context, null);
        mHotDrawable = DrawableFactory.createShadedPressDrawable(Color.WHITE);
        mNormalDrawable = DrawableFactory.createShadedPressDrawable(getResources().getColor(R.color.bkt_gray_9));
        // A team colour equal to the one BMBktUtil returns for "1" gets a black number on a white
        // badge, which turns grey when hot. Any other team colour gets a white number on a badge
        // of that colour in both states, so both badge fields share one drawable.
        if (teamColor == BMBktUtil.getColor("1")) {
            this.mNumberColor = Color.BLACK;
            // A 1000 px radius is larger than half of the 32 dp square badge, so the corners round
            // fully into a circle.
            mNumhotBgDrawable = DrawableFactory.createRoundedSolidDrawable(1000, getResources().getColor(R.color.bkt_gray_9), 0, 0);
            mNumNormalBgDrawable = DrawableFactory.createRoundedSolidDrawable(1000, Color.WHITE, 0, 0);
        } else {
            this.mNumberColor = Color.WHITE;
            mNumNormalBgDrawable = mNumhotBgDrawable = DrawableFactory.createRoundedSolidDrawable(1000, teamColor, 0, 0);
        }
        this.mTextHotColor = Color.BLACK;
        this.mHotFoulColor = getResources().getColor(R.color.bkt_red_45);
        this.mFoulColor = getResources().getColor(R.color.bkt_gray_6);
        this.mTextColor = getResources().getColor(R.color.bkt_gray_6);
        setupView(context);
    }

    /**
     * Turns an alpha in 0..255 into a fraction (128 becomes about 0.502) and passes it to
     * ColorUtil.applyAlpha.
     */
    private int getDegreeColor(int alpha, int color) {
        float degree = (float) alpha / 255;
        return ColorUtil.applyAlpha(color, degree);
    }

    private void setupView(Context context) {
        Space bottom = new Space(context);
        // A zero-size anchor centred vertically. The badge is placed above it, so the badge's
        // bottom lands on the tile's middle.
        bottom.setId(View.generateViewId());
        LayoutParams layoutParams = new LayoutParams(0, 0);
        layoutParams.addRule(CENTER_VERTICAL);
        addView(bottom, layoutParams);

        mNumber = new TextView(context);
        mNumber.setId(View.generateViewId());
        mNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mNumber.setTextColor(mNumberColor);
        mNumber.setGravity(Gravity.CENTER);
        // Starts with the hot badge. renderData replaces it with the drawable for the current
        // state.
        mNumber.setBackground(mNumhotBgDrawable);
        mNumber.setSingleLine();
        int numberSize = DensityUtil.dpToPx(32);
        LayoutParams nlp = new LayoutParams(numberSize, numberSize);
        nlp.addRule(ABOVE, bottom.getId());
        nlp.addRule(CENTER_HORIZONTAL);
        // The negative margin pulls the badge 5 dp down past the anchor, so it overlaps the centre
        // line.
        nlp.bottomMargin = -DensityUtil.dpToPx(5);
        addView(mNumber, nlp);

        mFoulCount = new TextView(context);
        mFoulCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mFoulCount.setTextColor(getResources().getColor(R.color.bkt_gray_6));
        mFoulCount.setGravity(Gravity.CENTER);
        // The foul count is a square half the badge size (16 dp for a 32 dp badge), bottom-aligned
        // with the badge and placed to its left. The 8 dp quarter margins lift it and push it away
        // from the badge.
        LayoutParams flp = new LayoutParams(numberSize / 2, numberSize / 2);
        flp.addRule(ALIGN_BOTTOM, mNumber.getId());
        flp.addRule(LEFT_OF, mNumber.getId());
        flp.bottomMargin = flp.rightMargin = numberSize / 4;
        addView(mFoulCount, flp);

        mName = new TextView(context);
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mName.setTextColor(mTextColor);
        mName.setGravity(Gravity.CENTER_VERTICAL);
        mName.setSingleLine();
        mName.setEllipsize(TextUtils.TruncateAt.END);
        // Horizontal padding of a quarter of the badge size (8 dp) keeps the ellipsised name away
        // from its edges.
        mName.setPadding(numberSize >> 2, 0, numberSize >> 2, 0);
        LayoutParams nslp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        nslp.addRule(CENTER_HORIZONTAL);
        nslp.addRule(BELOW, mNumber.getId());
        addView(mName, nslp);
        // The whole tile is the click target. This class sets no listeners on the child views.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty player id marks a blank slot that renderData hid, so clicks on it are ignored.
        // renderData must have set mPlayer before any click.
        if (StringUtils.isEmpty(mPlayer.getId())) {
            return;
        }
        // Setting -1 tells a queued BMPlayerItemPendingClick not to fire, so this click is not
        // reported twice.
        this.mLastClickTime = -1;
        mClickListener.onMyClick();
    }

    public final void renderData(BMRoster player, int hot) {
        this.mPlayer = player;
        this.mHot = hot;
        // INVISIBLE keeps the tile's space in the layout, so neighbouring tiles do not move. The
        // old text stays but is not shown.
        if (StringUtils.isEmpty(mPlayer.getId())) {
            this.setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            mName.setText(this.mPlayer.getName());
            mNumber.setText(this.mPlayer.getNumber());
            mFoulCount.setText(String.valueOf(this.mPlayer.getFoulCount()));
            // Counts above 3, meaning 4 or more, turn red. Counts of 3 and below use the normal
            // grey.
            if (this.mPlayer.getFoulCount() > 3) {
                mFoulCount.setTextColor(mHotFoulColor);
            } else {
                mFoulCount.setTextColor(mFoulColor);
            }
            // hot > 0 switches the tile background, name colour and badge background together. 0
            // or a negative value restores all three.
            if (hot > 0) {
                setBackground(mHotDrawable);
                mName.setTextColor(mTextHotColor);
            } else {
                setBackground(mNormalDrawable);
                mName.setTextColor(mTextColor);
            }
            if (hot > 0) {
                mNumber.setBackground(mNumhotBgDrawable);
            } else {
                mNumber.setBackground(mNumNormalBgDrawable);
            }
        }
    }

    public final void setMyClickListener(MyClickListener mClickListener) {
        this.mClickListener = mClickListener;
    }

    public final void setMyDoubleClickListener(MyDoubleClickListener mDBClickListener) {
        this.mDBClickListener = mDBClickListener;
    }

    /**
     * Builds no child views. Only the teamColor constructor calls setupView.
     */
    public BMPlayerItemView(Context context, AttributeSet set) {
        super(context, set);
    }

    public interface MyClickListener {
        void onMyClick();
    }

    public interface MyDoubleClickListener {
        void onMyDoubleClick();
    }
}
