/*
 * Vertical index of 28 labels drawn in equal cells. Touch handling turns the finger's y into a
 * cell index and stores it in choose, which onDraw reads to highlight that cell. The listener and
 * the hint TextView are both optional and set through setters. Both are told only when the index
 * moves to a different valid cell, and the hint hides when the finger lifts or the gesture is
 * cancelled.
 */
package cn.solnoto.bmbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index down the side of a list: "*" (top), A to Z and "#". Touching or sliding over it
 * reports the letter under the finger and shows it in the hint text view until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * The array order gives the cell order, and both drawing and touch divide the padded height by
     * its length.
     */
    public static final String[] LETTERS = {"*", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    private TextView hintView;
    /**
     * -1 means no letter is highlighted, which is the state between touches.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cellHeight = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            paint.setFakeBoldText(i == choose);
            // The baseline is centred in the cell: the cell midpoint minus half of (ascent +
            // descent), where ascent is negative. Example: a 20px cell at top 0 whose glyphs span
            // ascent -8 and descent 2 gets y = 10 - (-3) = 13.
            float y = getPaddingTop() + cellHeight * i + cellHeight / 2f - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: padded height 560 gives 20px per cell, so y 45 with paddingTop 5 maps to
        // (40/560)*28 = 2, which is "B". The cast truncates toward zero, so a touch up to one cell
        // above the top still maps to 0. A touch below the bottom gives 28 or more and is ignored
        // by the range check. A height of 0 or less gives -1, so no division happens.
        int index = height <= 0 ? -1 : (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the highlight, the background tint and the hint.
                choose = -1;
                setBackgroundColor(Color.TRANSPARENT);
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                // Down and move land here, and the tint stays on for as long as the finger is
                // down.
                setBackgroundColor(0x22000000);
                // Only a change of cell notifies, so moving inside one cell does not repeat the
                // callback.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (hintView != null) {
                        hintView.setText(LETTERS[index]);
                        hintView.setVisibility(View.VISIBLE);
                    }
                    invalidate();
                }
                break;
        }
        // Every event is consumed, so the view keeps receiving the moves and the lift of the same
        // gesture.
        return true;
    }
}
