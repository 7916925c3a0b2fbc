/*
 * Horizontally centres its text by shifting the canvas right by half the width the text leaves
 * unused, measured with the view's own paint, before normal drawing.
 */
package cn.solnoto.banma.activity.match.view;

import android.content.Context;
import android.graphics.Canvas;

import androidx.appcompat.widget.AppCompatTextView;

class MyTextCenterView extends AppCompatTextView {
    public MyTextCenterView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float textWidth = getPaint().measureText(getText().toString());
        canvas.translate((getWidth() - textWidth) / 2, 0);
        super.onDraw(canvas);
    }
}
