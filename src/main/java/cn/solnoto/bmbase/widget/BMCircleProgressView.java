/*
 * Draws a circular progress ring: a filled centre disc in ringColor, an outline ring, a
 * sweep-gradient arc whose angle is progress out of maxValue starting at startAngle, and the
 * integer value as bold text in the middle. animateProgress moves progress toward a target on a
 * background thread and posts invalidate to the view's thread after each step, so onDraw reads
 * progress and value while that thread writes them. A volatile generation counter lets a newer
 * animation stop an older one on the same view.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * 圓形進度條
 */
public class BMCircleProgressView extends View {

    public final Paint paint = new Paint();

    /**
     * 圆环背景色，内圆也用此颜色填充
     */
    public int ringColor = 0xffcccccc;
    public int textColor = 0xff000000;
    /**
     * defalut 14
     */
    public float textSize = 14.0f;
    public int maxValue = 100;
    /**
     * -90 degrees starts the arc at the top of the circle; drawArc sweeps clockwise from there.
     */
    public int startAngle = -90;
    /**
     * Current arc position in the same units as maxValue; value is its integer part and is what
     * gets drawn.
     */
    public float progress;
    public int value;
    public final RectF arcBounds = new RectF();
    public final Rect textBounds = new Rect();

    public Shader sweepShader = null;

    public int[] gradientColors = new int[]{0xffffbb33, 0xffff0000, 0xffffbb33};


    public BMCircleProgressView(Context context) {
        super(context);
    }

    public BMCircleProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BMCircleProgressView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * 设置圆环颜色(带渐变效果)
     * @param ringColor 中心画布颜色，就是背景色，透明就是不显示，整个圆心完全空,可用于画圆环
     * @param gradientColor 要设置颜色渐变的颜色
     */
    public final void setRingColors(final int ringColor, final int[] gradientColor) {
        this.ringColor = ringColor;
        this.gradientColors = gradientColor;
        // Dropping the cached shader makes the next onDraw rebuild it with the new colours.
        this.sweepShader = null;
        invalidate();
    }

    public final void setTextSize(final float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public int animStep;

    private volatile int animGeneration;

    public final void animateProgress(final int max, final int target) {
        this.maxValue = max;
        // A target of 0 returns after setting maxValue, leaving progress and value as they were.
        if (0 == target) {
            return;
        }
        // Each call takes a new generation; the loop below exits as soon as a later call has
        // bumped the counter.
        final int generation = ++animGeneration;
        new Thread() {
            @Override
            public void run() {
                int step = 0;
                while (true) {
                    // Each call counts its own steps, and a newer call on the same view ends this
                    // one.
                    if (step > 25 || generation != animGeneration) {
                        break;
                    }
                    step += 1;
                    animStep = step;
                    if (step == 25) {
                        progress = target;
                    } else {
                        // Progress follows sqrt(step) * 0.2 * target, e.g. target 80 gives 16 at
                        // step 1 and 48 at step 9; step 25 lands exactly on target and the extra
                        // pass at step 26 is capped to it.
                        progress = (float) (Math.sqrt(step) * 0.2 * target);
                        if (progress > target) {
                            progress = target;
                        }
                    }
                    value = (int) progress;
                    // invalidate is posted rather than called directly because this code runs off
                    // the view's thread.
                    BMCircleProgressView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            BMCircleProgressView.this.invalidate();

                        }
                    });
                    // About 26 steps of 32 ms make the animation last roughly 0.8 s.
                    SystemClock.sleep(32);
                }
            }
        }.start();

    }

    @Override
    public void onDraw(final Canvas canvas) {
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);

        // 圆环属性设置
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // Ring width is a tenth of the radius, truncated, e.g. width 200 gives 10.
        float ringWidth = ((float) (measuredWidth >> 1)) * 1.f / 10;

        ringWidth = (int) ringWidth;
        this.paint.setStrokeWidth((int) ringWidth);
        this.paint.setColor(this.ringColor);
        this.paint.setStyle(Paint.Style.FILL);

        // The centre disc leaves twice the ring width free, e.g. radius 100 - 20 = 80.
        float innerRadius = (float) (measuredWidth / 2 - (((int) ringWidth) << 1));
        canvas.drawCircle((float) (measuredWidth / 2), (float) (measuredHeight / 2), innerRadius, this.paint);

        // Halves the width rounding up, e.g. 10 gives 5 and 11 gives 6, so the stroke centred at
        // that inset stays inside the view.
        ringWidth = (ringWidth % 2 == 0) ? (int) ringWidth / 2 : (int) ringWidth / 2 + 1;// 内缩半个线条宽，圆环画在视图之内

        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle((float) (measuredWidth / 2), (float) (measuredHeight / 2), (float) (measuredWidth / 2 - ((int) ringWidth)), this.paint);

        //渐变环
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        arcBounds.set(ringWidth, ringWidth, measuredWidth - ringWidth, measuredHeight - ringWidth);
        // Sweep angle in degrees, e.g. progress 25 of maxValue 100 gives 90.
        int progressing = (int) (this.progress * 360 / maxValue);

        if (sweepShader == null) {
            // The gradient is built once from the size at the first draw and reused until
            // setRingColors clears it.
            float centerX = (measuredWidth) / 2;
            float centerY = (measuredHeight) / 2;
            sweepShader = new SweepGradient(centerX, centerY, gradientColors, null);
        }
        this.paint.setShader(sweepShader);
        canvas.drawArc(arcBounds, this.startAngle, progressing, false, this.paint);

        this.paint.setShader(null);
        this.paint.setStyle(Paint.Style.FILL);
        // The centre disc is drawn again in ringColor, since the paint colour has not changed
        // since the first disc.
        canvas.drawCircle((float) (measuredWidth / 2), (float) (measuredHeight / 2), innerRadius, this.paint);

        String text = String.valueOf(this.value);
        // textSize is in sp and is converted to pixels with the current display metrics on every
        // draw.
        float sizeInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this.textSize,
                getResources().getDisplayMetrics());
        this.paint.setTextSize(sizeInPx);
        this.paint.getTextBounds(text, 0, text.length(), this.textBounds);
        int textWidth = this.textBounds.width();
        int textHeight = this.textBounds.height();
        this.paint.setColor(this.textColor);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setFakeBoldText(true);// 內容加粗
        // Text is centred horizontally minus the half ring width, with the baseline placed so the
        // measured text bounds sit around the vertical centre.
        canvas.drawText(text, ((measuredWidth - textWidth) * 1.00f / 2) - (int) ringWidth,
                (measuredHeight + textHeight) * 1.00f / 2, this.paint);
    }
}
