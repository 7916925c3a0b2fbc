/*
 * Draws a team's win, tie and loss record as a ring chart with labels, sized in raw pixels rather
 * than density-scaled units. A grey full ring is drawn first, then coloured arcs for wins, ties
 * and losses running clockwise from the top. Child TextViews show the total in the middle and,
 * beneath it, a label over a count for each outcome. The constructor builds the children through
 * setupView; renderData later stores the four counts, fills the count views and invalidates, so
 * onDraw redraws the arcs from the stored win, tie and loss values. Label colours and arc colours
 * come from the same fields.
 */
package cn.solnoto.banma.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

public class BMTeamDataCircleView2 extends RelativeLayout {
    private final Paint mPaint = new Paint();
    /**
     * mTotal feeds only the centre text; the arcs are split by win + tie + loss. mTotalColor
     * paints the background ring.
     */
    private int mTotal, mTotalColor = 0xffa8a7a7;
    private TextView mTotalT;

    private int mWin, mWinColor = 0xffd54f3f;
    private TextView mWinT;

    private int mTie, mTieColor = 0xffeec24c;
    private TextView mTieT;

    private int mLose, mLoseColor = 0xff88d241;
    private TextView mLoseT;

    /**
     * Arc bounds, reused and reset on every draw.
     */
    private final RectF oval = new RectF();

    /**
     * Stroke width in pixels for the ring and the arcs; it is not scaled by screen density, so the
     * ring looks thinner on denser screens.
     */
    private int mWidth = 10;

    /**
     * Pixel inset of the arc oval beyond the background ring; it is smaller than the stroke, so
     * the arcs partly overlap the grey ring.
     */
    private int mAdjust = 6;

    public BMTeamDataCircleView2(Context context) {
        super(context);
        setupView();
    }

