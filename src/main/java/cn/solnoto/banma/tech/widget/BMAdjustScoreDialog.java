/*
 * Shows an overlay in which the user steps a home and an away score up or down by 1, 2 or 3, then
 * confirms or backs out. show adds the view to a container and seeds both the original and the
 * working scores. Each step button changes the working pair and reports it to the listener with
 * save false. ensure reports with save true only when either score differs from the original,
 * while cancel and a tap on the group view report the originals with save false. Every exit path
 * removes the view through dismiss, and the listener must be set before any click.
 */
package cn.solnoto.banma.tech.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.solnoto.banma.tech.R;

import app.common.ColorUtil;
import app.common.DrawableFactory;
import app.common.DensityUtil;

public class BMAdjustScoreDialog extends FrameLayout implements View.OnClickListener {

    /**
     * Baseline scores captured by show; they stay fixed for the whole session and are passed as
     * the first two callback arguments.
     */
    private int originalHomeScore;
    private int originalAwayScore;
    /**
     * Working scores changed by the step buttons. No bounds are applied, so an original of 1
     * followed by a minus-3 step gives -2.
     */
    private int newHomeScore;
    private int newAwayScore;

    private OnMyScoreChangeListener scoreChangeListener;

    public BMAdjustScoreDialog(Context context) {
        this(context, null);
    }

    public BMAdjustScoreDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout's children to this view, so it must run before setupView or
        // every findViewById there would return null.
        inflate(context, R.layout.bkt_adjust_score_view, this);
        setupView();
    }

    private void setupView() {
        // 4dp converted to pixels, shared by every rounded background below.
        int radius = DensityUtil.dp2px(4.0F);
        View v;
        // Pressed backgrounds blend the translucent overlay colour with white.
        v = findViewById(R.id.cancel);
        // Cancel passes the radius in the last two of the four leading arguments and ensure passes
        // it in the first two, so each button rounds a different pair of corners.
        GradientDrawable nd = DrawableFactory.getRoundStrokeDrawable(0, 0, radius, radius, Color.WHITE, Color.TRANSPARENT, 0);
        GradientDrawable pd = DrawableFactory.getRoundStrokeDrawable(0, 0, radius, radius, ColorUtil.blend(DrawableFactory.translucentDrawable.getColor(), 0xffffffff), Color.TRANSPARENT, 0);
        v.setBackground(DrawableFactory.combineNormalAndPressState(nd, pd));
        v.setOnClickListener(this);

        v = findViewById(R.id.ensure);
        nd = DrawableFactory.getRoundStrokeDrawable(radius, radius, 0, 0, Color.WHITE, Color.TRANSPARENT, 0);
        pd = DrawableFactory.getRoundStrokeDrawable(radius, radius, 0, 0, ColorUtil.blend(DrawableFactory.translucentDrawable.getColor(), 0xffffffff), Color.TRANSPARENT, 0);
        v.setBackground(DrawableFactory.combineNormalAndPressState(nd, pd));
        v.setOnClickListener(this);

        // The group view gets this listener too, so tapping it behaves exactly like cancel.
        v = findViewById(R.id.group);
        v.setOnClickListener(this);

        // hl1 to hl3 lower the home score by 1 to 3 and hh1 to hh3 raise it; al and ah do the same
        // for the away score, as onClick shows.
        v = findViewById(R.id.hl1);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);
        v = findViewById(R.id.hl2);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);
        v = findViewById(R.id.hl3);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);

        v = findViewById(R.id.hh1);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);
        v = findViewById(R.id.hh2);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);
        v = findViewById(R.id.hh3);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);

        v = findViewById(R.id.al1);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);
        v = findViewById(R.id.al2);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);
        v = findViewById(R.id.al3);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);

        v = findViewById(R.id.ah1);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);
        v = findViewById(R.id.ah2);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);
        v = findViewById(R.id.ah3);
        v.setBackground(DrawableFactory.createRoundDrawable(Color.WHITE, radius));
        v.setOnClickListener(this);
    }

    /**
     * Requires the view to be attached, which show guarantees; getParent is null before show or
     * after an earlier dismiss.
     */
    public final void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // For example, originals 10-8 and working 12-8 call back with (10, 8, 12, 8, true); if
        // nothing changed, the dialog closes without any callback.
        if (id == R.id.ensure) {
            if (originalHomeScore != newHomeScore || originalAwayScore != newAwayScore) {
                scoreChangeListener.onMyScoreChange(originalHomeScore, originalAwayScore, newHomeScore, newAwayScore, true);
            }
            dismiss();
        } else if (id == R.id.cancel) {
            // The originals are sent as the new pair, so the listener receives the pre-edit scores
            // with save false.
            scoreChangeListener.onMyScoreChange(originalHomeScore, originalAwayScore,
                    originalHomeScore, originalAwayScore, false);
            dismiss();
        } else if (id == R.id.group) {
            scoreChangeListener.onMyScoreChange(originalHomeScore, originalAwayScore,
                    originalHomeScore, originalAwayScore, false);
            dismiss();
        } else {
            // For example, from originals 10-8, hh3 then hl1 leaves home at 12, and this last
            // click reports (10, 8, 12, 8, false). An unmatched id still reaches the callback with
            // unchanged values.
            if (id == R.id.hl1) {
                newHomeScore--;
            } else if (id == R.id.hl2) {
                newHomeScore = newHomeScore - 2;
            } else if (id == R.id.hl3) {
                newHomeScore = newHomeScore - 3;
            } else if (id == R.id.hh1) {
                newHomeScore++;
            } else if (id == R.id.hh2) {
                newHomeScore = newHomeScore + 2;
            } else if (id == R.id.hh3) {
                newHomeScore = newHomeScore + 3;
            } else if (id == R.id.al1) {
                newAwayScore--;
            } else if (id == R.id.al2) {
                newAwayScore = newAwayScore - 2;
            } else if (id == R.id.al3) {
                newAwayScore = newAwayScore - 3;
            } else if (id == R.id.ah1) {
                newAwayScore++;
            } else if (id == R.id.ah2) {
                newAwayScore = newAwayScore + 2;
            } else if (id == R.id.ah3) {
                newAwayScore = newAwayScore + 3;
            }
            scoreChangeListener.onMyScoreChange(originalHomeScore, originalAwayScore,
                    newHomeScore, newAwayScore, false);
        }

    }

    public final void setScoreChangeListener(OnMyScoreChangeListener scoreChangeListener) {
        this.scoreChangeListener = scoreChangeListener;
    }

    public interface OnMyScoreChangeListener {
        void onMyScoreChange(int originalHomeScore, int originalAwayScore,
                             int newHomeScore, int newAwayScore, boolean save);
    }

    /**
     * Each show resets the working scores to the originals, so changes from an earlier session do
     * not carry over.
     */
    public final void show(ViewGroup container, int originalHomeScore, int originalAwayScore) {
        container.addView(this);
        this.originalHomeScore = originalHomeScore;
        this.originalAwayScore = originalAwayScore;
        this.newHomeScore = originalHomeScore;
        this.newAwayScore = originalAwayScore;
    }

}
