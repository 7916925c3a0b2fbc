/*
 * Sizes an image view so that its height follows the drawable's aspect ratio at the width it is
 * given.
 */
package cn.solnoto.banma.activity.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.Nullable;

public class BMAdjustImageView extends AppCompatImageView {
    public BMAdjustImageView(Context context) {
        super(context);
    }

    /**
     * Width is the spec size whatever the spec mode, and height is width × h / w rounded up. For
     * example, width 300 with a 200×100 drawable gives height 150. With no drawable, or a drawable
     * that reports -1 for either intrinsic dimension, normal measuring is used.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final Drawable d = getDrawable();

        if (d != null) {
            final float w = d.getIntrinsicWidth();
            final float h = d.getIntrinsicHeight();

            if (w != -1 && h != -1) {
                final int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                final int width = widthSize;
                final int height = (int) Math.ceil(width * h / w);

                setMeasuredDimension(width, height);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public BMAdjustImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BMAdjustImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