    private void setupView() {
        // A background, even a transparent one, is needed for this ViewGroup's onDraw to be
        // called.
        this.setBackgroundColor(Color.TRANSPARENT);

        // This zero-size view, centred vertically, marks the midline: the total goes above it and
        // the outcome columns go below it.
        final Space middle = new Space(getContext());
        middle.setId(View.generateViewId());
        LayoutParams middleParams = new LayoutParams(0, 0);
        middleParams.addRule(CENTER_VERTICAL);
        this.addView(middle, middleParams);
        mTotalT = new TextView(getContext());
        mTotalT.setId(View.generateViewId());
        mTotalT.setText(String.valueOf(mTotal));
        // Sizes here use COMPLEX_UNIT_PX, so the text is 35 pixels on every screen rather than
        // scaling with density.
        mTotalT.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35);
        mTotalT.getPaint().setFakeBoldText(true);
        mTotalT.setTextColor(0xffa8a7a7);
        LayoutParams totalTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        totalTParams.addRule(CENTER_HORIZONTAL);
        totalTParams.addRule(ABOVE, middle.getId());
        // A -12 pixel bottom margin lets the total overlap the midline so the number sits near the
        // ring's centre.
        totalTParams.bottomMargin = -12;
        this.addView(mTotalT, totalTParams);
        TextView compT = new TextView(getContext());
        compT.setText("场次");
        compT.setGravity(Gravity.CENTER_VERTICAL);
        compT.setTextColor(0xffcbcbcb);
        compT.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13);
        LayoutParams compTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        compTParams.addRule(CENTER_HORIZONTAL);
        compTParams.bottomMargin = 2;
        compTParams.addRule(ABOVE,mTotalT.getId());
        compTParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        compTParams.topMargin = 15;
        // Pinned to the top with a 15-pixel margin and placed above the total, the label spans
        // from there down to 6 pixels inside the total's box because of this negative margin;
        // CENTER_VERTICAL centres the text in that span.
        compTParams.bottomMargin = -6;
        this.addView(compT,compTParams);

        // 长度设置
        final int w =31;

        // Every label and count gets the same 31-pixel minimum width, so the columns on either
        // side of the centred tie column are evenly spaced.
        TextView tieT = new TextView(getContext());
        tieT.setId(View.generateViewId());
        tieT.setText("平");
        tieT.setGravity(Gravity.CENTER_HORIZONTAL);
        tieT.setMinWidth(w);
        tieT.setTextColor(mTieColor);
        tieT.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
        tieT.getPaint().setFakeBoldText(true);
        LayoutParams tieTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tieTParams.addRule(BELOW, middle.getId());
        // The tie column is centred; win is placed to its left and loss to its right.
        tieTParams.addRule(CENTER_HORIZONTAL);
        tieTParams.topMargin = 12;
        this.addView(tieT, tieTParams);

        mTieT = new TextView(getContext());
        {
            mTieT.setId(View.generateViewId());
            mTieT.setGravity(Gravity.CENTER_HORIZONTAL);
            // The count view also aligns to both edges of its label, so it takes the label's width
            // and centres its number under it.
            mTieT.setMinWidth(w);
            mTieT.setTextColor(0xfff0f0f0);
            mTieT.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
            mTieT.getPaint().setFakeBoldText(true);
            LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lP.addRule(BELOW, tieT.getId());
            lP.addRule(ALIGN_LEFT, tieT.getId());
            lP.addRule(ALIGN_RIGHT, tieT.getId());
            lP.topMargin = 4;
            this.addView(mTieT, lP);

        }

        TextView winT = new TextView(getContext());
        winT.setId(View.generateViewId());
        winT.setText("胜");
        winT.setGravity(Gravity.CENTER_HORIZONTAL);
        winT.setMinWidth(w);
        winT.setTextColor(mWinColor);
        winT.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
        winT.getPaint().setFakeBoldText(true);
        LayoutParams winTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        winTParams.addRule(BELOW, middle.getId());
        // The same 12-pixel top margin below the midline keeps the win label on one row with the
        // tie label.
        winTParams.addRule(LEFT_OF, tieT.getId());
        winTParams.topMargin = 12;
        this.addView(winT, winTParams);

        mWinT = new TextView(getContext());
        {
            mWinT.setId(View.generateViewId());
            mWinT.setGravity(Gravity.CENTER_HORIZONTAL);
            mWinT.setMinWidth(w);
            mWinT.setTextColor(0xfff0f0f0);
            mWinT.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
            mWinT.getPaint().setFakeBoldText(true);
            LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lP.addRule(ALIGN_LEFT, winT.getId());
            lP.addRule(ALIGN_RIGHT, winT.getId());
            lP.addRule(BELOW, winT.getId());
            lP.topMargin = 4;
            this.addView(mWinT, lP);
        }

        TextView loseT = new TextView(getContext());
        loseT.setId(View.generateViewId());
        loseT.setText("负");
        loseT.setGravity(Gravity.CENTER_HORIZONTAL);
        loseT.setMinWidth(w);
        loseT.setTextColor(mLoseColor);
        loseT.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
        loseT.getPaint().setFakeBoldText(true);


        LayoutParams loseTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        loseTParams.addRule(BELOW, middle.getId());
        // Mirrors the win column on the right side of the tie column.
        loseTParams.addRule(RIGHT_OF, tieT.getId());
        loseTParams.topMargin = 12;
        this.addView(loseT, loseTParams);

        mLoseT = new TextView(getContext());
        {
            mLoseT.setId(View.generateViewId());
            mLoseT.setGravity(Gravity.CENTER_HORIZONTAL);
            mLoseT.setMinWidth(w);
            mLoseT.setTextColor(0xfff0f0f0);
            mLoseT.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12);
            mLoseT.getPaint().setFakeBoldText(true);
            LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lP.addRule(ALIGN_LEFT, loseT.getId());
            lP.addRule(ALIGN_RIGHT, loseT.getId());
            lP.addRule(BELOW, loseT.getId());
            lP.topMargin = 4;
            this.addView(mLoseT, lP);

        }
    }

    /**
     * Children are drawn after onDraw, so the labels appear on top of the ring.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float outWidth;
        {
            float tmp = mWidth / 2F;
            outWidth 	= tmp;
        }
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        final int vWidth = this.getMeasuredWidth();
        final int vHeight = this.getMeasuredHeight();
        // Arc sizes depend on this sum, not on mTotal.
        int total = mLose + mWin + mTie;

        {
            mPaint.setStrokeWidth(mWidth);
            // background
            mPaint.setColor(mTotalColor);
            mPaint.setStyle(Paint.Style.STROKE);
            // For a 100-pixel-wide view with the 10-pixel stroke, the radius is 50 - 5 = 45 and
            // the stroke covers radii 40 to 50. Only the width sets the radius, so the view should
            // be at least as tall as it is wide.
            canvas.drawCircle(vWidth / 2, vHeight / 2, vWidth / 2 - outWidth, mPaint);
        }

        // The oval is inset 5 + 6 = 11 pixels, so for a 100-pixel square it spans 11 to 89, a
        // radius of 39. The arcs then cover radii 34 to 44, overlapping the inner 4 pixels of the
        // grey ring.
        oval.set(outWidth + mAdjust, outWidth + mAdjust, vWidth - outWidth- mAdjust, vHeight - outWidth- mAdjust);
        float start = 0;
        // With a zero sum only the grey ring is drawn, and the divisions below never see a zero
        // divisor.
        if (total > 0) {
            if (mWin > 0) {
                // The -90 offset starts the first arc at twelve o'clock; start then carries each
                // finished arc's end to the next one.
                float angle = (360f * mWin) / total;
                if (angle > 360f)
                    angle = 360f;
                mPaint.setColor(mWinColor);
                canvas.drawArc(oval, start - 90, angle, false, mPaint);
                start += angle;
            }

            if (mTie > 0) {
                float angle = (360f * mTie) / total;
                if (angle > 360f)
                    angle = 360f;
                mPaint.setColor(mTieColor);
                canvas.drawArc(oval, start - 90, angle, false, mPaint);
                start += angle;
            }

            if (mLose > 0) {
                // The loss arc fills the remainder of the turn. For example, 4 wins, 1 tie and 3
                // losses give 180 and 45 degrees, then 360 - 225 = 135 for losses.
                float angle = 360f - start;
                mPaint.setColor(mLoseColor);
                canvas.drawArc(oval, start - 90, angle, false, mPaint);
            }
        }
    }

    /**
     * Updates the stored counts and their text views, then invalidates so the ring is redrawn;
     * values are used as given.
     */
    public final void renderData(int totalC, int winC, int tieC, int loseC) {
        mTotal = totalC;
        mWin = winC;
        mTie = tieC;
        mLose = loseC;
        mTotalT.setText(String.valueOf(mTotal));
        mTieT.setText(String.valueOf(mTie));
        mWinT.setText(String.valueOf(mWin));
        mLoseT.setText(String.valueOf(mLose));
        this.invalidate();
    }
}
