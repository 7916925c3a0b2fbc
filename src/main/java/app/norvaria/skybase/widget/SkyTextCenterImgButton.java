/*
 * A text view that draws its text and one compound drawable centred together as a block. onDraw
 * measures the text and the drawable, shifts the canvas by half of the leftover space, and then
 * lets the base class draw. The left drawable takes precedence over the right one, and the right
 * one over the top one.
 */
package app.norvaria.skybase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.Nullable;

/**
 * 将文字与复合图片作为整体居中绘制
 */
public class SkyTextCenterImgButton extends AppCompatTextView {

    public SkyTextCenterImgButton(Context context) {
        this(context, null);
    }

    public SkyTextCenterImgButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable[] = getCompoundDrawables();
        Drawable drawableLeft = drawable[0];
        Drawable drawableTop = drawable[1];
        Drawable drawableRight = drawable[2];
        // For a left drawable with view width 300, text 100, drawable 24 and padding 8, the block
        // is 132 wide and the canvas moves right by 84.
        if (drawableLeft != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableLeft.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        } else if (drawableRight != null) {
            float textWidth = getPaint().measureText(getText().toString());
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableRight.getIntrinsicWidth();
            float bodyWidth = textWidth + drawableWidth + drawablePadding;
            // With a right drawable, the right padding is set so the content area equals the block
            // width, which puts the drawable directly after the text, and then the block is
            // centred.
            setPadding(getPaddingLeft(), getPaddingTop(), (int) (getWidth() - bodyWidth - getPaddingLeft()), getPaddingBottom());
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
        } else if (drawableTop != null) {
            // With a top drawable, the shift is vertical; the text height comes from the font's
            // ascent and descent and is added to the drawable's intrinsic width and the padding.
            Paint.FontMetrics fm = getPaint().getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            int drawablePadding = getCompoundDrawablePadding();
            int drawableWidth = drawableTop.getIntrinsicWidth();
            float bodyWidth = textHeight + drawableWidth + drawablePadding;
            canvas.translate(0, (getHeight() - bodyWidth) / 2);
        } else {
            // Without a drawable, only the measured text width is centred.
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth;
            canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }

        // The base class draws into the already shifted canvas.
        super.onDraw(canvas);
    }
}
