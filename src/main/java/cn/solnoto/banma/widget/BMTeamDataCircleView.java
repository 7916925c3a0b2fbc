/*
 * Shows a team's results as a ring chart with text labels. This RelativeLayout draws a pale full
 * ring and, over it, coloured arcs running clockwise for wins, ties and losses. Child TextViews
 * show the total count in the middle and, below the centre, a column for each outcome with a label
 * above its count. setupView builds the children once from the constructor; renderData stores the
 * four counts, writes them into the count views and invalidates, and onDraw then turns the stored
 * win, tie and loss counts into arc sizes. The labels and the arcs read the same per-outcome
 * colour fields, so changing one colour changes both.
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

import app.common.DensityUtil;

public class BMTeamDataCircleView extends RelativeLayout {
    private final Paint mPaint = new Paint();
    /**
     * mTotal is only shown as text; the ring's proportions come from win + tie + loss instead.
     * mTotalColor paints the background ring.
     */
    private int mTotal, mTotalColor = 0xfff7f7f7;
    private TextView mTotalT;

    private int mWin, mWinColor = 0xffd54f3f;
    private TextView mWinT;

    private int mTie, mTieColor = 0xffeec24c;
    private TextView mTieT;

    private int mLose, mLoseColor = 0xff88d241;
    private TextView mLoseT;

    /**
     * Bounds for the arcs, reused and reset on every draw so onDraw allocates no RectF.
     */
    private final RectF oval = new RectF();

    /**
     * Stroke width in pixels for both the background ring and the arcs; half of it is used as an
     * inset so the stroke stays inside the view.
     */
    private int mWidth = DensityUtil.dp(8);

    /**
     * Extra inset of the arc oval beyond the background ring; because the stroke is wider than
     * this inset, the arcs overlap the inner part of the background ring.
     */
    private int mAdjust = DensityUtil.dp(5);

    public BMTeamDataCircleView(Context context) {
        super(context);
        setupView();

    }

    private void setupView() {
        // Setting a background, even a transparent one, lets this ViewGroup's onDraw run;
        // ViewGroups with no background skip onDraw by default.
        this.setBackgroundColor(Color.TRANSPARENT);

        // This zero-size view is centred vertically and acts as the midline: the total sits above
        // it and the outcome columns sit below it.
        final Space middle = new Space(getContext());
        middle.setId(View.generateViewId());
        LayoutParams middleParams = new LayoutParams(0, 0);
        middleParams.addRule(CENTER_VERTICAL);
        this.addView(middle, middleParams);
        mTotalT = new TextView(getContext());
        mTotalT.setId(View.generateViewId());
        mTotalT.setText(String.valueOf(mTotal));
        mTotalT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        mTotalT.getPaint().setFakeBoldText(true);
        mTotalT.setTextColor(0xff3d3d3d);
        LayoutParams totalTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        totalTParams.addRule(CENTER_HORIZONTAL);
        totalTParams.addRule(ABOVE, middle.getId());
        // The negative margin pulls the total 8dp down past the midline, keeping the number near
        // the ring's centre.
        totalTParams.bottomMargin = -DensityUtil.dp(8);
        this.addView(mTotalT, totalTParams);
        TextView compT = new TextView(getContext());
        compT.setText("场次");
        compT.setGravity(Gravity.CENTER_VERTICAL);
        compT.setTextColor(0xff8d8d8d);
        compT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        LayoutParams compTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        compTParams.addRule(CENTER_HORIZONTAL);
        compTParams.bottomMargin = DensityUtil.dp(2);
        compTParams.addRule(ABOVE,mTotalT.getId());
        compTParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        compTParams.topMargin = DensityUtil.dp(15);
        // With both ABOVE and ALIGN_PARENT_TOP, the label spans from 15dp below the top down to
        // 6dp inside the total's box, because of this negative margin; CENTER_VERTICAL places the
        // text within that span.
        compTParams.bottomMargin = -DensityUtil.dp(6);
        this.addView(compT,compTParams);

        // 长度设置
        final int w = (int) (DensityUtil.screenWidth() * 82F / 1179F);

        // Each label gets the minimum width w, a fixed fraction of the screen width. If
        // DensityUtil.screenWidth() returns 1080, w = (int)(1080 * 82 / 1179) = 75 pixels. Equal
        // widths keep the three columns evenly spaced around the centred tie column.
        TextView tieT = new TextView(getContext());
        tieT.setId(View.generateViewId());
        tieT.setText("平");
        tieT.setGravity(Gravity.CENTER_HORIZONTAL);
        tieT.setMinWidth(w);
        tieT.setTextColor(mTieColor);
        tieT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tieT.getPaint().setFakeBoldText(true);
        LayoutParams tieTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tieTParams.addRule(BELOW, middle.getId());
        // The tie column is the horizontal anchor; win sits to its left and loss to its right, so
        // the columns read win, tie, loss from left to right.
        tieTParams.addRule(CENTER_HORIZONTAL);
        tieTParams.topMargin = DensityUtil.dp(12);
        this.addView(tieT, tieTParams);

        mTieT = new TextView(getContext());
        {
            mTieT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mTieT.setTextColor(0xff8d8d8d);
            mTieT.setGravity(Gravity.CENTER_HORIZONTAL);
            mTieT.setSingleLine();
            LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Aligning both edges to the label gives the count the label's width, so centre
            // gravity puts the number directly under its label. Single-line mode stops a long
            // count from wrapping.
            lP.addRule(ALIGN_LEFT, tieT.getId());
            lP.addRule(ALIGN_RIGHT, tieT.getId());
            lP.addRule(BELOW, tieT.getId());
            lP.topMargin = DensityUtil.dp(4);
            this.addView(mTieT, lP);
        }

        TextView winT = new TextView(getContext());
        winT.setId(View.generateViewId());
        winT.setText("胜");
        winT.setGravity(Gravity.CENTER_HORIZONTAL);
        winT.setMinWidth(w);
        winT.setTextColor(mWinColor);
        winT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        winT.getPaint().setFakeBoldText(true);
        LayoutParams winTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        winTParams.addRule(BELOW, middle.getId());
        // The shared 12dp top margin below the midline keeps all three labels on one row.
        winTParams.addRule(LEFT_OF, tieT.getId());
        winTParams.topMargin = DensityUtil.dp(12);
        this.addView(winT, winTParams);

        mWinT = new TextView(getContext());
        {
            mWinT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mWinT.setTextColor(0xff8d8d8d);
            mWinT.setGravity(Gravity.CENTER_HORIZONTAL);
            mWinT.setSingleLine();
            LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lP.addRule(ALIGN_LEFT, winT.getId());
            lP.addRule(ALIGN_RIGHT, winT.getId());
            lP.addRule(BELOW, winT.getId());
            lP.topMargin = DensityUtil.dp(4);
            this.addView(mWinT, lP);
        }

        TextView loseT = new TextView(getContext());
        loseT.setId(View.generateViewId());
        loseT.setText("负");
        loseT.setGravity(Gravity.CENTER_HORIZONTAL);
        loseT.setMinWidth(w);
        loseT.setTextColor(mLoseColor);
        loseT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        loseT.getPaint().setFakeBoldText(true);


        LayoutParams loseTParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        loseTParams.addRule(BELOW, middle.getId());
        // Mirrors the win column on the right side of the tie column.
        loseTParams.addRule(RIGHT_OF, tieT.getId());
        loseTParams.topMargin = DensityUtil.dp(12);
        this.addView(loseT, loseTParams);

        mLoseT = new TextView(getContext());
        {
            mLoseT.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            mLoseT.setTextColor(0xff8d8d8d);
            mLoseT.setGravity(Gravity.CENTER_HORIZONTAL);
            mLoseT.setSingleLine();
            LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lP.addRule(ALIGN_LEFT, loseT.getId());
            lP.addRule(ALIGN_RIGHT, loseT.getId());
            lP.addRule(BELOW, loseT.getId());
            lP.topMargin = DensityUtil.dp(4);
            this.addView(mLoseT, lP);
        }
    }

    /**
     * RelativeLayout draws its children after onDraw, so the text views appear on top of the ring.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float outWidth;
        {
            float tmp = mWidth / 2F;
            // Half the stroke width; a stroke is centred on its path, so the path must sit this
            // far inside the edge.
            outWidth 	= tmp;
        }
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);

        final int vWidth = this.getMeasuredWidth();
        final int vHeight = this.getMeasuredHeight();
        // The ring is split by win + tie + loss, not by mTotal, so a mismatched total changes only
        // the centre text.
        int total = mLose + mWin + mTie;

        {
            mPaint.setStrokeWidth(mWidth);
            // background
            mPaint.setColor(mTotalColor);
            mPaint.setStyle(Paint.Style.STROKE);
            // The radius is half the width minus half the stroke, so the stroke's outer edge
            // touches the left and right sides. The radius ignores the height, so the ring fits
            // only when the view is at least as tall as it is wide.
            canvas.drawCircle(vWidth / 2, vHeight / 2, vWidth / 2 - outWidth, mPaint);
        }

        // With a 200-pixel square view, a 16-pixel stroke and a 10-pixel adjust, the oval runs
        // from 18 to 182, a radius of 82. The arcs then cover radii 74 to 90, while the background
        // covers 84 to 100. The bottom comes from the height, so a non-square view gives an
        // ellipse.
        oval.set(outWidth + mAdjust, outWidth + mAdjust, vWidth - outWidth- mAdjust, vHeight - outWidth- mAdjust);
        float start = 0;
        // With no results, only the background ring is drawn, which also avoids dividing by zero.
        if (total > 0) {
            if (mWin > 0) {
                // Angles are offset by -90 so the first arc starts at twelve o'clock and sweeps
                // clockwise; start accumulates each drawn arc so the next one begins where the
                // last ended.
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
                // The loss arc takes whatever is left of the turn rather than its own ratio, so
                // rounding never leaves a gap. For example, 6 wins, 3 ties and 3 losses give 180
                // and 90 degrees, then 360 - 270 = 90 for losses.
                float angle = 360f - start;
                mPaint.setColor(mLoseColor);
                canvas.drawArc(oval, start - 90, angle, false, mPaint);
            }
        }
    }

    /**
     * Stores the counts and shows each one as text without any range check; invalidate() then
     * schedules onDraw to redraw the arcs from the new values.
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
